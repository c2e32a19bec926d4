package lib.core.runtime.support;

public class JoinPointFactory extends app.tracking.JoinPointFactory {

    public JoinPointFactory(String file, Class<?> type) {
        super(file, type);
    }
}
