/*
 * Receives events from the EventHub that AppBootstrap.initialize registers it with. An event whose
 * parameters carry an id for an ad the manager reports as active goes to the reporter as a copy.
 * All other events go to settings.trackMap.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class EventForwarder implements EventCallback2 {
   private final AdSettings2 settings;
   private final EventReporter2 reporter;

   @Override
   public void onEvent(String name, Map<String, ? extends Object> params) {
      Preconditions.checkParameterIsNotNull(name, StringDecoder.decode(""));
      Preconditions.checkParameterIsNotNull(params, StringDecoder.decode(""));
      // Events without the id key skip the active check and go straight to trackMap.
      if(params.containsKey(StringDecoder.decode(""))) {
         Object value = params.get(StringDecoder.decode(""));
         int id;
         if(value != null) {
            // A non-Integer value fails this cast, and a null value throws MissingServiceException
            // instead.
            Integer boxedId = (Integer)value;
            id = boxedId.intValue();
         } else {
            throw new MissingServiceException(StringDecoder.decode(""));
         }

         if(AppBootstrap.INSTANCE.getStats().isAdActive(id)) {
            // The reporter gets its own mutable HashMap copy, so later changes to params do not
            // reach it. The return skips trackMap.
            HashMap data = new HashMap(params);
            this.reporter.report(name, (Map)data);
            return;
         }

         AppBootstrap.checkParams(params);
      }

      this.settings.trackMap(name, params);
   }

   public EventForwarder(AdSettings2 settings, EventReporter2 reporter) {
      Preconditions.checkParameterIsNotNull(settings, StringDecoder.decode(""));
      Preconditions.checkParameterIsNotNull(reporter, StringDecoder.decode(""));
      this.settings = settings;
      this.reporter = reporter;
   }
}
