/*
 * Builds the on-screen controls for an ad video player from an inflated layout and keeps their
 * visibility in step with what the player reports through the MediaControl methods. Each button
 * gets its own click listener class in this package. Those listeners read the package-private
 * listener field and call back into notifyPlay, notifyPause, setVolumeIcon or setFullscreenIcon.
 * Two flags gate later calls: after useFullscreenStyle, setFullscreenIcon does nothing, and after
 * onPlaybackComplete, setPlayState does nothing. The shown code never clears either flag.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import app.tracking.AdLogger2;
import app.tracking.runtime.core.MediaControl;
import app.tracking.runtime.core.Strings;
import app.tracking.ResourceIds3;

/**
 * Advertisement Controller Class.
 **/
public class AdMediaController extends RelativeLayout implements MediaControl {

    /**
     * One instance is shared by every controller. updateTimeLeft passes it an Integer, which
     * DateFormat formats as a count of milliseconds.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(Strings.decode(""));

    /**
     * These buttons come in pairs. setVolumeIcon, setFullscreenIcon and setPlayState show at most
     * one button of each pair, and the visible button's click listener asks for the opposite
     * state.
     */
    private ImageView audioHasVolumeButton;
    private ImageView audioNoVolumeButton;

    private ImageView fullscreenButton;
    private ImageView collapseFullscreenButton;

    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView playLeftBottomButton;
    private ImageView pauseLeftBottomButton;

    private TextView timeLeftText;
    private ViewGroup bottomContainer;
    private ViewGroup centerPlayContainer;

    /**
     * Cleared by useFullscreenStyle. While it is false, setFullscreenIcon returns at once, so the
     * hidden fullscreen buttons stay hidden.
     */
    private boolean fullscreenEnabled = true;
    /**
     * Set by onPlaybackComplete, after which every setPlayState call is a no-op.
     */
    private boolean playbackCompleted;

    /**
     * Package-private so that the click listener classes can notify it directly. It may be null,
     * so every use checks it first.
     */
    MediaControl.Listener listener;

    public AdMediaController(Context context) {
        super(context);
        initViews();
    }

