package app.tracking;

/** The join point that every factory makes: (this, target, args), proceeding into its linked closure. */
public class ClickJoinPoint implements AspectJoinPoint, InterceptPoint, AdviceJoinPoint, Invocation {
    final Object staticPart;
    final Object self;
    final Object target;
    private final Object[] args;
    private Closure closure;

    ClickJoinPoint(Object staticPart, Object self, Object target, Object[] args) {
        this.staticPart = staticPart;
        this.self = self;
        this.target = target;
        this.args = args;
    }

    void link(Closure closure) {
        this.closure = closure;
    }

    @Override
    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public Object proceed() {
        return closure.run(closure.state);
    }
}
