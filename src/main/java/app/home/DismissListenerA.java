package app.home;

import android.content.DialogInterface;

public class DismissListenerA implements DialogInterface.OnClickListener {
    public DismissListenerA(UpdateDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