    /**
     * Views are looked up before listeners are attached, and the initial-state calls come last
     * because they touch those views. The controller starts with the expand icon, paused buttons,
     * the no-volume icon and a hidden bottom bar. setPlayState(PAUSED) leaves both containers
     * alone, which is why the bottom bar is hidden separately.
     */
    private void initViews() {
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(ResourceIds3.layout.__ads__media_controller, this);

        audioHasVolumeButton = findViewById(ResourceIds3.id.imgViewAudioHasVolume);
        audioNoVolumeButton = findViewById(ResourceIds3.id.imgViewAudioNoVolume);
        fullscreenButton = findViewById(ResourceIds3.id.imgViewFullscreen);
        collapseFullscreenButton = findViewById(ResourceIds3.id.imgViewCollapseFullscreen);
        playButton = findViewById(ResourceIds3.id.imgViewPlay);
        pauseButton = findViewById(ResourceIds3.id.imgViewPause);
        playLeftBottomButton = findViewById(ResourceIds3.id.imgViewPlayLeftBottom);
        pauseLeftBottomButton = findViewById(ResourceIds3.id.imgViewPauseLeftBottom);
        timeLeftText = findViewById(ResourceIds3.id.txtViewTimeLeft);
        bottomContainer = findViewById(ResourceIds3.id.bottomViewContainer);
        centerPlayContainer = findViewById(ResourceIds3.id.centerPlayContainer);

        audioHasVolumeButton.setOnClickListener(new MuteClickListener(this));
        audioNoVolumeButton.setOnClickListener(new UnmuteClickListener(this));
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        collapseFullscreenButton.setOnClickListener(new CollapseFullscreenClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        pauseLeftBottomButton.setOnClickListener(new PauseLeftBottomClickListener(this));
        playLeftBottomButton.setOnClickListener(new PlayLeftBottomClickListener(this));

        setFullscreenIcon(false);
        setPlayState(MediaControl.PlayState.PAUSED);
        setVolumeIcon(false);
        setBottomVisible(false);
    }

    /**
     * Null-safe forwarding used by both play button listeners. It does not change any icon; icons
     * change only when setPlayState is called.
     */
    final void notifyPlay() {
        if(listener != null) {
            listener.onPlay();
        }
    }

    private void setCenterPlayVisible(boolean visible) {
        centerPlayContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setBottomVisible(boolean visible) {
        bottomContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    final void notifyPause() {
        if(listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void setMediaControllerListener(MediaControl.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setVolumeIcon(boolean hasVolume) {
        if(hasVolume) {
            audioNoVolumeButton.setVisibility(GONE);
            audioHasVolumeButton.setVisibility(VISIBLE);
        } else {
            audioNoVolumeButton.setVisibility(VISIBLE);
            audioHasVolumeButton.setVisibility(GONE);
        }
    }

    @Override
    public void setFullscreenIcon(boolean fullscreen) {
        if(!fullscreenEnabled) {
            return;
        }

        if(fullscreen) {
            fullscreenButton.setVisibility(GONE);
            collapseFullscreenButton.setVisibility(VISIBLE);
        } else {
            fullscreenButton.setVisibility(VISIBLE);
            collapseFullscreenButton.setVisibility(GONE);
        }
    }

    /**
     * Hides both fullscreen buttons, then clears the flag so that later setFullscreenIcon calls
     * cannot show them again.
     */
    @Override
    public void useFullscreenStyle() {
        fullscreenButton.setVisibility(GONE);
        collapseFullscreenButton.setVisibility(GONE);
        fullscreenEnabled = false;
    }

    /**
     * Hides the play, pause and fullscreen buttons. It leaves the volume buttons, the time text
     * and both containers as they are. The flag then blocks setPlayState from showing play or
     * pause again, but setFullscreenIcon is not gated by it.
     */
    @Override
    public void onPlaybackComplete() {
        playbackCompleted = true;
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
        fullscreenButton.setVisibility(GONE);
        collapseFullscreenButton.setVisibility(GONE);
        playLeftBottomButton.setVisibility(GONE);
        pauseLeftBottomButton.setVisibility(GONE);
    }

    @Override
    public void updateTimeLeft(int currentTime, int totalTime) {
        // Example: currentTime 12000 and totalTime 10000 give -2000. That value is logged as is,
        // because logging comes before the clamp, and is then displayed as 0.
        int timeLeft = totalTime - currentTime;
        AdLogger2.debug(AdMediaController.class,Strings.decode("") + timeLeft);
        if(timeLeft < 0) {
            timeLeft = 0;
        }
        timeLeftText.setText(timeFormat.format(Integer.valueOf(timeLeft)));
    }

    /**
     * PLAYING shows the pause buttons and the bottom bar and hides the center play. STOPPED shows
     * the play buttons and the center play and hides the bottom bar. PAUSED only swaps the
     * buttons, so pausing mid-play keeps the bottom bar visible. Any other value changes nothing.
     */
    @Override
    public void setPlayState(MediaControl.PlayState playState) {
        if(playbackCompleted) {
            return;
        }

        if (playState == MediaControl.PlayState.PLAYING) {
            pauseButton.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);

            playLeftBottomButton.setVisibility(GONE);
            pauseLeftBottomButton.setVisibility(VISIBLE);
            setBottomVisible(true);
            setCenterPlayVisible(false);
        } else if (playState == MediaControl.PlayState.PAUSED) {
            pauseButton.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);

            playLeftBottomButton.setVisibility(VISIBLE);
            pauseLeftBottomButton.setVisibility(GONE);
        } else if (playState == MediaControl.PlayState.STOPPED) {
            pauseButton.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
            playLeftBottomButton.setVisibility(VISIBLE);
            pauseLeftBottomButton.setVisibility(GONE);
            setBottomVisible(false);
            setCenterPlayVisible(true);
        }
    }

    @Override
    public void setControllerHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so the hidden controller also gives up its layout space.
        setVisibility(hidden ? GONE : VISIBLE);
    }
}
