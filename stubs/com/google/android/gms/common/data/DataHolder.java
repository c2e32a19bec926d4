// Stand-in for Google Play services' DataHolder (the project calls it by the names www, which the served library lacks): rows of named columns held in cursor windows.
package com.google.android.gms.common.data;

import android.database.CursorWindow;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private final int versionCode;
    private final String[] columns;
    private final CursorWindow[] windows;
    private final int statusCode;
    private final Bundle metadata;
    private final Map<String, Integer> columnIndex = new HashMap<>();
    private int rowCount;

    public DataHolder(int versionCode, String[] columns, CursorWindow[] windows, int statusCode, Bundle metadata) {
        this.versionCode = versionCode;
        this.columns = columns;
        this.windows = windows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /** Indexes the columns and counts the rows of the windows read. */
    public final void www() {
        columnIndex.clear();
        for (int i = 0; i < columns.length; i++) {
            columnIndex.put(columns[i], i);
        }
        rowCount = 0;
        for (CursorWindow window : windows) {
            rowCount += window.getNumRows();
        }
    }

    /** Builds a holder's rows. */
    public static class www {
        private final String[] columns;
        private final String uniqueColumn;

        protected www(String[] columns, String uniqueColumn, Object unused) {
            this.columns = columns;
            this.uniqueColumn = uniqueColumn;
        }
    }
}
