package app.tracking;

/** Makes the static parts and join points of a woven class; the other names are the same makers. */
public class JoinPointFactory {
    final String file;
    final Class<?> type;

    public JoinPointFactory(String file, Class<?> type) {
        this.file = file;
        this.type = type;
    }

    public static ClickJoinPoint makeJoinPoint(Object staticPart, Object self, Object target, Object... args) {
        return new ClickJoinPoint(staticPart, self, target, args);
    }

    public static ClickJoinPoint createPoint(Object staticPart, Object self, Object target, Object... args) {
        return makeJoinPoint(staticPart, self, target, args);
    }

    public Part makeStaticPart(String kind, String signature, int line) {
        return new Part(kind, signature, file, line);
    }

    public Part createStaticPart(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public Part createSignature(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public Part createPointcut(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public Part createStaticInfo(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public Part makeSite(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public Part newExecution(String kind, String signature, int line) {
        return makeStaticPart(kind, signature, line);
    }

    public String makeMethodSignature(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return modifiers + " " + returnType + " " + declaringType + "." + name + "(" + paramTypes + ")";
    }

    public String makeSignature(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptions, returnType);
    }

    public String createSignature(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptions, returnType);
    }

    public String createMethodSignature(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptions, returnType);
    }

    public String makeMethodSig(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptions, returnType);
    }

    public String newCall(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        return makeMethodSignature(modifiers, name, declaringType, paramTypes, paramNames, exceptions, returnType);
    }

    /** A static part: the kind of join point, its signature and where it stands. */
    public static final class Part implements JoinPoint.Signature, JoinPoint.Pointcut, JoinPoint.Site,
            AspectJoinPoint.StaticInfo, InterceptPoint.StaticInfo {
        final String kind;
        final String signature;
        final String file;
        final int line;

        Part(String kind, String signature, String file, int line) {
            this.kind = kind;
            this.signature = signature;
            this.file = file;
            this.line = line;
        }
    }
}
