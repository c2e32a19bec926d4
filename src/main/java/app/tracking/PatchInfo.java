package app.tracking;

/** The patch file an update check uploads: its id, the raw resource holding it, its size and version. */
public class PatchInfo {
    public final String id;
    public final int resourceId;
    public final int size;
    public final int version;

    public PatchInfo(String id, int resourceId, int size, int version) {
        this.id = id;
        this.resourceId = resourceId;
        this.size = size;
        this.version = version;
    }
}
