/*
 * Mutable holder for one queued ad load that AppBootstrap.attachSdk replays. The type picks
 * interstitial (1), banner (2), native (3) or reward (4) loading. The id, value and optional
 * listener are passed on, and the flag is then applied through setAdActive.
 */
package app.tracking;

public final class AdRequestItem {
   private int id;
   private int value;
   private AdEventListener data;
   private int type;
   private boolean flag;

   public final int getId() {
      return this.id;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }

   public final AdEventListener getData() {
      return this.data;
   }

   public final void setData(AdEventListener data) {
      this.data = data;
   }

   public final int getType() {
      return this.type;
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final boolean isFlag() {
      return this.flag;
   }

   public final void setFlag(boolean flag) {
      this.flag = flag;
   }
}
