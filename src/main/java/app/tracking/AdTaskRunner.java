/*
 * Runs every operation on a session strategy as a task on the given ScheduledExecutorService. The
 * strategy starts as a NoOpSessionHandler. startStrategy() replaces it with an EventDispatcher
 * built from the request builder, session factory and the other constructor arguments.
 * resetStrategy() swaps in a new no-op handler and purges the old one. Event handling, upload and
 * configure calls go to whichever strategy is current when the task runs. Every exception, whether
 * thrown by the strategy or by submission, is logged and swallowed.
 */
package app.tracking;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 广告任务运行器，负责管理和执行广告相关的任务
 * 实现LifecycleListener2接口以响应事件
 */
class AdTaskRunner implements LifecycleListener2 {

  /** 所属套件 */
  private final AppContext kit;

  /** 安卓上下文，提供系统级别的访问权限 */
  private final Context context;

  /** 会话加载工厂，用于创建会话处理器 */
  private final SessionFactory loaderFactory;

  /** 请求调度器提供者，管理广告请求的调度 */
  private final AdRequestBuilder schedulerProvider;

  /** 广告事件接收器，处理广告相关事件 */
  private final AdEventSink eventSink;

  /** 定时任务执行器，用于执行异步广告任务 */
  final ScheduledExecutorService executor;

  /** 设置管理器，管理广告系统的各种配置 */
  private final AnalyticsBridge settings;

  /** 会话处理策略 */
  SessionHandler strategy = new NoOpSessionHandler();

  /**
   * 构造函数
   * @param kit 所属套件
   * @param context 安卓上下文
   * @param loaderFactory 会话加载工厂
   * @param schedulerProvider 请求调度器提供者
   * @param eventSink 广告事件接收器
   * @param executor 定时任务执行器
   * @param settings 设置管理器
   */
  public AdTaskRunner(AppContext kit, Context context, SessionFactory loaderFactory, AdRequestBuilder schedulerProvider, AdEventSink eventSink, ScheduledExecutorService executor, AnalyticsBridge settings) {
    this.kit = kit;
    this.context = context;
    this.loaderFactory = loaderFactory;
    this.schedulerProvider = schedulerProvider;
    this.eventSink = eventSink;
    this.executor = executor;
    this.settings = settings;
  }

  /**
   * 处理广告事件回调对象
   * @param callback 广告事件回调
   */
  public void scheduleAd(AdCallbacks.Callback2 callback) {
    // Queues the event without waiting, with no upload afterwards.
    schedule(callback, false, false);
  }

  /**
   * 处理广告事件后立即执行策略的后续处理
   * @param callback 广告事件回调
   */
  public void scheduleAdAndLoad(AdCallbacks.Callback2 callback) {
    // Like scheduleAd(), but upload() follows handleEvent() inside the same task.
    schedule(callback, false, true);
  }

  /**
   * 阻塞式处理广告事件
   * @param callback 广告事件回调
   */
  public void scheduleAdBlocking(AdCallbacks.Callback2 callback) {
    // The caller blocks until the handling task has finished; no upload follows.
    schedule(callback, true, false);
  }

  /**
   * 执行广告动作
   * @param action 广告动作
   * @param tag 标签信息
   */
  public void executeAction(final AdAction action, final String tag) {
    submitAsync(new Runnable() {
      @Override
      public void run() {
        try {
          strategy.configure(action, tag);
        } catch (Exception e) {
          KitRegistry.getLogger()
                  .logError(StringDecoder.decode(""),
                          StringDecoder.decode(""),
                          e);
        }
      }
    });
  }

  /**
   * 重置处理策略
   */
  public void resetStrategy() {
    submitAsync(new Runnable() {
      @Override
      public void run() {
        try {
          // The old handler is kept so it can be purged after the swap, and tasks that run later
          // already see the no-op handler.
          SessionHandler previousStrategy = strategy;
          strategy = new NoOpSessionHandler();
          previousStrategy.purge();
        } catch (Exception e) {
          KitRegistry.getLogger().logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });
  }

  /**
   * 上传相关数据
   * @param reason 上传原因
   */
  @Override
  public void onEvent(String reason) {
    submitAsync(new Runnable() {
      @Override
      public void run() {
        try {
          strategy.upload();
        } catch (Exception e) {
          KitRegistry.getLogger().logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });
  }

  /**
   * 启动广告处理策略
   */
  public void startStrategy() {
    submitAsync(new Runnable() {
      @Override
      public void run() {
        try {
          EventDetails details = schedulerProvider.build();
          EventQueue queue = loaderFactory.create();
          // The runner listens on the queue, so queue events come back through onEvent() and lead
          // to an upload on the executor.
          queue.setListener(AdTaskRunner.this);
          // If build() or create() throws, this assignment is skipped and the previous strategy
          // stays in place.
          strategy = new EventDispatcher(kit, context, executor, queue, eventSink, details, settings);
        } catch (Exception e) {
          KitRegistry.getLogger().logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    });
  }

  /**
   * 停止广告处理策略
   */
  public void stopStrategy() {

    submitAsync(new Runnable() {
      @Override
      public void run() {
        try {
          // Stopping only uploads through the current strategy; it neither replaces nor purges it.
          strategy.upload();
        } catch (Exception e) {
          KitRegistry.getLogger().logError(StringDecoder.decode(""), StringDecoder.decode(""), e);

        }
      }
    });

  }

  /**
   * 调度广告事件处理
   * @param callback 广告事件回调
   * @param blocking 是否阻塞执行
   * @param load 是否在事件处理后执行后续处理
   */
  void schedule(
          final AdCallbacks.Callback2 callback,
          final boolean blocking,
          final boolean load) {
    final Runnable task = new Runnable() {
      @Override
      public void run() {
        try {
          strategy.handleEvent(callback);
          if (load) {
            strategy.upload();
          }
        } catch (Exception e) {
          KitRegistry.getLogger().logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
      }
    };

    if (blocking) {
      submitAndWait(task);
    } else {
      submitAsync(task);
    }
  }

  /**
   * 提交任务并等待执行完成
   * @param runnable 要执行的任务
   */
  private void submitAndWait(Runnable runnable) {
    try {
      // get() waits for the task to finish; exceptions inside the task are already caught there,
      // so this catch mainly sees rejection or interruption.
      executor.submit(runnable).get();
    } catch (Exception e) {
      KitRegistry.getLogger().logError(StringDecoder.decode(""),
              StringDecoder.decode(""), e);
    }
  }

  /**
   * 异步提交任务
   * @param runnable 要执行的任务
   */
  private void submitAsync(Runnable runnable) {
    try {
      // A rejected submission is logged and the task is dropped.
      executor.submit(runnable);
    } catch (Exception e) {
      KitRegistry.getLogger().logError(StringDecoder.decode(""),
              StringDecoder.decode(""), e);
    }
  }
}
