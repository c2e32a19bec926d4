/*
 * Unity host activity. On creation it initialises the device component, then shows a privacy
 * agreement dialog, or tells Unity to continue at once when the privacy manager is not ready. The
 * dialog's positive button is a MainActivity$2, which reads the package-private fields
 * materialHandler and isAgree and calls sendUnityMessage, so those members must stay visible
 * within the package. The message is a spannable string whose two link spans only report clicks to
 * materialHandler.
 */
package com.zenvazo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.tracking.AppResources;
import app.tracking.EventTracker4;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Becomes true when the positive button is handled by MainActivity$2.
     */
    boolean isAgree = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHost.INSTANCE.getDeviceComponent().init();
        SdkHost.INSTANCE.getDeviceComponent().setup(StringDecoder.decode(""));
        checkAgreement();
    }

    /**
     * 需要时弹出隐私政策对话框，否则直接通知Unity
     */
    public void checkAgreement() {
        if (SdkHost.INSTANCE.getPrivacyManager().isReady()) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            showAgreementDialog();
        } else {
            sendUnityMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        // Home still falls through to super, so the default handling runs after finish() is
        // requested.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assigned at the start of showAgreementDialog and used by the span clicks, the dismiss
     * listener and MainActivity$2, so it stays null on the path where no dialog is shown.
     */
    EventTracker4 materialHandler;

    final void sendUnityMessage() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(""), StringDecoder.decode(""), "");
    }

    private void showAgreementDialog() {
        materialHandler = SdkHost.INSTANCE.getPrivacyManager().getItem(StringDecoder.decode(""));

        // The negative button has a null listener, so pressing it only dismisses the dialog; every
        // way of closing, the positive button included, reaches the dismiss listener.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(StringDecoder.decode(""))
                .setMessage(buildAgreementMessage())
                .setNegativeButton(StringDecoder.decode(""), null)
                .setPositiveButton(StringDecoder.decode(""), new MainActivity$2(this))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // After any close the activity finishes unless the privacy manager reports
                        // active, and trackFirstOpen is called either way.
                        if (!SdkHost.INSTANCE.getPrivacyManager().isActive()) {
                            finish();
                        }
                        materialHandler.trackFirstOpen();
                    }
                })
                .show();

        dialog.setCanceledOnTouchOutside(false); // 禁止点击对话框外部区域关闭对话框
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            // Without LinkMovementMethod the ClickableSpans in the message would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        materialHandler.trackOpen();
    }

    private CharSequence buildAgreementMessage() {
        String tos = StringDecoder.decode("");
        String privacy = StringDecoder.decode("");
        String content = String.format(StringDecoder.decode(""), tos, privacy);
        // Only the first occurrence of each label is linked. For content "Read A and B" with tos
        // "A", tos_start is 5 and tos_end is 6. A label missing from content gives -1, and its
        // spans are skipped.
        int tos_start = content.indexOf(tos);
        int tos_end = tos_start + tos.length();
        int privacy_start = content.indexOf(privacy);
        int privacy_end = privacy_start + privacy.length();

        int color = ContextCompat.getColor(this, AppResources.Colors.accent);

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (tos_start >= 0) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    materialHandler.trackPause();
                }
            }, tos_start, tos_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), tos_start, tos_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (privacy_start >= 0) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    materialHandler.trackResume();
                }
            }, privacy_start, privacy_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), privacy_start, privacy_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
