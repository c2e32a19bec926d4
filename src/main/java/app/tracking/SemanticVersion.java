/*
 * Parses strings of the form main.sub, with an optional .increment, optional feature text and an
 * optional '-' stage marker with digits, into fields; it then compares and prints them. parse
 * consumes the text from left to right and narrows temp after each part. compareTo also drives
 * equals, and hashCode uses toString; these agree because equal versions print identical text. The
 * Number views use only main, or main and sub joined by a decoded separator.
 */
package app.tracking;

import android.text.TextUtils;

/**
 * 版本号，支持解析、比较与格式化。
 * <p>
 * <pre class="prettyprint">
 *     - a.b        {a}主版本号   {b}子版本号
 *     - a.b.c      {c}增量版本号
 * </pre>
 * 其后可带附加信息，以及以{@code -}加阶段名称开头、可后接阶段版本号的阶段标记。
 */
public class SemanticVersion extends Number implements Comparable<SemanticVersion> {
	private static final char VERSION_SEPARATOR = '.';
	private static final char STAGE_PREFIX = '-';

	/*
	 * 主版本号
	 */
	private int main = 1;
	/*
	 * 子版本号
	 */
	private int sub = 0;
	/*
	 * 增量版本号.
	 */
	private int increment = 0;

	/*
	 * 发布阶段.
	 */
	private ReleaseStage stage = ReleaseStage.RELEASE;
	/*
	 * 阶段版本号
	 */
	private int stageVersion = 0;

	/* 版本号附加信息 */
	private String feature = "";

	private SemanticVersion() {
	}

	/* 解析版本号字符串，格式不合法时抛出NumberFormatException. */
	public static SemanticVersion parse(final String versionToparse) {

		SemanticVersion v = new SemanticVersion();

		/* 保护代码 */
		if (TextUtils.isEmpty(versionToparse)) {
			throw new NumberFormatException(versionToparse);
		}

		int idxOfMainSeparator = versionToparse.indexOf(VERSION_SEPARATOR);
		// "1.2" passes, but ".2" and "12" fail, because the separator must exist and must not come
		// first.
		if (idxOfMainSeparator <= 0) {
			throw new NumberFormatException(versionToparse);
		}

		// Rejects a leading '-' or '+', which parseInt would accept. Other non-digits, as in
		// "a.1", fail inside parseInt instead.
		if (versionToparse.charAt(0) < '0') {
			throw new NumberFormatException(versionToparse);
		}

		v.main = Integer.parseInt(versionToparse.substring(0, idxOfMainSeparator));

		String temp = versionToparse.substring(idxOfMainSeparator + 1);

		int offset = 0;
		/*
		 * 解析子版本号
		 */
		while (temp.length() > offset) {
			if (Character.isDigit(temp.charAt(offset))) {
				offset++;
			} else {
				break;
			}
		}
		// At least one sub digit is required, so "1.x" fails.
		if (offset == 0) {
			throw new NumberFormatException(versionToparse);
		}

		v.sub = Integer.parseInt(temp.substring(0, offset));
		temp = temp.substring(offset);

		/*
		 * 解析增量版本号.
		 */
		if (temp.length() > 0 && temp.charAt(0) == '.') {

			offset = 1;
			while (temp.length() > offset) {
				if (!Character.isDigit(temp.charAt(offset))) {
					break;
				}
				offset++;
			}

			// offset includes the dot, so only 1 to 9 digits are taken, which keeps the value
			// within int range; ".3" gives increment 3 and an empty temp. Otherwise temp keeps the
			// dot, so "1.2.abc" yields the feature ".abc".
			if (offset >= 2 && offset <= 10) {
				v.increment = Integer.parseInt(temp.substring(1, offset));
				temp = temp.substring(offset);
			}
		}

		/* 查找第一个出现的非正式发布阶段标记 */
		for (ReleaseStage stage : ReleaseStage.values()) {
			// Stages are tried in declaration order, and the first whose '-' plus name appears
			// anywhere in temp wins; RELEASE is never searched for.
			if (ReleaseStage.RELEASE.equals(stage)) {
				continue;
			}

			if (!temp.contains(STAGE_PREFIX + stage.name())) {
				continue;
			}

			/* 阶段版本持有者 */
			v.stage = stage;

			/* 阶段标记及阶段版本号起始索引定位 */
			int idxOfFeatureSeperator = temp.indexOf(STAGE_PREFIX + stage.name());
			// For a stage named X, the temp "foo-X3" puts the marker at 3 and the digits from 5 to
			// 6, giving stageVersion 3 and the feature "foo".
			int idxOfStageVersionStart = idxOfFeatureSeperator + 1 + stage.name().length();
			int idxOfStageVersionEnd = idxOfStageVersionStart;

			/*
			 * 解析阶段版本号
			 */
			while (temp.length() > idxOfStageVersionEnd) {
				if (Character.isDigit(temp.charAt(idxOfStageVersionEnd))) {
					idxOfStageVersionEnd++;
				} else {
					break;
				}
			}
			// No digits means 0, so "-X" and "-X0" parse alike.
			if (idxOfStageVersionEnd > idxOfStageVersionStart) {
				v.stageVersion = Integer.parseInt(temp.substring(idxOfStageVersionStart, idxOfStageVersionEnd));
			} else {
				v.stageVersion = 0;
			}

			/* 附加信息位于阶段标记之前，否则取阶段版本号之后的部分 */
			if (idxOfFeatureSeperator > 0) {
				v.feature = temp.substring(0, idxOfFeatureSeperator);
			} else {
				v.feature = temp.substring(idxOfStageVersionEnd);
			}

			break;
		}

		if (ReleaseStage.RELEASE.equals(v.stage)) {
			/* 这是一个正常包，所以放出附加信息即可. */
			v.feature = temp;
		}

		return v;
	}

