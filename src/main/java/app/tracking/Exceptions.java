package app.tracking;

public final class Exceptions {
    private Exceptions() {
    }

    /** Rethrows the errors that no handler should swallow. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
