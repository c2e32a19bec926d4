/*
 * Holds an ad unit id, ad format and network name as final fields and exposes them through the
 * MaxAd interface, so code that expects a MaxAd can receive just these three values.
 */
package app.tracking;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

public class AdInfo5 implements MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName;

    public AdInfo5(String adUnitId, MaxAdFormat format, String networkName) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.networkName = networkName;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String toString() {
        // The three fields are joined in declaration order between decoded literal pieces; a null
        // field prints as "null".
        return StringDecoder.decode( "" ) + this.adUnitId + StringDecoder.decode( "" ) + this.format + StringDecoder.decode( "" ) + this.networkName + StringDecoder.decode( "" );
    }
}
