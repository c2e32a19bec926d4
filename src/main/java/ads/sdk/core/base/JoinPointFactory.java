package ads.sdk.core.base;

public class JoinPointFactory extends app.tracking.JoinPointFactory {

    public JoinPointFactory(String file, Class<?> type) {
        super(file, type);
    }

    public Part makeSignature(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }
}
