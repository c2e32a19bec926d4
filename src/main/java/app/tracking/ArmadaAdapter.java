/*
 * Implements AdController2 by forwarding to the AdManager2 singleton and its static fields, and
 * builds the Armada ad views. The view factories return null until the base context is set.
 * bindAdViewWithRatio either attaches a wrapped native ad into the cleared root, or binds a
 * NativeAdCard through NativeViewHolderAdapter while keeping the media view at the given aspect
 * ratio. reportOptIn logs and stores the user's choice, and getAdStatus reads it back.
 */
package app.tracking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gardavio.android.armada.core.ArmadaMdView;
import com.gardavio.android.armada.core.ArmadaView;
import com.gardavio.android.armada.sdk.ArmadaImgView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ArmadaAdapter implements AdController2
{
    @Override 
    public AdManager getManager() {
        return (AdManager)AdManager2.companion.getInstance();
    }
    
    @Override
    public void setDebug(final boolean traceEnabled) {
        // A global static flag; it also switches trace logging in AdConfigLoader.
        AdManager2.traceEnabled = traceEnabled;
    }
    
    @Override
    public void initialize(final Context context, final Context context2, final List<AdPlatform> list, final EventTracker2 eventTracker, final AdMeta adMeta) {
        AdManager2.companion.getInstance().init(context, context2, list, eventTracker, adMeta);
    }
    
    @Override
    public void initializeWithConfig(final Context context, final Context context2, final List<AdPlatform> list, final SettingsStore adConfigProvider, final EventTracker2 eventTracker, final AdMeta adMeta) {
        AdManager2.companion.getInstance().init(context, context2, list, adConfigProvider, eventTracker, adMeta);
    }
    
    @Override
    public void setAdEventListener(final ResultCallback resultCallback) {
        // A single static slot, so each call replaces the previous callback.
        AdManager2.resultCallback = resultCallback;
    }
    
    @Override
    public void setAdProvider(final StringCallback stringCallback) {
        AdManager2.companion.setAdProvider(stringCallback);
    }
    
    @Override 
    public MediaView2 createMdAdView() {
        final Context baseContext = AdManager2.baseContext;
        if (baseContext != null) {
            return (MediaView2)new ArmadaMdView(baseContext);
        }
        return null;
    }
    
    /**
     * A null style gets a default AdStyleResources built on the base context.
     */
    @Override 
    public MaterialSlot createAdView(final MaterialStyle materialViewStyle) {
        final Context baseContext = AdManager2.baseContext;
        if (baseContext != null) {
            final ArmadaView armadaView = new ArmadaView(baseContext);
            if (materialViewStyle == null) {
                armadaView.setMaterialViewStyle((MaterialStyle)new AdStyleResources(baseContext));
            }
            else {
                armadaView.setMaterialViewStyle(materialViewStyle);
            }
            return (MaterialSlot)armadaView;
        }
        return null;
    }
    
    @Override 
    public ImageMediaView createImgAdView() {
        final Context baseContext = AdManager2.baseContext;
        if (baseContext != null) {
            return (ImageMediaView)new ArmadaImgView(baseContext);
        }
        return null;
    }
    
    @Override 
    public View bindAdView(final ViewLayout viewLayout, final NativeAdData nativeAdData) {
        // 1.91 is width over height, so a 382 px wide media view is given 200 px of height.
        return this.bindAdViewWithRatio(viewLayout, nativeAdData, 1.91f);
    }
    
    /**
     * Returns null when a wrapped ad's root is not a ViewGroup, or when the data is neither a card
     * nor an adapter. Throws IllegalStateException when the layout has no description view.
     */
    @Override 
    public View bindAdViewWithRatio(final ViewLayout viewLayout, final NativeAdData nativeAdData, final float ratio) {
        final View rootView = viewLayout.getView();
        // Wrapped ads skip the layout check and the ratio listener, and the root's existing
        // children are removed first.
        if (nativeAdData instanceof WrappedNativeAd) {
            if (rootView instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup)rootView;
                group.removeAllViews();
                ((WrappedNativeAd)nativeAdData).attachTo(group);
                return rootView;
            }
            return null;
        }
        NativeAdCard source = null;
        if (nativeAdData instanceof NativeAdCard) {
            source = (NativeAdCard)nativeAdData;
        }
        else if (nativeAdData instanceof NativeAdAdapter2) {
            source = ((NativeAdAdapter2)nativeAdData).getSource();
        }
        final View mediaView = viewLayout.getBannerView();
        if (mediaView != null) {
            // The height is recomputed from the media view's width on each of its layout changes.
            mediaView.addOnLayoutChangeListener((View.OnLayoutChangeListener)new AspectRatioLayoutListener(mediaView, ratio, rootView));
        }
        final NativeViewHolderAdapter nativeViewHolderAdapter = new NativeViewHolderAdapter(viewLayout);
        if (nativeViewHolderAdapter.getBodyView(rootView) == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        if (source != null) {
            final Context context = rootView.getContext();
            final NativeAdViewProvider viewProvider = (NativeAdViewProvider)nativeViewHolderAdapter;
            // bindView fills the views, then registerView returns the view to attach; forceLayout
            // marks it to be measured again before attachView.
            source.bindView(context, rootView, viewProvider);
            final View registerView = source.registerView(rootView, viewProvider);
            if (registerView != null) {
                registerView.forceLayout();
                source.attachView(registerView);
            }
            return registerView;
        }
        return null;
    }
    
    @Override
    public void reportOptIn(final boolean b) {
        final AdMeta adSettings = AdManager2.adSettings;
        if (adSettings != null) {
            final SettingsStore adConfigProvider = AdManager2.adConfigProvider;
            if (adConfigProvider != null) {
                final EventTracker2 eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    final NameProvider tracker = adSettings.getTracker();
                    final Map<String, Object> hashMap = (Map<String, Object>)new HashMap<String, Object>();
                    hashMap.put(StringDecoder.decode(""), b);
                    hashMap.put(StringDecoder.decode(""), tracker);
                    eventLogger.logDetailedEvent(StringDecoder.decode(""), hashMap);
                    if (b) {
                        adConfigProvider.setOptInState(1);
                    }
                    else {
                        adConfigProvider.setOptInState(0);
                    }
                }
            }
        }
    }
    
    @Override
    public int getAdStatus() {
        final Context appContext = AdManager2.appContext;
        final AdMeta adSettings = AdManager2.adSettings;
        final SettingsStore adConfigProvider = AdManager2.adConfigProvider;
        return appContext != null && adSettings != null && adSettings.isAvailable(appContext) ? 1 : adConfigProvider != null ? adConfigProvider.getOptInState() : -1;
    }
}
