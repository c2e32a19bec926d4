/*
 * Fires tracking requests for ad events on top of VideoAdController's playback. Each event becomes
 * a set of trackers looked up on the ad by event type and parameter string, sent with the current
 * position in whole seconds and the media file's URI. Time-based playback trackers are collected
 * once in pendingTrackers; the progress task started in render sends each one when it becomes due
 * and removes it, and showEndCard sends any still pending when the ad can be skipped. setupView
 * schedules a countdown from either a fixed delay or a percentage of the video's length.
 */
package app.tracking;

import android.graphics.PointF;
import android.net.Uri;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class VideoTrackingAd extends VideoAdController {
    /**
     * Trackers still waiting for their playback point; only the progress task removes entries.
     */
    private final Set<TrackingEvent3> pendingTrackers = new HashSet<>();
    private final AdResponse5 ad;

    public VideoTrackingAd(final Ad2 ad, final AppLovinFullscreenActivity fullscreenActivity, final SdkController sdk, final AppLovinAdClickListener clickListener, final AppLovinAdDisplayListener adDisplayListener, final AppLovinAdVideoPlaybackListener adVideoPlaybackListener) {
        super(ad, fullscreenActivity, sdk, clickListener, adDisplayListener, adVideoPlaybackListener);
        this.ad = (AdResponse5) ad;
        // Filled once, from the ad's playback trackers that match the template tags.
        this.pendingTrackers.addAll(this.ad.getTrackers(AdResponse5.EventType.PLAYBACK, Placeholders.TEMPLATE_TAGS));
        // Impression trackers and a first playback event fire as soon as the controller is built.
        this.fireEvent(AdResponse5.EventType.IMPRESSION);
        this.fireEventWithParam(AdResponse5.EventType.PLAYBACK, StringDecoder.decode(""));
    }

    private void startPlaybackTimer() {
        // Sends every pending tracker only when canSkip is true and the set is non-empty; the set
        // itself is not cleared here.
        if (this.canSkip()) {
            if (!this.pendingTrackers.isEmpty()) {
                this.logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + this.pendingTrackers.size() + StringDecoder.decode(""));
                this.sendTrackers(this.pendingTrackers);
            }
        }
    }

    private void sendTrackers(final Set<TrackingEvent3> set) {
        this.sendTrackersWithReason(set, AdFormat2.DEFAULT);
    }

    private void sendTrackersWithReason(final Set<TrackingEvent3> set, final AdFormat2 adFormat2) {
        if (set != null) {
            if (!set.isEmpty()) {
                // Despite its name this holds seconds: TimeUnit truncates, so a position of 12,900
                // ms gives 12.
                final long millis = TimeUnit.MILLISECONDS.toSeconds(this.videoView.getCurrentPosition());
                final MediaFile mediaFile = this.ad.getMediaFile();
                Uri uri;
                // Without a media file the trackers are sent with a null URI.
                if (mediaFile != null) {
                    uri = mediaFile.getUri();
                } else {
                    uri = null;
                }
                this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + set.size() + StringDecoder.decode("") + set);
                VastUtils.fireTrackers(set, millis, uri, adFormat2, this.sdk);
            }
        }
    }

    private void fireEvent(final AdResponse5.EventType eventType) {
        // Each fire helper ends in sendTrackersWithReason; the ones without a reason argument pass
        // AdFormat2.DEFAULT.
        this.fireEventWithReason(eventType, AdFormat2.DEFAULT);
    }

    private void fireEventWithParam(final AdResponse5.EventType eventType, final String s) {
        this.fireEventWithParamAndReason(eventType, s, AdFormat2.DEFAULT);
    }

    private void fireEventWithParamAndReason(final AdResponse5.EventType eventType, final String s, final AdFormat2 adFormat2) {
        this.sendTrackersWithReason(this.ad.getTrackers(eventType, s), adFormat2);
    }

    private void fireEventWithReason(final AdResponse5.EventType eventType, final AdFormat2 adFormat2) {
        this.fireEventWithParamAndReason(eventType, "", adFormat2);
    }

    @Override
    public void resume() {
        super.resume();
        AdResponse5.EventType eventType;
        // After the video has ended the event goes to the end-card trackers, otherwise to the
        // playback ones.
        if (this.videoEnded) {
            eventType = AdResponse5.EventType.END_CARD;
        } else {
            eventType = AdResponse5.EventType.PLAYBACK;
        }
        this.fireEventWithParam(eventType, StringDecoder.decode(""));
    }

    @Override
    public void dismiss() {
        // Playback and end-card trackers both fire before the parent's dismiss runs.
        this.fireEventWithParam(AdResponse5.EventType.PLAYBACK, StringDecoder.decode(""));
        this.fireEventWithParam(AdResponse5.EventType.END_CARD, StringDecoder.decode(""));
        super.dismiss();
    }

    @Override
    protected void pauseVideo() {
        // Scheduled progress checks are invalidated before the parent pauses the video.
        this.progressTracker.invalidateRuns();
        super.pauseVideo();
    }

    @Override
    protected void setupView() {
        long n = 0L;
        // A countdown is scheduled only if the delay or the percent offset is non-negative; the
        // fixed delay wins when both are.
        if (this.ad.getDelayMillis() >= 0L || this.ad.getPercentOffset() >= 0) {
            long n2;
            if (this.ad.getDelayMillis() >= 0L) {
                n2 = this.ad.getDelayMillis();
            } else {
                // Percent offset is applied to the media duration plus any skip delay
                final MediaGroup mediaGroup = this.ad.getMediaGroup();
                if (mediaGroup != null && mediaGroup.getDurationSeconds() > 0) {
                    // Length comes from the media group when its duration is positive, else from
                    // videoDuration if positive, else stays 0.
                    n = TimeUnit.SECONDS.toMillis(mediaGroup.getDurationSeconds());
                } else if (0L < this.videoDuration) {
                    n = this.videoDuration;
                }
                if (this.ad.hasSkipDelay()) {
                    // The skip delay is truncated to whole seconds and added only when positive.
                    final int n3 = (int) this.ad.getSkipDelaySeconds();
                    if (n3 > 0) {
                        n += TimeUnit.SECONDS.toMillis(n3);
                    }
                }
                // E.g. a 30 s video, a 5 s skip delay and an offset of 50 give (30000 + 5000)
                // times 0.5, which is 17500 ms.
                n2 = (long)(n * (this.ad.getPercentOffset() / 100.0));
            }
            this.scheduleCountdown(n2);
        }
    }

    @Override
    public void updateWatchTime() {
        this.fireEventWithParam(AdResponse5.EventType.PLAYBACK, StringDecoder.decode(""));
        // Playback trackers fire before the parent updates watch time.
        super.updateWatchTime();
    }

    @Override
    public void start() {
        super.start();
        AdResponse5.EventType eventType;
        if (this.videoEnded) {
            eventType = AdResponse5.EventType.END_CARD;
        } else {
            eventType = AdResponse5.EventType.PLAYBACK;
        }
        this.fireEventWithParam(eventType, StringDecoder.decode(""));
    }

    @Override
    public void onPlaybackError(final String s) {
        // Error trackers go out with the ERROR reason before the parent handles the error.
        this.fireEventWithReason(AdResponse5.EventType.ERROR, AdFormat2.ERROR);
        super.onPlaybackError(s);
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        String s;
        // Read after the parent's toggle, so the parameter reflects the new mute state.
        if (super.muted) {
            s = StringDecoder.decode("");
        } else {
            s = StringDecoder.decode("");
        }
        this.fireEventWithParam(AdResponse5.EventType.PLAYBACK, s);
    }

    @Override
    public void render() {
        super.render();
        // Repeats at the configured interval once the parent has rendered; pauseVideo invalidates
        // these runs.
        this.progressTracker.schedule(StringDecoder.decode(""), this.sdk.getConfigValue(ConfigKey.progressTrackingInterval), new TaskScheduler2.TaskCallback() {
            @Override
            public boolean shouldRun() {
                // Stops checking once the video has ended.
                return !videoEnded;
            }

            @Override
            public void execute() {
                // Played time is videoDuration minus the time remaining; e.g. videoDuration 30000,
                // duration 30000 and position 12000 give 12 seconds.
                final long n = videoView.getDuration() - videoView.getCurrentPosition();
                final long seconds = TimeUnit.MILLISECONDS.toSeconds(videoDuration - n);
                final Set<TrackingEvent3> set = new HashSet<>();
                // Iterates over a copy so due trackers can be removed from pendingTrackers inside
                // the loop, which keeps this task from sending any of them twice.
                for (final TrackingEvent3 next : new HashSet<>(pendingTrackers)) {
                    if (next.isDue(seconds, getPercentPlayed())) {
                        set.add(next);
                        pendingTrackers.remove(next);
                    }
                }
                sendTrackers(set);
            }
        });
    }

    @Override
    public void onVideoClicked(final PointF pointF) {
        // Click trackers fire before the parent handles the click.
        this.fireEvent(AdResponse5.EventType.CLICK);
        super.onVideoClicked(pointF);
    }

    @Override
    public void showEndCard() {
        // Pending trackers are flushed first, whether or not the end card is then shown.
        this.startPlaybackTimer();
        // With a video resource the end card and its trackers appear only if the video has not
        // already ended; without one the ad is dismissed, which also fires dismiss's trackers.
        if (VastUtils.hasVideoResource(this.ad)) {
            if (!this.videoEnded) {
                this.fireEventWithParam(AdResponse5.EventType.END_CARD, StringDecoder.decode(""));
                super.showEndCard();
            }
        } else {
            this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            this.dismiss();
        }
    }
}
