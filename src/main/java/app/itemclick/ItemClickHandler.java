/*
 * Picks one of six result callbacks, each tied to its own activity type, from kind and from
 * whether the tapped message is a file, then starts the download. A file message downloads its RTM
 * file. A text message downloads only the picture whose media id ChatMessageHelper finds in its
 * raw text, and a text with no picture does nothing.
 */
package app.itemclick;

import android.app.Activity;

import app.chat.ChannelMessageAdapter;
import app.chat.handlers.ChannelMessageCallback;
import app.chat.handlers.ChannelMessageCallback2;
import app.chat.handlers.ChannelTextCallback;
import app.chat.handlers.StringResultCallback;
import app.chat.handlers.UserProfileNameCallback;
import app.chat.handlers.UserProfileStringCallback;
import app.media.ChatMessageHelper;
import app.media.RtmFileDownloader;
import app.model.ChatMessage;
import app.rtm.RtmClientManager;

import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.chat.MessageActivity;
import com.dalnovan.project502.android.chat.UserProfileActivity;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;

import kotlin.text.Charsets;

/**
 * A tap on a message or media entry: its file or picture is fetched to the cache, then the
 * screen's callback opens it. kind names the screen: 2 the chat screen, 3 the profile, 5 the old
 * chat screen.
 */
public final class ItemClickHandler implements ChannelMessageAdapter.OnItemClickListener {
    public final Activity activity;
    public final int kind;

    /**
     * activity must be the type its kind casts to: DalnoVanChannelMessageActivity for 2,
     * UserProfileActivity for 3, MessageActivity for any other value; a mismatch throws
     * ClassCastException on the first tap.
     */
    public ItemClickHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        // The client is fetched from the shared manager on every tap.
        RtmClient client = RtmClientManager.getInstance().getRtmClient();
        boolean isFile = message.rtmMessage instanceof RtmFileMessage;
        ResultCallback<String> callback;
        switch (kind) {
            case 2:
                DalnoVanChannelMessageActivity chat = (DalnoVanChannelMessageActivity) activity;
                callback = isFile ? new ChannelMessageCallback2(chat, message) : new ChannelMessageCallback(chat, message);
                break;
            case 3:
                UserProfileActivity profile = (UserProfileActivity) activity;
                callback = isFile ? new UserProfileNameCallback(profile, message) : new UserProfileStringCallback(profile, message);
                break;
            default:
                MessageActivity oldChat = (MessageActivity) activity;
                // Every kind other than 2 and 3 lands here, not only 5.
                callback = isFile ? new StringResultCallback(oldChat, message) : new ChannelTextCallback(oldChat, message);
        }
        if (isFile) {
            RtmFileDownloader.downloadFile(activity, client, (RtmFileMessage) message.rtmMessage, callback);
            return;
        }
        // A text message opens only the picture it carries.
        String mediaId = ChatMessageHelper.getImageMediaId(new String(message.rtmMessage.getRawMessage(), Charsets.UTF_8));
        // A null media id means the text holds no picture, so no download starts and the callback
        // never runs.
        if (mediaId != null) {
            RtmFileDownloader.downloadMediaFile(activity, client, mediaId, callback);
        }
    }
}
