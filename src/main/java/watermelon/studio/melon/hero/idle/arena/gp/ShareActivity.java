/*
 * Activity that only inflates the R.layout.ad layout on creation and has no other behaviour of its
 * own.
 */
package watermelon.studio.melon.hero.idle.arena.gp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
    }

}
