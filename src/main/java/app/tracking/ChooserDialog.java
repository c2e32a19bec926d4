package app.tracking;

import android.app.Dialog;
import android.content.Context;

/** The dialog that shows FeedbackEmailSender's grid of email apps. */
public final class ChooserDialog extends Dialog {
    public ChooserDialog(Context context) {
        super(context);
    }
}
