/*
 * Builds a confirm-or-cancel AlertDialog whose texts come from string resources; only the confirm
 * button's listener is supplied by the caller.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.p2elite.brtv2.R;

/*
 Asks before a restricted group or channel is opened; onConfirm unlocks it.
 */
public class UnlockDialog {

    public static class Builder {
        public final Context context;
        public DialogInterface.OnClickListener onConfirm;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            // Cancel has no listener, so it only closes the dialog; if onConfirm is left null,
            // confirm also only closes it.
            return new AlertDialog.Builder(context)
                    .setMessage(R.string.unlock_restricted_msg)
                    .setPositiveButton(R.string.unlock_confirm, onConfirm)
                    .setNegativeButton(R.string.unlock_cancel, null)
                    .create();
        }
    }
}
