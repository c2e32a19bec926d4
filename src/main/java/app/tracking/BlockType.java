package app.tracking;

/** Outcome of showing a message (stage ED), with the cause of a block. */
public enum BlockType {
    SUCCESS, BLOCK;

    public String getContent() {
        return name();
    }

    public enum BlockReason {
        ED_BLOCK_EXPIRE, ED_BLOCK_CONTENT, ED_BLOCK_TARGET, ED_BLOCK_CATEGORY;

        public String getContent() {
            return name();
        }
    }
}
