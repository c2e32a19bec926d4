/*
 * Declares a fixed set of typed settings, each pairing a name string with a non-null default value
 * whose runtime class also fixes the setting's value type. Every public static field is built by
 * register while the class initializes. register checks the default's class against a short
 * allowed list, rejects a repeated name and records the key in a shared map. Because static fields
 * initialize in textual order, the allowed-type list and the map must be declared above the
 * constants. Other code reads keys through the fields or through getAll, converts stored values
 * with cast2 and sorts keys by name through compareTo.
 */
package app.tracking;

import android.net.Uri;

import com.applovin.impl.adview.AppLovinTouchToClickListener;
import com.applovin.sdk.AppLovinAdSize;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * T is the value type of the setting. compareTo comes from the raw Comparable and takes Object, so
 * sorting a mix of objects compiles, and the ordering it gives comes only from the key string.
 */
public class ConfigKey<T> implements Comparable
{
	/**
	 * The check in register uses List.contains, which compares Class objects for equality, so the
	 * default's exact runtime class must be one of these five. A Double, Short, Character or any
	 * collection is rejected, which is why fractional defaults below carry the F suffix, as in
	 * 0.5F.
	 */
	private final static List<?> supportedTypes = Arrays.asList(Boolean.class, Float.class, Integer.class, Long.class, String.class);
	/**
	 * Maps each registered name to its key. It must already exist when the first register call
	 * runs, and that holds only because it is declared above the constant fields; moved below
	 * them, it would still be null during those calls and class initialization would fail. A
	 * capacity of 512 with the default load factor of 0.75 means no rehash until more than 384
	 * entries are stored. In the shown code every write comes from field initializers, which the
	 * JVM runs once per class loader under its own initialization lock.
	 */
	private static final Map<String, ConfigKey<?>> registry = new HashMap<>(512);
	/**
	 * Each constant's name comes from lni.www, and its default fixes the type: a Boolean literal
	 * gives a Boolean key. If any name repeated an earlier one, register would throw and the whole
	 * class would fail to initialize. The first access would then raise
	 * ExceptionInInitializerError, later accesses NoClassDefFoundError, and no constant here could
	 * be used.
	 */
	public static final ConfigKey<Boolean> prefFlag001 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText002 = register(lni.www(""), "");
	public static final ConfigKey<Boolean> prefFlag003 = register(lni.www(""), false);
	public static final ConfigKey<String> prefText004 = register(lni.www(""), "");
	public static final ConfigKey<String> prefText005 = register(lni.www(""), "");
	/**
	 * The L suffix is required. A plain 0 would box to Integer, which does not compile against
	 * ConfigKey<Long> and would not equal Long.class at the runtime check either.
	 */
	public static final ConfigKey<Long> prefNumber006 = register(lni.www(""), 0L);
	public static final ConfigKey<Boolean> prefFlag007 = register(lni.www(""), false);
	/**
	 * A String literal default is accepted because String.class is in the allowed list. The key
	 * keeps a reference to that same literal object.
	 */
	public static final ConfigKey<String> prefText008 = register(lni.www(""), "");
	public static final ConfigKey<String> prefText009 = register(lni.www(""), "");
	public static final ConfigKey<String> prefText010 = register(lni.www(""), "");
	public static final ConfigKey<String> prefText011 = register(lni.www(""), "");

	public static final ConfigKey<Boolean> prefFlag012 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag013 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag014 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag015 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag016 = register(lni.www(""), false);

	public static final ConfigKey<Long> prefNumber017 = register(lni.www(""), 0L);
	/**
	 * Integer-typed keys box their int literal, so 1000 is stored as an Integer, and cast2 on this
	 * key accepts only Integer values.
	 */
	public static final ConfigKey<Integer> prefCount018 = register(lni.www(""), 1000);

	public static final ConfigKey<Integer> prefCount019 = register(lni.www(""), 32);
	public static final ConfigKey<Boolean> prefFlag020 = register(lni.www(""), false);

