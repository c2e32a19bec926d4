package com.gardavio.android.armada.impl;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.tracking.AdActivity;
import app.tracking.AdContainer;
import app.tracking.AdController2;
import app.tracking.AdManager;
import app.tracking.AdSdk;
import app.tracking.AdStyleDefault;
import app.tracking.AdStyleResources2;
import app.tracking.AdView2;
import lib.core.runtime.support.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.EventTracker2;
import app.tracking.MaterialSlot;
import app.tracking.MaterialStyle;
import app.tracking.NativeAdData;
import lib.core.runtime.support.R;
import app.tracking.ScreenStateReporter;
import app.tracking.StringDecoder;
import app.tracking.TextUtils2;
import app.tracking.ThemeAltStyle;
import app.tracking.ThemeDefaultStyle;
import app.tracking.ThemeFullScreenStyle;

public class ArmadaCarrierActivity extends AdActivity {
    private static int maxLaunchCount = 2;
    private static String extraIdKey = StringDecoder.decode("");
    private static String extraTypeKey = StringDecoder.decode("");

    public static final Companion Companion = new Companion(null);

    public static final String getExtraTypeKey() {
        return ArmadaCarrierActivity.extraTypeKey;
    }

    public static final String getExtraIdKey() {
        return ArmadaCarrierActivity.extraIdKey;
    }

    public static final void trackClick(ArmadaCarrierActivity $this, String source) {{
            $this.trackClickEvent(source);
        }
    }

