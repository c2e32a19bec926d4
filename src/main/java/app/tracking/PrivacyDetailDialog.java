/*
 * Concrete privacy dialog builder that inflates the detail layout and starts with the subtitle and
 * both buttons hidden. The standard setPositiveButton and setNegativeButton calls are rerouted to
 * the layout's own buttons. A button is shown only for non-empty text, and its click handler
 * reports an event, calls the listener and dismisses the dialog. Every event goes through
 * reportEvent to PrivacyManager.trackEvent, tagged with the builder's source.
 */
package app.tracking;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

public final class PrivacyDetailDialog extends PrivacyDialogBuilder {

    /**
     * Assigned in createContent, which runs inside the superclass constructor. These fields must
     * stay without initializers, or Java would reset them to null once the superclass constructor
     * returns.
     */
    private AppCompatButton positiveButton;
    private AppCompatButton negativeButton;

    public PrivacyDetailDialog(Context context, String source) {
        // The superclass builds the content view during its own constructor, so createContent has
        // already run when the null checks below execute.
        super(context, R.style.Theme_Privacy_Detail_Dialog, source);
        NullChecks.checkParameterNotNull(context, Strings.decode(""));
        NullChecks.checkParameterNotNull(source, Strings.decode(""));
    }

    /**
     * Static bridge that lets the click handler classes reach the private reportEvent.
     */
    public static final void recordEvent(PrivacyDetailDialog dialog, String name, String value) {
        dialog.reportEvent(name, value);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Routes the standard builder call to the layout's own button instead of the AlertDialog
        // button.
        return applyNegative(text, listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return applyPositive(text, listener);
    }

    @Override
    protected void createContent() {
        // The superclass sets the inflater just before calling createContent.
        LayoutInflater inflater = getInflater();
        if (inflater == null) {
            NullChecks.throwNpe();
        }
        // The stored view is later installed by the superclass with setView.
        setContentView(inflater.inflate(R.layout.privacy_detail_dialog_layout, null));
        View view = this.getContentView();
        if (view == null) {
            NullChecks.throwNpe();
        }
        // 提示信息 TextView
        setSubtitleView(view.findViewById(R.id.privacy_policy_detail_text));

        view = getContentView();
        if (view == null) NullChecks.throwNpe();
        // 取消按钮
        negativeButton = view.findViewById(R.id.privacy_detail_negative_btn);

        view = getContentView();
        if (view == null) NullChecks.throwNpe();
        // 确认按钮
        positiveButton = view.findViewById(R.id.privacy_detail_positive_btn);

        // Subtitle and buttons start hidden; setMessage, applyPositive and applyNegative reveal
        // them when given non-empty text.
        if (this.getSubtitleView() != null) {
            AppCompatTextView textView = this.getSubtitleView();
            if (textView == null) NullChecks.throwNpe();
            textView.setVisibility(View.GONE);
        }

        if (this.negativeButton != null) {
            AppCompatButton negativeButton = this.negativeButton;
            if (negativeButton == null) NullChecks.throwNpe();
            negativeButton.setVisibility(View.GONE);
        }

        if (this.positiveButton != null) {
            AppCompatButton positiveButton = this.positiveButton;
            if (positiveButton == null) NullChecks.throwNpe();
            positiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * 用于绑定确认按钮的文案和事件处理
     */
    public PrivacyDetailDialog applyPositive(CharSequence text, DialogInterface.OnClickListener listener) {
        // Text must be non-null; an empty string is allowed and hides the button.
        NullChecks.checkParameterNotNull(text, Strings.decode(""));
        if (this.positiveButton != null) {
            if (TextUtils.isEmpty(text)) {
                AppCompatButton button = this.positiveButton;
                if (button == null) NullChecks.throwNpe();
                button.setVisibility(View.GONE);
            } else {
                AppCompatButton button = this.positiveButton;
                if (button == null) NullChecks.throwNpe();
                button.setVisibility(View.VISIBLE);
            }

            // 设置按钮文案
            AppCompatButton button = this.positiveButton;
            if (button == null) NullChecks.throwNpe();
            // Text and handler are set even when the button is hidden; for example,
            // applyPositive("", l) leaves an invisible button that still carries l.
            button.setText(text);
            // 设置点击事件
            button = this.positiveButton;
            if (button == null) NullChecks.throwNpe();
            // Each call replaces the previous handler with a new one bound to this listener.
            button.setOnClickListener(new PositiveClickHandler(this, listener));
        }

        // When the layout has no positive button the call does nothing and still returns the
        // builder.
        return this;
    }

    /**
     * 用于绑定取消按钮的文案和事件处理
     */
    public PrivacyDetailDialog applyNegative(CharSequence text, DialogInterface.OnClickListener listener) {
        NullChecks.checkParameterNotNull(text, Strings.decode(""));
        if (this.negativeButton != null) {
            if (TextUtils.isEmpty(text)) {
                AppCompatButton button = this.negativeButton;
                if (button == null) NullChecks.throwNpe();
                button.setVisibility(View.GONE);
            } else {
                AppCompatButton button = this.negativeButton;
                if (button == null) NullChecks.throwNpe();
                button.setVisibility(View.VISIBLE);
            }

            // 设置按钮文案
            AppCompatButton button = this.negativeButton;
            if (button == null) NullChecks.throwNpe();
            button.setText(text);
            button = this.negativeButton;
            if (button == null) NullChecks.throwNpe();
            // Each call replaces the previous handler with a new one bound to this listener.
            button.setOnClickListener(new NegativeClickHandler(this, listener));
        }

        return this;
    }

    /**
     * 上报一次事件
     */
    @Override
    public void onPrivacyAction() {
        // Reports one event through the same path the button handlers use.
        reportEvent(Strings.decode(""), Strings.decode(""));
    }

    private final void reportEvent(String name, String value) {
        String category = Strings.decode("");
        // The action is a fixed prefix followed by the given name.
        String action = Strings.decode("") + name;
        Map<String, String> params = new HashMap<String, String>();
        params.put(Strings.decode(""), getSource());
        params.put(Strings.decode(""), value);

        // The cast only retypes the same map and creates no copy.
        PrivacyManager.Companion.getInstance(getThemeContext())
                .trackEvent(category, action,
                        (Map<String, Object>) (Map<?, ?>) params);
    }

}
