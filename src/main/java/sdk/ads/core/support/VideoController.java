package sdk.ads.core.support;

import android.view.View;

/** The control bar over a video ad, as the video view drives it. */
public interface VideoController {

    enum State {
        PLAYING, PAUSED, COMPLETED
    }

    interface Listener {
        void onPlayClicked();

        void onPauseClicked();

        void onVolumeChanged(boolean enable);

        void onFullscreenChanged(boolean fullscreen);
    }

    void setState(State state);

    void setProgress(int current, int total);

    void setMediaControllerListener(Listener listener);

    void setControlsEnabled(boolean enabled);

    void useFullscreenStyle();

    void setFullscreen(boolean fullscreen);

    void setVolumeOn(boolean on);

    void setOnClickListener(View.OnClickListener listener);
}
