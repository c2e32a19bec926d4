package app.tracking;

import java.util.Map;

public final class EventPayload2 {
   private final String name;
   private final TrackingTypes type;
   private final TrackingTypes.TrackingAction action;
   private final LaunchType source;
   private final String label;
   private final String value;
   private final long timestamp;
   private final long duration;
   private final String screen;
   private final String extra;
   private final String extraTwo;

   public EventPayload2(String name, TrackingTypes type, TrackingTypes.TrackingAction action, LaunchType source, String label, String value, long timestamp, long duration, String screen, String extra, String extraTwo) {
      Intrinsics.checkNotNullParameter(type, StringDecoder.decode(""));
      Intrinsics.checkNotNullParameter(action, StringDecoder.decode(""));
      Intrinsics.checkNotNullParameter(source, StringDecoder.decode(""));
      Intrinsics.checkNotNullParameter(screen, StringDecoder.decode(""));
      this.name = name;
      this.type = type;
      this.action = action;
      this.source = source;
      this.label = label;
      this.value = value;
      this.timestamp = timestamp;
      this.duration = duration;
      this.screen = screen;
      this.extra = extra;
      this.extraTwo = extraTwo;
   }

   // Bits 2 and 4 of defaultsMask select the default type and action.
   public EventPayload2(String name, TrackingTypes type, TrackingTypes.TrackingAction action, LaunchType source, String label, String value, long timestamp, long duration, String screen, String extra, String extraTwo, int defaultsMask, ConstructorMarker marker) {
      this(name, (defaultsMask & 2) != 0 ? TrackingTypes.EVENT : type, (defaultsMask & 4) != 0 ? TrackingTypes.TrackingAction.CLICK : action, source, label, value, timestamp, duration, screen, extra, extraTwo);
   }

   public final Map<String, String> toMap() {
      Pair[] pairs = new Pair[11];
      pairs[0] = Pairs.of(StringDecoder.decode(""), this.name);
      pairs[1] = Pairs.of(StringDecoder.decode(""), this.type.name());
      pairs[2] = Pairs.of(StringDecoder.decode(""), this.action.getType());
      pairs[3] = Pairs.of(StringDecoder.decode(""), this.source.name());
      String referrerKey = StringDecoder.decode("");
      TrackerConfig config = TrackerConfig.getInstance();
      Intrinsics.checkNotNullExpressionValue(config, StringDecoder.decode(""));
      pairs[4] = Pairs.of(referrerKey, config.getReferrer());
      pairs[5] = Pairs.of(StringDecoder.decode(""), this.value);
      pairs[6] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.timestamp));
      pairs[7] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.duration));
      pairs[8] = Pairs.of(StringDecoder.decode(""), this.screen);
      pairs[9] = Pairs.of(StringDecoder.decode(""), this.extra);
      pairs[10] = Pairs.of(StringDecoder.decode(""), this.extraTwo);
      return JsonUtilsKt.createMap(pairs);
   }

   public boolean equals(Object other) {
       if (this == other) {
           return true;
       } else if (other instanceof EventPayload2) {
           EventPayload2 payload = (EventPayload2) other;
           return Intrinsics.areEqual((Object)this.name, (Object)payload.name) && Intrinsics.areEqual(this.type, payload.type) && Intrinsics.areEqual(this.action, payload.action) && Intrinsics.areEqual(this.source, payload.source) && Intrinsics.areEqual((Object)this.label, (Object)payload.label) && Intrinsics.areEqual((Object)this.value, (Object)payload.value) && this.timestamp == payload.timestamp && this.duration == payload.duration && Intrinsics.areEqual((Object)this.screen, (Object)payload.screen) && Intrinsics.areEqual((Object)this.extra, (Object)payload.extra) && Intrinsics.areEqual((Object)this.extraTwo, (Object)payload.extraTwo);
       } else {
           return false;
       }
   }

   public int hashCode() {
      String text = this.name;
      int fallback = 0;
      int nameHash;
      if (text != null) {
         nameHash = text.hashCode();
      } else {
         nameHash = 0;
      }

      int result = nameHash * 31;
      TrackingTypes typeRef = this.type;
      int typeHash;
      if (typeRef != null) {
         typeHash = typeRef.hashCode();
      } else {
         typeHash = 0;
      }

      result = (result + typeHash) * 31;
      TrackingTypes.TrackingAction actionRef = this.action;
      int actionPart;
      if (actionRef != null) {
         actionPart = actionRef.hashCode();
      } else {
         actionPart = 0;
      }

      actionPart = (result + actionPart) * 31;
      LaunchType sourceRef = this.source;
      int sourcePart;
      if (sourceRef != null) {
         sourcePart = sourceRef.hashCode();
      } else {
         sourcePart = 0;
      }

      sourcePart = (actionPart + sourcePart) * 31;
      text = this.label;
      int stringPart;
      if (text != null) {
         stringPart = text.hashCode();
      } else {
         stringPart = 0;
      }

      sourcePart = (sourcePart + stringPart) * 31;
      text = this.value;
      if (text != null) {
         stringPart = text.hashCode();
      } else {
         stringPart = 0;
      }

      stringPart = (sourcePart + stringPart) * 31;
      long bits = this.timestamp;
      stringPart += (int) (bits ^ bits >>> 32);
      bits = this.duration;
      stringPart = stringPart * 31 + (int) (bits ^ bits >>> 32);
      text = this.screen;
      int tailPart;
      if (text != null) {
         tailPart = text.hashCode();
      } else {
         tailPart = 0;
      }

      stringPart = (stringPart * 31 + tailPart) * 31;
      text = this.extra;
      if (text != null) {
         tailPart = text.hashCode();
      } else {
         tailPart = 0;
      }

      tailPart = (stringPart + tailPart) * 31;
      text = this.extraTwo;
      stringPart = fallback;
      if (text != null) {
         stringPart = text.hashCode();
      }

      return tailPart + stringPart;
   }

   public String toString() {
      return StringDecoder.decode("") + this.name + StringDecoder.decode("") + this.type + StringDecoder.decode("") + this.action + StringDecoder.decode("") + this.source + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.value + StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.duration + StringDecoder.decode("") + this.screen + StringDecoder.decode("") + this.extra + StringDecoder.decode("") + this.extraTwo + StringDecoder.decode("");
   }
}
