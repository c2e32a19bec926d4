/*
 * Composite kit that bundles an InitTask, a NullTask and a CrashReporter2 into a fixed, read-only
 * collection returned by getKits(). The static logException() and log() helpers look up the
 * registered instance through KitRegistry. They throw IllegalStateException when no instance is
 * registered and otherwise forward to the CrashReporter2 component. The kit's own background work
 * does nothing and returns null.
 */
package app.tracking;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * 崩溃报告套件类，聚合核心、属性与日志三个组件
 * 继承AppContext并实现KitProvider接口
 */
public class CrashReporterKit extends AppContext implements KitProvider {

    /** 套件名称标识符 */
    public static final String kitName = StringDecoder.decode("");

    /** 初始化任务实例 */
    public final InitTask core;

    /** 属性任务实例 */
    public final NullTask attributes;

    /** 崩溃报告处理器实例，负责处理和上报应用崩溃信息 */
    public final CrashReporter2 logger;

    /** 套件集合，包含崩溃报告所需的所有组件 */
    public final Collection<? extends AppContext> kits;

    /**
     * 后台任务入口
     * @return 后台任务结果
     */
    @Override
    protected Object doInBackground() {
        return backgroundResult();
    }

    /**
     * 构造函数，创建默认实例
     * 初始化内部组件并设置套件集合
     */
    public CrashReporterKit() {
        this(new InitTask(), new NullTask(), new CrashReporter2());
    }

    /**
     * 带参数的构造函数，用于自定义初始化组件
     * @param core InitTask实例，核心任务处理器
     * @param attributes NullTask实例，属性任务处理器
     * @param logger CrashReporter2实例，日志记录器
     */
    CrashReporterKit(InitTask core, NullTask attributes, CrashReporter2 logger) {
        this.core = core;
        this.attributes = attributes;
        this.logger = logger;
        // Wrapped as unmodifiable so callers of getKits() cannot add or remove components; the
        // order is core, attributes, logger.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new AppContext[]{this.core, this.attributes, this.logger}));
    }

    /**
     * 获取套件的标识符
     * @return 返回套件的标识符
     */
    @Override
    public String getIdentifier() {
        return StringDecoder.decode("");
    }

    /**
     * 获取套件版本号
     * @return 返回套件的版本信息
     */
    @Override
    public String getVersion() {
        return StringDecoder.decode("");
    }

    /**
     * 获取所有子套件的集合
     * @return 返回包含所有子套件的集合
     */
    @Override
    public Collection<? extends AppContext> getKits() {
        // The decoded value is discarded; the same collection is returned on every call.
        StringDecoder.decode("");
        return kits;
    }

    /**
     * 获取单例实例的便捷方法
     *
     * @return 返回当前的单例实例
     */
    public static CrashReporterKit getInstance() {
        return KitRegistry.getKit(CrashReporterKit.class);
    }

    /**
     * 后台任务执行结果方法
     * @return 返回null，表示无返回值
     */
    protected Void backgroundResult() {
        return null;
    }

    /**
     * 上报自定义异常
     * @param throwable Throwable实例，要上报的异常对象
     */
    public static void logException(Throwable throwable) {
        ensureKitInitialized();
        // getInstance() is called again after the check, which performs a second registry lookup.
        getInstance().logger.reportException(throwable);
    }

    /**
     * 记录键值对信息
     * @param key String，日志的键名
     * @param value String，日志的值
     */
    public static void log(String key, String value) {
        ensureKitInitialized();
        // The pair is stored through CrashReporter2.setAttribute() as an attribute, not written as
        // a log line.
        getInstance().logger.setAttribute(key, value);
    }

    /**
     * 确保套件已初始化
     * @throws IllegalStateException 当CrashReporterKit实例为null时抛出
     */
    private static void ensureKitInitialized() {
        if (getInstance() == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

}
