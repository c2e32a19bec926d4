package sdk.ads.core.support;

public class JoinPointFactory extends app.tracking.JoinPointFactory {

    public JoinPointFactory(String file, Class<?> type) {
        super(file, type);
    }

    public static app.tracking.ClickJoinPoint createJoinPoint(Object staticPart, Object self, Object target, Object... args) {
        return makeJoinPoint(staticPart, self, target, args);
    }
}
