/*
 * Offers static signing and unsigning of payload strings through CipherUtil, each after a non-null
 * check on the input. A singleton also maps type codes 1 and 2 to their two labels.
 */
package app.tracking;

public final class PayloadCodec {
    public final static PayloadCodec INSTANCE;
    
    public final static String encode(String payload) {
        ParameterChecks.checkNotNull(payload, StringDecoder.decode(""));
        return CipherUtil.INSTANCE.sign(payload);
    }

    public final static String decode(String payload) {
        ParameterChecks.checkNotNull(payload, StringDecoder.decode(""));
        return CipherUtil.INSTANCE.unsign(payload);
    }
    
    private static int firstType;

    private static int secondType;

    private static String firstLabel;

    private static String secondLabel;

    public final int getFirstType() {
        return firstType;
    }

    public final int getSecondType() {
        return secondType;
    }

    public final String getLabel(int type) {
        // Any code other than 1 or 2 yields an empty string.
        return type == firstType ? firstLabel : (type == secondType ? secondLabel : "");
    }
    
    private PayloadCodec() {}

    static {
        // The static block sets up the singleton, the codes and the labels before any static
        // method can be called.
        INSTANCE = new PayloadCodec();
        firstType = 1;
        secondType = 2;
        firstLabel = StringDecoder.decode("");
        secondLabel = StringDecoder.decode("");
    }
}
