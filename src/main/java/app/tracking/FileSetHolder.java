/*
 * Holds one public, mutable TreeSet of File objects, null until assigned.
 */
package app.tracking;

import java.io.File;
import java.util.TreeSet;

public class FileSetHolder {
    public java.util.TreeSet<File> files;
}
