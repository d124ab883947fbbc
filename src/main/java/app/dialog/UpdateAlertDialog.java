/*
 * Builds a titleless dialog from the dialog_update layout and keeps its views in an UpdateBinding,
 * so callers set the title, notes and progress directly. setButton wires each of the three buttons
 * to a DialogInterface listener, much as AlertDialog does, but a click does not close the dialog
 * by itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.p2elite.brtv2.R;

/*
 The update offer: title, release notes, download progress and the update, skip and later buttons.
 A button click goes to its listener; the listener dismisses when it will (update keeps it open for the progress).
 */
public class UpdateAlertDialog extends Dialog {

    public final UpdateBinding binding;

    public UpdateAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.dialog_update, null);
        setContentView(root);
        binding = new UpdateBinding(root);
    }

    /** Shows the button of `which` (BUTTON_POSITIVE update, BUTTON_NEGATIVE skip, BUTTON_NEUTRAL later) with its text, or hides it when text is null. */
    public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        // Any which other than BUTTON_POSITIVE or BUTTON_NEGATIVE, not only BUTTON_NEUTRAL,
        // selects the later button.
        Button button = which == BUTTON_POSITIVE ? binding.updateButton
                : which == BUTTON_NEGATIVE ? binding.skipButton : binding.laterButton;
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // Calling setButton again for the same button replaces its listener; a null listener
        // leaves a visible button that does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(UpdateAlertDialog.this, which);
                }
            }
        });
    }

    /**
     * Looks up the six views once, so users of the dialog reach them without repeated lookups.
     */
    public static class UpdateBinding {
        public final TextView titleView;
        public final TextView messageView;
        public final ProgressBar progressBar;
        public final Button updateButton;
        public final Button skipButton;
        public final Button laterButton;

        public UpdateBinding(View root) {
            titleView = root.findViewById(R.id.update_title);
            messageView = root.findViewById(R.id.update_message);
            progressBar = root.findViewById(R.id.update_progress);
            updateButton = root.findViewById(R.id.update_now);
            skipButton = root.findViewById(R.id.update_skip);
            laterButton = root.findViewById(R.id.update_later);
        }
    }
}
