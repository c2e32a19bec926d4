package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.Map;

public abstract class ClientInfo {

	public abstract String getAppId();

	public abstract String getSecret();

	public abstract boolean isEnabled();

	public abstract String getSessionKey();

	public abstract String getChannel();

	public abstract Context getContext();

	public abstract TrustMeta getTrustMeta();

	public Map<String, String> getExtras() { return null; }

}
