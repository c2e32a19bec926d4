/*
 * Base for a provider that must supply a Context and build a ConsentInfo for a Region. Every other
 * hook defaults to null or false, and the two Region methods reject a null region before returning
 * null, so subclasses override only what they need.
 */
package app.tracking;

import android.content.Context;

public abstract class AbstractProvider {

    public abstract ConsentInfo createSession(Region region);

    public String resolveName(Region region) {
        Checks.checkNotNullParameter(region, StringDecoder.decode("EFYGUFdb"));
        return null;
    }


    public boolean isEnabled() {
        return false;
    }

    public String getChannel() {
        return null;
    }

    public Integer getVersionCode() {
        return null;
    }

    public abstract Context getContext();

    public String getToken() {
        return null;
    }

    public String resolveUrl(Region region) {
        Checks.checkNotNullParameter(region, StringDecoder.decode("EFYGUFdb"));
        return null;
    }
}
