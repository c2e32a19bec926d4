package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A slot's loader. It reads the slot's waterfall config (stored, and refreshed from the ad server), builds from it
 * groups of network sessions, runs the groups in order until one fills, answers the requests waiting on the slot,
 * and hands the loaded ads out.
 */
public abstract class AdLoader {
    private final PlacementParams params;
    private final AdConfigRegistry cache = new AdConfigRegistry();
    private final ConfigFetcher dispatcher;
    private final List<AdRequestTracker> requests = new CopyOnWriteArrayList<>();
    private Set<AdSource> types = new HashSet<>();
    private List<AdGroup> groups = new CopyOnWriteArrayList<>();
    private AdGroup current;
    private boolean started;

    public AdLoader(PlacementParams params) {
        this.params = params;
        this.dispatcher = new ConfigFetcher(this, AdManager2.cacheRegistry);
    }

    public final PlacementParams getParams() {
        return params;
    }

    public final AdConfigRegistry getCache() {
        return cache;
    }

    public final ConfigFetcher getDispatcher() {
        return dispatcher;
    }

    /** How many ads one fetch of the slot takes. */
    protected int getPriority() {
        return 1;
    }

    /** Called when a config has been applied, with the sessions already built. */
    public void onConfigLoaded(AdConfig4 config) {
    }

    public final List<AdLoader2> getLoaders() {
        List<AdLoader2> loaders = new ArrayList<>();
        for (AdGroup group : groups) {
            loaders.addAll(group.getItems());
        }
        return loaders;
    }

    public final void setTypes(Set<? extends AdSource> types) {
        this.types = new HashSet<AdSource>(types);
        if (started) {
            applyConfig(parse(storedConfig()));
        }
    }

    public final void start() {
        started = true;
        applyConfig(parse(storedConfig()));
        dispatcher.fetch();
    }

    private String storedConfig() {
        SettingsStore store = AdManager2.adConfigProvider;
        return store != null ? store.getValue(params.getIndex()) : null;
    }

    // Called by the config fetch.
    public final void onResponse(String response) {
        SettingsStore store = AdManager2.adConfigProvider;
        AdConfig4 config = parse(response);
        if (store != null && config != null) {
            store.setValue(params.getIndex(), response);
        }
        applyConfig(config);
    }

    public final void onError(int code) {
        if (groups.isEmpty()) {
            AdStatusTracker.instance.setStatus(params.getIndex(), AdError2.CFG);
            failRequests();
        }
    }

    public final void onNoResponse() {
    }

    public final int getCount() {
        return groups.size();
    }

    public final JSONArray sourceTypesJson() {
        JSONArray array = new JSONArray();
        for (AdSource type : types) {
            array.put(type.getTypeName());
        }
        return array;
    }

    private void applyConfig(AdConfig4 config) {
        if (config == null) {
            return;
        }
        Context context = AdManager2.appContext;
        if (context != null) {
            PlatformInitializer.INSTANCE.initPlatforms(context, this, types);
        }
        List<AdGroup> built = new CopyOnWriteArrayList<>();
        addGroups(built, config, config.getInfoList());
        addGroups(built, config, config.getBackupInfoList());
        for (AdGroup group : groups) {
            group.stop();
        }
        groups = built;
        current = null;
        onConfigLoaded(config);
        if (!requests.isEmpty() && context != null) {
            run(context, AdTrigger.RT, null);
        }
    }

    private AdConfig4 parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AdConfig4 config = new JsonSerializer().fromJson(json, AdConfig4.class);
            if (config != null && config.isEnc()) {
                config = new JsonSerializer().fromJson(PayloadCodec.decode(config.getData()), AdConfig4.class);
            }
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addGroups(List<AdGroup> built, AdConfig4 config, AdConfig4.InfoGroup[] infoGroups) {
        if (infoGroups == null) {
            return;
        }
        for (AdConfig4.InfoGroup infoGroup : infoGroups) {
            List<AdLoader2> sessions = new ArrayList<>();
            AdConfig4.PlatformConfig[] platforms = infoGroup.getPlatformList();
            for (int i = 0; platforms != null && i < platforms.length; i++) {
                AdConfig4.PlatformConfig platform = platforms[i];
                AdSource source = findType(platform.getPlatform());
                if (source == null) {
                    continue;
                }
                AdProvider provider = source.createLoadImpl(params.getIndex(), platform.getPlatformId(), params.getStrategy());
                AdLoader2 session = newSession(source, provider, platform.getPlatformId(), i);
                session.setTimeoutMinutes(platform.getCacheTime());
                session.setImpressionLimits(platform.getInterval(), platform.getFrequency());
                session.setClickLimits(platform.getClickInterval(), platform.getClickFrequency());
                session.setNoFillLimits(platform.getNoFillForbidTimes(), platform.getNoFillForbidHours());
                session.setFallbackPrice(platform.getFurionEcpm());
                sessions.add(session);
            }
            if (sessions.isEmpty()) {
                continue;
            }
            // A serial config tries a group's sessions one after another, else they load at once.
            if (config.isSerialLoad()) {
                built.add(new WaterfallLoader(params, infoGroup.isAutoRefill(), infoGroup.getTimeout(), this, sessions, getPriority()));
            } else {
                built.add(new AdGroup(params, config.isAutoCache(), infoGroup.isAutoRefill(), infoGroup.getTimeout(), this,
                        sessions, getPriority(), infoGroup.isFollowPriority()));
            }
        }
    }

