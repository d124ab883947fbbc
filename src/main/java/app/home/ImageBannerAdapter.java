package app.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.EventBean;

public class ImageBannerAdapter extends BannerImageAdapter<EventBean> {

    public final HomeFragment owner;

    public ImageBannerAdapter(HomeFragment iBase, List<EventBean> datas) {
        super(datas);
        this.owner = iBase;
    }

    @Override
    public void onBindView(BannerImageHolder holder, EventBean data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.d(SpkApplication.getContext())
                .m(data.image)
                .d(j1.k_2.b)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new BannerClickListener(this));
    }


}
