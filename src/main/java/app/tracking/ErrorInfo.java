/*
 * Mutable error record; callers fill the public message, code and description fields, and toString
 * formats them with the text fields quoted.
 */
package app.tracking;

/**
 * ErrorInfo Data Structure
 */
class ErrorInfo {

    private final static String TAG = StringDecoder.decode("");

    public String message;
    public int    code;
    public String description;

    @Override
    public String toString() {
        return StringDecoder.decode("") + message + '\''
                + StringDecoder.decode("") + code
                + StringDecoder.decode("") + description + '\'' + '}';
    }


}
