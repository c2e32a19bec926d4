package app.tracking;

import com.google.android.gms.common.Feature;

/**
 * A call that names the features it needs of the client, and whether the client can take it.
 */
public abstract class ApiCall extends ErrorMapper {

    public ApiCall(int type) {
        super(type);
    }

    public abstract Feature[] getRequiredFeatures(ClientHub.Client<?> client);

    public abstract boolean isAvailable(ClientHub.Client<?> client);
}
