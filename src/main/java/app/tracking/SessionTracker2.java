/*
 * Tracks Activity lifecycle across the app through one ActivityObserver registered on the
 * Application. It keeps three kinds of state: a list of ForegroundTracker records that sees every
 * create, start, stop and destroy; an ActivityTracker that exists only between the first start and
 * the last stop; and a map of PageSession entries keyed by Activity hashCode. recordPage stages a
 * PageSession built from an ad presenter, and the next resumed listed Activity without an entry
 * receives a copy of it, stamped with the refs of the two Activities resumed before it and with
 * timing values. On destroy the entry is removed, either at once or 500 ms later on the main
 * thread, and is reported as an event map when its conditions hold. The single instance comes from
 * a synchronized lazy value filled by SessionTrackerInit.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 活动会话追踪器 —— 通过 Application 生命周期回调记录页面会话，
 * 并在满足条件时上报会话事件。
 *
 * 外部通过 {@link #recordPage(BaseAdPresenter)} 登记待关联的页面会话，
 * 通过 {@link #register(Application)} 接收生命周期回调。
 */
public final class SessionTracker2 {

	/** 生命周期观察者，维护页面会话表。 */
	private final ActivityObserver observer = new ActivityObserver();

	/**
	 * onActivityCreated appends a record only when no existing record accepts the Activity, and
	 * onActivityDestroyed drops each record whose onActivityStopped returns true.
	 */
	private final ArrayList<ForegroundTracker> records = new ArrayList<>();

	/**
	 * 页面会话数据 —— 记录页面标识、前后页面引用及各项时长，用于上报。
	 */
	public static final class PageSession {
		/**
		 * Reset to elapsedRealtime on every resume of the attached Activity; it is the base that
		 * onActivityPaused subtracts when adding to foregroundMs.
		 */
		private long startTime;
		/**
		 * createSession fills this field and the next three from the presenter (ad count, ad id,
		 * retry count, placement id), so they hold presenter values, not Activity data.
		 */
		private int activityHash;
		private String className;
		private int launchMode;
		private String title;
		/**
		 * At attach, createdRef gets the Activity resumed two steps earlier, resumedRef the one
		 * just before, and pausedRef the attached Activity itself; stoppedRef is set on destroy to
		 * the last resumed other Activity.
		 */
		private ActivityRef createdRef;
		private ActivityRef resumedRef;
		private ActivityRef pausedRef;
		private ActivityRef stoppedRef;
		/**
		 * Set at attach to now minus startedAt, the milliseconds since the current foreground
		 * stretch began; e.g. startedAt 1000 and attach at 4000 give 3000.
		 */
		private long pausedDuration;
		/**
		 * Grows on every pause of the attached Activity by now minus startTime, so it sums resumed
		 * time over all resume and pause cycles.
		 */
		private long foregroundMs;
		/**
		 * Copied at attach from the observer's pausedTotal, the resumed time of earlier Activities
		 * in this stretch; a value under 500 makes the session reportable on destroy.
		 */
		private long totalMs;

		public final long getStartTime() { return startTime; }
		public final void setStartTime(long value) { startTime = value; }

		public final int getActivityHash() { return activityHash; }
		public final void setActivityHash(int value) { activityHash = value; }

		public final String getClassName() { return className; }
		public final void setClassName(String value) { className = value; }

		public final int getLaunchMode() { return launchMode; }
		public final void setLaunchMode(int value) { launchMode = value; }

		public final String getTitle() { return title; }
		public final void setTitle(String value) { title = value; }

		public final ActivityRef getCreatedRef() { return createdRef; }
		public final void setCreatedRef(ActivityRef value) { createdRef = value; }

		public final ActivityRef getResumedRef() { return resumedRef; }
		public final void setResumedRef(ActivityRef value) { resumedRef = value; }

		public final ActivityRef getPausedRef() { return pausedRef; }
		public final void setPausedRef(ActivityRef value) { pausedRef = value; }

		public final ActivityRef getStoppedRef() { return stoppedRef; }
		public final void setStoppedRef(ActivityRef value) { stoppedRef = value; }

		public final long getPausedDuration() { return pausedDuration; }
		public final void setPausedDuration(long value) { pausedDuration = value; }

		public final long getForegroundMs() { return foregroundMs; }
		public final void setForegroundMs(long value) { foregroundMs = value; }

