package app.tracking;

/** The IronSource banner sizes, by height in dp. */
public enum BannerSize {
    BANNER(50), RECTANGLE(250);

    private final int height;

    BannerSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
