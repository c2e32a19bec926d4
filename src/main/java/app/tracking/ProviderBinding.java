package app.tracking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kit types a kit takes its data from. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderBinding {
    Class<?>[] value();
}