	public static final ConfigKey<Boolean> prefFlag021 = register(lni.www(""), true);
	/**
	 * Here the default string also comes from lni.www, so it is computed during class
	 * initialization rather than being a compile-time literal. A null result would be rejected by
	 * register.
	 */
	public static final ConfigKey<String> prefText022 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Boolean> prefFlag023 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber024 = register(lni.www(""), 450L);
	public static final ConfigKey<Boolean> prefFlag025 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag026 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag027 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag028 = register(lni.www(""), false);

	/**
	 * TimeUnit.MINUTES.toMillis(5) is 5 × 60 × 1000 = 300000, so this default is a count of
	 * milliseconds held in a Long. The 30-minute and 10-minute defaults nearby give 1800000 and
	 * 600000.
	 */
	public static final ConfigKey<Long> prefNumber029 = register(lni.www(""), TimeUnit.MINUTES.toMillis(5));
	public static final ConfigKey<Long> prefNumber030 = register(lni.www(""), TimeUnit.MINUTES.toMillis(30));
	public static final ConfigKey<Long> prefNumber031 = register(lni.www(""), TimeUnit.MINUTES.toMillis(5));
	public static final ConfigKey<Long> prefNumber032 = register(lni.www(""), TimeUnit.MINUTES.toMillis(5));
	public static final ConfigKey<Long> prefNumber033 = register(lni.www(""), TimeUnit.MINUTES.toMillis(10));
	public static final ConfigKey<Long> prefNumber034 = register(lni.www(""), TimeUnit.MINUTES.toMillis(5));

	public static final ConfigKey<String> prefText035 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText036 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText037 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText038 = register(lni.www(""), lni.www(""));

	/**
	 * TimeUnit.SECONDS.toMillis(1) gives 1000 as a long, boxed to Long.
	 */
	public static final ConfigKey<Long> prefNumber039 = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	public static final ConfigKey<Integer> prefCount040 = register(lni.www(""), 10);
	/**
	 * The default is the position of an enum constant within its declaration, for example 0 for
	 * the first constant. Reordering that enum's constants would change this default without any
	 * compile error.
	 */
	public static final ConfigKey<Integer> prefCount041 = register(lni.www(""), AppLovinTouchToClickListener.ClickRecognitionState.DISABLED.ordinal());
	public static final ConfigKey<Integer> prefCount042 = register(lni.www(""), AppLovinTouchToClickListener.ClickRecognitionState.ACTION_DOWN.ordinal());
	public static final ConfigKey<String> prefText043 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText044 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText045 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText046 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText047 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText048 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText049 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText050 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText051 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText052 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText053 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText054 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText055 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText056 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Boolean> prefFlag057 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText058 = register(lni.www(""), String.class.getName() + lni.www("") + Integer.class.getName() + lni.www("") + Long.class.getName() + lni.www("") + Double.class.getName() + lni.www("") + Float.class.getName() + lni.www("") + Date.class.getName() + lni.www("") + Uri.class.getName() + lni.www("") + List.class.getName() + lni.www("") + Map.class.getName());
	public static final ConfigKey<Boolean> prefFlag059 = register(lni.www(""), true);
	public static final ConfigKey<Integer> prefCount060 = register(lni.www(""), 1024);
	public static final ConfigKey<Integer> prefCount061 = register(lni.www(""), 1024);

	/**
	 * A negative default is allowed, because register checks only the class of the default and
	 * never its range.
	 */
	public static final ConfigKey<Integer> prefCount062 = register(lni.www(""), -1);
	public static final ConfigKey<Boolean> prefFlag063 = register(lni.www(""), true);

	public static final ConfigKey<String> prefText064 = register(lni.www(""), "");
	public static final ConfigKey<Boolean> prefFlag065 = register(lni.www(""), true);

