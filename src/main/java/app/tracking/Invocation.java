package app.tracking;

/** What a click hook receives: the call's arguments, and proceed() to run the listener's body. */
public interface Invocation {

    Object[] getArgs();

    Object proceed();
}
