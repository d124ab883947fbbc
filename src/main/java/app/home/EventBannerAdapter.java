/*
 * Banner adapter that fills each page's image view with the event's imageRes, stretched to fill
 * the view, and loads it through Glide.
 */
package app.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.EventBean;

public class EventBannerAdapter extends BannerImageAdapter<EventBean> {

    /**
     * The item list goes to the banner base adapter, which supplies each event to onBindView.
     */
    public EventBannerAdapter(HomeFragment iBase, List<EventBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, EventBean data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loading through the application context ties the request to the app's lifetime rather
        // than to this adapter's fragment.
        Glide.with(SpkApplication.getContext())
                .load(data.imageRes)
                .into(holder.imageView);
    }
}
