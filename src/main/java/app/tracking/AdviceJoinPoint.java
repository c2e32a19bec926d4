package app.tracking;

public interface AdviceJoinPoint extends JoinPoint {
}
