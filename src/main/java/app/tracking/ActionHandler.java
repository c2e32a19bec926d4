package app.tracking;

/**
 * 事件处理器的接口，用于处理事件并提供处理结果。
 *
 */
public interface ActionHandler {
    /**
     * 获取当前事件的处理结果。
     *
     * @return 返回处理结果对象 {@code ClickAction.ClickResult}。
     */
    ClickAction.ClickResult getActStatusInfo();

    /**
     * 处理指定事件。
     *
     * @param event 需要处理的事件内容。
     */
    void run(String event);
}