		public final long getTotalMs() { return totalMs; }
		public final void setTotalMs(long value) { totalMs = value; }

		/** 拷贝构造函数（复制所有字段）。 */
		private PageSession(PageSession source) {
			startTime      = source.startTime;
			activityHash   = source.activityHash;
			className      = source.className;
			launchMode     = source.launchMode;
			title          = source.title;
			createdRef     = source.createdRef;
			resumedRef     = source.resumedRef;
			pausedRef      = source.pausedRef;
			stoppedRef     = source.stoppedRef;
			pausedDuration = source.pausedDuration;
			foregroundMs   = source.foregroundMs;
			totalMs        = source.totalMs;
		}

		/** 默认构造函数（供工厂使用）。 */
		public PageSession() {
		}

		/**
		 * Each attach takes its own copy of the staged session, and report receives a copy instead
		 * of the map entry.
		 */
		public final PageSession copy() {
			return new PageSession(this);
		}

		@Override
		public String toString() {
			// Joins decoded literal pieces with the field values; each ref appears as its class
			// name, or null when absent. report writes this text to the trace log.
			return StringDecoder.decode("") + activityHash
					+ StringDecoder.decode("")
					+ className
					+ StringDecoder.decode("")
					+ StringDecoder.decode("")
					+ launchMode
					+ StringDecoder.decode("") + title
					+ StringDecoder.decode("")
					+ StringDecoder.decode("")
					+ (createdRef != null ? createdRef.getClassName() : null)
					+ StringDecoder.decode("")
					+ StringDecoder.decode("")
					+ (resumedRef != null ? resumedRef.getClassName() : null)
					+ StringDecoder.decode("")
					+ StringDecoder.decode("")
					+ (pausedRef != null ? pausedRef.getClassName() : null)
					+ StringDecoder.decode("")
					+ StringDecoder.decode("")
					+ (stoppedRef != null ? stoppedRef.getClassName() : null)
					+ StringDecoder.decode("")
					+ StringDecoder.decode("") + pausedDuration
					+ StringDecoder.decode("") + foregroundMs
					+ StringDecoder.decode("")
					+ totalMs
					+ StringDecoder.decode("");
		}
	}

	/**
	 * Activity 引用（轻量快照）—— 只记录类名与哈希。
	 */
	public static final class ActivityRef {
		/**
		 * Filled in onActivityResumed from getClass().getName() and hashCode();
		 * onActivityDestroyed compares the hash with the destroyed Activity to tell whether
		 * another Activity has resumed since.
		 */
		private String className;
		private int hash;

		public final String getClassName() { return className; }
		public final void setClassName(String value) { className = value; }

		public final int getHash() { return hash; }
		public final void setHash(int value) { hash = value; }
	}

	/**
	 * 实例持有者 —— 通过同步的延迟初始化提供单例访问。
	 */
	public static final class InstanceHolder {
		static final PropertyRef[] instanceRef = {
			(PropertyRef) ReflectionSupport.property(
				new PropertyHandle(
					ReflectionSupport.classOf(InstanceHolder.class),
					StringDecoder.decode(""),
					StringDecoder.decode("")))
		};

		/**
		 * Returns the lazy value's result, so the first call builds the tracker through
		 * SessionTrackerInit.create and later calls get that same object.
		 */
		public final SessionTracker2 getInstance() {
			LazyValue holderLazy = SessionTracker2.getHolderLazy();
			PropertyRef prop = instanceRef[0];
			return (SessionTracker2) holderLazy.getValue();
		}

		private InstanceHolder() {
		}

		/**
		 * Used by the static instance field, which passes null; the marker is ignored.
		 */
		public InstanceHolder(ConstructorMarker marker) {
			this();
		}
	}

	/** 新建 ForegroundTracker 时传入的名称。 */
	private String screenName;

	/** 当前前台的会话追踪器（仅在有 Activity 可见时为非空）。 */
	private ActivityTracker foreground;

	/** 由 {@link #isInForeground()} 刷新的前台累计时长（毫秒）。 */
	private long elapsedMs;

	/** 新建 ForegroundTracker 时传入，Activity 创建后清空。 */
	private String pendingName;

	private SessionTracker2() {
	}

	/**
	 * Called by SessionTrackerInit with a null marker, which is ignored.
	 */
	public SessionTracker2(ConstructorMarker marker) {
		this();
	}

