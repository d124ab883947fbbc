/*
 * Task posted to the UI handler by ChannelParser when a parsed channel has no sources. It shows a
 * short toast advising the user to delete outdated programs.
 */
package app.home;

import android.widget.Toast;

import com.p2elite.brtv2.R;

import app.widget.ToastUtil;

public class OutdatedToastTask implements Runnable {
    public final ChannelCallback callback;

    public OutdatedToastTask(ChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The context and the string resource both come from the PlayerState behind the callback.
        ToastUtil.makeText(callback.owner.getContext(),
                callback.owner.getResources().getString(R.string.advise_delete_outdated_programs),
                Toast.LENGTH_SHORT).toast.show();
    }
}
