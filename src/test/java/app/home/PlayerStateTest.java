package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.p2elite.brtv2.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bitspark.android.ServedApp;
import org.bitspark.android.beans.ChannelBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.channels.VodChannelAdapter;
import app.widget.ChannelDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest extends ServedApp {
    PlayerState panel;

    @Before
    public void openVodPage() throws Exception {
        PlayerState.channelCache.invalidateAll(); // a group's channels are kept per process: each test lists them from the server
        waitFor(() -> server.requests.contains("/notices.json")); // this start's group tree is in place (message 22)
        ((RadioButton) spark.findViewById(R.id.menu_vod)).setChecked(true);
        panel = spark.playerState;
        // first top group (Recommend) -> its first VOD group (Popular) -> its channels from the server
        waitFor(() -> panel.channelAdapter != null && panel.channelAdapter.getItemCount() == 1);
    }

    static RecyclerView.ViewHolder item(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void clickedChannelIsRefreshedAndTheUpdateCallbackTakesTheServedSources() throws Exception {
        assertEquals(-10, panel.channelAdapter.groupId);
        ChannelBean listed = panel.channelAdapter.channels.get(0);
        item(panel.channelList, 0).itemView.performClick();

        waitFor(() -> server.requests.contains("/vod/channel/502.json"));
        assertTrue(ChannelDialog.Holder.dialog.isShowing());
        assertEquals(listed.getSources(), VodChannelAdapter.sharedState.episodeAdapter.sources);
        assertTrue(listed.getSources().get(0).getAddress().endsWith("/vod/media/502-1.ts"));

        // ChannelCallback's chain does not reach the update callback: hand it the served channel as the chain would
        String url = server.baseUrl() + "/vod/channel/502.json";
        String json = new String(Files.readAllBytes(Paths.get("sample-data/vod/channel/502.json")), StandardCharsets.UTF_8)
                .replace("{{server}}", server.baseUrl());
        new ChannelUpdateCallback(new ChannelCallback(panel, url, listed, 0), url, listed, 0)
                .accept(JSON.parseObject(json, ChannelBean.class));
        assertTrue(listed.getSources().get(0).getAddress().endsWith("/vod/media/502-1-new.ts"));
        assertEquals(listed.getSources(), VodChannelAdapter.sharedState.episodeAdapter.sources);
    }

    @Test
    public void episodeClickedInTheDialogIsPlayed() throws Exception {
        ChannelDialog before = ChannelDialog.Holder.dialog;
        item(panel.channelList, 0).itemView.performClick();
        waitFor(() -> ChannelDialog.Holder.dialog != before); // the dialog this click opens
        RecyclerView episodes = ChannelDialog.Holder.dialog.findViewById(R.id.vod_episode_list);
        item(episodes, 1).itemView.performClick();

        waitFor(() -> server.requests.contains("/vod/media/502-2.ts"));
        assertEquals(server.baseUrl() + "/vod/media/502-2.ts", spark.playingItem.localConfiguration.uri.toString());
    }
}
