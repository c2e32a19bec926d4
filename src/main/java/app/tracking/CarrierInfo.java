/*
 * Reads carrier and locale details for a given Context through one shared instance. The two
 * operator methods fetch a system service by a decoded name and cast it to TelephonyManager,
 * throwing MissingServiceException when the lookup returns null. The two locale methods read the
 * configuration locale from the context's resources and fall back to an empty string when the
 * context or its resources are null.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CarrierInfo
{
	public static final CarrierInfo INSTANCE = new CarrierInfo();

	private CarrierInfo()
	{
	}

	/**
	 * The result comes straight from TelephonyManager.getNetworkOperator. A null service here is
	 * an error, not an empty result.
	 */
	public final String getNetworkOperator(final Context context)
	{
		Checks.checkNotNullParameter(context, StringDecoder.decode(""));
		Object service = context.getSystemService(StringDecoder.decode(""));
		if(service == null)
		{
			throw new MissingServiceException(StringDecoder.decode(""));
		}
		else
		{
			TelephonyManager manager = (TelephonyManager) service;
			String operator;
			if(manager != null)
			{
				operator = manager.getNetworkOperator();
				Checks.checkNotNullExpressionValue(operator, StringDecoder.decode(""));
			}
			else
			{
				operator = "";
			}

			return operator;
		}
	}

	/**
	 * Joins language, a decoded separator and country, then lower-cases the result with the
	 * default locale. When the locale has no country, nothing follows the separator.
	 */
	public final String getLocaleTag(final Context context)
	{
		String tag = "";
		if(context == null)
		{
			return tag;
		}
		else
		{
			Resources resources = context.getResources();
			if(resources != null)
			{
				Locale locale = resources.getConfiguration().locale;
				Checks.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
				String joined = locale.getLanguage() + StringDecoder.decode("") + locale.getCountry();
				if(joined == null)
				{
					throw new MissingServiceException(StringDecoder.decode(""));
				}

				tag = joined.toLowerCase();
				Checks.checkNotNullExpressionValue(tag, StringDecoder.decode(""));
			}

			return tag;
		}
	}

	/**
	 * The country is taken from the resource configuration locale, not from the SIM or the
	 * network.
	 */
	public final String getCountryCode(final Context context)
	{
		String country = "";
		if(context == null)
		{
			return country;
		}
		else
		{
			Resources resources = context.getResources();
			if(resources != null)
			{
				Locale locale = resources.getConfiguration().locale;
				Checks.checkNotNullExpressionValue(locale, StringDecoder.decode(""));
				country = locale.getCountry();
				Checks.checkNotNullExpressionValue(country, StringDecoder.decode(""));
			}

			return country;
		}
	}

	/**
	 * Unlike getNetworkOperator, this reports the SIM's operator only when the SIM state is ready.
	 */
	public final String getSimOperator(final Context context)
	{
		Checks.checkNotNullParameter(context, StringDecoder.decode(""));
		Object service = context.getSystemService(StringDecoder.decode(""));
		if(service == null)
		{
			throw new MissingServiceException(StringDecoder.decode(""));
		}
		else
		{
			TelephonyManager manager = (TelephonyManager) service;
			if(manager != null)
			{
				// Any exception from the state or operator query is swallowed, so control falls
				// through to the empty-string return, just as it does when the SIM is not ready.
				try
				{
					// 5 is the "SIM ready" state
					if(manager.getSimState() == 5)
					{
						String simOperator = manager.getSimOperator();
						Checks.checkNotNullExpressionValue(simOperator, StringDecoder.decode(""));
						return simOperator;
					}
				}
				catch(Exception e)
				{
				}
			}

			return "";
		}
	}
}
