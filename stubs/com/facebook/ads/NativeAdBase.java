// Stand-in for Facebook Audience Network's native ad base (the network is not rebuilt here).
package com.facebook.ads;

public abstract class NativeAdBase {

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
