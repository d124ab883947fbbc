/*
 * Decides whether to show the update offer and, when it does, fills an UpdateAlertDialog from
 * UpdateChecker.updateInfo. The update button goes to UpdateConfirmListener, which also gets the
 * binding. The other two buttons map to skip, later or hide. offer must pass before the fragment
 * is added, because onCreate reads the release without checking it.
 */
package app.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.p2elite.brtv2.R;

import org.bitspark.android.MessageKeys;
import org.bitspark.android.beans.UpdateInfo;

import app.channel.UpdateChecker;
import app.core.AppHelper;
import app.dialog.UpdateAlertDialog;
import app.spark.listeners.TextCodec;
import base.BaseScreen;

/*
 Offers the release that UpdateChecker found (message 60): update, skip this version, later.
 A release this app needs (its versionCode at most incompatibleVersion) can't be skipped.
 */
public class UpdateDialog extends BaseScreen {

    public UpdateAlertDialog dialog;

    /** Shows the offer in the activity unless the release is not newer than this app or was skipped. */
    public static boolean offer(FragmentActivity activity) {
        UpdateInfo info = UpdateChecker.updateInfo;
        // For example, an app at 42 offered a release at 42 shows nothing.
        if (info == null || info.release == null || info.release.versionCode <= MessageKeys.versionCode) {
            return false;
        }
        // For example, with incompatibleVersion 40, an app at 40 or below must update, while an
        // app at 41 may skip.
        boolean required = MessageKeys.versionCode <= info.incompatibleVersion;
        // SkipVersionListener stores the skipped versionCode
        if (!required && AppHelper.getIntPref(TextCodec.decode(""), 0) == info.release.versionCode) {
            return false;
        }
        // commitAllowingStateLoss lets the offer be added even after the activity has saved its
        // state, at the cost of losing it on restore.
        activity.getSupportFragmentManager().beginTransaction().add(new UpdateDialog(), null).commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateInfo info = UpdateChecker.updateInfo;
        dialog = new UpdateAlertDialog(getActivity());
        dialog.binding.titleView.setText(getResources().getString(R.string.update_title, info.release.versionName));
        dialog.binding.messageView.setText(info.release.description);
        dialog.setButton(UpdateAlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.update_now),
                new UpdateConfirmListener(this, dialog.binding));
        // The same test as required in offer, inverted.
        if (MessageKeys.versionCode > info.incompatibleVersion) {
            dialog.setButton(UpdateAlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.update_skip), new SkipVersionListener(this));
            dialog.setButton(UpdateAlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.update_later), new DismissListener(this));
        } else {
            // Required: no skipping; "hide" stays usable while the download runs
            dialog.setButton(UpdateAlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.update_later), new DismissListener(this));
            dialog.setButton(UpdateAlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.update_hide), new DismissListener(this));
        }
        dialog.show();
        // Focus starts on the update button.
        dialog.binding.updateButton.requestFocus();
    }
}
