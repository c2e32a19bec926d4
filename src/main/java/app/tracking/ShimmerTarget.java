package app.tracking;

/** A view that draws the shimmer over a call to action; ShimmerAnimator moves it. */
public interface ShimmerTarget {

    void setShimmering(boolean shimmering);

    boolean isShimmering();

    void setAnimationSetupCallback(ShimmerEffect.StartListener callback);
}
