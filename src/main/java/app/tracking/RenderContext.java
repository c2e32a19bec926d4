package app.tracking;

import java.util.Map;

/** What a session's measurement script is started with: the script resources its web task loads, by key. */
public class RenderContext {
    private final Map<String, ResourceUrl> resources;

    public RenderContext(Map<String, ResourceUrl> resources) {
        this.resources = resources;
    }

    public Map<String, ResourceUrl> getResources() {
        return resources;
    }
}
