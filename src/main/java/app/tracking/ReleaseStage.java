package app.tracking;

/** The release stage a SemanticVersion carries; stages before RELEASE order before it. */
public enum ReleaseStage {
    RELEASE
}
