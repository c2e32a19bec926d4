package app.tracking;

/** The events an app hands the event tracker (InitTask). */
public final class Events {
    private Events() {
    }

    public static class ScreenEvent {
        private final String name;

        public ScreenEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class CustomEvent {
        private final String name;
        private final String attributes;

        public CustomEvent(String name, String attributes) {
            this.name = name;
            this.attributes = attributes;
        }

        public String getName() {
            return name;
        }

        public String getAttributes() {
            return attributes;
        }
    }
}
