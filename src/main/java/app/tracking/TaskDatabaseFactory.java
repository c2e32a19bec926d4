/*
 * Supplies the lazy initializer for TaskDatabase: a single static instance whose invoke returns a
 * new TaskDatabase on each call.
 */
package app.tracking;

final class TaskDatabaseFactory  extends Lambda implements Function0 {
    public static final TaskDatabaseFactory INSTANCE;

    TaskDatabaseFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final TaskDatabase create() {
        return new TaskDatabase();
    }

    static {
        TaskDatabaseFactory instance = new TaskDatabaseFactory();
        INSTANCE = instance;
    }
}
