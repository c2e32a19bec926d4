/*
 * Turns an AdCallbacks event into an EventPayload that holds an event name and an Android Bundle
 * of parameters. A predefined event, one with an action, gets a bundle from buildBundle, which
 * copies action-specific keys from event.params and then the extras. Its name comes from
 * resolveName. A custom event gets only its extras and a name from sanitizeReserved. Extra keys
 * pass through sanitizeName, and only String, Double, Long and Integer values are copied. An event
 * that is neither custom nor predefined yields null.
 */
package app.tracking;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventBundleBuilder {

    /**
     * Key in event.params whose text decides whether resolveName applies its first group of
     * translations. One action also writes it into the bundle as an int flag.
     */
    private static final String optOutKey = StringDecoder.decode("");
    /**
     * Bundle key used by two actions, each filling it from a params key with a different name.
     */
    private static final String fallbackKey = StringDecoder.decode("");
    /**
     * Used both as an action name in resolveName and buildBundle and as a parameter key inside
     * that action's branch.
     */
    private static final String typeName = StringDecoder.decode("");
    /**
     * Parameter key copied under the same name by several actions.
     */
    private static final String eventKey = StringDecoder.decode("");

    /**
     * Names that sanitizeReserved only prefixes, skipping the character replacement, the prefix
     * check and the length limit.
     */
    private static final Set<String> reservedNames =
            new HashSet<>(Arrays.asList(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")));

    public EventBundleBuilder() {
    }

    public EventPayload buildEvent(AdCallbacks event) {
        // Custom needs eventType CUSTOM and a non-null customName, and predefined needs PREDEFINED
        // and a non-null action. Any other combination returns null at the check below.
        final boolean isCustom = AdCallbacks.EventType.CUSTOM.equals(event.eventType)
                && event.customName != null;

        final boolean isPredefined = AdCallbacks.EventType.PREDEFINED.equals(event.eventType)
                && event.action != null;

        final boolean isValid = isCustom || isPredefined;
        if (!isValid) {
            return null;
        }

        // buildBundle already merges the extras, so they are merged here only for custom events,
        // which keeps predefined extras from being written twice.
        final Bundle params = isPredefined ? buildBundle(event) : new Bundle();
        if (!isPredefined && null != event.extras) {
            putAll(params, event.extras);
        }

        String eventName;
        if (isPredefined) {
            // The value must be a String, or the cast throws. A missing value or any casing of
            // "true" counts as opted out. For example, "false" turns translation on, while null or
            // "TRUE" turns it off.
            final String optOut = (String) event.params.get(optOutKey);
            final boolean isOptedOut = optOut == null || Boolean.parseBoolean(optOut);
            eventName = resolveName(event.action, !isOptedOut);
        } else {
            final String customName = event.customName;
            eventName = sanitizeReserved(customName);
        }

        // The log call passes only fixed constants and no data from the event.
        Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode(""));

        return new EventPayload(eventName, params);
    }

    /**
     * Null or empty input returns a fixed default name. A reserved name gets a prefix and is
     * returned unchanged otherwise. Every other name goes through the same steps as sanitizeName.
     */
    private String sanitizeReserved(final String eventName) {
        if ((eventName == null) || (eventName.length() == 0)) {
            return StringDecoder.decode("");
        }

        if (reservedNames.contains(eventName)) {
            return StringDecoder.decode("") + eventName;
        } else {
            // The search pattern and the replacement are both decoded constants, so which
            // characters change is set by those constants.
            String sanitized = eventName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));

            // Prefix names that start with a disallowed prefix or with a non-letter.
            final boolean isInvalid = sanitized.startsWith(StringDecoder.decode("")) ||
                    sanitized.startsWith(StringDecoder.decode("")) ||
                    sanitized.startsWith(StringDecoder.decode(""));
            if (isInvalid || !Character.isLetter(sanitized.charAt(0))) {
                sanitized = StringDecoder.decode("") + sanitized;
            }

            // Truncate to at most 40 characters.
            if (sanitized.length() > 40) {
                sanitized = sanitized.substring(0, 40);
            }

            return sanitized;
        }
    }

    /**
     * Same steps as the non-reserved path of sanitizeReserved, but without the reserved-name
     * check. It is used for the keys of extras.
     */
    private String sanitizeName(String name) {
        if (name == null || name.length() == 0) {
            return StringDecoder.decode("");
        }

        String sanitized = name.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));

        // Prefix names that start with a disallowed prefix or with a non-letter.
        final boolean isInvalid = sanitized.startsWith(StringDecoder.decode("")) ||
                sanitized.startsWith(StringDecoder.decode("")) ||
                sanitized.startsWith(StringDecoder.decode(""));
        if (isInvalid || !Character.isLetter(sanitized.charAt(0))) {
            sanitized = StringDecoder.decode("") + sanitized;
        }

        // Truncate to at most 40 characters.
        if (sanitized.length() > 40) {
            sanitized = sanitized.substring(0, 40);
        }

        return sanitized;
    }

    /**
     * Checks are tried in order and the first match wins. The first group runs only when
     * shouldPrivateTranslate is true, and an action that matches none of its names falls through
     * to the second group. A name that matches nothing is passed to sanitizeReserved.
     */
    private String resolveName(final String eventName, boolean shouldPrivateTranslate) {
        if (shouldPrivateTranslate) {
            if (eventName.equals(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            } else if (eventName.equals(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            } else if (eventName.equals(StringDecoder.decode(""))) {
                return StringDecoder.decode("");
            }
        }

        if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(typeName)) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else if (eventName.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        } else {
            return sanitizeReserved(eventName);
        }
    }

    /**
     * Each branch copies the parameters of one action into fixed bundle keys. The put helpers skip
     * null values, so a missing parameter leaves no key. An action that no branch matches gets
     * only the extras. The extras are added last, so an extra whose sanitized key matches a key
     * set here overwrites it.
     */
    private Bundle buildBundle(AdCallbacks event) {
        final Bundle bundle = new Bundle();

        if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            // This amount must be stored as a Long. It is scaled down to a double by
            // scaleToDouble.
            putDouble(bundle, StringDecoder.decode(""), scaleToDouble(event.params.get(StringDecoder.decode(""))));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putDouble(bundle, StringDecoder.decode(""), scaleToDouble(event.params.get(StringDecoder.decode(""))));
            putDouble(bundle, StringDecoder.decode(""), scaleToDouble(event.params.get(StringDecoder.decode(""))));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            // This action always gets a long value of 1, whatever its parameters hold.
            bundle.putLong(StringDecoder.decode(""), 1L);
        } else if (StringDecoder.decode("").equals(event.action)) {
            // The parameter must be an Integer. It is widened to a Long before it is stored.
            putLong(bundle, StringDecoder.decode(""),
                    Long.valueOf(((Integer) event.params.get(StringDecoder.decode(""))).intValue()));
            putDouble(bundle, StringDecoder.decode(""), scaleToDouble(event.params.get(StringDecoder.decode(""))));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, eventKey, (String) event.params.get(eventKey));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (typeName.equals(event.action)) {
            // String.valueOf accepts values of any type. Unlike the other puts, a missing value is
            // stored as the text "null" and is not skipped.
            putString(bundle, typeName, String.valueOf(event.params.get(typeName)));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
            putString(bundle, StringDecoder.decode(""), (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, eventKey, (String) event.params.get(eventKey));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, eventKey, (String) event.params.get(eventKey));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, eventKey, (String) event.params.get(eventKey));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putString(bundle, fallbackKey, (String) event.params.get(StringDecoder.decode("")));
        } else if (StringDecoder.decode("").equals(event.action)) {
            putDouble(bundle, StringDecoder.decode(""), toDouble(event.params.get(StringDecoder.decode(""))));
            putString(bundle, fallbackKey, (String) event.params.get(StringDecoder.decode("")));
            // Stores 1 or 0 according to toIntFlag, and nothing when the parameter is absent.
            putInt(bundle, optOutKey, toIntFlag((String) event.params.get(optOutKey)));
        }

        // Add the event's extra values.
        if (null != event.extras) {
            putAll(bundle, event.extras);
        }

        return bundle;
    }

    /**
     * Each typed put helper skips null, so absent parameters never add a key.
     */
    private void putLong(Bundle bundle, String key, Long value) {
        if (null == value) {
            return;
        }
        bundle.putLong(key, value);
    }

    private void putInt(Bundle bundle, String key, Integer value) {
        if (null == value) {
            return;
        }
        bundle.putInt(key, value);
    }

    private void putString(Bundle bundle, String key, String value) {
        if (null == value) {
            return;
        }
        bundle.putString(key, value);
    }

    private void putDouble(Bundle bundle, String key, Double value) {
        // The value is already a Double, so this pass through its text form and back gives the
        // same number.
        final Double realValue = toDouble(value);
        if (null == realValue) {
            return;
        }
        bundle.putDouble(key, realValue);
    }

    /**
     * Double.valueOf throws NumberFormatException when the text is not a number, and that
     * exception reaches buildEvent's caller.
     */
    private Double toDouble(Object string) {
        if (null == string) {
            return null;
        }
        final String s = String.valueOf(string);
        return Double.valueOf(s);
    }

    private Integer toIntFlag(String string) {
        if (null == string) {
            return null;
        }
        // Returns 1 only for an exact, case-sensitive match with one constant, and 0 for any other
        // text.
        return string.equals(StringDecoder.decode("")) ? 1 : 0;
    }

    /**
     * The value must be a Long. The division runs in BigDecimal, whose divide throws
     * ArithmeticException when the quotient has no exact decimal form. A divisor of 100, for
     * instance, would turn 1999 into 19.99.
     */
    private Double scaleToDouble(Object value) {
        final Long l = (Long) value;
        if (null == l) {
            return null;
        }
        return new BigDecimal(l.longValue())
                .divide(CurrencyScale.divisor)
                .doubleValue();
    }

    /**
     * Values of any other type, such as Boolean, are dropped. Keys are sanitized first, so two
     * keys that sanitize to the same name collide, and whichever comes later in the map's
     * iteration order wins.
     */
    private void putAll(Bundle bundle, Map<String, Object> data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            final Object value = entry.getValue();
            final String key = sanitizeName(entry.getKey());
            if (value instanceof String) {
                bundle.putString(key, entry.getValue().toString());
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) entry.getValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) entry.getValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) entry.getValue());
            }
        }
    }
}
