/*
 * Holds one public, mutable endpoint string that is null until it is assigned.
 */
package app.tracking;

public class EndpointHolder {
    public String endpoint;
}
