/*
 * Declares a single accessor through which callers obtain a FileSetHolder.
 */
package app.tracking;

public interface FileSetProvider {

    FileSetHolder getFileSet();

}
