/*
 * Mutable holder carrying a single text string, with no logic.
 */
package app.tracking;

public class TextHolder3
{
    public String text;
}
