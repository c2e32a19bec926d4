/*
 * Mutable holder carrying a single label string, with no logic.
 */
package app.tracking;

public class LabelHolder2 {
   public String label;
}
