package app.tracking;

import androidx.appcompat.app.AppCompatActivity;

/** The app's screens that show the resume material when the app comes back to the foreground on them (ResumeMaterial). */
public abstract class BaseAdActivity extends AppCompatActivity {
}
