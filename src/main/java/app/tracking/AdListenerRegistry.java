/*
 * Process-wide holder of VungleAdBase listeners. It is created lazily through a Lazy from
 * LazyKt.lazy on the first Companion.getInstance() call. addListener() appends to a
 * CopyOnWriteArrayList, so concurrent adds and iteration need no lock. The class also implements
 * the Vungle SDK InitCallback.
 */
package app.tracking;

import com.vungle.warren.InitCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告监听器注册表类
 * 使用线程安全的CopyOnWriteArrayList存储广告监听器
 * 实现InitCallback接口
 */
public final class AdListenerRegistry implements InitCallback {

    /**
     * 伴生对象实例
     */
    public static final Companion Companion = new Companion(null);

    /**
     * 监听器列表，使用CopyOnWriteArrayList保证线程安全
     */
    private final CopyOnWriteArrayList<VungleAdBase> listeners;

    /**
     * 添加新的广告监听器
     *
     * @param listener 要添加的广告监听器实例
     */
    public final void addListener(VungleAdBase listener) {
        Checks.checkNotNull(listener, StringDecoder.decode(""));
        // Duplicates are not filtered; adding the same listener twice stores it twice.
        listeners.add(listener);
    }
    /**
     * 伴生对象，用于实现单例模式
     */
    public static final class Companion {
        static final KProperty[] delegates = {Reflection.property(new PropertyReference(
                Reflection.classOf(Companion.class), StringDecoder.decode(""),
                StringDecoder.decode("")))};

        /**
         * 获取AdListenerRegistry实例
         *
         * @return AdListenerRegistry的单例实例
         */
        public final AdListenerRegistry getInstance() {
            Lazy lazy = getLazyInstance();
            KProperty kProperty = delegates[0];
            // The first getValue() runs the initializer, and every later call returns that same
            // registry.
            return (AdListenerRegistry) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * 构造函数
     */
    private AdListenerRegistry() {
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 获取延迟创建单例的持有对象
     */
    public static final Lazy getLazyInstance() {
        return instanceLazy;
    }

    public AdListenerRegistry(ConstructorMarker marker) {
        this();
    }

    /**
     * 单例实例
     */
    private static final Lazy instanceLazy = LazyKt.lazy(new Initializer() {
        @Override
        public Object invoke() {
            return new AdListenerRegistry(null);
        }
    });
}
