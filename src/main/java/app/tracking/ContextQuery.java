package app.tracking;

import android.content.Context;

/**
 * Query run against a context.
 * */
public interface ContextQuery {
    /**
     * runs the query with the given context
     * @param context - context to query
     * */
    Object  query (Context context);
}
