package app.tracking;

/** The country lists RegionHelper sorts devices into regions by (binary-searched: kept sorted). */
public final class ConsentStrings {

    private ConsentStrings() {
    }

    public static final class CountryCodeLists {
        /** Mobile country codes of the countries EuropeanCountries lists. */
        private static final String[] euPrefixes = {"202", "204", "206", "208", "214", "216", "219", "222", "226",
                "228", "230", "231", "232", "234", "235", "238", "240", "242", "244", "246",
                "247", "248", "260", "262", "268", "270", "272", "274", "278", "280", "284", "293", "295"};
        private static final String[] apPrefixes = {};
        private static final String[] euCodes = {};
        private static final String[] apCodes = {};

        private CountryCodeLists() {
        }

        public static String[] getEuPrefixes() {
            return euPrefixes;
        }

        public static String[] getApPrefixes() {
            return apPrefixes;
        }

        public static String[] getEuCodes() {
            return euCodes;
        }

        public static String[] getApCodes() {
            return apCodes;
        }
    }
}
