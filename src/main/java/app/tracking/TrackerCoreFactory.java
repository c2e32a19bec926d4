/*
 * No-argument function used as AdManager2's lazy TrackerCore source. Each invoke builds a new
 * TrackerCore, and showAd uses the one the lazy value holds.
 */
package app.tracking;

final class TrackerCoreFactory extends LambdaBase implements NoArgFunction {

   @Override
   public Object invoke() {
      return this.createTrackerCore();
   }

   public final TrackerCore createTrackerCore() {
      return new TrackerCore();
   }

   TrackerCoreFactory() {
      super(0);
   }

   public static final TrackerCoreFactory INSTANCE = new TrackerCoreFactory();
}
