package app.tracking;

import java.math.BigDecimal;

/** Prices travel in millionths of the currency unit. */
final class CurrencyScale {
    static final BigDecimal divisor = BigDecimal.valueOf(1_000_000L);

    private CurrencyScale() {
    }
}
