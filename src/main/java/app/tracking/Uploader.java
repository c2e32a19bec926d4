package app.tracking;

import java.io.File;
import java.util.List;

/** Uploads a batch of event files; true when the server took them. */
interface Uploader {
    boolean upload(List<File> files);
}
