/*
 * Collects string key/value pairs in a Bundle through a fluent Builder and wraps them as
 * AdRequestParams; AdManager6 uses it for its request flags.
 */
package app.tracking;

import android.os.Bundle;

public class AdRequestParams {
    private final Bundle bundle;
    public static class Builder {
        private final Bundle bundle;

        public Builder() {
            super();
            this.bundle = new Bundle();
        }

        public AdRequestParams build() {
            return new AdRequestParams( this );
        }

        /**
         * A null key throws IllegalArgumentException, and a null value is stored as null. A
         * repeated key overwrites the earlier value.
         */
        public Builder putValue(String str, String str1) {
            if(str == null) {
                throw new IllegalArgumentException( StringDecoder.decode( "" ) );
            }
            this.bundle.putString( str, str1 );
            return this;
        }

        public Builder removeKey(String s) {
            if(s == null) {
                throw new IllegalArgumentException( StringDecoder.decode( "" ) );
            }
            this.bundle.remove( s );
            return this;
        }
    }

    private AdRequestParams(Builder builder) {
        super();
        // The built object shares the builder's Bundle, so later putValue or removeKey calls on
        // the same builder also change params already built.
        this.bundle = builder.bundle;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    @Override
    public String toString() {
        return StringDecoder.decode( "" ) + this.bundle + "}";
    }
}