	public static final LazyValue getHolderLazy() {
		return INSTANCE_BY_LAZY;
	}

	/**
	 * 刷新前台累计时长，并返回是否有最近可见的 Activity。
	 */
	public final boolean isInForeground() {
		long none = 0L;
		elapsedMs = 0L;
		// resumedAt is 0 before the first resume and after the last stop, which leaves elapsedMs
		// at 0; otherwise the current resume interval is added to pausedTotal, e.g. resumedAt
		// 10000, now 12500 and pausedTotal 3000 give 5500.
		if (observer.getResumedAt() != 0L) {
			elapsedMs = SystemClock.elapsedRealtime() - observer.getResumedAt() > 0L
					? SystemClock.elapsedRealtime() - observer.getResumedAt() + observer.getPausedTotal() : none;
		}
		// The result depends only on lastActivity, which each resume sets and the last stop
		// clears.
		return observer.getLastActivity() != null;
	}

	public final String getScreenName() {
		return screenName;
	}

	public final String getPendingName() {
		return pendingName;
	}

	public final void setPendingName(String value) {
		pendingName = value;
	}

	/** 当前前台会话的 sessionId，无前台追踪器时返回空串。 */
	public final String getCurrentName() {
		String id;
		if (foreground != null && (id = foreground.getSessionId()) != null) {
			return id;
		}
		return "";
	}

	/** 前台追踪器的计数，无前台追踪器时返回 -1。 */
	public final int getForegroundCode() {
		return foreground != null ? foreground.getActivityCount() : -1;
	}

	/**
	 * 遍历所有会话追踪器，返回第一个有活跃 Activity 的 sessionId。
	 *
	 * @return 活跃会话 ID，若无则返回空串
	 */
	public final String getActiveName() {
		// Records are kept in insertion order, so the oldest record with an Activity wins.
		Iterator iter = records.iterator();
		while (iter.hasNext()) {
			ForegroundTracker session = (ForegroundTracker) iter.next();
			if (session.hasActivity()) {
				return session.getSessionId();
			}
		}
		return "";
	}

	/**
	 * 填充生命周期事件的上下文信息到目标 map 中。
	 * 包含：最近可见 Activity 类名、前台累计时长、进入前台至今的时长。
	 *
	 * @param map 目标 map（为 null 时直接返回）
	 */
	public final void fillReport(Map<String, Object> map) {
		if (map == null) return;

		ActivityRef ref = observer.getLastActivity();
		String name = ref != null ? ref.getClassName() : null;
		if (name != null) {
			map.put(StringDecoder.decode(""), name);
		}
		// elapsedMs is not recomputed here; it holds the value stored by the most recent
		// isInForeground call.
		map.put(StringDecoder.decode(""), Long.valueOf(elapsedMs));
		// startedAt comes from the latest first start; before any Activity starts it is 0, so this
		// gives the full elapsedRealtime.
		map.put(StringDecoder.decode(""),
				Long.valueOf(SystemClock.elapsedRealtime() - observer.getStartedAt()));
	}

	/**
	 * 为广告页面创建页面会话，等待下一个被追踪的 Activity 恢复时关联。
	 *
	 * @param screen 广告页面对象
	 */
	public final void recordPage(BaseAdPresenter screen) {
		NullChecks.checkParameter(screen, StringDecoder.decode(""));
		// Replaces any session still pending, so only the latest call attaches at the next
		// qualifying resume.
		observer.setCurrent(SessionFactory.INSTANCE.createSession(screen));
	}

	/**
	 * 注册 Activity 生命周期回调。
	 */
	public final void register(Application app) {
		NullChecks.checkParameter(app, StringDecoder.decode(""));
		// Until this runs no callbacks arrive, and the observer's fields keep their defaults.
		app.registerActivityLifecycleCallbacks(observer);
	}

	private static String tag = StringDecoder.decode("");

	/** 全局会话追踪器实例持有者。 */
	public static final InstanceHolder instance = new InstanceHolder(null);

	static {
		tag = StringDecoder.decode("");
	}

	/**
	 * Posts the delayed 500 ms removal in onActivityDestroyed, so that runnable runs on the main
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized lazy value; SessionTrackerInit supplies the tracker the first time it is read.
	 */
	private static final LazyValue INSTANCE_BY_LAZY =
		LazyFactory.create(ThreadSafetyMode.SYNCHRONIZED, (Initializer) SessionTrackerInit.INSTANCE);

