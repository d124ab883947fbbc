/*
 * Wraps a platform Toast made by makeText; showing or cancelling it goes through the public toast
 * field.
 */
package app.widget;

import android.content.Context;
import android.widget.Toast;

/*
 Short messages shown over the page.
 */
public class ToastUtil {
    public final Toast toast;

    public ToastUtil(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(Toast.makeText(context, text, duration));
    }
}
