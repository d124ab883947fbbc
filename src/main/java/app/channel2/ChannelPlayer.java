/*
 * Keeps one shared player that tracks the current channel, which of its stream sources is
 * selected, and a map from channel id to the subtitle of the last source chosen for it. That map
 * is merged in from a JSON string preference by loadSourceTitles, updated on every play, and
 * written back only by saveSourceTitles. play() picks a source index from the saved subtitle, the
 * default source or the given index, fills a Bundle with the channel's data and sends it to
 * Spark.handler. playNextSource and the connect timer both replay through play() with the stored
 * flag and origin.
 */
package app.channel2;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import app.spark.listeners.TextCodec;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import app.core.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import app.channel.MessagePopup;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.types.PlayMode;

public class ChannelPlayer {
    public static final String TAG = TextCodec.decode("");

    public interface PlayerHost {
    }

    public PlayerHost host;

    public static ChannelPlayer instance;

    /**
     * Creates the instance on first call; the timer and play() reach the shared state through this
     * same instance.
     */
    public static ChannelPlayer getInstance() {
        if (instance == null) {
            instance = new ChannelPlayer();
        }
        return instance;
    }

    /**
     * Copied from the host's player state on each play() while a host is set.
     */
    public int level = 0;

    public final String prefsKey = TextCodec.decode("");

    /**
     * Keys are channel ids as strings; values are source subtitles.
     */
    public Map<String, String> sourceTitles = new HashMap<>();

    public ChannelBean currentChannel = null;

    /**
     * Index into currentChannel's source list; play() may replace the requested index with a
     * matched or fallback one.
     */
    public int sourceIndex = 0;

    /**
     * The updateLevel flag from the last play(), reused when switching source or restarting.
     */
    public boolean levelEnabled = false;
    /**
     * When false, the default source is skipped for one play() only, because play() sets it back
     * to true.
     */
    public boolean useDefaultSource = true;
    public String origin;

    public boolean hasMultipleSources() {
        if (currentChannel == null) {
            return false;
        }
        return currentChannel.getSources() != null && currentChannel.getSources().size() > 1;
    }

    /**
     * Needs a non-null current channel and source list; a single-source channel is never last.
     * Example: 3 sources with index 2 gives true.
     */
    public boolean isLastSource() {
        return currentChannel.getSources().size() > 1 && sourceIndex == currentChannel.getSources().size() - 1;
    }