    private AdView2 carrier;
    private Boolean wasInRecentTasks;
    private int resumeCount;
    private int pauseCount;
    private int reportCount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embedded_popup);
        long ad2 = getIntent().getLongExtra(extraIdKey, 0L);
        AdController2 adController = AdSdk.instance.getCore();
        AdManager adManager = adController != null ? adController.getManager() : null;;
        if (adManager == null) {
            finish();
            return;
        }
        AdView2 adView = (AdView2) adManager.removeController(ad2);
        carrier = adView;
        if (adView != null&&adView.isReady()) {
            // Allow the carrier to show over the lock screen.
            getWindow().addFlags(0x80000);
        }

        View v= findViewById(R.id.ad);
        RelativeLayout layout=(RelativeLayout)v;
        View close=findViewById(R.id.close);
        if (adView != null&&(adView instanceof NativeAdData)) {
            String source;
            MaterialStyle materialStyle;
            String themeType = getIntent().getStringExtra(extraTypeKey);
            if (TextUtils2.equalsIgnoreCase(StringDecoder.decode(""), themeType, true)) {
                source = StringDecoder.decode("");
                materialStyle=new ThemeDefaultStyle(this);
            } else if (TextUtils2.equalsIgnoreCase(StringDecoder.decode(""), themeType, true)) {
                source = StringDecoder.decode("");
                materialStyle = new AdStyleDefault(this);
            } else if (TextUtils2.equalsIgnoreCase(StringDecoder.decode(""), themeType, true)) {
                source = StringDecoder.decode("");;
                materialStyle = new ThemeAltStyle(this);
                if (close!=null){
                    close.setVisibility(View.GONE);
                }
            } else if (!TextUtils2.equalsIgnoreCase(StringDecoder.decode(""), themeType, true) && adManager.isAdActive(adView.getPlacementId())) {
                source = StringDecoder.decode("");;
                materialStyle = new ThemeFullScreenStyle(this);
            } else {
                source = StringDecoder.decode("");;
                materialStyle = new AdStyleResources2(this);
                if (close!=null){
                    close.setVisibility(View.GONE);
                }
            }
            NativeAdData adData = (NativeAdData) adView;
            AdController2 adController2 = AdSdk.instance.getCore();
            MaterialSlot slot = adController2 != null ? adController2.createAdView(materialStyle) : null;
            if (slot != null) {
                slot.bindLoader(adData, source);
                View materialView = slot.getView();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                materialView.setLayoutParams(layoutParams);
                layout.addView(materialView);
                View nCta = materialView.findViewWithTag(StringDecoder.decode(""));
                if (nCta != null) {
                    nCta.setOnClickListener(new TagClickListener(this, source));
                }
                if (close!=null){
                    close.setOnClickListener(new CloseClickListener(this,source));
                }
            }

        } else if (adView != null&&(adView instanceof AdContainer)) {
            AdContainer adContainer = (AdContainer) adView;
            FrameLayout layout2=new FrameLayout(this);
            layout2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layout.addView(layout2);
            adContainer.attachTo(layout2);
            if (close!=null){
                close.setOnClickListener(new EmbeddedCloseClickListener(this));
            }
        } else {
            finish();
        }
        ScreenStateReporter session = getSession();
        if (session != null) {
            String simpleName = ArmadaCarrierActivity.class.getSimpleName();
            session.setExtra(simpleName);
        }
    }

    private final void trackClickEvent(String source) {
        ScreenStateReporter screenStateSession = getSession();
        if (screenStateSession != null) {
            screenStateSession.markClicked();
        }
        if (AdSdk.instance.getReporter() != null) {
            Map param = new HashMap();
            AdView2 adView = carrier;
            Integer placementId = adView != null ? adView.getPlacementId() : null;
            if (placementId != null) {
                param.put(StringDecoder.decode(""), placementId);
            }
            param.put(StringDecoder.decode(""), source);
            EventTracker2 reporter = AdSdk.instance.getReporter();
            if (reporter !=null) {
                reporter.track(StringDecoder.decode(""), param);
            }
        }
    }

    private final void setCarrierVisible(boolean isVisible) {
        AdView2 adView = carrier;
        if (adView != null &&(adView instanceof AdContainer)){
            AdContainer adContainer = (AdContainer) adView;
            if (isVisible) {
                if (adContainer != null){
                    adContainer.onAdShown();
                }
            } else   if (adContainer != null){
                adContainer.onAdHidden();
            }
        }

    }

    // Reports whether this activity is listed among the recent tasks, only when that
    // differs from the last report and at most maxLaunchCount times.
    private final void reportTaskState(String event, int state) {
        ActivityManager am = (ActivityManager) getSystemService(StringDecoder.decode(""));
        if (am != null && reportCount < maxLaunchCount && carrier != null) {
            List recentTasks=null;
            try {
                recentTasks=am.getRecentTasks(10,2);
            }catch (SecurityException e){
                e.printStackTrace();
            }
            if (recentTasks!=null){
                boolean b=false;
                Iterator it = recentTasks.iterator();
                while (it.hasNext()) {
                    Intent intent = ((ActivityManager.RecentTaskInfo) it.next()).baseIntent;
                    ComponentName component=intent!=null?intent.getComponent():null;
                    if (component!=null&&TextUtils2.equalsIgnoreCase(component.getClassName(), this.getClass().getName(),true)) {
                        b=true;
                        break;
                    }
                }
                if (AdSdk.instance.getReporter() != null) {
                    if (this.wasInRecentTasks==null||!Checks.areEqual(Boolean.valueOf(b), this.wasInRecentTasks)){
                        Map param = new HashMap();
                        param.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
                        String invoke = StringDecoder.decode("");
                        String str = Build.MANUFACTURER;
                        param.put(invoke, str);
                        String invoke2 = StringDecoder.decode("");
                        String str2 = Build.MODEL;
                        param.put(invoke2, str2);
                        String invoke3 = StringDecoder.decode("");
                        String str3 = Build.BRAND;
                        param.put(invoke3, str3);
                        String invoke4 = StringDecoder.decode("");
                        String str4 = Build.BOARD;
                        param.put(invoke4, str4);
                        param.put(StringDecoder.decode(""), Boolean.valueOf(b));
                        param.put(StringDecoder.decode(""), event);
                        param.put(StringDecoder.decode(""), state);
                        AdView2 adView = carrier;
                        Integer placementId = adView != null ? adView.getPlacementId() : null;;
                        if (placementId != null) {
                            param.put(StringDecoder.decode(""), placementId);
                        }
                        EventTracker2 reporter = AdSdk.instance.getReporter();
                        if (reporter != null) {
                            reporter.track(StringDecoder.decode(""), param);
                        }
                        this.wasInRecentTasks=Boolean.valueOf(b);
                        this.reportCount++;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCarrierVisible(true);
        reportTaskState(StringDecoder.decode(""), resumeCount);
        resumeCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        setCarrierVisible(false);
        reportTaskState(StringDecoder.decode(""), pauseCount);
        pauseCount++;


    }

    @Override
    public void onBackPressed() {

        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {

        }
    }

    @Override
  public  void finish(){
        super.finish();

        AdView2 adView = carrier;
        if (adView != null) {
            adView.onDetached();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdView2 adView = carrier;
        if (adView != null) {
            adView.destroy();
        }
    }

    public final static class Companion{

        private Companion(){


        }

        public Companion(ConstructorMarker marker){
            this();
        }

        public  final String getExtraTypeKey(){
            return ArmadaCarrierActivity.getExtraTypeKey();
        }

        public  final String getExtraIdKey(){
            return ArmadaCarrierActivity.getExtraIdKey();
        }

    }


}