	public static final ConfigKey<Boolean> prefFlag066 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag067 = register(lni.www(""), false);
	/**
	 * Zero is a valid default. The non-null rule applies only to the boxed object, so 0, false and
	 * 0L all pass.
	 */
	public static final ConfigKey<Integer> prefCount068 = register(lni.www(""), 0);
	public static final ConfigKey<Integer> prefCount069 = register(lni.www(""), 0);
	public static final ConfigKey<Integer> prefCount070 = register(lni.www(""), 0);
	public static final ConfigKey<Integer> prefCount071 = register(lni.www(""), 0);
	public static final ConfigKey<Integer> prefCount072 = register(lni.www(""), 0);
	public static final ConfigKey<Boolean> prefFlag073 = register(lni.www(""), true);
	public static final ConfigKey<Integer> prefCount074 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount075 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount076 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount077 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount078 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount079 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount080 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount081 = register(lni.www(""), 15);
	public static final ConfigKey<Integer> prefCount082 = register(lni.www(""), 0);

	public static final ConfigKey<Boolean> prefFlag083 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag084 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag085 = register(lni.www(""), false);

	public static final ConfigKey<Boolean> prefFlag086 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag087 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag088 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag089 = register(lni.www(""), false);
	/**
	 * DAYS.toSeconds(1) yields 86400 seconds, not milliseconds, so this default is in a different
	 * unit from the toMillis defaults around it.
	 */
	public static final ConfigKey<Long> prefNumber090 = register(lni.www(""), TimeUnit.DAYS.toSeconds(1));
	public static final ConfigKey<Integer> prefCount091 = register(lni.www(""), -1);

	public static final ConfigKey<String> prefText092 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Boolean> prefFlag093 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag094 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag095 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText096 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText097 = register(lni.www(""), lni.www(""));
	/**
	 * This field is registered exactly like the numbered keys. What it holds is decided only by
	 * its lni.www name and default.
	 */
	public static final ConfigKey<String> defaultPackageNames = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Integer> prefCount098 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount099 = register(lni.www(""), 1);

	public static final ConfigKey<Boolean> prefFlag100 = register(lni.www(""), false);

	public static final ConfigKey<String> prefText101 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText102 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<String> prefText103 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText104 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Boolean> prefFlag105 = register(lni.www(""), false);
	public static final ConfigKey<String> prefText106 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText107 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText108 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText109 = register(lni.www(""), lni.www(""));

