/*
 * Mutable holder for a single code string.
 */
package app.tracking;

public class CodeHolder {
    public String code;
}
