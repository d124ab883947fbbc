package app.home;

import android.content.DialogInterface;

public class DismissListenerB implements DialogInterface.OnClickListener {
    public DismissListenerB(UpdateDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
