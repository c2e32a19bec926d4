package app.tracking.sdk.core;

public class JoinPointFactory extends app.tracking.JoinPointFactory {

    public JoinPointFactory(String file, Class<?> type) {
        super(file, type);
    }
}
