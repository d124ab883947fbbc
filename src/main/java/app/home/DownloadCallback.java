/*
 * Receives the progress and outcome of an update file download started from the update dialog.
 * While bytes arrive, it replaces the message text with a progress bar. On failure it shows a
 * toast and, if the installed version is newer than the incompatible threshold, re-enables the
 * later button. On success it closes the dialog and hands the saved file to an install intent.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.p2elite.brtv2.R;

import java.io.File;

import org.bitspark.android.MessageKeys;
import org.bitspark.android.Spark;

import app.channel.UpdateChecker;
import app.dialog.UpdateAlertDialog;
import app.spark.listeners.TextCodec;

public class DownloadCallback extends FileCallback {
    public final UpdateDialog owner;
    public final DialogInterface dialog;
    public final UpdateAlertDialog.UpdateBinding binding;

    public DownloadCallback(UpdateDialog owner, String destFileDir, String destFileName, DialogInterface dialog, UpdateAlertDialog.UpdateBinding binding) {
        super(destFileDir, destFileName);
        this.owner = owner;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void downloadProgress(Progress progress) {
        binding.messageView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setMax(100);
        // fraction runs from 0 to 1, so 0.42 becomes 42 on a bar whose maximum is 100.
        binding.progressBar.setProgress((int) (progress.fraction * 100));
        binding.messageView.requestFocus();

    }

    @Override
    public void onError(Response<File> response) {
        Spark.showToast(TextCodec.decode(""), Toast.LENGTH_SHORT);
        // This reverses only the later-button lock that the confirm listener applies under the
        // same version condition; update and skip stay disabled.
        if (MessageKeys.versionCode > UpdateChecker.updateInfo.incompatibleVersion) {
            int btnColor = owner.getResources().getColor(R.color.dialog_btn_text);
            binding.laterButton.setTextColor(btnColor);
            binding.laterButton.setFocusable(true);
            binding.laterButton.setClickable(true);
            binding.laterButton.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        dialog.dismiss();
        File file = response.body();
        Uri uri = Uri.fromFile(file);
        // From API 24 on, a plain file Uri cannot be handed to another app, so a FileProvider
        // content Uri is used instead. The read-permission flag below lets the receiver open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(owner.getActivity(), TextCodec.decode(""), file);
        }
        Intent intent = new Intent(TextCodec.decode(""), uri);
        intent.putExtra(TextCodec.decode(""), true);
        intent.setDataAndType(uri, TextCodec.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        owner.getActivity().startActivity(intent);
    }
}