	public static final ConfigKey<Boolean> prefFlag110 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag111 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount112 = register(lni.www(""), 0);
	public static final ConfigKey<Integer> prefCount113 = register(lni.www(""), 0);
	public static final ConfigKey<Long> prefNumber114 = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	public static final ConfigKey<Integer> prefCount115 = register(lni.www(""), 320);
	/**
	 * These defaults call AppLovinAdSize accessors while this class initializes, so that class is
	 * loaded and initialized first. The 320 and 728 beside them are plain literals.
	 */
	public static final ConfigKey<Integer> prefCount116 = register(lni.www(""), AppLovinAdSize.BANNER.getHeight());
	public static final ConfigKey<Integer> prefCount117 = register(lni.www(""), AppLovinAdSize.MREC.getWidth());
	public static final ConfigKey<Integer> prefCount118 = register(lni.www(""), AppLovinAdSize.MREC.getWidth());
	public static final ConfigKey<Integer> prefCount119 = register(lni.www(""), 728);
	public static final ConfigKey<Integer> prefCount120 = register(lni.www(""), AppLovinAdSize.LEADER.getWidth());
	/**
	 * 10F boxes to Float. Writing 10.0 instead would produce a Double, which does not compile
	 * against ConfigKey<Float> and is not in the allowed list.
	 */
	public static final ConfigKey<Float> prefRatio121 = register(lni.www(""), 10F);
	public static final ConfigKey<Long> prefNumber122 = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	public static final ConfigKey<Long> prefNumber123 = register(lni.www(""), 100L);
	public static final ConfigKey<Boolean> prefFlag124 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag125 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag126 = register(lni.www(""), true);
	public static final ConfigKey<Long> prefNumber127 = register(lni.www(""), 300L);
	public static final ConfigKey<Integer> prefCount128 = register(lni.www(""), 27);
	public static final ConfigKey<Integer> prefCount129 = register(lni.www(""), 10);
	public static final ConfigKey<Integer> prefCount130 = register(lni.www(""), 10);
	public static final ConfigKey<Boolean> prefFlag131 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount132 = register(lni.www(""), 0);
	public static final ConfigKey<Boolean> prefFlag133 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag134 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount135 = register(lni.www(""), 3);
	public static final ConfigKey<Integer> prefCount136 = register(lni.www(""), 8);
	/**
	 * Ten seconds as a Long is 10000. The two-minute default on the next line is 120000.
	 */
	public static final ConfigKey<Long> prefNumber137 = register(lni.www(""), TimeUnit.SECONDS.toMillis(10));
	public static final ConfigKey<Long> prefNumber138 = register(lni.www(""), TimeUnit.MINUTES.toMillis(2));
	public static final ConfigKey<Boolean> prefFlag139 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount140 = register(lni.www(""), 4);
	public static final ConfigKey<Integer> prefCount141 = register(lni.www(""), 30);
	public static final ConfigKey<Integer> prefCount142 = register(lni.www(""), 8);
	public static final ConfigKey<Boolean> prefFlag143 = register(lni.www(""), true);
	public static final ConfigKey<Integer> prefCount144 = register(lni.www(""), 10);
	public static final ConfigKey<Integer> prefCount145 = register(lni.www(""), 83);
	public static final ConfigKey<Integer> prefCount146 = register(lni.www(""), 32);
	public static final ConfigKey<Integer> prefCount147 = register(lni.www(""), 4);
	public static final ConfigKey<Integer> prefCount148 = register(lni.www(""), 28);

	public static final ConfigKey<Boolean> prefFlag149 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag150 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag151 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag152 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber153 = register(lni.www(""), 0L);
	public static final ConfigKey<Boolean> prefFlag154 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber155 = register(lni.www(""), 200L);
	public static final ConfigKey<Boolean> prefFlag156 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag157 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText158 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Boolean> prefFlag159 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag160 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag161 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag162 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag163 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag164 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag165 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag166 = register(lni.www(""), true);
	public static final ConfigKey<Integer> prefCount167 = register(lni.www(""), 32);
	public static final ConfigKey<Integer> prefCount168 = register(lni.www(""), 10);
	public static final ConfigKey<Integer> prefCount169 = register(lni.www(""), 85);
	public static final ConfigKey<Boolean> prefFlag170 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber171 = register(lni.www(""), 25L);
	public static final ConfigKey<Integer> prefCount172 = register(lni.www(""), 10000);
	/**
	 * -8 is accepted like any other Integer, because no sign check exists.
	 */
	public static final ConfigKey<Integer> prefCount173 = register(lni.www(""), -8);
	public static final ConfigKey<Long> prefNumber174 = register(lni.www(""), 250L);
	public static final ConfigKey<Boolean> prefFlag175 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount176 = register(lni.www(""), 50);
	public static final ConfigKey<Boolean> prefFlag177 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber178 = register(lni.www(""), 500L);
	public static final ConfigKey<Integer> prefCount179 = register(lni.www(""), 1);

