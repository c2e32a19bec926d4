package app.tracking;

/** What the user did with a shown message (stage ACT), and what that led to. */
public enum ClickAction {
    CLICK;

    public String getContent() {
        return name();
    }

    /** What a click led to; PLACEHOLDER is never reported. */
    public static final class ClickResult {
        public static final ClickResult PLACEHOLDER = new ClickResult("");

        private final String content;

        public ClickResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
