package app.tracking.runtime.core;

import sdk.ads.core.support.VideoController;

/** The video control bar under its own names; the video view's names (VideoController) map onto them. */
public interface MediaControl extends VideoController {

    enum PlayState {
        PLAYING, PAUSED, STOPPED
    }

    interface Listener {
        void onPlay();

        void onPause();

        void onVolumeChanged(boolean enable);

        void onFullscreenChanged(boolean fullscreen);
    }

    void setMediaControllerListener(Listener listener);

    void setVolumeIcon(boolean hasVolume);

    void setFullscreenIcon(boolean fullscreen);

    void onPlaybackComplete();

    void updateTimeLeft(int currentTime, int totalTime);

    void setPlayState(PlayState playState);

    void setControllerHidden(boolean hidden);

    @Override
    default void setState(State state) {
        if (state == State.COMPLETED) {
            onPlaybackComplete();
        } else {
            setPlayState(state == State.PLAYING ? PlayState.PLAYING : PlayState.PAUSED);
        }
    }

    @Override
    default void setProgress(int current, int total) {
        updateTimeLeft(current, total);
    }

    @Override
    default void setMediaControllerListener(final VideoController.Listener listener) {
        setMediaControllerListener(new Listener() {
            @Override
            public void onPlay() {
                listener.onPlayClicked();
            }

            @Override
            public void onPause() {
                listener.onPauseClicked();
            }

            @Override
            public void onVolumeChanged(boolean enable) {
                listener.onVolumeChanged(enable);
            }

            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                listener.onFullscreenChanged(fullscreen);
            }
        });
    }

    @Override
    default void setControlsEnabled(boolean enabled) {
        setControllerHidden(!enabled);
    }

    @Override
    default void setFullscreen(boolean fullscreen) {
        setFullscreenIcon(fullscreen);
    }

    @Override
    default void setVolumeOn(boolean on) {
        setVolumeIcon(on);
    }
}
