/*
 * Builder subclass that forwards the column names to its parent and sets both other parent
 * arguments to null.
 */
package app.tracking;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderBuilder
        extends DataHolder.www {
    public DataHolderBuilder(String[] columns, String uniqueColumn) {
        super(columns, null, null);
    }
}
