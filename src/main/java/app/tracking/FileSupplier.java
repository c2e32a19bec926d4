/*
 * Abstraction for anything that can hand out a File through a single getter.
 */
package app.tracking;

import java.io.File;

public interface FileSupplier {
    File getFile();
}
