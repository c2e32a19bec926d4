/*
 * Fixed country groupings as LocaleInfo arrays. One holds only the United States. The other holds
 * 32 countries: the EU members plus the United Kingdom, Iceland, Liechtenstein, Norway and
 * Switzerland.
 */
package app.tracking;

public final class EuropeanCountries {
    /**
     * Public constants set from StringDecoder at class load; nothing in this class reads them.
     */
    public static final String keyOne = StringDecoder.decode("");
    public static final String keyTwo = StringDecoder.decode("");
    public static final String keyThree = StringDecoder.decode("");
    public static final EuropeanCountries INSTANCE = new EuropeanCountries();
    private static final LocaleInfo[] usCountries = new LocaleInfo[]{CountryCode.United_States};
    private static final LocaleInfo[] euCountries = new LocaleInfo[]{CountryCode.German, CountryCode.Netherlands, CountryCode.Belgium, CountryCode.Luxembourg, CountryCode.France, CountryCode.Italy, CountryCode.Denmark, CountryCode.United_Kingdom, CountryCode.Ireland, CountryCode.Greece, CountryCode.Spain, CountryCode.Portugal, CountryCode.Sweden, CountryCode.Finland, CountryCode.Austria, CountryCode.Cyprus, CountryCode.Estonia, CountryCode.Latvia, CountryCode.Lithuania, CountryCode.Poland, CountryCode.Czech_Republic, CountryCode.Slovakia, CountryCode.Slovenia, CountryCode.Hungary, CountryCode.Malta, CountryCode.Romania, CountryCode.Bulgaria, CountryCode.Croatia, CountryCode.Iceland, CountryCode.Liechtenstein, CountryCode.Norway, CountryCode.Switzerland};

    private EuropeanCountries() {
    }

    /**
     * Returns the shared array itself, so a caller writing into it changes it for every later
     * caller.
     */
    public final LocaleInfo[] getUsCountries() {
        return usCountries;
    }

    public final LocaleInfo[] getEuCountries() {
        return euCountries;
    }
}
