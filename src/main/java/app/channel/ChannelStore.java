/*
 * Shares one channel list across threads; volatile makes a reassigned list visible to all threads
 * at once, but not edits made inside a list.
 */
package app.channel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;

/*
 The channels the account holds, read by ChannelManager.reload.
 */
public class ChannelStore {
    public static volatile List<ChannelBean> channels = new ArrayList<>();
}
