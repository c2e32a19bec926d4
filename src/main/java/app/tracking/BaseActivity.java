/*
 * Base screen that wraps each subclass layout in a shared layout containing a toolbar, and handles
 * the toolbar's up button. onCreate installs the base layout and looks up the toolbar and
 * container. The overridden setContentView then inflates a subclass layout into that container
 * instead of replacing the toolbar. Up navigation calls a listener set through
 * setNavigationClickListener, or finishes the activity when no listener is set.
 */
package app.tracking;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    private boolean showToolbar = true;
    private boolean useDefaultNavigation = true;
    private FrameLayout container;
    View.OnClickListener navigationClickListener = null;
    public Toolbar toolbar;

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        // The window flag is added before super.onCreate and before any content is set, and only
        // on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(16777216);
        }
        super.onCreate(bundle);
        // Calls the superclass on purpose: this class's own setContentView inflates into
        // container, which is still null at this point.
        super.setContentView(Resources2.layout.webcomponent_base_activity_layout);
        this.toolbar = (Toolbar) findViewById(Resources2.id.base_toolbar);
        this.container = (FrameLayout) findViewById(Resources2.id.base_container);
        if (this.showToolbar) {
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's own click listener is installed only when default navigation is off;
            // otherwise the up button reaches onSupportNavigateUp.
            if (!this.useDefaultNavigation) {
                this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            }
        } else {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(int i) {
        // Subclasses must call this after super.onCreate so container exists. attachToRoot true
        // appends the inflated views to the container.
        getLayoutInflater().inflate(i, this.container, true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!this.showToolbar) {
            return super.onSupportNavigateUp();
        }
        View.OnClickListener onClickListener = this.navigationClickListener;
        if (onClickListener != null) {
            // The listener receives a null view, so it must not rely on its argument.
            onClickListener.onClick(null);
            return true;
        }
        finish();
        return true;
    }

    public void setNavigationClickListener(View.OnClickListener onClickListener) {
        this.navigationClickListener = onClickListener;
    }

    protected void setToolbarTitle(String str) {
        getSupportActionBar().setTitle(str);
    }
}
