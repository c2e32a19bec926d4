/*
 * Factory passed to BatteryMonitor's synchronized Lazy; each call to invoke builds a new
 * BatteryMonitor.
 */
package app.tracking;

final class InstanceFactory extends Lambda implements Initializer {
   public static final InstanceFactory INSTANCE = new InstanceFactory();
   public final BatteryMonitor create() {
      return new BatteryMonitor(null);
   }
   @Override
   public Object invoke() { return create(); }
   InstanceFactory() { super(0); }
}
