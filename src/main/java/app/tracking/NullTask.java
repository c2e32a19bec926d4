/*
 * A placeholder task with no parameters whose execution only logs a warning under TAG and then
 * reports success as Boolean true.
 */
package app.tracking;

import java.util.Collections;
import java.util.Map;

/**
 * A task that does nothing but log a warning when executed.
 */
public class NullTask extends AppContext implements TaskSpec {

    public static final String TAG = StringDecoder.decode("");

    @Override
    public String getUrl() {
        return StringDecoder.decode("");
    }

    @Override
    protected Object execute() {
        // Delegating here lets subclasses replace the behaviour by overriding executeAndReport
        // alone.
        return executeAndReport();
    }

    protected Boolean executeAndReport() {
        Logger2.getLogger().warn(TAG, StringDecoder.decode(""));
        return true;
    }

    @Override
    public Map<AppInfo2.Key, String> getParams() {
        // The returned map is immutable, so callers that try to add entries get
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

}
