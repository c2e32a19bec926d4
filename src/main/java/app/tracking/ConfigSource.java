/*
 * Supplies configuration results, either the current one or one fetched for a given request.
 */
package app.tracking;

public interface ConfigSource 
{
    ConfigResult getCurrent();
    ConfigResult fetch(FetchRequest fetchRequest);
}
