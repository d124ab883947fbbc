/*
 * Collects a message, two button labels and their listeners in public fields, then turns them into
 * a framework AlertDialog with one create call.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/*
 A message dialog with a positive and a negative button.
 */
public class AlertDialogHelper {

    public static class AlertDialogBuilder {
        public final Context context;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the fields as they are at that moment, so fields set
         * later do not change a dialog already made. A null listener still lets its button close
         * the dialog.
         */
        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
        }
    }
}
