/*
 * Sends debug messages to AdLogger2 under a tag fixed at construction.
 */
package app.tracking;

public class TaggedLogger {
   public String tag;

   public TaggedLogger(String input) {
      this.tag = input;
   }

   public void log(String input) {
      AdLogger2.debug(this.tag, input);
   }
}
