package app.tracking;

/**
 * 物品管理器的接口，用于管理物品的状态和检查是否处于活动状态。
 *
 */
public interface StatusProvider {
    /**
     * 刷新当前物品的状态。
     */
    void refresh();

    /**
     * 检查当前物品是否处于活动状态。
     *
     * @return 返回 true 表示物品处于活动状态，否则返回 false。
     */
    boolean isActive();

    /**
     * 获取指定键对应的状态项。
     *
     * @return 返回状态项对象 {@code EventTracker4}。
     */
    EventTracker4 getItem(String key);

    /**
     * 检查物品是否准备就绪。
     *
     * @return 返回 true 表示物品已准备就绪，否则返回 false。
     */
    boolean isReady();
}
