package app.tracking;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * The native video player of a video ad. The controller's calls: stopLoading plays, reload pauses,
 * setEnabled turns the sound on or off, goBack releases. It reports prepared (onProgress), started
 * (onCreate), paused (onLoadStart), progress and quartiles, completed (onFinish) and errors (onUrlChanged).
 */
public class VideoPlayer extends BaseAdView {
    private final VideoView videoView;
    private MediaPlayer mediaPlayer;
    private boolean soundOn = true;

    public VideoPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mediaPlayer = player;
                applyVolume();
                onEvent(0);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopPolling();
                onStart();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                stopPolling();
                onError2(String.valueOf(what));
                return true;
            }
        });
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void loadContent(String url, String content) {
        super.loadContent(url, content);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void stopLoading() {
        videoView.start();
        startPolling();
        onComplete();
    }

    @Override
    public void reload() {
        videoView.pause();
        stopPolling();
        onTap();
    }

    @Override
    public void setEnabled(boolean enabled) {
        soundOn = enabled;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = soundOn ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void goBack() {
        stopPolling();
        videoView.stopPlayback();
        mediaPlayer = null;
    }

    @Override
    protected void poll() {
        dispatchProgress(videoView.getCurrentPosition(), videoView.getDuration());
    }
}
