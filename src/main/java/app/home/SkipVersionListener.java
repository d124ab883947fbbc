/*
 * Stores the offered release's version code as an int preference, then dismisses the dialog;
 * UpdateChecker.updateInfo.release must be non-null.
 */
package app.home;

import android.content.DialogInterface;

import app.channel.UpdateChecker;
import app.core.AppHelper;
import app.spark.listeners.TextCodec;

public class SkipVersionListener implements DialogInterface.OnClickListener {
    public SkipVersionListener(UpdateDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppHelper.putIntPref(TextCodec.decode(""), UpdateChecker.updateInfo.release.versionCode);
        dialog.dismiss();
    }
}
