package app.tracking;

/** Why a slot has no ad to give, or why showing one failed. */
public enum AdError2 {
    N, NT, MM, NF, CFG, TU, IT, SF, SO, DL, OS, SEQ;

    public int getErrorCode() {
        return ordinal();
    }
}