	/**
	 * 会话工厂单例 —— 通过 {@link #createSession(BaseAdPresenter)} 创建
	 * {@link PageSession} 实例。
	 */
	public static final class SessionFactory {
		public static final SessionFactory INSTANCE = new SessionFactory();

		/**
		 * 根据页面对象创建一个页面会话（仅初始化标识字段，其余引用为空）。
		 *
		 * @param screen 广告页面对象
		 * @return 新建的 {@link PageSession} 实例
		 */
		public final PageSession createSession(BaseAdPresenter screen) {
			NullChecks.checkParameter(screen, StringDecoder.decode(""));
			// startTime, the durations and all refs stay at 0 or null until onActivityResumed
			// attaches a copy.
			PageSession session = new PageSession();
			session.setActivityHash(screen.getAdCount());
			session.setLaunchMode(screen.getRetryCount());
			session.setClassName(screen.getAdId());
			session.setTitle(screen.getAdModel().getPlacementId());
			return session;
		}

		private SessionFactory() {
		}
	}

	/**
	 * 活动生命周期观察者 —— 维护页面会话表（key=Activity hashCode），
	 * 记录各会话的前后页面引用与时长，并在 Activity 销毁时按条件上报。
	 */
	public final class ActivityObserver implements Application.ActivityLifecycleCallbacks {

		/** 待关联的页面会话，关联到 Activity 后清空。 */
		private PageSession current;

		/**
		 * Entries are added on the first resume of a listed Activity while a session is pending
		 * and are removed on that Activity's destroy.
		 */
		private final HashMap<Integer, PageSession> sessions = new HashMap();

		/**
		 * lastActivity is the most recently resumed Activity; on each resume previous and
		 * lastResumed shift one step, so afterwards they hold the two refs before it.
		 */
		private ActivityRef lastActivity;
		private ActivityRef previous;
		private ActivityRef lastResumed;

		/** 当前处于 started 状态的 Activity 数量。 */
		private int startedCount;

		/**
		 * elapsedRealtime when the started count goes from 0 to 1.
		 */
		private long startedAt;
		private long resumedAt;
		/**
		 * Sum of resume-to-pause intervals in the current foreground stretch; reset to 0 together
		 * with resumedAt at the last stop.
		 */
		private long pausedTotal;

		/**
		 * 判断指定 Activity 的类名是否在名单内。
		 *
		 * @param act 待判断的 Activity
		 * @return 是否在名单内
		 */
		private boolean isTracked(Activity act) {
			StringWhitelist whitelist = StringWhitelist.holder.getInstance();
			// getCanonicalName returns null for local and anonymous classes, so the value is
			// checked before the lookup.
			String canonicalName = act.getClass().getCanonicalName();
			NullChecks.checkValue(canonicalName, StringDecoder.decode(""));
			return whitelist.isListed(canonicalName);
		}

		public final void setCurrent(PageSession screen) {
			current = screen;
		}

		public final ActivityRef getLastActivity() { return lastActivity; }
		public final long getStartedAt() { return startedAt; }
		public final long getResumedAt() { return resumedAt; }
		public final long getPausedTotal() { return pausedTotal; }

		@Override
		public void onActivityCreated(Activity act, Bundle savedInstanceState) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			// Offers the Activity to each record in order through its onActivityStarted and stops
			// at the first that returns true; if none does, a new record is made from screenName
			// and pendingName.
			Iterator iter = records.iterator();
			boolean found = false;
			while (iter.hasNext()) {
				if (((ForegroundTracker) iter.next()).onActivityStarted(act)) {
					found = true;
					break;
				}
			}
			if (!found) {
				ForegroundTracker newSession =
						new ForegroundTracker(screenName, pendingName);
				newSession.onActivityStarted(act);
				records.add(newSession);
			}
			// pendingName applies only to the next created Activity, whether or not that Activity
			// started a new record.
			pendingName = null;
		}

