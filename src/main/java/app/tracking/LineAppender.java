/*
 * Callback that appends each string it receives to a shared StringBuilder and adds no separator of
 * its own. readAssetText passes it to TextReaders.forEachLine to gather a file's contents into one
 * string.
 */
package app.tracking;

final class LineAppender extends CallbackBase implements Callback {
   final StringBuilder result;

   @Override
   public Object invoke(Object line) {
      this.invoke((String)line);
      return NoResult.INSTANCE;
   }

   public final void invoke(String text) {
      Checks.checkNotNullParameter(text, StringDecoder.decode("EQ=="));
      this.result.append(text);
   }

   LineAppender(StringBuilder builder) {
      super(1);
      this.result = builder;
   }
}
