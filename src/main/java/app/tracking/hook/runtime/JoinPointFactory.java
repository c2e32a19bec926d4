package app.tracking.hook.runtime;

public class JoinPointFactory extends app.tracking.JoinPointFactory {

    public JoinPointFactory(String file, Class<?> type) {
        super(file, type);
    }
}
