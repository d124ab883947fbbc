/*
 * Shows a notice text in a PopupWindow placed at the top right of a given FrameLayout. show
 * inflates the layout and sizes it and its text from the screen. It then stores the window in the
 * holder's popupWindow field, which NoticeCallback checks before opening another one.
 */
package app.channel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.Objects;

import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;
import org.bitspark.android.MessageKeys;

public class MessagePopup {
  public static final String TAG = TextCodec.decode("");
  public PopupWindow popupWindow;
  public FrameLayout anchor;

  public MessagePopup(FrameLayout anchor) {
    this.anchor = anchor;
  }


  public static void show(MessagePopup holder, String noticeTxt, Context context) {
    Objects.requireNonNull(holder);
    View layout = View.inflate(context, R.layout.layout_bsmessage1, null);
    // The width keeps the ratio of 530 to a 1920-pixel screen, so at screenWidth 1280 it is 1280 *
    // 530 / 1920 = 353 with integer division.
    int width = MessageKeys.screenWidth * 530 / 1920;
    String logTag = TextCodec.decode("");
    Log.i(logTag, "" + width);
    CompatUtils.addViewConstraints(layout, 3, 2);

    holder.popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView messageView = holder.popupWindow.getContentView().findViewById(R.id.message_body);
    TextView titleView = holder.popupWindow.getContentView().findViewById(R.id.message_title);

    // COMPLEX_UNIT_PX makes the scaled values count as plain pixels rather than sp.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CompatUtils.scaleToScreen(30));
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CompatUtils.scaleToScreen(28));


    messageView.setText(noticeTxt);


    holder.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    //设置PopupWindow的进出动画
    holder.popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
    //显示
    holder.popupWindow.showAtLocation(holder.anchor, Gravity.TOP | Gravity.RIGHT, 20, 60);

  }


}
