/*
 * Shows VOD channels as tiles with a rounded logo and name, marking the selected tile with a
 * gradient border and bold text. The list comes either straight from the caller or from JSON
 * parsed by LoadChannelsTask, which adds each channel as soon as it is read and, when done, stores
 * the list in PlayerState.channelCache for some groups. getFilter replaces the shown list with the
 * matches of a search over group -20. Selection state lives in fields inherited from
 * BaseNavAdapter and is read on every bind.
 */
package app.channels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONReader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.types.FocusState;
import org.bitspark.android.view.GradientBorderView;

import app.channel.ChannelManager;
import app.widget.ChannelDialog;
import app.home.PlayerState;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class VodChannelAdapter extends BaseNavAdapter implements Filterable {
    public static final String TAG3 = TextCodec.decode("");
    /**
     * Built from color resources on the first selected bind and reused afterwards by this adapter.
     */
    public int[] colors = null;
    public Context context3;
    public List<ChannelBean> channels;
    public String json;
    public Callback callback = null;
    public int groupId;
    public AsyncTask<String, ChannelBean, List<ChannelBean>> loadTask;
    /**
     * Static, so all instances share it; each constructor resets it to null.
     */
    public static ChannelDialog.Builder channelDialog = null;

    public VodChannelAdapter(List<ChannelBean> channels, Context context, int groupId) {
        super(context, FocusState.defaultMode);
        this.context3 = context;
        // The caller's list is used as is, not copied.
        this.channels = channels;
        this.groupId = groupId;
        channelDialog = null;
    }

    public VodChannelAdapter(String json, Context context, int groupId) {
        super(context, FocusState.defaultMode);
        this.context3 = context;
        this.channels = new ArrayList<>();
        this.json = json;
        this.groupId = groupId;
        channelDialog = null;
        // Starts empty and fills as the task parses; the task is kept in loadTask, and cancelling
        // it stops parsing between elements.
        loadTask = new LoadChannelsTask(this).execute(this.json);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                List<ChannelBean> filteredList = new ArrayList<>();
                // Lowercased on both sides, so matching is a case-insensitive substring test; an
                // empty text matches every channel because indexOf of an empty string is 0.
                String filterText = text.toString().toLowerCase();
                // Always searches group -20, not the currently shown list.
                List<ChannelBean> tlist = ChannelManager.groupsById.get(-20).channnels;
                Log.i(TextCodec.decode(""), TextCodec.decode("") + tlist.size());
                for (int i = 0; i < tlist.size(); i++) {
                    Log.i(TextCodec.decode(""), tlist.get(i).getSearch() + " " + filterText + " " + tlist.get(i).getSearch().toLowerCase().indexOf(filterText));
                    // Example: search text BBC One and filter one give index 4 in bbc one, so the
                    // channel is kept.
                    if (tlist.get(i).getSearch().toLowerCase().indexOf(filterText) >= 0) {
                        filteredList.add(tlist.get(i));
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
                Log.i(TextCodec.decode(""), TextCodec.decode("") + results.count);
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                channels = (List<ChannelBean>) results.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public int getItemCount() {
        // 返回数据源的大小
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        VodViewHolder vholder = (VodViewHolder) holder;
        // 在这里填充视图内容
        boolean selected = i == selectedPosition && pendingPosition >= 0;
        if (channels.size() == 0) {
            return;
        }
        int index = i;
        // Positions past the end clamp to the last item: with 5 channels, position 7 binds item 4.
        if (i >= channels.size()) {
            index = channels.size() - 1;
        }
        // Nothing is bound until the subscribed channel ids are loaded.
        if (null == ChannelManager.subscribedChannelIds) {
            return;
        }
        ChannelBean item = channels.get(index);
        String name = item.getName().getInit();
        // Unlike ChannelAdapter, the small logo is preferred here and the big one is the fallback
        // when small is null or empty.
        String icon = item.getLogo().getImage().getSmall();
        if (icon == null || icon.isEmpty()) {
            icon = item.getLogo().getImage().getBig();
        }
        String n = name;
        if (ChannelManager.subscribedChannelIds.contains("" + channels.get(index).getChid())) {
            n = "" + name;
        }
        vholder.nameView.setText(n);
        if (selected) {
            GradientBorderView v = vholder.borderView;
            if (colors == null) {
                List<Integer> cols = new ArrayList<Integer>();
                String[] res = {
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                };
                for (int ii = 0; ii < res.length; ii++) {
                    // Each decoded name is resolved to a resource id in this app's package; names
                    // with no matching resource give id 0 and are skipped.
                    int resourceId = context3.getResources().getIdentifier(res[ii], TextCodec.decode(""), context3.getPackageName());
                    if (resourceId == 0) continue;
                    int color = ContextCompat.getColor(context3, resourceId);
                    cols.add(color);
                }
                // A single color is doubled so the border gets at least two stops whenever any
                // resource was found; with none, the array is empty.
                if (cols.size() == 1) {
                    cols.add(cols.get(0));
                }
                int[] arr = new int[cols.size()];
                for (int ii = 0; ii < cols.size(); ii++) {
                    arr[ii] = cols.get(ii);
                }
                colors = arr;
            }
            v.setColor(colors);
            if (selectedPosition != previousPosition) {
                previousPosition = selectedPosition;
            }
            vholder.nameView.getPaint().setFakeBoldText(true);
        } else {
            // Color 0 is fully transparent in Android's ARGB ints, so the border disappears.
            vholder.borderView.setColor(0);
            vholder.nameView.getPaint().setFakeBoldText(false);
        }
        vholder.itemView.setSelected(selected);
        vholder.rootView.setOnFocusChangeListener(new VodRootFocusListener(this));
        // 加载图片
        Bitmap bt = BitmapFactory.decodeResource(context3.getResources(), R.mipmap.loading);
        Resources resources = context3.getResources();
        // rounded images: the factory picks the implementation for the API level
        RoundedBitmapDrawable dPlaceHolder = RoundedBitmapDrawableFactory.create(resources, bt);
        dPlaceHolder.setCornerRadius(18.0F);
        dPlaceHolder.getPaint().setAntiAlias(true);
        dPlaceHolder.invalidateSelf();
        Bitmap bt2 = BitmapFactory.decodeResource(context3.getResources(), R.mipmap.load_error);
        Resources resources2 = context3.getResources();
        RoundedBitmapDrawable errDrawable = RoundedBitmapDrawableFactory.create(resources2, bt2);
        errDrawable.setCornerRadius(18.0F);
        errDrawable.getPaint().setAntiAlias(true);
        errDrawable.invalidateSelf();
        // Glide shows the placeholder while loading and errDrawable on failure, skips the disk
        // cache and may use the memory cache; the logo is center-cropped, then rounded to 18
        // pixels.
        RequestBuilder<Drawable> request = Glide.with(context3)
                .load(icon)
                .placeholder(dPlaceHolder)
                .error(errDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false);
        Objects.requireNonNull(request);
        request.centerCrop()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(18)))
                .into(vholder.imageView);
        // The long-click listener gets the raw position i, not the clamped index used for the
        // item.
        vholder.itemView.setOnLongClickListener(new VodLongClickListener(this, item, i));
        vholder.itemView.setOnClickListener(new VodItemClickListener(this, vholder, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_channel_item, parent, false);
        return new VodViewHolder(view);
    }

    // 自定义ViewHolder
    public class VodViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public TextView nameView;
        public GradientBorderView borderView;

        public VodViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.cell_root);
            imageView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.channel_name);
            borderView = itemView.findViewById(R.id.image_border);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }
    }

    /**
     * Static nested task that reaches its adapter only through the field, so it holds no outer
     * instance.
     */
    public static class LoadChannelsTask extends AsyncTask<String, ChannelBean, List<ChannelBean>> {
        public final VodChannelAdapter adapter;

        public LoadChannelsTask(VodChannelAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public List<ChannelBean> doInBackground(String... param) {

            String json = param[0];
            try {
                JSONReader reader = new JSONReader(new StringReader(json));
                // Expects a top-level JSON array; each element is read as a ChannelBean and
                // published at once, so rows appear while parsing continues.
                reader.startArray();
                while (reader.hasNext()) {
                    if (isCancelled()) {
                        return null;
                    }
                    ChannelBean item = reader.readObject(ChannelBean.class);
                    publishProgress(item);
                }
            } catch (Exception e) {
                Log.i(TextCodec.decode(""), e.toString());
            }

            // The result is always null; onPostExecute uses the adapter's list instead. Per
            // AsyncTask, a cancelled task calls onCancelled rather than onPostExecute, so nothing
            // is cached then.
            return null;
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);
            int group = adapter.groupId;
            // Only group -10 and non-negative groups are cached: -10 and 5 are stored, -20 is not.
            if (group != -10 && group < 0) {
                return;
            }
            PlayerState.channelCache.put(String.valueOf(group), adapter.channels);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onProgressUpdate(ChannelBean[] channel) {
            super.onProgressUpdate(channel);
            // Runs on the UI thread; the item is appended and then announced at the last index,
            // which is channels.size() - 1 after the add.
            adapter.channels.add(channel[0]);
            ChannelManager.channelsById.put(channel[0].getChid(), channel[0]); // History's level-18 rule reads it
            adapter.notifyItemInserted(adapter.channels.size() - 1);
        }
    }

    public interface Callback {
    }
}
