/*
 * Home screen that shows an event banner and the signed-in user's name and subscription end date.
 * onCreateView installs a single placeholder slide. loadBanners then fetches the event list as
 * JSON and preloads every image through Glide with ImageLoadCounter, and setupBanner installs the
 * real adapter, indicator and page listener. The remote-control key handler moves the banner page
 * by page, returns focus to the activity's menu on back or at the left edge, and opens the current
 * event's target. currentEvent, set by showEventTitle, names the group or channel tag that
 * openBannerTarget asks the activity handler to open after a short delay.
 */
package app.home;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.Target;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.AppKeys;
import org.bitspark.android.MessageKeys;
import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;

import app.channel.AccountSession;
import app.channel.ChannelGroups;
import app.channel.ChannelManager;
import app.core.AppHelper;
import app.core.FocusUtils;
import app.spark.listeners.TextCodec;

public class HomeFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = TextCodec.decode("");

    public Banner banner;
    public View rootView;

    /**
     * Event under the banner's current page; set by showEventTitle and read when centre or enter
     * is pressed.
     */
    public EventBean currentEvent;

    /**
     * Returns at once for an empty list. After setting the first title, it also skips banner setup
     * when the fragment has no activity.
     */
    public static void setupBanner(HomeFragment owner, List<EventBean> imageItems) {

        if (imageItems.isEmpty())
            return;

        owner.showEventTitle(0, imageItems);
        if (owner.getActivity() == null)
            return;
        // Initialize the banner
        owner.banner.setAdapter(new ImageBannerAdapter(owner, imageItems));

        owner.banner.addOnPageChangeListener(new BannerPageListener(owner, imageItems));

        RectangleIndicator indicator = owner.rootView.findViewById(R.id.indicator);
        owner.banner.setIndicator(indicator, false);
        owner.banner.setIndicatorWidth(10, 100);
        owner.banner.setIndicatorNormalColorRes(R.color.home_banner_indicator_normal);
        owner.banner.setIndicatorSelectedColorRes(R.color.home_banner_indicator_selected);
        owner.banner.setIndicatorHeight(10);
        owner.banner.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        banner = rootView.findViewById(R.id.banner);

        // One local placeholder image fills the banner until loaded events replace it.
        List<EventBean> dummyList = new ArrayList<>();
        EventBean dummy = new EventBean(Integer.valueOf(R.mipmap.home_banner), "", 1);
        dummyList.add(dummy);

        banner.setAdapter(new EventBannerAdapter(this, dummyList));

        // Fills in the name and expiry now if a session already exists; loadBanners refreshes them
        // again later.
        updateUserInfo();
        banner.setOnClickListener(this);
        banner.setOnKeyListener(this);
        banner.setOnFocusChangeListener(this);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == banner.getId())
            Spark.handler.sendEmptyMessage(111);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.getId();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the first press counts. Key-up events and repeats from a held key return false, so
        // they stay unconsumed.
        final boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (!down)
            return false;

        int viewId = v.getId();
        if (viewId == banner.getId()) {
            // The index arithmetic below avoids landing on the first or last of numItems pages.
            int numItems = banner.getItemCount();
            int newPos;
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (banner.getRealCount() == 0)
                        break;

                    // Example with numItems 5: from page 2 the banner scrolls to 1; from page 1
                    // the result is 0, so focus moves to the menu instead and auto-looping
                    // restarts.
                    newPos = (banner.getCurrentItem() - 1) % numItems;
                    if (newPos == 0) {
                        if (getActivity() != null)
                            FocusUtils.requestFocusIfNeeded(((Spark) getActivity()).menuView);
                        if (banner != null) {
                            banner.isAutoLoop(true);
                            banner.start();
                        }
                        return true;
                    }
                    if (newPos == (numItems - 1)) //never display the left one
                        newPos = 1;

                    banner.setCurrentItem(newPos, true);

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (banner.getRealCount() == 0)
                        break;

                    newPos = (banner.getCurrentItem() + 1) % numItems;
                    // Example with numItems 5: from page 3 the next index is 4, the last page, so
                    // the banner does not move.
                    if (newPos != (numItems - 1))  //never display the right one
                        banner.setCurrentItem(newPos, true);

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is consumed so focus cannot leave the banner upward.
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    openBannerTarget(currentEvent);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (getActivity() != null)
                        FocusUtils.requestFocusIfNeeded(((Spark) getActivity()).menuView);
                    if (banner != null) {
                        banner.isAutoLoop(true);
                        banner.start();
                    }
                    return true;
                default:
                    break;
            }

            // After a manual move, the indicator receives the real index with the loop pages
            // removed, so its highlight matches the page shown. With one or no real item there is
            // nothing to update.
            if (banner.getRealCount() > 1) {
                if (banner.getIndicator() != null) {
                    int real = BannerUtils.getRealPosition(banner.isInfiniteLoop(), banner.getCurrentItem(), banner.getRealCount());
                    banner.getIndicator().onPageSelected(real);
                }
            }
            return true;

        }

        return true;

    }

    /**
     * Tries the event's tag as a group first and then as a channel; tag 0 means there is no
     * target.
     */
    public final void openBannerTarget(EventBean currentEvent) {
        if (currentEvent == null)
            return;
        if (currentEvent.tag==0)
            return;

        Spark spark = (Spark) getActivity();
        if (spark==null)
            return;

        String tag = TextCodec.decode("");

        // 1st see if it is a group
        String tagName = lookupTagName(currentEvent.tag, AppKeys.TagType.GROUP);
        // Focus moves to the groups list, and message 130 carrying the tag is sent 100 ms later.
        if (tagName!=null) {
            FocusUtils.requestFocusIfNeeded(spark.groupsView);
			Message m = new Message();
			m.what = 130;
            m.arg1=currentEvent.tag;
            Spark.handler.sendMessageDelayed(m, 100);
        }
        else {
            // 2nd see if it is a channel
            tagName = lookupTagName(currentEvent.tag, AppKeys.TagType.CHANNEL);
            if (tagName!=null) {
                // Channel tags use message 131 with a 200 ms delay, after focus moves to the
                // channel list.
                FocusUtils.requestFocusIfNeeded(spark.channelsView);
				Message m = new Message();
				m.what = 131;
                m.arg1=currentEvent.tag;
                Spark.handler.sendMessageDelayed(m, 200);
            }
        }
    }

    /**
     * Refreshes user info, then requests the events URL without caching. If the URL is null or
     * empty, nothing is requested. Tagging the request with this fragment lets OkGo cancel it by
     * that tag.
     */
    public void loadBanners() {

        Log.i(TAG, TextCodec.decode(""));
		//Update the user information
        updateUserInfo();

		//Load the list of event banners.
        String url = AccountSession.getUrl(AccountSession.Kind.EVENTS);
        if (url==null || url.isEmpty())
            return;
        GetRequest<String> request = OkGo.<String>get(url)
                .removeHeader(TextCodec.decode(""))
                .headers(TextCodec.decode(""), MessageKeys.headerValue)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE);// Cancel Cache
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {  //Get a json string
                Log.i(TextCodec.decode(""), TextCodec.decode("") + response.body());
                List<EventBean> imageItems = null;
                try {
                    // A body fastjson cannot parse is logged and handled like an empty list, so
                    // the placeholder banner stays.
                    imageItems = JSON.parseArray(response.body(), EventBean.class);
                } catch (Exception e) {
					Log.i(TextCodec.decode(""), e.toString());
				}
                if (imageItems==null || imageItems.isEmpty())
                    return;

                Log.i(TextCodec.decode(""), TextCodec.decode("") + imageItems);
                // Preload every banner image before the banner is shown
                if (!imageItems.isEmpty()) {
                    // The same counter, total and result list go to every ImageLoadCounter, so all
                    // preload listeners share one tally.
                    AtomicInteger countDown = new AtomicInteger(0);
                    int countMax = imageItems.size();
                    List<EventBean> loadedItems = new ArrayList<>(countMax);
                    TextCodec.decode("");
                    for (EventBean img : imageItems) {
                        // Disk caching is off, so each image is fetched anew. SIZE_ORIGINAL
                        // preloads it at its own size.
                        com.bumptech.glide.RequestBuilder builder = ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(SpkApplication.getContext())
                                .load(img.image)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                                .listener(new ImageLoadCounter(HomeFragment.this, countDown, countMax, loadedItems, img));
                        builder.preload(
                                        Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {}
        });
    }

    /**
     * Hides the loading text and only now makes the banner focusable, so keys cannot reach it
     * earlier.
     */
    public void onBannerReady() {
        if (rootView == null)
            return;

        View loading = rootView.findViewById(R.id.home_loading_text);
        loading.setVisibility(View.GONE);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
    }

    /**
     * Returns the display name for a tag, or null when the tag is 0, not found, or the group map
     * is not loaded. Groups are found by scanning the groupsById keys; channels are found through
     * ChannelManager.findTagById.
     */
    public final String lookupTagName(int tag, AppKeys.TagType tagType) {
        if (tag==0)
            return null;

        if (tagType == AppKeys.TagType.GROUP) {
            if (ChannelGroups.groupsById==null)
                return null;

            for (Map.Entry<Integer, Group> entry : ChannelGroups.groupsById.entrySet()) {
                // The Integer key is unboxed here, so values are compared, not references.
                if (entry.getKey() == tag)
                    return entry.getValue().name;
            }
        }
        if (tagType == AppKeys.TagType.CHANNEL) {  //look for channel with this tag
            ChannelBean.TagsBean channelTag = ChannelManager.findTagById(tag);
            if (channelTag != null) {
                return channelTag.getName().getInit();
            }
        }
        return null;
    }

    public final void showEventTitle(int position, List<EventBean> imageItems) {
        // currentEvent is set before any view check, so enter still opens the right target even
        // when the title view is missing.
        currentEvent = imageItems.get(position);
        TextCodec.decode("");
        String title = currentEvent.title;

        if (rootView==null)
            return;

        TextView eventTitle = rootView.findViewById(R.id.home_banner_title);
        if (eventTitle==null)
            return;

        // Call Gradient
        int colorStart = 0x00FFFFFF;
        int colorEnd = 0x00FFFFFF;
        if (getActivity()!=null) {
            colorStart = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.home_banner_title_text_start);
            colorEnd = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.home_banner_title_text_end);
        }
        // The gradient runs from the bottom-left corner up to 80% of the width at the top; past
        // that, CLAMP repeats the end colour.
        LinearGradient linearGradient = new LinearGradient(
                0.f,
                eventTitle.getHeight(),
                eventTitle.getWidth() * 0.8f,
                0.f,
                new int[]{colorStart, colorEnd},
                new float[]{0, 1},
                Shader.TileMode.CLAMP);
        eventTitle.getPaint().setShader(linearGradient);

        eventTitle.setText(currentEvent.title);

    }

    /**
     * Shows the account name and subscription end date. It does nothing until the view exists and
     * a session with a user is present.
     */
    public final void updateUserInfo() {
        if (rootView == null)
            return;
        if (AccountSession.authInfo == null || AccountSession.authInfo.user == null)
            return;

        TextView user_name = rootView.findViewById(R.id.home_username);
        if (AccountSession.authInfo.user.user_name != null) {
            int accountType = AppHelper.getIntPref(AppKeys.USER_TYPE, 0);

            // Account type 2 shows a fixed text instead of the name. Other types show the username
            // with the app's prefix removed.
            if (accountType == 2)
                user_name.setText(TextCodec.decode(""));
            else
                user_name.setText(AccountSession.authInfo.user.user_name.replace(AppInfo.usernamePrefix, ""));
        }

        TextView expire_in = rootView.findViewById(R.id.home_expire);
        // DateFormat formats a Number as epoch milliseconds; an EndTime of 0 or less shows the
        // no-limit string instead.
        if (AccountSession.authInfo.user.EndTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
            String date = sdf.format(AccountSession.authInfo.user.EndTime);
            expire_in.setText(date);
        } else {
            expire_in.setText(getResources().getString(R.string.nolimit));
        }
    }
}
