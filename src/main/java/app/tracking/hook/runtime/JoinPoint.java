package app.tracking.hook.runtime;

/** This package's name for a click join point; app.tracking.JoinPoint extends it. */
public interface JoinPoint {

    interface StaticPart {
    }
}
