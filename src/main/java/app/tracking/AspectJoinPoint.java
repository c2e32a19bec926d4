package app.tracking;

public interface AspectJoinPoint extends JoinPoint {

    interface StaticInfo extends JoinPoint.StaticPart {
    }
}
