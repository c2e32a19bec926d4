/*
 * Holds a fixed list of twenty-three strings and answers exact membership checks against it. One
 * shared instance is created lazily through a synchronised Kotlin Lazy delegate. The holder's
 * getInstance is the entry point: it forces the delegate, which calls the factory once and builds
 * the list.
 */
package app.tracking;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class StringWhitelist {
   public static final WhitelistHolder holder = new WhitelistHolder(null);
   // Shared instance, created on first access.
   private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0) StringWhitelistFactory.INSTANCE);
   /**
    * Filled only by the constructor, so its contents stay fixed for the life of the instance.
    */
   private final java.util.ArrayList<java.lang.String> allowed = new ArrayList<>();

   /**
    * Private, so instances come only through the factory's marker constructor. Duplicate entries
    * would be kept, but they would not change isListed results.
    */
   private StringWhitelist() {
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
      this.allowed.add(StringDecoder.decode(""));
   }

   public StringWhitelist(DefaultConstructorMarker $constructor_marker) {
      this();
   }

   public static final Lazy getInstance() {
      return instanceDelegate;
   }

   /**
    * Matches by String.equals against each entry in turn, so the check is case-sensitive and
    * exact. A null candidate throws before any lookup.
    */
   public final boolean isListed(java.lang.String candidate) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(candidate, StringDecoder.decode(""));
      return this.allowed.contains(candidate);
   }

   public static final class WhitelistHolder {
      /**
       * Kotlin property metadata for the delegated instance property. It has one entry, read at
       * index 0.
       */
      static final KProperty[] holders = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhitelistHolder.class), StringDecoder.decode(""),
            StringDecoder.decode("")))};

      /**
       * The first call triggers the factory and builds the list. Later calls return that same
       * instance.
       */
      public final StringWhitelist getInstance() {
         Lazy lazy = StringWhitelist.getInstance();
         KProperty property = holders[0];
         return (StringWhitelist)lazy.getValue();
      }

      private WhitelistHolder() {
         
      }

      public WhitelistHolder(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   // Initializer passed to the lazy delegate.
   static final class StringWhitelistFactory extends Lambda implements Function0 {
      public static final StringWhitelistFactory INSTANCE = new StringWhitelistFactory();

      @Override
      public Object invoke() {
         return create();
      }

      /**
       * Goes through the marker constructor because the no-argument constructor is private to
       * StringWhitelist.
       */
      public final StringWhitelist create() {
         return new StringWhitelist((DefaultConstructorMarker)null);
      }

      StringWhitelistFactory() {
         // Arity 0 matches Function0: invoke takes no arguments.
         super(0);
      }
   }
}
