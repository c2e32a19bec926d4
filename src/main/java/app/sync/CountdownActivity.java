package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvitec.business.func.material.resume.ResumeMaterial;

/**
 * The resume material's countdown screen. ResumeMaterial opens it when the app comes back to the foreground; it
 * finishes after the material's delay, and the material then shows on the screen beneath (ResumeMaterial.onStarted).
 */
public final class CountdownActivity extends AppCompatActivity {
    public static final Launcher Companion = new Launcher();
    private final Handler handler = new Handler();
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(finishTask, ResumeMaterial.companion.get().getDelayMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(finishTask);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context ctx) {
            Intent intent = new Intent(ctx, CountdownActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
}
