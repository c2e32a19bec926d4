/*
 * Template for a JSON ad request task, where subclasses supply the ad unit config and the success
 * and failure handling. run builds a body from buildParams plus the unit id and any extras, then
 * sends it. HTTP errors go to handleError and responses go to onSuccess. A null config skips the
 * request and calls onFailure instead, and the retry count is read from a setting.
 */
package app.tracking;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest extends AdRequestTask2
{
    protected BaseRequest(String taskName, SdkController sdk)
    {
        super(taskName, sdk);
    }

    /**
     * The extras object is written only for a non-null map, so an absent map leaves that key out
     * instead of writing an empty object.
     */
    private JSONObject buildRequestBody(AdUnitConfig config)
    {
        JSONObject requestBody = buildParams();
        JsonUtils2.putString(requestBody, StringDecoder.decode("EFYSTFRB"), config.getAdUnitId(), sdk);
        Map<String, String> extras = config.getExtras();
        if (extras != null)
        {
            JsonUtils2.putJsonObject(requestBody, StringDecoder.decode("ElITWFVG"), new JSONObject(extras), sdk);
        }
        return requestBody;
    }

    protected abstract AdUnitConfig createRequest();

    @Override
    protected int getRetryCount()
    {
        return sdk.getSetting(ConfigKey.prefCount099).intValue();
    }

    protected abstract void onFailure();

    protected abstract void onSuccess(JSONObject json);

    @Override
    public void run()
    {
        AdUnitConfig request = createRequest();
        if (request != null)
        {
            sendRequest(buildRequestBody(request), new HttpRequester.ResponseCallback<JSONObject>() {

                @Override
                public void onError(int errorCode)
                {
                    handleError(errorCode);
                }

                @Override
                public void onSuccess(JSONObject json, int i)
                {
                    // The qualifier is required because the inner class's own two-argument
                    // onSuccess hides the outer method's name.
                    BaseRequest.this.onSuccess(json);
                }
            });
            return;
        } else
        {
            onFailure();
            return;
        }
    }
}
