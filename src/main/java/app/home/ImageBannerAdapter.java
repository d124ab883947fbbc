/*
 * Banner adapter that loads each event's image with Glide without using the disk cache. It makes
 * every page tappable through a BannerClickListener that reaches back to the owning HomeFragment.
 */
package app.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.EventBean;

public class ImageBannerAdapter extends BannerImageAdapter<EventBean> {

    /**
     * Read by BannerClickListener to reach the fragment and its current event.
     */
    public final HomeFragment owner;

    public ImageBannerAdapter(HomeFragment iBase, List<EventBean> datas) {
        super(datas);
        this.owner = iBase;
    }

    @Override
    public void onBindView(BannerImageHolder holder, EventBean data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(SpkApplication.getContext())
                .load(data.image)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .into(holder.imageView);

        // A fresh listener is set on every bind. It carries no position, so the click uses the
        // fragment's current event.
        holder.imageView.setOnClickListener(new BannerClickListener(this));
    }


}
