package app.tracking;

/** The body of a woven call with its state; the join point is the state's last entry. */
public abstract class Closure {
    protected Object[] state;

    public Closure(Object[] state) {
        this.state = state;
    }

    public abstract Object run(Object[] args);

    public Invocation linkClosureAndJoinPoint(int flags) {
        ClickJoinPoint joinPoint = (ClickJoinPoint) state[state.length - 1];
        joinPoint.link(this);
        return joinPoint;
    }
}