    /**
     * Merges saved titles into the map without clearing it, so saved entries overwrite matching
     * keys. An empty preference makes the first peek throw EOFException while isEmpty is still
     * true, leaving parsed null and the map unchanged; an EOF partway through a value becomes
     * JsonSyntaxException.
     */
    public void loadSourceTitles() {
        String json = AppHelper.getStringPref(prefsKey, "");
        Gson gson = new Gson();
        Object parsed = null;
        if (json != null) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(false);
            // an empty document yields null instead of an error
            boolean isEmpty = true;
            reader.setLenient(true);
            try {
                reader.peek();
                isEmpty = false;
                parsed = gson.getAdapter(TypeToken.get(Map.class)).read(reader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError(TextCodec.decode("") + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                reader.setLenient(false);
            }
            if (parsed != null) {
                try {
                    // Anything after the first JSON value is rejected.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException(TextCodec.decode(""));
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
        // primitive types are boxed before the cast
        Class<?> type = Map.class;
        // With type fixed to Map.class every primitive test fails, so boxedType is Map.class and
        // the cast only checks that parsed is a Map.
        Class<?> boxedType;
        if (type == int.class) {
            boxedType = Integer.class;
        } else if (type == float.class) {
            boxedType = Float.class;
        } else if (type == byte.class) {
            boxedType = Byte.class;
        } else if (type == double.class) {
            boxedType = Double.class;
        } else if (type == long.class) {
            boxedType = Long.class;
        } else if (type == char.class) {
            boxedType = Character.class;
        } else if (type == boolean.class) {
            boxedType = Boolean.class;
        } else if (type == short.class) {
            boxedType = Short.class;
        } else if (type == void.class) {
            boxedType = Void.class;
        } else {
            boxedType = type;
        }
        Map titles = (Map) boxedType.cast(parsed);
        if (titles != null)
            sourceTitles.putAll(titles);
    }

    /**
     * Wraps around. Example: with 3 sources and index 2 it goes to 0; otherwise 1 goes to 2.
     */
    public void playNextSource() {
        if (currentChannel != null) {
            if (isLastSource()) {
                sourceIndex = 0;
                // back to the first source: it becomes the saved one, or play() would pick the saved (last) one again
                sourceTitles.put(String.valueOf(currentChannel.getChid()), currentChannel.getSources().get(0).getSubTitle());
            } else {

                // A non-zero index skips the subtitle lookup in play(), so this index is used
                // directly.
                sourceIndex += 1;
            }
            play(currentChannel, levelEnabled, sourceIndex, origin);
        }
    }


    /**
     * The state is updated before any source check, so currentChannel changes even when the
     * channel has no sources and nothing is sent. updateLevel must not be null, since it is
     * unboxed.
     */
    public void play(ChannelBean channel, Boolean updateLevel, int index, String origin) {
        Log.i(TAG, TextCodec.decode("") + new Gson().toJson(channel));
        sourceIndex = index;
        Message msg = new Message();
        msg.what = 80;
        Bundle bundle = new Bundle();
        bundle.putInt(TextCodec.decode(""), channel.getChid());
        if (updateLevel) bundle.putInt(TextCodec.decode(""), channel.getLevel());

        Log.i(TAG, TextCodec.decode("") + sourceIndex);

        levelEnabled = updateLevel;
        currentChannel = channel;
        // The host must be a Spark.ChannelHost, or the casts below throw ClassCastException.
        if (host != null) {
            if (channel.getName() != null) {
                if (channel.getName().getInit() != null) {
                    Log.i(TextCodec.decode(""), TextCodec.decode("") + channel.getName().getInit());
                    ((Spark.ChannelHost) host).spark.channelNameView.setText(channel.getName().getInit());
                }
            }
            // Writes the shared instance's level, which is this object when play() is reached
            // through getInstance().
            ChannelPlayer.getInstance().level = ((Spark.ChannelHost) host).spark.playerState.level;
        }

        // Without a saved subtitle the default source is tried; either way the flag ends up true
        // for the next call.
        String title = sourceTitles.get(String.valueOf(currentChannel.getChid()));
        if (title == null && useDefaultSource) {
            title = AppInfo.defaultSource;
        } else {
            useDefaultSource = true;
        }

        int size = channel.getSources().size();

        if (size == 0) return;

        // Lookup runs only for index 0, and the first source whose subtitle matches wins. Example:
        // subtitles A, B, C with B saved gives index 1 and B's address.
        if (!TextUtils.isEmpty(title) && sourceIndex == 0) {
            boolean matched = false;
            for (int i = 0; i < size; i++) {
                ChannelBean.SourcesBean srcBean = channel.getSources().get(i);
                if (title.equals(srcBean.getSubTitle())) {
                    matched = true;
                    sourceIndex = i;
                    bundle.putString(TextCodec.decode(""), srcBean.getAddress());
                    break;
                }
            }

            // With no match the address of the source at the current index is used.
            if (!matched && sourceIndex < size) {
                bundle.putString(TextCodec.decode(""), channel.getSources().get(sourceIndex).getAddress());
            }

        } else if (sourceIndex < size) {
            bundle.putString(TextCodec.decode(""), channel.getSources().get(sourceIndex).getAddress());
        }
        // An index past the list falls back to the first source. Example: index 5 with 3 sources
        // becomes 0.
        if (sourceIndex >= size) {
            Log.i(TAG, TextCodec.decode("") + sourceIndex + TextCodec.decode("") + size);
            sourceIndex = 0;
            bundle.putString(TextCodec.decode(""), channel.getSources().get(sourceIndex).getAddress());
        }

        // Records the chosen subtitle so the next play of this channel selects the same source; it
        // stays in memory until saveSourceTitles.
        sourceTitles.put(String.valueOf(currentChannel.getChid()), channel.getSources().get(sourceIndex).getSubTitle());

        String name = channel.getName() != null ? channel.getName().getInit() : "";
        // A positive sid is joined to the name with a fixed separator; otherwise the name alone is
        // stored.
        if (channel.getSid() > 0)
            bundle.putString(TextCodec.decode(""), channel.getSid() + TextCodec.decode("") + name);
        else bundle.putString(TextCodec.decode(""), name);
        bundle.putString(TextCodec.decode(""), "");
        bundle.putString(TextCodec.decode(""), "");
        bundle.putString(TextCodec.decode(""), PlayMode.CHANNEL.name());
        bundle.putString(TextCodec.decode(""), origin);
        // Kept for playNextSource and the connect timer.
        this.origin = origin;
        msg.setData(bundle);

        Spark.handler.sendMessage(msg);
    }

    public void saveSourceTitles() {
        // Replaces the whole stored preference with the current map.
        String json = new Gson().toJson(sourceTitles);
        AppHelper.putStringPref(prefsKey, json);
    }

    /**
     * Counts down 10 seconds, showing the connecting text plus whole seconds left (9500 ms shows
     * 9). When it runs out it dismisses the popup and restarts the current channel. The caller
     * must cancel the returned timer once connected, or the restart still fires.
     */
    public CountDownTimer startConnectTimer(TextView messageTextView, Context context, MessagePopup popup) {
        CountDownTimer timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (messageTextView != null) {
                    messageTextView.setText(context.getString(R.string.connecting) + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (popup != null && popup.popupWindow != null) popup.popupWindow.dismiss();
                Log.i(TextCodec.decode(""), TextCodec.decode(""));
                // restart the current channel from its first source
                ChannelPlayer player = ChannelPlayer.getInstance();
                // Origin comes from the enclosing object while channel and flag come from the
                // shared instance; these match when the enclosing object is that instance.
                String lastOrigin = ChannelPlayer.this.origin;
                ChannelBean channel = player.currentChannel;
                if (channel != null) {
                    // Index 0 makes play() repeat the saved-subtitle lookup and select the source
                    // recorded for this channel.
                    player.play(channel, player.levelEnabled, 0, lastOrigin);
                }
            }
        };
        timer.start();
        return timer;
    }

}
