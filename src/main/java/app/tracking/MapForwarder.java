package app.tracking;

import java.util.Map;

public class MapForwarder {
   public static void forward(Map<String, Integer> map) {
      PushConfigCache.savePrimary(map);
   }
}
