/*
 * Starts the update download when the confirm button is pressed. It resolves the app's external
 * downloads folder, takes the file name from the text after the last delimiter in the release URL,
 * and hands both to DownloadCallback, which drives the progress bar and the installer. If the
 * fragment is detached or storage is unavailable, it only shows a toast and leaves the buttons
 * alone. Otherwise it disables update and skip, and also disables later when the installed version
 * is above the incompatible one.
 */
package app.home;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.p2elite.brtv2.R;

import java.io.File;

import org.bitspark.android.MessageKeys;
import org.bitspark.android.Spark;

import app.channel.UpdateChecker;
import app.dialog.UpdateAlertDialog;
import app.spark.listeners.TextCodec;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final UpdateDialog owner;
    public final UpdateAlertDialog.UpdateBinding binding;

    public UpdateConfirmListener(UpdateDialog owner, UpdateAlertDialog.UpdateBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = UpdateChecker.updateInfo.release.url;
        UpdateAlertDialog.UpdateBinding bind = binding;

        // App-specific download folder, removed together with the app
        String filepath;
        if (owner.getActivity()==null) {
            Spark.showToast(TextCodec.decode(""), Toast.LENGTH_SHORT);
            return; // no download starts: the buttons stay as they are
        } else if (owner.getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null) {
            Spark.showToast(TextCodec.decode(""), Toast.LENGTH_SHORT);
            return;
        } else {
            filepath = owner.getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (filepath == null) {
                Spark.showToast(TextCodec.decode(""), Toast.LENGTH_SHORT);
                return;
            } else {
                // lastIndexOf returns -1 when the delimiter is absent, so the +1 makes the whole
                // URL the file name.
                String filename = url.substring(url.lastIndexOf(TextCodec.decode("")) + 1);

                GetRequest<File> request = OkGo
                        .<File>get(url)

                        .cacheMode(CacheMode.NO_CACHE);// Cancel Cache
                // The download runs asynchronously; the buttons below are disabled at once, before
                // any progress arrives.
                request.execute(new DownloadCallback(owner,filepath, filename, dialog, bind));
            }
        }

        int btnColor = owner.getResources().getColor(R.color.dialog_btn_text);


        binding.updateButton.setClickable(false);
        binding.updateButton.setFocusable(false);
        binding.updateButton.setFocusableInTouchMode(false);

        binding.skipButton.setClickable(false);
        binding.skipButton.setFocusable(false);
        binding.skipButton.setFocusableInTouchMode(false);

        binding.skipButton.setTextColor(btnColor);
        // Later is locked only under the same version condition that DownloadCallback.onError
        // checks before unlocking it again.
        if (MessageKeys.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
            binding.laterButton.setTextColor(btnColor);
            binding.laterButton.setFocusable(false);
            binding.laterButton.setClickable(false);
            binding.laterButton.setFocusableInTouchMode(false);
        }
    }
}
