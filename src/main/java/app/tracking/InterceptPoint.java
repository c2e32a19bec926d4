package app.tracking;

public interface InterceptPoint extends JoinPoint {

    interface StaticInfo extends JoinPoint.StaticPart {
    }
}
