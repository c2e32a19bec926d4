/*
 * Mutable pair of strings; both fields stay null until their setters are called.
 */
package app.tracking;

/**
 * Holds a name and a value.
 */
public class NamedValue2 {

    private String value;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String prefName) {
        this.value = prefName;
    }
}
