package app.tracking;

/**
 * 基础构建器抽象类
 * 持有JSON格式的载荷数据
 * @param <T> 泛型参数，表示具体的构建器类型
 */
public abstract class BaseBuilder<T extends BaseBuilder> {

    /** JSON格式的载荷数据对象 */
    JsonPayload payload;

}
