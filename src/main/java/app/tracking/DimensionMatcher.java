/*
 * Decides whether a single string value passes a dimension's filters: the value must be in the
 * include list, absent from the exclude list and within every bound that is set. A null list or
 * null bound sets no limit, so a dimension with nothing set accepts any value. Plain dimensions
 * use only the two lists. Comparable dimensions add four bounds, read as long integers, or as
 * semantic versions in excludesComparable. A value or bound that fails to parse makes that check,
 * and so the whole match, false.
 */
package app.tracking;

import com.fenreto.opa.response.ComparableDimension;
import com.fenreto.opa.response.Dimension;

import java.util.Arrays;

public class DimensionMatcher {
    static boolean matchesDimension(Dimension dimension, String value) {
        return (isIn(value, dimension.getInclude())) && (isNotIn(value, dimension.getExclude()));
    }

    /**
     * Example: value "7" with greaterOrEqual "5" and lessThan "7" fails the last check, because 7
     * < 7 is false. Value "abc" fails as soon as any bound is set.
     */
    static boolean matchesComparable(ComparableDimension dimension, String value) {
        return isIn(value, dimension.getInclude())
                && isNotIn(value, dimension.getExclude())
                && isAtLeast(value, dimension.getGreaterOrEqual())
                && isAtMost(value, dimension.getLessOrEqual())
                && isGreaterThan(value, dimension.getGreaterThan())
                && isLessThan(value, dimension.getLessThan());
    }

    /**
     * Uses the same two lists as matchesComparable, but the four bounds compare through
     * SemanticVersion.parse and compareTo rather than as longs.
     */
    static boolean excludesComparable(ComparableDimension dimension, String value) {
        return isIn(value, dimension.getInclude())
                && isNotIn(value, dimension.getExclude())
                && isVersionAtLeast(value, dimension.getGreaterOrEqual())
                && isVersionAtMost(value, dimension.getLessOrEqual())
                && isVersionGreaterThan(value, dimension.getGreaterThan())
                && isVersionLessThan(value, dimension.getLessThan());
    }

    /**
     * Membership uses equals through List.contains. An empty array accepts nothing, while null
     * accepts everything.
     */
    private static boolean isIn(String value, String[] include) {
        return (include == null) || Arrays.asList(include).contains(value);
    }

    private static boolean isNotIn(String value, String[] exclude) {
        return (exclude == null) || !Arrays.asList(exclude).contains(value);
    }

    /**
     * Both strings must parse as longs. "10" against bound "9" gives true, while "1.5" or a null
     * value throws NumberFormatException and gives false.
     */
    private static boolean isAtLeast(String value, String atLeast) {
        if (atLeast == null) {
            return true;
        }
        try {
            return Long.parseLong(value) >= Long.parseLong(atLeast);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isAtMost(String value, String atMost) {
        if (atMost == null) {
            return true;
        }
        try {
            return Long.parseLong(value) <= Long.parseLong(atMost);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isGreaterThan(String value, String greaterThan) {
        if (greaterThan == null) {
            return true;
        }
        try {
            return Long.parseLong(value) > Long.parseLong(greaterThan);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isLessThan(String value, String lessThan) {
        if (lessThan == null) {
            return true;
        }
        try {
            return Long.parseLong(value) < Long.parseLong(lessThan);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A failure of any exception type on either side gives false, so a malformed version never
     * satisfies a bound that is set.
     */
    private static boolean isVersionAtLeast(String value, String atLeast) {
        if (atLeast == null) {
            return true;
        }
        try {
            return SemanticVersion.parse(value).compareTo(SemanticVersion.parse(atLeast)) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isVersionAtMost(String value, String atMost) {
        if (atMost == null) {
            return true;
        }
        try {
            return SemanticVersion.parse(value).compareTo(SemanticVersion.parse(atMost)) <= 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isVersionGreaterThan(String value, String greaterThan) {
        if (greaterThan == null) {
            return true;
        }
        try {
            return SemanticVersion.parse(value).compareTo(SemanticVersion.parse(greaterThan)) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isVersionLessThan(String value, String lessThan) {
        if (lessThan == null) {
            return true;
        }
        try {
            return SemanticVersion.parse(value).compareTo(SemanticVersion.parse(lessThan)) < 0;
        } catch (Exception e) {
            return false;
        }
    }
}
