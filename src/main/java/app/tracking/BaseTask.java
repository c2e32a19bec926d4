package app.tracking;

public abstract class BaseTask extends Closure {

    public BaseTask(Object[] state) {
        super(state);
    }
}
