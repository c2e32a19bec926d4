package app.tracking;

/** The store and survey addresses of a fetched config (ConfigParser2 reads them). */
public class UrlConfig {
    public final String storeDonate;
    public final String storePet;
    public final String storeJelly;
    public final boolean storeJellyOrder;
    public final String storePremium;
    public final boolean storePremiumOrder;
    public final String survey;

    public UrlConfig(String storeDonate, String storePet, String storeJelly, boolean storeJellyOrder,
            String storePremium, boolean storePremiumOrder, String survey) {
        this.storeDonate = storeDonate;
        this.storePet = storePet;
        this.storeJelly = storeJelly;
        this.storeJellyOrder = storeJellyOrder;
        this.storePremium = storePremium;
        this.storePremiumOrder = storePremiumOrder;
        this.survey = survey;
    }
}
