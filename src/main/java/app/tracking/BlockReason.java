package app.tracking;

/** Outcome of a pushed message's receipt check (stage REC), with the cause of a block. */
public enum BlockReason {
    PASS, BLOCK;

    public String getContent() {
        return name();
    }

    public enum BlockCode {
        BLOCK_EXPIRE, BLOCK_SUPPORT_FAIL, BLOCK_PARSE_FAIL;

        public String getContent() {
            return name();
        }
    }
}
