/*
 * A generic visitor with one method per model type; each takes parse options, returns a result of
 * the chosen type and may throw ParseException.
 */
package app.tracking;

public interface Visitor<MessageType> {
    MessageType visitFirst(FirstModel firstModel, ParseOptions options) throws ParseException;

    MessageType visitSecond(SecondModel secondModel, ParseOptions options) throws ParseException;
}
