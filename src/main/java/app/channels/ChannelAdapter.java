/*
 * Binds channels to rows that show an optional logo, the name with its number, the program now
 * airing from EpgManager and a favorite icon. The adapter keeps its own list, which updateChannels
 * replaces, sorting it by name for group -3. Each bind gives the row fresh focus, click, touch,
 * long-click and key listeners that hold this adapter and a position and report back through
 * listener. Those listeners also read and write focusEnabled, suppressClick and focusedView, so
 * these fields carry state between the rows and the adapter.
 */
package app.channels;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bitspark.android.AppInfo;
import org.bitspark.android.beans.ChannelBean;

import app.channel.ChannelGroups;
import app.channel.EpgManager;
import app.channel2.ChannelPlayer;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class ChannelAdapter extends FocusAwareAdapter {

    public static final String TAG = TextCodec.decode("");
    /**
     * Compared with the player's level in getSelectedIndex; the value -3 turns on name sorting in
     * updateChannels and drops the number prefix in onBindViewHolder.
     */
    public int groupId;
    public ChannelListener listener;
    /**
     * Set by ChannelFocusListener when a row gains focus; updateChannels clears it because the old
     * row views no longer match the new data.
     */
    public View focusedView;
    public List<ChannelBean> channels = new ArrayList<>();
    /**
     * When false, ChannelFocusListener ignores focus changes entirely: rows are not marked
     * selected, focusedView is not set and listener is not told.
     */
    public boolean focusEnabled = true;
    // 是否屏蔽下一次的onclick事件
    public boolean suppressClick = false;

    public ChannelAdapter(int groupId, ChannelListener listener, List<ChannelBean> list) {
        this.groupId = groupId;
        this.channels.addAll(list);
        this.listener = listener;
    }

    /**
     * Returns the playing channel's index only when this list shows the player's level; indexOf
     * matches by equals and gives -1 if that channel is absent. Example: list A, B, C with B
     * playing gives 1; any other group gives 0.
     */
    public int getSelectedIndex() {
        if (groupId == ChannelPlayer.getInstance().level) {
            int index = this.channels.indexOf(ChannelPlayer.getInstance().currentChannel);
            Log.i(TAG, "" + index);
            return index;
        }
        Log.i(TAG, TextCodec.decode(""));
        return 0;
    }

    /**
     * The group id is stored before the rows are rebuilt, since binding reads it; the sort uses
     * String.compareTo on each name's init value, so it is case-sensitive and every name must be
     * non-null.
     */
    public void updateChannels(List<ChannelBean> list, int groupId) {
        this.groupId = groupId;
        setFocusedView(null);
        this.channels.clear();
        this.channels.addAll(list);
        if (groupId == -3) {
            Log.i(TextCodec.decode(""), TextCodec.decode("") + this.channels.size());
            Collections.sort(this.channels, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean first, ChannelBean second) {
                    return first.getName().getInit().compareTo(second.getName().getInit());

                }
            });
        }
        this.notifyDataSetChanged();
    }

    public void setFocusedView(View view) {
        Log.i(TAG, TextCodec.decode("") + view);
        focusedView = view;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 在这里填充视图内容
        ChannelViewHolder vholder = (ChannelViewHolder) holder;
        // Data lookups and the focus, long-click and key listeners use this adapter position,
        // while the click and touch listeners receive the position argument.
        int pos = vholder.getAbsoluteAdapterPosition();
        String current;
      // A positive epgSameAs names another channel whose schedule this row shows; otherwise the
      // program is looked up by the channel's own chid.
      if(  channels.get(pos).getEpgSameAs()>0){
          current = EpgManager.getCurrentProgramName(channels.get(pos).getEpgSameAs());
      }else {
          current = EpgManager.getCurrentProgramName(channels.get(pos).getChid());
      }
        boolean hasProgram = !TextUtils.isEmpty(current);
        if (AppInfo.showLogos) {
            vholder.channelLogo.setVisibility(View.VISIBLE);
        } else {
            vholder.channelLogo.setVisibility(View.GONE);
        }
        // New listeners on every bind, because each captures its position when made and a recycled
        // row view may now show another item.
        vholder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this, pos));
        vholder.itemView.setOnClickListener(new ChannelClickListener(this, position));
        vholder.itemView.setOnTouchListener(new ChannelTouchListener(this, position));
        vholder.itemView.setOnLongClickListener(new ItemLongClickListener(this, pos));
        vholder.itemView.setOnKeyListener(new ItemKeyListener(this, pos));

        ChannelBean.LogoBean.ImageBean logoImage = channels.get(pos).getLogo().getImage();
        // The big logo is preferred; the small one is used when big is null or empty.
        String url = !TextUtils.isEmpty(logoImage.getBig()) ? logoImage.getBig() : logoImage.getSmall();
        if (AppInfo.showLogos) {
            // With no logo address the placeholder resource itself is loaded, so the row keeps the
            // same rounded look.
            if (!url.isEmpty()) {
                Glide.with(vholder.itemView.getContext())
                        .load(url)
                        .placeholder(R.mipmap.channel_logo_holder)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(vholder.channelLogo);
            } else {
                Glide.with(vholder.itemView.getContext())
                        .load(R.mipmap.channel_logo_holder)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(vholder.channelLogo);
            }
        }

        // A positive sid is put before the name with a decoded separator, so sid 12 and name News
        // show as 12, the separator, then News; group -3 never gets the prefix.
        String n = channels.get(pos).getName().getInit();
        if (groupId != -3) {
            if (channels.get(pos).getSid() > 0) {
                n = channels.get(pos).getSid() + TextCodec.decode("") + n;
            }
        }
        vholder.channelName.setText(n);
        if (!hasProgram) {
            vholder.programName.setVisibility(View.GONE);
            vholder.topView.setVisibility(View.VISIBLE);
        } else {
            vholder.programName.setVisibility(View.VISIBLE);
            vholder.topView.setVisibility(View.GONE);
            vholder.programName.setText(current);
        }
        vholder.itemView.setTag(channels.get(pos));

        // favoriteIds holds ids as strings, so the chid is turned into a string before the lookup.
        if (ChannelGroups.favoriteIds.contains("" + channels.get(pos).getChid())) {
            vholder.channelTypeIcon.setVisibility(View.VISIBLE);
        } else {
            vholder.channelTypeIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建视图并返回一个ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    // 自定义ViewHolder
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelTypeIcon, channelLogo;
        public TextView channelName;
        public TextView topView;
        public TextView programName;


        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelTypeIcon = itemView.findViewById(R.id.channel_type_icon);
            channelName = itemView.findViewById(R.id.channel_name);
            topView = itemView.findViewById(R.id.topView);
            programName = itemView.findViewById(R.id.program_item);
            channelLogo = itemView.findViewById(R.id.channel_logo);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }
    }
}
