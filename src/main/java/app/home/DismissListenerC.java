package app.home;

import android.content.DialogInterface;

public class DismissListenerC implements DialogInterface.OnClickListener {
    public DismissListenerC(UpdateDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
