package app.tracking;

public final class Schedulers {
    private static final Scheduler COMPUTATION = new ComputationScheduler();
    private static final Scheduler IO = new ComputationScheduler(new NamedThreadFactory("io", Thread.NORM_PRIORITY, true));

    private Schedulers() {
    }

    public static Scheduler computation() {
        return COMPUTATION;
    }

    public static Scheduler io() {
        return IO;
    }
}
