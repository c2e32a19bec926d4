/*
 * Request type identified by TYPE_NAME, with five key constants and a BigDecimal MICRO_UNIT equal
 * to one million.
 */
package app.tracking;

import java.math.BigDecimal;

public class ReportConfig extends AbstractRequest<ReportConfig> {
    static final String TYPE_NAME = StringDecoder.decode("");
    static final String KEY_1 = StringDecoder.decode("");
    static final String KEY_2 = StringDecoder.decode("");
    static final String KEY_3 = StringDecoder.decode("");
    static final String KEY_4 = StringDecoder.decode("");
    static final String KEY_5 = StringDecoder.decode("");
    static final BigDecimal MICRO_UNIT = BigDecimal.valueOf(1000000L);

    @Override
    String typeName() {
        return TYPE_NAME;
    }
}
