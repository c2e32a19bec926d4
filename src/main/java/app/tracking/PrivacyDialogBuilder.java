/*
 * AlertDialog.Builder base for privacy dialogs that replaces the standard body with a custom,
 * themed content view. The constructor wraps the context in the theme, then initView inflates
 * through the abstract createContent and installs the result with setView. setTitle, setMessage
 * and setOnDismissListener are redirected to the builder's own views and checks. create keeps the
 * built dialog so getDialog and dismissDialog can reach it later. show falls back to an unshown
 * dialog if showing throws.
 */
package app.tracking;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class PrivacyDialogBuilder extends AlertDialog.Builder {

    /**
     * Shared helper; each wrapContext call creates a new ContextThemeWrapper.
     */
    public static final ThemeHelper CONTEXT_HELPER = new ThemeHelper(null);

    private final int themeRes;
    private Context context;
    private String source;
    private LayoutInflater inflater;
    private View contentView;
    private AppCompatTextView titleView;
    private AppCompatTextView subtitleView;
    private AlertDialog dialog;

    public PrivacyDialogBuilder(Context context, int themeRes, String source) {
        // The superclass gets its own themed wrapper here, separate from the one initView creates
        // for the inflater.
        super(ThemeHelper.wrapContext(CONTEXT_HELPER, context, themeRes), themeRes);

        NullChecks.checkParameterNotNull(context, Strings.decode(""));
        NullChecks.checkParameterNotNull(source, Strings.decode(""));

        this.context = context;
        this.themeRes = themeRes;
        // Checked after the context is stored; an empty source aborts construction before any view
        // is built.
        if (TextUtils.isEmpty(source)) {
            throw new IllegalArgumentException(Strings.decode(""));
        }

        this.source = source;
        // Runs last so createContent can rely on context, theme and source, and it runs before any
        // subclass constructor body or field initializer.
        this.initView();
    }

    protected final Context getThemeContext() {
        return this.context;
    }

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }

    protected final View getContentView() {
        return this.contentView;
    }

    protected final void setContentView(View view) {
        this.contentView = view;
    }

    protected final AppCompatTextView getSubtitleView() {
        return this.subtitleView;
    }

    protected final void setSubtitleView(AppCompatTextView view) {
        this.subtitleView = view;
    }

    protected final AlertDialog getDialog() {
        return this.dialog;
    }

    public final String getSource() {
        return this.source;
    }

    private final void initView() {
        Context baseContext = this.context;
        int theme = this.themeRes;
        Context themedContext = ThemeHelper.wrapContext(CONTEXT_HELPER, baseContext, theme);
        // Inflating through a themed context applies the theme to the custom layout's views.
        this.inflater = LayoutInflater.from(themedContext);
        this.createContent();
        // If createContent left no view, setView receives null.
        this.setView(this.contentView);
    }

    @Override
    public AlertDialog create() {
        // Storing the dialog is what makes getDialog and dismissDialog work, and each create call
        // replaces it.
        AlertDialog alertDialog = super.create();
        this.dialog = alertDialog;
        if (alertDialog == null) {
            NullChecks.throwNpe();
        }

        if (alertDialog.getWindow() != null) {
            alertDialog = this.dialog;
            if (alertDialog == null) {
                NullChecks.throwNpe();
            }

            Window window = alertDialog.getWindow();
            if (window == null) {
                NullChecks.throwNpe();
            }

            // Dialog implements Window.Callback, so the window reports its events straight to this
            // dialog.
            window.setCallback((Window.Callback) this.dialog);
        }

        return this.dialog;
    }

    @Override
    public AlertDialog show() {
        try {
            // super.show calls the overridden create, so the dialog field is set before showing.
            AlertDialog alertDialog = super.show();
            NullChecks.checkExpressionNotNull(alertDialog, Strings.decode(""));
            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
            // This second create builds and stores a new dialog that is returned without being
            // shown.
            AlertDialog alertDialog = super.create();
            NullChecks.checkExpressionNotNull(alertDialog, Strings.decode(""));
            return alertDialog;
        }
    }

    public PrivacyDialogBuilder setTitleText(CharSequence text) {
        if (this.titleView != null) {
            // Empty or null text hides the title and keeps any earlier text.
            if (TextUtils.isEmpty(text)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setText(text);
                this.titleView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public PrivacyDialogBuilder setSubtitleText(CharSequence text) {
        if (this.subtitleView != null) {
            // Empty or null text hides the subtitle and keeps any earlier text.
            if (TextUtils.isEmpty(text)) {
                this.subtitleView.setVisibility(View.GONE);
            } else {
                this.subtitleView.setText(text);
                this.subtitleView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public PrivacyDialogBuilder applyDismissListener(DialogInterface.OnDismissListener listener) {
        NullChecks.checkParameterNotNull(listener, Strings.decode(""));
        // Calls the superclass directly, because this.setOnDismissListener is overridden below to
        // come back here and would recurse.
        super.setOnDismissListener(listener);
        return this;
    }

    public final void dismissDialog() {
        // Does nothing before create has run or when the dialog is not showing.
        if (this.dialog != null) {
            AlertDialog dialog = this.dialog;
            if (dialog == null) {
                NullChecks.throwNpe();
            }

            if (dialog.isShowing()) {
                dialog = this.dialog;
                if (dialog == null) {
                    NullChecks.throwNpe();
                }

                dialog.dismiss();
            }
        }

    }

    protected abstract void createContent();

    public abstract void onPrivacyAction();

    public static final class ThemeHelper {
        private ThemeHelper() {
        }

        /**
         * Each call returns a new ContextThemeWrapper around the given context.
         */
        public static final Context wrapContext(ThemeHelper helper, Context context, int themeRes) {
            return helper.wrapTheme(context, themeRes);
        }

        private final Context wrapTheme(Context context, int themeRes) {
            return new ContextThemeWrapper(context, themeRes);
        }

        /**
         * Public constructor used for CONTEXT_HELPER; the marker argument is ignored.
         */
        public ThemeHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // 将父类的标题、内容和关闭监听转到本对话框自己的视图上
    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        // Without a title view the builder's standard title is used.
        if (this.titleView == null) {
            return super.setTitle(title);
        }
        return this.setTitleText(title);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // The message always goes to the subtitle view; when there is none, the message is dropped
        // and not passed to the superclass.
        return this.setSubtitleText(message);
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // A null listener fails the non-null check in applyDismissListener.
        return this.applyDismissListener(listener);
    }
}
