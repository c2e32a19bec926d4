package app.tracking.runtime.core;

/** This package's name for a click join point; app.tracking.JoinPoint extends it. */
public interface JoinPointRecord {

    interface StaticInfo {
    }
}