    private AdSource findType(String name) {
        for (AdSource type : types) {
            if (TextUtils.equals(type.getTypeName(), name)) {
                return type;
            }
        }
        return null;
    }

    // The session kind follows the kind of ad its source serves.
    private AdLoader2 newSession(AdSource source, AdProvider provider, String unitId, int position) {
        AdPlatform platform = source.getPlatform();
        if (source == platform.getIncentiveType()) {
            return new SingleSession(params, provider, unitId, position);
        } else if (source == platform.getPopupType()) {
            return new MainThreadSession(params, provider, unitId, position);
        } else if (source == platform.getStripType() || source == platform.getSpecialStripType()) {
            return new MainThreadBanner(params, provider, unitId, position);
        } else if (source == platform.getNotificationType()) {
            return new AdFeed(params, provider, unitId, position);
        }
        return new AdFeedSession(params, provider, unitId, position);
    }

    /** A caller waits on the slot: answered at once from the cache, else when a group fills or all fail. */
    public final void attachRequest(Context context, AdRequestTracker request, long timeout) {
        request.setTimeoutMs(timeout);
        if (getTotalCount() > 0) {
            request.notifySuccess();
            return;
        }
        if (groups.isEmpty() && !started) {
            AdStatusTracker.instance.setStatus(params.getIndex(), AdError2.CFG);
            request.notifyFailed(false);
            return;
        }
        requests.add(request);
        request.startDelayed(0);
        run(context, request.getFormat(), request.getExtras());
    }

    // The request's timeout: answer with what the slot holds.
    public final void onRequestChanged(AdRequestTracker request) {
        if (requests.remove(request)) {
            if (getTotalCount() > 0) {
                request.notifySuccess();
            } else {
                request.notifyFailed(false);
            }
        }
    }

    private void run(Context context, AdTrigger trigger, Map<String, ? extends Object> extras) {
        if (current == null && !groups.isEmpty()) {
            current = groups.get(0);
            current.executeRequest(context, false, trigger, extras);
        }
    }

    private void succeedRequests() {
        AdStatusTracker.instance.setStatus(params.getIndex(), AdError2.N);
        for (AdRequestTracker request : requests) {
            requests.remove(request);
            request.notifySuccess();
        }
    }

    private void failRequests() {
        for (AdRequestTracker request : requests) {
            requests.remove(request);
            request.notifyFailed(false);
        }
    }

    // The group callbacks.
    public final void onGroupReady(AdGroup group) {
        succeedRequests();
    }

    public final void setPendingFor(AdGroup group, boolean forced) {
        current = null;
        succeedRequests();
    }

    public final void pauseGroup(AdGroup group, boolean forced) {
        succeedRequests();
    }

    public final void advanceToNext(AdGroup group) {
        advanceOrRefresh(group, false);
    }

    public final void advanceOrRefresh(AdGroup group, boolean forced) {
        int next = groups.indexOf(group) + 1;
        Context context = AdManager2.appContext;
        if (next > 0 && next < groups.size() && context != null) {
            current = groups.get(next);
            current.executeRequest(context, false, AdTrigger.RT, null);
        } else {
            current = null;
            if (getTotalCount() > 0) {
                succeedRequests();
            } else {
                AdStatusTracker.instance.setStatus(params.getIndex(), AdError2.NF);
                failRequests();
            }
        }
    }

    public final boolean hasRunningGroup() {
        return getTotalCount() > 0;
    }

    public final void cancelRequest() {
        for (AdGroup group : groups) {
            group.stop();
        }
        current = null;
        failRequests();
    }

    public final void init() {
        Context context = AdManager2.appContext;
        if (!requests.isEmpty() && context != null) {
            run(context, AdTrigger.RT, null);
        }
    }

    public final List<BaseAdPresenter> fetchItems(Context context, int count) {
        List<BaseAdPresenter> items = new ArrayList<>();
        RecentKeyTracker filter = new RecentKeyTracker();
        for (AdGroup group : groups) {
            if (items.size() >= count) {
                break;
            }
            items.addAll(group.loadPages(context, count - items.size(), cache, filter));
        }
        return items;
    }

    public final int getTotalCount() {
        int total = 0;
        for (AdGroup group : groups) {
            total += group.countLoadedPages();
        }
        return total;
    }

    public final BaseAdPresenter getFirstItem() {
        for (AdLoader2 loader : getLoaders()) {
            if (loader.getQueuedCount() > 0) {
                return loader.peekAd();
            }
        }
        return null;
    }

    /** Adds this slot's groups, sessions, loaded ads and waiting requests to a report. */
    public final void fillCounts(int[] counts) {
        counts[0] += groups.size();
        counts[1] += getLoaders().size();
        counts[2] += getTotalCount();
        counts[3] += requests.size();
    }
}
