package app.tracking;

import java.util.Map;

/** A kit that names its endpoint, its device identifiers and its tag. */
public interface TaskSpec {
    String getUrl();

    Map<AppInfo2.Key, String> getParams();

    String getTag();
}
