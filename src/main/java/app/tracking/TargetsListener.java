/*
 * Callback that receives a list of RouteTarget entries.
 */
package app.tracking;

import java.util.List;

public interface TargetsListener {

    void onTargets(List<RouteTarget> ts);
}
