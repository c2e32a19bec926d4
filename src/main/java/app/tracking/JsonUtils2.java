/*
 * Reads, writes and converts org.json values so that callers never see a JSONException. Each opt*
 * reader returns the caller's default when the container is null, when the key or index is
 * missing, or when the typed read fails. It logs such failures through the controller's log trace
 * when a controller is given, and each put* writer does nothing on a null parent. The converters
 * turn JSON into plain Java maps and lists (toMap, toList and unwrapJson call one another
 * recursively) or into Android Bundles (toBundle and toBundleList recurse the same way), and they
 * turn maps or text back into JSON.
 */
package app.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2
{
	/**
	 * getInt coerces numeric values, so 3.9 yields 3 and the string "7" yields 7; a key holding a
	 * non-numeric value is logged and leaves the default.
	 */
	public static int optInt(JSONObject js, String key, int defaultValue, SdkController controller)
	{
		if (js != null && js.has(key))
		{
			try
			{
				defaultValue = js.getInt(key);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * An explicit JSON null comes back as JSONObject.NULL, which is not Java null, so it still
	 * replaces the default.
	 */
	public static Object optObject(JSONObject js, String key, Object defaultValue, SdkController controller)
	{
		if (js != null && js.has(key))
		{
			try
			{
				Object obj = js.get(key);
				if (obj != null)
				{
					defaultValue = obj;
				}
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Non-string values such as numbers are coerced to their text by getString rather than
	 * failing.
	 */
	public static String optString(JSONObject jd, String key, String defaultValue, SdkController controller)
	{
		if (jd != null && jd.has(key))
		{
			try
			{
				defaultValue = jd.getString(key);
			} catch (JSONException ce)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, ce);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * A null array gives a new empty list; each element is passed through unwrapJson, so nested
	 * objects become maps, nested arrays become lists and JSON nulls become Java nulls.
	 */
	public static List toList(JSONArray array) throws JSONException
	{
		if (array == null)
		{
			return new ArrayList();
		}
		List result = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++)
		{
			result.add(unwrapJson(array.get(i)));
		}
		return result;
	}

	/**
	 * The object must not be null. Values are unwrapped recursively, so {"a":{"b":[1]}} becomes a
	 * map whose "a" entry is a map holding the list [1].
	 */
	public static Map<String, Object> toMap(JSONObject object) throws JSONException
	{
		Map<String, Object> map = new HashMap<>();

		Iterator keys = object.keys();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			map.put(key, unwrapJson(object.get(key)));
		}
		return map;
	}

	/**
	 * Wraps the argument as the single element of a new array, or returns an empty array for null.
	 */
	public static JSONArray toJsonArray(Object param)
	{
		if (param == null)
		{
			return new JSONArray();
		}
		JSONArray sa = new JSONArray();
		sa.put(param);
		return sa;
	}

	/**
	 * Only a value that is already a JSONArray is returned; any other type is logged and the
	 * default kept.
	 */
	public static JSONArray optJsonArray(JSONObject js, String name, JSONArray defaultValue, SdkController controller)
	{
		if (js != null && js.has(name))
		{
			try
			{
				defaultValue = js.getJSONArray(name);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + name, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Only a value that is already a JSONObject is returned; any other type is logged and the
	 * default kept.
	 */
	public static JSONObject optJsonObject(JSONObject js, String key, JSONObject defaultValue, SdkController controller)
	{
		if (js != null && js.has(key))
		{
			try
			{
				defaultValue = js.getJSONObject(key);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * A null object is left untouched; a failed put is logged with the key.
	 */
	public static void putLong(JSONObject object, String key, long value, SdkController controller)
	{
		if (object != null)
		{
			try
			{
				object.put(key, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
	}

	/**
	 * Shallow copy: the top-level keys are new, but nested JSONObject and JSONArray values are the
	 * same instances as in the source, so changing them through either object changes both. A key
	 * that fails to copy is skipped after a warning through SdkLogger, and the source must not be
	 * null.
	 */
	public static JSONObject copyJson(JSONObject object)
	{
		JSONObject copy = new JSONObject();
		Iterator<String> keys = object.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			try
			{
				copy.put(key, object.get(key));
			} catch (JSONException cj)
			{
				SdkLogger.logWarn(StringDecoder.decode(""),
									  StringDecoder.decode("") + key + StringDecoder.decode(""));
			}
		}
		return copy;
	}

	/**
	 * Indents nested levels by four spaces, returns null for a null object, and falls back to the
	 * compact single-line form if indenting throws.
	 */
	public static String toPrettyString(JSONObject object)
	{
		if (object == null)
		{
			return null;
		}
		try
		{
			return object.toString(4);
		} catch (JSONException e)
		{
			return object.toString();
		}
	}

	/**
	 * Maps each JSON type to the matching Bundle type, e.g. {"n":1,"s":"x","o":{"b":true}} gives
	 * putInt("n",1), putString("s","x") and a nested Bundle under "o". Values of any other type
	 * are skipped without notice, and a null or empty object gives an empty Bundle.
	 */
	public static Bundle toBundle(JSONObject jo)
	{
		if (jo == null || jo.length() == 0)
		{
			return new Bundle();
		}
		Bundle bundle = new Bundle();
		Iterator<String> jsonKeys = jo.keys();

		while (jsonKeys.hasNext())
		{
			String key = jsonKeys.next();
			// Explicit JSON nulls are stored as a null string so the key still appears in the
			// Bundle.
			if (jo.isNull(key))
			{
				bundle.putString(key, null);
				continue;
			}
			Object ok = jo.opt(key);
			if (ok instanceof JSONObject)
			{
				bundle.putBundle(key, toBundle((JSONObject) ok));
			}
			else if (ok instanceof JSONArray)
			{
				JSONArray jo2 = (JSONArray) ok;
				// An empty array cannot reveal its element type, so it is stored as an empty
				// string list.
				if (jo2.length() == 0)
				{
					bundle.putStringArrayList(key, new ArrayList(0));
				}
				else
				{
					// The first element decides the type for the whole array: a String first
					// element means every element is cast to String, and anything else sends the
					// array through toBundleList as a list of Bundles.
					Object oi = optArrayItem(jo2, 0, null, null);
					if (oi instanceof String)
					{
						ArrayList<String> stringsList = new ArrayList<>(jo2.length());
						for (int x = 0; x < jo2.length(); x++)
						{
							stringsList.add((String) optArrayItem(jo2, x, null, null));
						}
						bundle.putStringArrayList(key, stringsList);
					}
					else
					{
						bundle.putParcelableArrayList(key, toBundleList(jo2));
					}
				}
			}
			else if (ok instanceof Boolean)
			{
				bundle.putBoolean(key, (Boolean) ok);
			}
			else if (ok instanceof String)
			{
				bundle.putString(key, (String) ok);
			}
			else if (ok instanceof Integer)
			{
				bundle.putInt(key, (Integer) ok);
			}
			else if (ok instanceof Long)
			{
				bundle.putLong(key, (Long) ok);
			}
			else if (ok instanceof Double)
			{
				bundle.putDouble(key, (Double) ok);
			}
		}
		return bundle;
	}

	/**
	 * JSONObject.NULL is compared by identity because it is the library's single sentinel object
	 * for JSON null.
	 */
	private static Object unwrapJson(Object element) throws JSONException
	{
		if (element == JSONObject.NULL) return null;
		if (element instanceof JSONObject) return toMap((JSONObject) element);
		if (element instanceof JSONArray) return toList((JSONArray) element);
		return element;
	}

	public static float optFloat(JSONObject jo, String key, float defaultValue, SdkController controller)
	{
		if (jo != null && jo.has(key))
		{
			try
			{
				double d = jo.getDouble(key);
				// Keeps the result within float's finite range: 1e40 exceeds Float.MAX_VALUE, so
				// the default is returned without any log entry; NaN fails both comparisons and
				// also keeps the default.
				if (-Float.MAX_VALUE < d && d < Float.MAX_VALUE)
				{
					defaultValue = (float) d;
				}
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
		return defaultValue;
	}

	public static long optLong(JSONObject jo, String key, long defaultValue, SdkController controller)
	{
		if (jo != null && jo.has(key))
		{
			try
			{
				defaultValue = jo.getLong(key);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace().logErrorWithCause(StringDecoder.decode(""),
																   StringDecoder.decode("") + key, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Accepts a JSONObject or JSON text; any other type, or text that does not parse, ends in
	 * toBundle(null) and so an empty Bundle, with nothing logged.
	 */
	public static Bundle parseBundle(Object object)
	{
		JSONObject json;
		if (object instanceof JSONObject)
		{
			json = (JSONObject) object;
		}
		else if (object instanceof String)
		{
			String text = (String) object;
			try
			{
				json = new JSONObject(text);
			} catch (JSONException e)
			{
				json = null;
			}
		}
		else
		{
			json = null;
		}

		return toBundle(json);
	}

	/**
	 * Reads a boolean value from a JSON object. If the value is not a boolean,
	 * it is read as an integer instead, where values above zero are true.
	 *
	 * @param jo  the JSON object
	 * @param key the key in the JS object to read
	 * @return the boolean value that was read, or defaultValue if the key is missing
	 */
	public static Boolean optBoolean(JSONObject jo, String key, Boolean defaultValue, SdkController controller)
	{
		if (jo != null && jo.has(key))
		{
			try
			{
				defaultValue = jo.getBoolean(key);
			} catch (JSONException e)
			{
				// The fallback reads the key as an int with the default mapped to 1 or 0, so
				// {"k":2} gives true and {"k":0} false. A value that is neither boolean nor
				// numeric is logged by optInt and returns the default, except that a null default
				// becomes false.
				return optInt(jo, key, defaultValue != null && defaultValue ? 1 : 0, controller) > 0;
			}
		}
		return defaultValue;
	}

	public static Object optArrayItem(JSONArray ja, int index, Object defaultValue, SdkController controller)
	{
		// Only the upper bound is checked; an index at or past the end returns the default without
		// logging.
		if (ja != null && ja.length() > index)
		{
			try
			{
				defaultValue = ja.get(index);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + index +
													   StringDecoder.decode(""), e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Converts through mapToJson; on failure the default is returned and the map's text is logged.
	 */
	public static String mapToString(Map<String, Object> map, String defaultValue, SdkController controller)
	{
		String result;
		try
		{
			result = mapToJson(map).toString();
		} catch (JSONException e)
		{
			result = defaultValue;
			controller.getLogTrace()
					.logErrorWithCause(StringDecoder.decode(""),
									   StringDecoder.decode("") +
											   map +
											   StringDecoder.decode(""), e);
		}
		return result;
	}

	/**
	 * Each element goes through optJSONObject, so a non-object element yields null and then an
	 * empty Bundle; a non-empty result has the same length as the array.
	 */
	public static ArrayList<Bundle> toBundleList(JSONArray array)
	{
		if (array == null || array.length() == 0)
		{
			return new ArrayList<>();
		}
		ArrayList<Bundle> bundles = new ArrayList<>(array.length());
		for (int i = 0; i < array.length(); i++)
		{
			bundles.add(JsonUtils2.toBundle(array.optJSONObject(i)));
		}
		return bundles;
	}

	/**
	 * The array is read through optJsonArray, so a missing key or a non-array value leaves the
	 * default; a failure while converting the elements is ignored and also leaves the default.
	 */
	public static List optList(JSONObject jo, String key, List defaultValue, SdkController controller)
	{
		try
		{
			JSONArray ja = optJsonArray(jo, key, null, controller);
			if (ja != null)
			{
				defaultValue = toList(ja);
			}
		} catch (JSONException ignore)
		{
		}
		return defaultValue;
	}

	/**
	 * Each value is turned into text with String.valueOf, so a null value becomes "null"; a null
	 * bundle gives Collections.emptyMap(), which cannot be modified.
	 */
	public static Map<String, String> bundleToStringMap(Bundle bundle)
	{
		if (bundle == null)
		{
			return Collections.emptyMap();
		}
		Map<String, String> map = new HashMap<>(bundle.size());
		for (String key : bundle.keySet())
		{
			map.put(key, String.valueOf(bundle.get(key)));
		}
		return map;
	}

	/**
	 * Text that does not parse as a JSON object returns the default and logs the input.
	 */
	public static Map<String, Object> parseMap(String input, Map<String, Object> defaultValue, SdkController controller)
	{
		Map<String, Object> map;
		try
		{
			JSONObject jo = new JSONObject(input);
			map = toMap(jo);
		} catch (JSONException e)
		{
			map = defaultValue;
			controller.getLogTrace()
					.logErrorWithCause(StringDecoder.decode(""),
									   StringDecoder.decode("") + input + StringDecoder.decode(""), e);
		}
		return map;
	}

	/**
	 * Nested values are unwrapped first, so an inner object becomes a map's text and a JSON null
	 * becomes "null".
	 */
	public static Map<String, String> toStringMap(JSONObject object) throws JSONException
	{
		Map<String, String> map = new HashMap<>();

		Iterator keys = object.keys();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			map.put(key, String.valueOf(unwrapJson(object.get(key))));
		}
		return map;
	}

	public static JSONObject parseObject(String input, JSONObject defaultValue, SdkController controller)
	{
		JSONObject jo;
		try
		{
			jo = new JSONObject(input);
		} catch (JSONException e)
		{
			jo = defaultValue;
			if (controller != null)
			{
				controller.getLogTrace()
						.logErrorWithCause(StringDecoder.decode(""),
										   StringDecoder.decode("") + input +
												   StringDecoder.decode(""), e);
			}
		}

		return jo;
	}

	/**
	 * Null or empty text returns null without logging; any Throwable while parsing is logged with
	 * the input and also yields null.
	 */
	public static JSONObject parseObjectOrNull(String input, SdkController controller)
	{
		if (TextUtils.isEmpty(input))
		{
			return null;
		}
		JSONObject jo;
		try
		{
			jo = new JSONObject(input);
		} catch (Throwable e)
		{
			controller.getLogTrace()
					.printError(StringDecoder.decode(""),
							   StringDecoder.decode("") + input);
			jo = null;
		}
		return jo;
	}

	/**
	 * A null map gives an empty object; otherwise each entry's value is handed to put as it
	 * stands.
	 */
	public static JSONObject mapToJson(Map<String, ?> map) throws JSONException
	{
		if (map == null)
		{
			return new JSONObject();
		}
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, ?> stringEntry : map.entrySet())
		{
			jsonObject.put(stringEntry.getKey(), stringEntry.getValue());
		}
		return jsonObject;
	}

	/**
	 * Returns the element only if it is a JSONObject; another type is logged and the default kept,
	 * and an index past the end returns the default silently.
	 */
	public static JSONObject optArrayObject(JSONArray ja, int index, JSONObject defaultValue, SdkController controller)
	{
		if (ja != null && index < ja.length())
		{
			try
			{
				defaultValue = ja.getJSONObject(index);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + index, e);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * The put* writers share one pattern: a null parent is ignored, and a failed put is logged
	 * with the key name when a controller is given.
	 */
	public static void putInt(JSONObject parent, String name, int value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	public static void putObject(JSONObject parent, String name, Object value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	public static void putString(JSONObject parent, String name, String value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	public static void putArray(JSONObject parent, String name, JSONArray value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	public static void putJsonObject(JSONObject parent, String name, JSONObject value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	public static void putBoolean(JSONObject parent, String name, boolean value, SdkController controller)
	{
		if (parent != null)
		{
			try
			{
				parent.put(name, value);
			} catch (JSONException e)
			{
				if (controller != null)
				{
					controller.getLogTrace()
							.logErrorWithCause(StringDecoder.decode(""),
											   StringDecoder.decode("") + name, e);
				}
			}
		}
	}

	/**
	 * Each source value is read through optObject with a null default, so JSON nulls arrive as
	 * JSONObject.NULL and are copied too; keys already in the target are overwritten.
	 */
	public static void putAll(JSONObject target, JSONObject source, SdkController controller)
	{
		if (target != null && source != null)
		{
			Iterator<String> keys = source.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				Object value = optObject(source, key, null, controller);
				if (value != null)
				{
					JsonUtils2.putObject(target, key, value, controller);
				}
			}
		}
	}

	/**
	 * Neither argument may be null; keys absent from the object are ignored by remove.
	 */
	public static void removeKeys(JSONObject json, String[] keys)
	{
		for (String key : keys)
		{
			json.remove(key);
		}
	}

	/**
	 * Only String elements are compared and other elements are passed over; a JSONException during
	 * the scan ends it with false.
	 */
	public static boolean containsIgnoreCase(String key, JSONArray array)
	{
		try
		{
			for (int i = 0; i < array.length(); i++)
			{
				Object o = array.get(i);
				if (o instanceof String && ((String) o).equalsIgnoreCase(key))
				{
					return true;
				}
			}
		} catch (JSONException e)
		{
		}
		return false;
	}

	/**
	 * Null-safe form of has.
	 */
	public static boolean hasKey(JSONObject object, String key)
	{
		return object != null && object.has(key);
	}
}