	/**
	 * toMillis returns long, so the cast narrows 10000 to int for an Integer key. The casts in
	 * this class cover at most 30 seconds, or 30000. A duration above Integer.MAX_VALUE
	 * milliseconds, about 24.8 days, would wrap silently.
	 */
	public static final ConfigKey<Integer> prefCount180 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(10));

	public static final ConfigKey<Integer> prefCount181 = register(lni.www(""), 4);
	public static final ConfigKey<Integer> prefCount182 = register(lni.www(""), 3);
	public static final ConfigKey<Integer> prefCount183 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(10));
	public static final ConfigKey<Integer> prefCount184 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Integer> prefCount185 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(20));
	public static final ConfigKey<Boolean> prefFlag186 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount187 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Integer> prefCount188 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount189 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount190 = register(lni.www(""), 16000);
	public static final ConfigKey<Integer> prefCount191 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(10));
	public static final ConfigKey<Integer> prefCount192 = register(lni.www(""), 3);
	public static final ConfigKey<Boolean> prefFlag193 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag194 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount195 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(2));
	public static final ConfigKey<Integer> prefCount196 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(5));
	public static final ConfigKey<Boolean> prefFlag197 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag198 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount199 = register(lni.www(""), 60);
	public static final ConfigKey<Boolean> prefFlag200 = register(lni.www(""), true);
	public static final ConfigKey<Long> prefNumber201 = register(lni.www(""), 90L);
	/**
	 * 640000 fits easily within the int range.
	 */
	public static final ConfigKey<Long> prefNumber202 = register(lni.www(""), 90L);
	public static final ConfigKey<Boolean> prefFlag203 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag204 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag205 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag206 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag207 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag208 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag209 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag210 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag211 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag212 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText213 = register(lni.www(""), "");
	public static final ConfigKey<Boolean> prefFlag214 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag215 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag216 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag217 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag218 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag219 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag220 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag221 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag222 = register(lni.www(""), false);
	public static final ConfigKey<String> prefText223 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText224 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText225 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText226 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Boolean> prefFlag227 = register(lni.www(""), false);
	/**
	 * The F suffix makes this literal a Float, the only fractional type the allowed list accepts.
	 */
	public static final ConfigKey<Float> prefRatio228 = register(lni.www(""), 6.6666665F);
	public static final ConfigKey<Boolean> prefFlag229 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber230 = register(lni.www(""), 600L);
	public static final ConfigKey<Boolean> prefFlag231 = register(lni.www(""), false);
	public static final ConfigKey<Long> prefNumber232 = register(lni.www(""), 600L);
	public static final ConfigKey<String> prefText233 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Boolean> prefFlag234 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag235 = register(lni.www(""), false);
	public static final ConfigKey<Float> prefRatio236 = register(lni.www(""), 0.75F);
	public static final ConfigKey<Integer> prefCount237 = register(lni.www(""), 250);
	public static final ConfigKey<Boolean> prefFlag238 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag239 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag240 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount241 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Integer> prefCount242 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount243 = register(lni.www(""), 500);
	public static final ConfigKey<Boolean> prefFlag244 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag245 = register(lni.www(""), false);
	public static final ConfigKey<Integer> prefCount246 = register(lni.www(""), 100);
	public static final ConfigKey<String> prefText247 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText248 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Integer> prefCount249 = register(lni.www(""), 640000);
	public static final ConfigKey<Integer> prefCount250 = register(lni.www(""), 5);
	public static final ConfigKey<Long> prefNumber251 = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	public static final ConfigKey<String> prefText252 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText253 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Boolean> prefFlag254 = register(lni.www(""), true);
	/**
	 * The default is the ordinal of DEFAULT in ConfigOptions.Mode. This class therefore needs
	 * ConfigOptions to be loadable at initialization, and the default depends on that enum's
	 * declaration order.
	 */
	public static final ConfigKey<Integer> prefCount255 = register(lni.www(""), ConfigOptions.Mode.DEFAULT.ordinal());
	public static final ConfigKey<Integer> prefCount256 = register(lni.www(""), 1);
	public static final ConfigKey<Integer> prefCount257 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Boolean> prefFlag258 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag259 = register(lni.www(""), true);
	public static final ConfigKey<Long> prefNumber260 = register(lni.www(""), 0L);
	public static final ConfigKey<Long> prefNumber261 = register(lni.www(""), 0L);
	public static final ConfigKey<Boolean> prefFlag262 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag263 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag264 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag265 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag266 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag267 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag268 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag269 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag270 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag271 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag272 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag273 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag274 = register(lni.www(""), true);
	public static final ConfigKey<Boolean> prefFlag275 = register(lni.www(""), false);
	public static final ConfigKey<Boolean> prefFlag276 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText277 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText278 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Boolean> prefFlag279 = register(lni.www(""), true);
	public static final ConfigKey<String> prefText280 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<String> prefText281 = register(lni.www(""), lni.www(""));
	public static final ConfigKey<Integer> prefCount282 = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(10));
	public static final ConfigKey<Long> prefNumber283 = register(lni.www(""), -1L);
	public static final ConfigKey<Boolean> prefFlag284 = register(lni.www(""),true);
	public static final ConfigKey<Boolean> prefFlag285 = register(lni.www(""),true);
	public static final ConfigKey<Boolean> prefFlag286 = register(lni.www(""),false);
	public static final ConfigKey<Boolean> prefFlag287 = register(lni.www(""),true);

	/**
	 * Descriptively named keys follow the same rules. The millisecond count comes from TimeUnit
	 * and is narrowed to int, so 30 seconds becomes 30000.
	 */
	public static final ConfigKey<Integer> connectTimeout = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Integer> readTimeout = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Boolean> countRequests = register(lni.www(""), false);
	public static final ConfigKey<Boolean> rewriteUrl = register(lni.www(""), false);
	public static final ConfigKey<Boolean> rawResponseMode = register(lni.www(""), false);
	public static final ConfigKey<Boolean> updateTimeOnlyOnEvent = register(lni.www(""), false);
	public static final ConfigKey<Long> resumeEventCooldownMinutes = register(lni.www(""), 0L);
	public static final ConfigKey<Boolean> pauseEventEnabled = register(lni.www(""), false);
	public static final ConfigKey<Long> pauseEventCooldownMinutes = register(lni.www(""), 0L);
	public static final ConfigKey<String> defaultUserId = register(lni.www(""), "");
	public static final ConfigKey<Boolean> persistCustomId = register(lni.www(""), false);
	public static final ConfigKey<Long> sensorIntervalMs = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	/**
	 * The F suffix keeps 0.5 a Float, because a bare 0.5 is a Double literal and would be
	 * rejected.
	 */
	public static final ConfigKey<Float> gyroscopeDecayFactor = register(lni.www(""), 0.5F);
	public static final ConfigKey<Boolean> gravitySensorEnabled = register(lni.www(""), false);
	public static final ConfigKey<Boolean> gyroscopeSensorEnabled = register(lni.www(""), false);
	public static final ConfigKey<Boolean> adThreadTrackingEnabled = register(lni.www(""), false);
	public static final ConfigKey<String> prefAppInfoValue = register(lni.www(""), "");
	public static final ConfigKey<Boolean> prefFlagDefaultMuted = register(lni.www(""), false);
	/**
	 * register gives upper-case names no special handling; they are keys like every other field
	 * here.
	 */
	public static final ConfigKey<Integer> MAX_AD_REQUEST_ATTEMPT_COUNT = register(lni.www(""), 1);
	public static final ConfigKey<Integer> MAX_AD_REQUEST_TIMEOUT_MS = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Integer> AD_REQUEST_RETRY_DELAY_MS = register(lni.www(""), (int) TimeUnit.SECONDS.toMillis(2));
	public static final ConfigKey<String> AD_REQUEST_ADS_PRIMARY_ENDPOINT = register(lni.www(""), "");
	public static final ConfigKey<String> AD_REQUEST_ADS_BACKUP_ENDPOINT = register(lni.www(""), "");
	public static final ConfigKey<String> AD_REQUEST_PRIMARY_BASE_URL = register(lni.www(""), "");
	public static final ConfigKey<String> AD_REQUEST_BACKUP_BASE_URL = register(lni.www(""), "");
	public static final ConfigKey<String> HOMEPAGE_URL = register(lni.www(""), "");
	public static final ConfigKey<String> DEVICE_TOKEN = register(lni.www(""), "");
	public static final ConfigKey<Boolean> AD_REQUEST_ENCODE_USER_ID = register(lni.www(""), false);
	public static final ConfigKey<Boolean> AD_REQUEST_ENCODE_COUNTRY = register(lni.www(""), false);
	public static final ConfigKey<Boolean> HEADER_SUPPRESS_SDK_KEY = register(lni.www(""), false);
	public static final ConfigKey<Integer> maxStringValueLength = register(lni.www(""), 255);
	public static final ConfigKey<Integer> maxUriValueLength = register(lni.www(""), 1024);
	public static final ConfigKey<Long> serverTimestamp = register(lni.www(""), 0L);
	public static final ConfigKey<Long> localTimestamp = register(lni.www(""), 0L);
	public static final ConfigKey<Boolean> pinSchemePackage = register(lni.www(""), false);
	/**
	 * Unlike the int-cast durations above, this key is Long-typed and nothing is narrowed. The
	 * value 30000 stays a Long, and cast2 on this key needs a Long.
	 */
	public static final ConfigKey<Long> SHOWN_STATE_TIMEOUT_MS = register(lni.www(""), TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Long> PAUSED_STATE_TIMEOUT_MS = register(lni.www(""), TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Boolean> ENCODE_SESSION_ID = register(lni.www(""), false);
	public static final ConfigKey<Boolean> ENCODE_USER_ID = register(lni.www(""), false);
	public static final ConfigKey<Boolean> ENCODE_COUNTRY = register(lni.www(""), false);
	public static final ConfigKey<Boolean> SEND_NETWORK_SEGMENTS = register(lni.www(""), false);
	public static final ConfigKey<Integer> MAX_PACKAGE_DEVICE_INFO_ATTEMPT_COUNT = register(lni.www(""), 1);
	public static final ConfigKey<String> DEVICE_INFO_PRIMARY_ENDPOINT = register(lni.www(""), "");
	public static final ConfigKey<String> DEVICE_INFO_BACKUP_ENDPOINT = register(lni.www(""), "");
	public static final ConfigKey<Boolean> HTTP_RETRY_ENABLED = register(lni.www(""), false);
	public static final ConfigKey<Boolean> PERSIST_HTTP_COUNTERS = register(lni.www(""), false);
	public static final ConfigKey<Boolean> CLEAR_COUNTERS_AFTER_REQUEST = register(lni.www(""), false);
	public static final ConfigKey<String> ANALYTICS_AUTH_TOKEN_KEY = register(lni.www(""), "");
	public static final ConfigKey<String> ANALYTICS_AUTH_TOKEN_TYPE_KEY = register(lni.www(""), "");
	public static final ConfigKey<Long> ANALYTICS_TOKEN_TTL_SECONDS_KEY = register(lni.www(""), 0L);
	public static final ConfigKey<String> retryDialogTitle = register(lni.www(""), "");
	public static final ConfigKey<String> retryDialogMessage = register(lni.www(""), "");
	public static final ConfigKey<String> retryDialogPositiveText = register(lni.www(""), "");
	public static final ConfigKey<String> retryDialogNegativeText = register(lni.www(""), "");
	public static final ConfigKey<Long> retryDelayWhenUnavailable = register(lni.www(""), TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Long> retryDelayAfterDialog = register(lni.www(""), TimeUnit.SECONDS.toMillis(30));
	public static final ConfigKey<Long> closeButtonFadeInDuration = register(lni.www(""), 400L);
	public static final ConfigKey<Integer> closeButtonSize = register(lni.www(""), 30);
	public static final ConfigKey<Boolean> closeButtonOnLeft = register(lni.www(""), false);
	public static final ConfigKey<Integer> closeButtonTopMargin = register(lni.www(""), 10);
	public static final ConfigKey<Integer> closeButtonHorizontalMargin = register(lni.www(""), 10);
	public static final ConfigKey<Integer> closeButtonTouchPadding = register(lni.www(""), 10);
	public static final ConfigKey<Boolean> PROCESS_POSTBACK_RESPONSE = register(lni.www(""), false);
	public static final ConfigKey<String> DOMAIN_URL_PREFIX_ALLOWLIST = register(lni.www(""), "");
	public static final ConfigKey<Long> progressTrackingInterval = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	/**
	 * New keys may go anywhere after the supportedTypes and registry declarations. A name clash
	 * with any existing key fails class initialization.
	 */
	public static final ConfigKey<Long> visibilityCheckInterval = register(lni.www(""), TimeUnit.SECONDS.toMillis(1));
	/**
	 * The name stored as the map key in registry. It is also the only input to compareTo.
	 */
	private final String key;
	/**
	 * Never null. Its runtime class is the type register checks and the class cast2 casts to.
	 */
	private final T defaultValue;
	public ConfigKey(String key, T defaultValue)
	{
		if(key == null)
			throw new IllegalArgumentException(lni.www(""));
		if(defaultValue == null)
			throw new IllegalArgumentException(lni.www(""));
		this.key = key;
		this.defaultValue = defaultValue;
	}
	/**
	 * Returns a synchronized wrapper around the live values view of registry, not a copy. It
	 * reflects later registrations and iterates in HashMap bucket order rather than declaration
	 * order. Removing an element through it also removes that key from registry. Each call creates
	 * a fresh wrapper that locks on itself.
	 */
	public static Collection<ConfigKey<?>> getAll()
	{
		return Collections.synchronizedCollection(registry.values());
	}
	// Creates a key, rejecting unsupported default types and duplicate names
	protected static <T> ConfigKey<T> register(String name, T defaultValue)
	{
		// The null check must come first, because the next line calls getClass on the default.
		// Without it a null default would raise NullPointerException instead of
		// IllegalArgumentException.
		if(defaultValue == null)
			throw new IllegalArgumentException(lni.www(""));
		// An exact class match is required. For a default of 7 the class is Integer and passes.
		// For 7.0 the class is Double, and the exception message ends with that class.
		if(!supportedTypes.contains(defaultValue.getClass()))
			throw new IllegalArgumentException(lni.www("") + defaultValue.getClass());
		// The constructor runs before the duplicate check, so a null name fails here. For a
		// duplicate name, a key is built and then discarded when the exception below is thrown.
		ConfigKey<T> result = new ConfigKey<>(name, defaultValue);
		// A repeated name throws rather than replacing the earlier entry, so the first key
		// registered under a name stays in registry. The exception message appends the clashing
		// name.
		if(registry.containsKey(name))
			throw new IllegalArgumentException(lni.www("") + name);
		// The key is stored only after every check has passed, so a rejected default leaves no
		// entry in the map.
		registry.put(name, result);
		return result;
	}
	@Override
	public int compareTo(Object o)
	{
		// Keys are ordered by String.compareTo on their names, which compares UTF-16 code units,
		// so "B" sorts before "a". Any object that is not a ConfigKey, including null, compares as
		// equal and returns 0 instead of throwing.
		if(o instanceof ConfigKey)
		{
			ConfigKey<?> other = (ConfigKey<?>) o;
			return key.compareTo(other.getKey());
		}
		return 0;
	}
	/**
	 * Returns the same instance that was given at construction, which is never null.
	 */
	public T getDefaultValue()
	{
		return defaultValue;
	}
	/**
	 * Package-private, so only code in app.tracking can call it.
	 */
	T cast2(Object o)
	{
		// Casts through the default's runtime class. For a Long key, cast2(5L) returns 5L,
		// cast2(5) throws ClassCastException because an Integer is not a Long, and cast2(null)
		// returns null. The outer (T) cast is unchecked and adds no runtime check of its own.
		return (T) this.defaultValue.getClass().cast(o);
	}
	/**
	 * Never null, because the constructor rejects a null key.
	 */
	public String getKey()
	{
		return key;
	}
}
