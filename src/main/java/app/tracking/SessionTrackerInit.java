/*
 * Lazy initializer for SessionTracker2: invoke delegates to create, which builds the tracker
 * through its marker constructor with null, and SessionTracker2's lazy value holds the result.
 */
package app.tracking;

final class SessionTrackerInit extends BaseLambda implements Initializer {
   public static final SessionTrackerInit INSTANCE = new SessionTrackerInit();

   SessionTrackerInit() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final SessionTracker2 create() {
      return new SessionTracker2((ConstructorMarker)null);
   }
}