	/*
	 * {@inheritDoc}
	 * <p>
	 * 依次比较主版本号、子版本号、增量版本号、附加信息、阶段及阶段版本号.
	 */
	@Override
	public int compareTo(final SemanticVersion version) {
		// Only the sign of these differences matters. Feature text is compared before stage, so
		// "1.2a-X" orders after "1.2-X".
		if (main != version.main) {
			return main - version.main;
		}
		if (sub != version.sub) {
			return sub - version.sub;
		}

		if (increment != version.increment) {
			return increment - version.increment;
		}

		if (!TextUtils.equals(feature, version.feature)) {
			return feature.compareTo(version.feature);
		}

		if (!stage.equals(version.stage)) {
			return stage.ordinal() - version.stage.ordinal();
		}

		if (ReleaseStage.RELEASE.equals(stage)) {
			/* 正式发布版本不比较阶段版本号. */
			return 0;
		}

		return stageVersion - version.stageVersion;
	}

	@SuppressWarnings("RedundantIfStatement")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof SemanticVersion)) {
			return false;
		}

		return compareTo((SemanticVersion) o) == 0;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/* 拼接版本号字符串，增量版本号为0时省略. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(main).append(VERSION_SEPARATOR);
		sb.append(sub);

		if (increment != 0) {
			sb.append(VERSION_SEPARATOR).append(increment);
		}

		sb.append(feature);

		if (!ReleaseStage.RELEASE.equals(stage)) {
			sb.append(STAGE_PREFIX);
			sb.append(stage.name());
			// A zero stage version is omitted, so "-X0" prints as "-X".
			if (stageVersion != 0) {
				sb.append(stageVersion);
			}
		}

		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int intValue() {
		return main;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long longValue() {
		return (long) main;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float floatValue() {
		// Increment, feature and stage take no part; the value is parsed from main, a decoded
		// separator and sub.
		return Float.parseFloat(main + StringDecoder.decode("TA==") + sub);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double doubleValue() {
		return Double.parseDouble(main + StringDecoder.decode("TA==") + sub);
	}
}
