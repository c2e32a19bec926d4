/*
 * Keeps a cached snapshot of the device battery state, read from a sticky broadcast, and offers it
 * through a shared instance created lazily. getStatus refreshes the single BatteryStatus object
 * only when at least intervalMs has passed since the last successful read, then returns that same
 * object, so callers see later refreshes in place. updateFrom copies each extra of the intent into
 * the status and uses -1 for any integer extra that is missing. BatteryStatus can be turned into
 * JSON with a serializer shared by the class.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Serializable;

public final class BatteryMonitor {



   /**
    * The fields are boxed and stay null until the first successful refresh, so callers must expect
    * null values before then.
    */
   public final class BatteryStatus implements Serializable {
      private Integer status;
      private Integer health;
      private Boolean present;
      private Integer level;
      private Integer scale;
      private Integer plugged;
      private Integer voltage;
      private Integer temperature;
      private String technology;

      public final Integer getStatus$venice() {
         return status;
      }

      public final void setStatus$venice(Integer integer) {
         status = integer;
      }

      public final Integer getHealth$venice() {
         return health;
      }

      public final void setHealth$venice(Integer integer) {
         health = integer;
      }

      public final Boolean getPresent$venice() {
         return present;
      }

      public final void setPresent$venice(Boolean boolean1) {
         present = boolean1;
      }

      public final Integer getLevel$venice() {
         return level;
      }

      public final void setLevel$venice(Integer i) {
         level = i;
      }

      public final Integer getScale$venice() {
         return scale;
      }

      public final void setScale$venice(Integer i) {
         scale = i;
      }

      public final Integer getPlugged$venice() {
         return plugged;
      }

      public final void setPlugged$venice(Integer i) {
         plugged = i;
      }

      public final Integer getVoltage$venice() {
         return voltage;
      }

      public final void setVoltage$venice(Integer i) {
         voltage = i;
      }

      public final Integer getTemperature$venice() {
         return temperature;
      }

      public final void setTemperature$venice(Integer i) {
         temperature = i;
      }

      public final String getTechnology$venice() {
         return technology;
      }

      public final void setTechnology$venice(String str) {
         technology = str;
      }

      /**
       * Used for the trace log in updateFrom; it prints every field, including nulls.
       */
      @Override
      public String toString() {
         return StringDecoder.decode("") + status + StringDecoder.decode("") + health + StringDecoder.decode("") + present + StringDecoder.decode("") + level
               + StringDecoder.decode("") + scale + StringDecoder.decode("") + plugged + StringDecoder.decode("") + voltage
               + StringDecoder.decode("") + temperature + StringDecoder.decode("") + technology + StringDecoder.decode("") + StringDecoder.decode("");
      }

      /**
       * Uses the single static serializer returned by getLock instead of creating a new one on
       * each call.
       */
      public final String toJsonString() {
         String json = getLock().toJson(this);
         return json;
      }
   }

   public static final Companion Companion = new Companion(null);

   /**
    * Default for any integer extra that the battery intent lacks, so -1 means the value was not
    * reported.
    */
   private static int unknownValue;

   private final IntentFilter filter;

   /**
    * One mutable object for each monitor; every refresh overwrites it, and getStatus returns this
    * same object rather than a copy.
    */
   private final BatteryStatus state;

   /**
    * Starts at 0, so with a real clock the first getStatus call always refreshes.
    */
   private long lastUpdate;

   private static final JsonSerializer lock;

   /**
    * 120000 ms, so the battery is re-read at most once every two minutes.
    */
   private static long intervalMs;

   /**
    * Synchronized lazy holder; InstanceFactory creates the one shared monitor on first access.
    */
   private static final Lazy instance;



   // Re-reads the sticky battery broadcast at most once per interval
   private final void refreshIfStale(Context ctx) {
      long now = System.currentTimeMillis();
      // For example, with lastUpdate 1000000 and now 1090000, the gap is 90000, which is under
      // 120000, so the cached state is returned.
      if (now - lastUpdate < intervalMs) return;
      refresh(ctx);
   }

   private final void refresh(Context ctx) {
      // With a null receiver, registerReceiver registers nothing and returns the current sticky
      // intent that matches the filter, or null.
      Intent intent = ctx.registerReceiver(null, filter);
      // With no intent, both the state and lastUpdate stay unchanged, so the next call tries
      // again.
      if (intent == null) return;
      updateFrom(intent);
      // The time is stored only after a successful update, so the interval counts from the last
      // good read.
      lastUpdate = System.currentTimeMillis();
   }

   private final void updateFrom(Intent it) {
      state.setStatus$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setHealth$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      // A missing presence extra is read as true rather than as unknown.
      state.setPresent$venice(it.getBooleanExtra(StringDecoder.decode(""), true));
      state.setLevel$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setScale$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setPlugged$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setVoltage$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setTemperature$venice(it.getIntExtra(StringDecoder.decode(""), unknownValue));
      state.setTechnology$venice(it.getStringExtra(StringDecoder.decode("")));
      if (AdManager2.traceEnabled) {
         TraceLog.INSTANCE.info(state.toString());
      }
   }

   public final BatteryStatus getStatus(Context context) {
      refreshIfStale(context);
      return state;
   }

   public static final class Companion {
      static final KProperty[] LAZY_HOLDER = {
            Reflection.property(new ClassReference(Reflection.classOf(Companion.class), StringDecoder.decode(""), StringDecoder.decode("")))
      };

      private Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }

      /**
       * Returns the shared monitor, which the synchronized Lazy creates on the first call and
       * reuses after that.
       */
      public final BatteryMonitor get() {
         Lazy lazy = getLazyInstance();
         KProperty property = LAZY_HOLDER[0];
         return (BatteryMonitor) lazy.getValue();
      }
   }

   public static final Lazy getLazyInstance() {
      return instance;
   }

   public static final JsonSerializer getLock() {
      return lock;
   }

   static {
      intervalMs = 120000L;
      unknownValue = -1;
      unknownValue = -1;
      lock = new JsonSerializer();
      intervalMs = 120000L;
      instance = LazyKt.lazy(LazyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
   }

   private BatteryMonitor() {
      // The filter matches a single action; the status starts empty and is filled on the first
      // refresh.
      this.filter = new IntentFilter(StringDecoder.decode(""));
      this.state = new BatteryStatus();
   }

   public BatteryMonitor(ConstructorMarker marker) {
      this();
   }
}