		@Override
		public void onActivityStarted(Activity act) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			// The 0 to 1 transition begins a foreground stretch, with a fresh start time and a
			// fresh front tracker.
			startedCount++;
			if (startedCount == 1) {
				// 进入前台 —— 开始计时并建立前台追踪器
				startedAt  = SystemClock.elapsedRealtime();
				foreground = new ActivityTracker();
			}
			if (foreground != null) {
				foreground.onActivityCreated(act);
			}
			// Every record sees every start, delivered through its onActivityCreated.
			Iterator iter = records.iterator();
			while (iter.hasNext()) {
				((ForegroundTracker) iter.next()).onActivityCreated(act);
			}
		}

		@Override
		public void onActivityResumed(Activity act) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			// resumedAt feeds pausedTotal in onActivityPaused and elapsedMs in isInForeground.
			resumedAt  = SystemClock.elapsedRealtime();
			// Order matters: previous takes lastResumed before lastResumed takes lastActivity, and
			// lastActivity is overwritten only at the end, so the session below sees the two
			// earlier refs.
			previous   = lastResumed;
			lastResumed = lastActivity;

			ActivityRef ref = new ActivityRef();
			ref.setClassName(act.getClass().getName());
			ref.setHash(act.hashCode());

			// Attaches only for a listed Activity without an entry, so later resumes of the same
			// Activity keep its first session.
			if (isTracked(act) && sessions.get(act.hashCode()) == null) {
				PageSession session = current != null
						? current.copy() : null;
				if (session != null) {
					long nowTs = SystemClock.elapsedRealtime();
					session.setPausedDuration(nowTs - startedAt);
					session.setCreatedRef(previous);
					session.setResumedRef(lastResumed);
					session.setTotalMs(pausedTotal);
					session.setPausedRef(ref);

					// 添加新页面会话
					sessions.put(Integer.valueOf(act.hashCode()), session);
					// Clearing current lets one staged session attach to at most one Activity.
					current = null;
				}
			}

			// Runs for new and existing entries alike, so each resume restarts the interval
			// counted into foregroundMs.
			PageSession existing = sessions.get(Integer.valueOf(act.hashCode()));
			if (existing != null) {
				long nowTs = SystemClock.elapsedRealtime();
				existing.setStartTime(nowTs);
			}

			lastActivity = ref;
			if (foreground != null) {
				foreground.onActivityStarted(act);
			}
		}

		@Override
		public void onActivityPaused(Activity act) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			long nowTs = SystemClock.elapsedRealtime();
			// Adds this resume interval to pausedTotal; e.g. resumed at 5000 and paused at 7000
			// adds 2000.
			pausedTotal += nowTs - resumedAt;

			if (isTracked(act)) {
				PageSession session = sessions.get(Integer.valueOf(act.hashCode()));
				if (session != null) {
					long nowTs2 = SystemClock.elapsedRealtime();
					long startTime = session.getStartTime();
					session.setForegroundMs(session.getForegroundMs()
							+ (nowTs2 - startTime));
				}
			}

			// The front tracker receives pauses through its onActivityResumed.
			if (foreground != null) {
				foreground.onActivityResumed(act);
			}
		}

		@Override
		public void onActivityStopped(Activity act) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			// The tracker sees the stop before the count check, so the final stop reaches it
			// before reportEvents runs.
			if (foreground != null) {
				foreground.onActivityStopped(act);
			}

			startedCount--;
			// On the last stop the refs, resumedAt and pausedTotal are cleared so the next stretch
			// starts fresh, and the front tracker reports and is released.
			if (startedCount == 0) {
				// 所有 Activity 均不可见 —— 上报并清理
				ActivityRef ref = null;
				lastResumed = ref;
				previous = ref;
				lastActivity = ref;
				resumedAt = 0L;
				pausedTotal = 0L;
				if (foreground != null) {
					foreground.reportEvents();
					foreground = null;
				}
			}

			// Every record sees every stop, delivered through its onActivityDestroyed.
			Iterator iter = records.iterator();
			while (iter.hasNext()) {
				((ForegroundTracker) iter.next()).onActivityDestroyed(act);
			}
		}

		@Override
		public void onActivityDestroyed(Activity act) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
			// Finished records are collected during the loop and removed after it, so the list is
			// not changed while being iterated.
			ArrayList terminated = new ArrayList();
			Iterator iter = records.iterator();
			while (iter.hasNext()) {
				ForegroundTracker session = (ForegroundTracker) iter.next();
				if (session.onActivityStopped(act)) {
					terminated.add(session);
				}
			}
			records.removeAll(terminated);

			if (!isTracked(act)) {
				// 不在名单内 —— 无会话需要追踪
				return;
			}

			final int actHash = act.hashCode();
			final PageSession session = sessions.get(Integer.valueOf(actHash));

			if (session != null) {
				final ActivityRef last = lastActivity;
				// If another Activity has resumed since, the stop ref is known and the entry is
				// handled at once; otherwise, with no last ref or with this Activity as last,
				// handling waits 500 ms for a successor to resume.
				if (last != null && last.getHash() != actHash) {
					// 记录停止引用
					session.setStoppedRef(last);
					long totalMs = session.getTotalMs();
					// Reports only when a neighbour ref is missing or totalMs is under 500; e.g.
					// totalMs 300 reports, while 800 with both refs set does not.
					if (session.getCreatedRef() == null
							|| session.getResumedRef() == null
							|| totalMs < 500) {
						PageSession copy = session.copy();
						report(copy);
					}
					// The entry is removed whether or not it was reported.
					sessions.remove(Integer.valueOf(actHash));
				} else {
					// 延迟 500ms 后移除会话并按条件上报
					mainHandler.postDelayed(new Runnable() {
						@Override
						public final void run() {
							// lastActivity is read when the runnable runs, so an Activity resumed
							// within the 500 ms becomes the stop ref; this path also reports when
							// stoppedRef is still null.
							PageSession removed = sessions.remove(Integer.valueOf(actHash));
							if (removed != null) {
								if (lastActivity != null
										&& lastActivity.getHash() != actHash) {
									// 记录停止引用
									removed.setStoppedRef(lastActivity);
								}
								if (removed.getCreatedRef() == null
										|| removed.getResumedRef() == null
										|| removed.getStoppedRef() == null
										|| removed.getTotalMs() < 500) {
									report(removed.copy());
								}
							}
						}
					}, 500L);
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity act, Bundle outState) {
			NullChecks.checkParameter(act, StringDecoder.decode(""));
		}

		/**
		 * 将一条页面会话上报至事件日志系统。
		 * 关联的 Activity 以类名上报。
		 *
		 * @param session 待上报的页面会话记录
		 */
		private void report(PageSession session) {
			// The trace line uses PageSession.toString.
			if (AdManager2.traceEnabled) {
				AppLogger.instance.info(StringDecoder.decode("") + session);
			}

			// Null class names and titles are left out of the map rather than stored as null; the
			// numeric fields always go in.
			HashMap map = new HashMap();
			map.put(StringDecoder.decode(""),
					Integer.valueOf(session.getActivityHash()));
			String className = session.getClassName();
			if (className != null) {
				map.put(StringDecoder.decode(""), className);
			}
			map.put(StringDecoder.decode(""),
					Integer.valueOf(session.getLaunchMode()));

			String title = session.getTitle();
			if (title != null) {
				map.put(StringDecoder.decode(""),
						title);
			}

			ActivityRef createdRef = session.getCreatedRef();
			String createdClass = createdRef != null ? createdRef.getClassName() : null;
			if (createdClass != null) {
				map.put(StringDecoder.decode(""), createdClass);
			}
			ActivityRef resumedRef = session.getResumedRef();
			String resumedClass = resumedRef != null ? resumedRef.getClassName() : null;
			if (resumedClass != null) {
				map.put(StringDecoder.decode(""), resumedClass);
			}
			ActivityRef pausedRef = session.getPausedRef();
			String pausedClass = pausedRef != null ? pausedRef.getClassName() : null;
			if (pausedClass != null) {
				map.put(StringDecoder.decode(""), pausedClass);
			}
			ActivityRef stoppedRef = session.getStoppedRef();
			String stoppedClass = stoppedRef != null ? stoppedRef.getClassName() : null;
			if (stoppedClass != null) {
				map.put(StringDecoder.decode(""), stoppedClass);
			}

			map.put(StringDecoder.decode(""),
					Long.valueOf(session.getForegroundMs()));
			map.put(StringDecoder.decode(""),
					Long.valueOf(session.getPausedDuration()));
			map.put(StringDecoder.decode(""),
					Long.valueOf(session.getTotalMs()));

			EventTracker2 logger = AdManager2.eventLogger;
			// Without an event logger the map is built and nothing is sent.
			if (logger != null) {
				logger.logEvent(StringDecoder.decode(""), map);
			}
		}
	}
}
