/*
 * Closes the dialog whose button was clicked, whichever button it was, and does nothing else.
 */
package app.home;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(UpdateDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
