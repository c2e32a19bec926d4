/*
 * Describes one ad source, its platform and capabilities, and builds an AdProvider for a given
 * type and unit id that reports through an AdEventListener.
 */
package app.tracking;

public interface AdSource {

    public boolean canWork();

    public String getTypeName();

    public AdPlatform getPlatform();

    public int getSourceType();

    public boolean supportMultiFloor();

    public boolean needPlacement();

    public AdProvider createLoadImpl(
            int type,
            String unitId,
            AdEventListener adEventListener);

}
