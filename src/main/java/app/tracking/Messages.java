/*
 * Holds twenty-eight constant message keys and one resolved name, all produced by StringDecoder
 * when the class is initialised. The resolved name can be read either statically or through the
 * HOLDER object.
 */
package app.tracking;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Messages {
   /**
    * These constants are decoded once, in declaration order, before the static block runs. Every
    * reader therefore sees the same final values.
    */
   public static final String messageKey01 = StringDecoder.decode("");
   public static final String messageKey02 = StringDecoder.decode("");
   public static final String messageKey03 = StringDecoder.decode("");
   public static final String messageKey04 = StringDecoder.decode("");
   public static final String messageKey05 = StringDecoder.decode("");
   public static final String messageKey06 = StringDecoder.decode("");
   public static final String messageKey07 = StringDecoder.decode("");
   public static final String messageKey08 = StringDecoder.decode("");
   public static final String messageKey09 = StringDecoder.decode("");
   public static final String messageKey10 = StringDecoder.decode("");
   public static final String messageKey11 = StringDecoder.decode("");
   public static final String messageKey12 = StringDecoder.decode("");
   public static final String messageKey13 = StringDecoder.decode("");
   public static final String messageKey14 = StringDecoder.decode("");
   public static final String messageKey15 = StringDecoder.decode("");
   public static final String messageKey16 = StringDecoder.decode("");
   public static final String messageKey17 = StringDecoder.decode("");
   public static final String messageKey18 = StringDecoder.decode("");
   public static final String messageKey19 = StringDecoder.decode("");
   public static final String messageKey20 = StringDecoder.decode("");
   public static final String messageKey21 = StringDecoder.decode("");
   public static final String messageKey22 = StringDecoder.decode("");
   public static final String messageKey23 = StringDecoder.decode("");
   public static final String messageKey24 = StringDecoder.decode("");
   public static final String messageKey25 = StringDecoder.decode("");
   public static final String messageKey26 = StringDecoder.decode("");
   public static final String messageKey27 = StringDecoder.decode("");
   public static final String messageKey28 = StringDecoder.decode("");
   /**
    * Private and not final, but it is only assigned inside the static block below, so it holds one
    * value after class initialisation.
    */
   private static String resolvedName;
   public static final MessagesHolder HOLDER;

   static {
      resolvedName = StringDecoder.decode("");
      HOLDER = new MessagesHolder(null);
      // This second assignment overwrites the first, so getResolvedName returns this value and
      // never the earlier one.
      resolvedName = StringDecoder.decode("");
   }

   public static final String getResolvedName() {
      return resolvedName;
   }

   /**
    * Instance-style access to the class's static state. It holds no fields of its own.
    */
   public static final class MessagesHolder {
      private MessagesHolder() {
         
      }

      public MessagesHolder(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Delegates to the static getter, so every holder returns the same value.
       */
      public final String getResolvedName() {
         return Messages.getResolvedName();
      }
   }
}
