/*
 * Declares a named observer that gets dimension maps through report, plus start, stop, pause,
 * resume and reset callbacks.
 */
package app.tracking;

import java.util.Map;

public interface TimerObserver
{
    String getName();
    
    void setName(String name);
    
    void report(Map<String, ? extends Object> dimensions);
    
    void onStart();
    
    void onStop();
    
    void onPause();
    
    void onResume();
    
    void onReset();
}
