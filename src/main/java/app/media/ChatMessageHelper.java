/*
 * Builds and reads the JSON chat envelopes exchanged over RTM, and keeps chat state in the app
 * database and in memory. Outgoing texts go through buildPeerTextJson or buildGroupTextJson into
 * buildChannelInviteJson. That method nests accountTo, accountFrom and a message object holding
 * the channel and a component array. Incoming text is read back by the Gson-based getters, each of
 * which catches parse errors and returns null, false, an empty string or the input itself.
 * createChannel stores members and the channel record from those readings, while enqueueMessage
 * groups live RTM messages per channel in the static messagesList.
 */
package app.media;

import android.util.Log;

import app.model.ChannelMessageBucket;
import app.model.ChatMessage;
import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import app.messages.ChatMember;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageHelper {
    public static Random r = new Random();
    /**
     * Circle drawables a new channel can be given; enqueueMessage draws an index from 0 to length
     * minus one, so one of six.
     */
    public static final int[] FrameArray = {R.drawable.shape_circle_black, R.drawable.shape_circle_blue, R.drawable.shape_circle_pink, R.drawable.shape_circle_pink_dark, R.drawable.shape_circle_yellow, R.drawable.shape_circle_red};
    /**
     * One bucket per channel name, ordered by last activity, because enqueueMessage moves a
     * channel's bucket to the end on each new message.
     */
    public static ArrayList<ChannelMessageBucket> messagesList = new ArrayList<>();

    /**
     * Inserts every listed member except the current user and existing members, even when the
     * channel already exists. Returns true only when a new channel record was inserted.
     * ChannelMembers is JSON array text, as getChannelMembers returns. owner, the group's admin,
     * is the one the message names (getChannelOwner).
     */
    public static boolean createChannel(String mChannelName, String mChannelID, String ChannelMembers, String caption, String owner) {

        Log.d("Create_ChannelName:", String.valueOf(mChannelName));
        Log.d("Create_mChannelID:", String.valueOf(mChannelID));
        Log.d("Create_ChannelMembers:", String.valueOf(ChannelMembers));

        //insert members
        JsonArray jsonArrayWrapper = JsonParser.parseString(ChannelMembers).getAsJsonArray();

        if (jsonArrayWrapper.size() > 0) {
            for (int i = 0; i < jsonArrayWrapper.size(); i++) {
                // Membership rows hold only the other participants; the current user is skipped.
                if (!jsonArrayWrapper.get(i).getAsString().equals(ROKApplication.instance.getUserID())) {
                    //chek if exist or not
                    if (!AppDatabase.getInstance(ROKApplication.instance).database.chatMemberDao().isMember(jsonArrayWrapper.get(i).getAsString(), mChannelID)) {
                        Log.d("insert_ChannelMembers:", String.valueOf(ChannelMembers));

                        ChatMember chatMember = new ChatMember();
                        // Only the id is known, so userId, userName and name all get it. For
                        // example, members ["me","u7"] with current user "me" store one row for
                        // u7, with all three set to "u7".
                        chatMember.userId = jsonArrayWrapper.get(i).getAsString();
                        chatMember.userName = jsonArrayWrapper.get(i).getAsString();
                        chatMember.name = jsonArrayWrapper.get(i).getAsString();
                        chatMember.date = Calendar.getInstance().getTime();
                        chatMember.channelId = mChannelID;

                        AppDatabase.getInstance(ROKApplication.instance).database.chatMemberDao().insertMember(chatMember);
                    }
                }
            }
        }

        // An existing record for this channel id is left untouched, so later invites do not update
        // its name, admin or last message.
        if (!AppDatabase.getInstance(ROKApplication.instance).database.userDao().existsByChannelId(mChannelID)) {
            ChannelRecord channelRecord = new ChannelRecord();
            channelRecord.name = mChannelName;
            channelRecord.channelId = mChannelID;
            channelRecord.userName = mChannelName;
            // Shows the local user's name when the current user owns the channel, otherwise the
            // owner id as given.
            channelRecord.channelAdminName = ROKApplication.instance.getUserID().equals(owner) ? ROKApplication.instance.getUserName() : owner;
            channelRecord.senderUserName = ROKApplication.instance.getUserName();
            // The raw owner id; buildGroupTextJson reads an admin id for the channel back through
            // getChannelAdminId.
            channelRecord.channelAdminId = owner;
            channelRecord.lastMessage = caption;
            channelRecord.tokenId = caption;
            channelRecord.date = Calendar.getInstance().getTime();
            channelRecord.profileType = 1;
            channelRecord.userId = mChannelID;

            AppDatabase.getInstance(ROKApplication.instance).database.userDao().insertUser(channelRecord);

            // True marks the first time this channel id was stored.
            return true;
        }
        return false;
    }



    /**
     * Builds {accountTo, accountFrom, message:{type "standard", id, channel:{members, owner, name,
     * id}, component, timestampCreated}}. channelName becomes the message id, while the channel's
     * own name is userId below. On a JSONException it returns groupMemberStr unchanged instead,
     * which for the text builders is the plain text.
     */
    public static String buildChannelInviteJson(String groupMemberStr, String groupName, boolean autoUseSelfName, String destAccount, String channelName, String channelId,
                                                JSONArray jsonArray, String owner, JSONArray jsonArray2) {
        // With autoUseSelfName the channel name is the sender's own id, as one-to-one chats use;
        // otherwise groupName is used as given.
        String userId = autoUseSelfName ? ROKApplication.instance.getUserID() : groupName;
        String result;
        try {
            JSONObject root = new JSONObject();
            JSONObject message = new JSONObject();
            JSONObject channel = new JSONObject();
            root.put("accountTo", destAccount);
            root.put("accountFrom", ROKApplication.instance.getUserID());
            message.put("type", "standard");
            message.put("id", channelName);
            channel.put("members", jsonArray);
            channel.put("owner", owner);
            channel.put("name", userId);
            channel.put("id", channelId);
            message.put("channel", channel);
            message.put("component", jsonArray2);
            // Epoch milliseconds taken when the envelope is built.
            message.put("timestampCreated", Calendar.getInstance().getTimeInMillis());
            root.put("message", message);

            result = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = groupMemberStr;
        }
        return result;
    }

    /**
     * A one-to-one text as the chat screen sends it to peerId: its JSON, with the text as the one
     * component.
     */
    public static String buildPeerTextJson(String text, String peerName, String peerId, String messageId) {
        // Sender then peer, so the receiver's getChannelMembers yields both ids, and its
        // createChannel skips its own.
        JSONArray members = new JSONArray().put(ROKApplication.instance.getUserID()).put(peerId);
        // The peer id is both accountTo and channel id, and the sender is owner. For example,
        // peerId "u7" and sender "me" give channel {members [me,u7], owner me, name me, id u7}, so
        // the receiver's isAddressedToSelf is true.
        return buildChannelInviteJson(text, peerName, true, peerId, messageId, peerId, members, ROKApplication.instance.getUserID(), textComponent(text));
    }

    /**
     * A group text as the group chat screen sends it to destAccount: the group's JSON with its
     * stored name, members and owner, and the text as the one component. It reads the database, so
     * it runs off the main thread.
     */
    public static String buildGroupTextJson(String text, String groupId, String destAccount, String messageId) {
        AppDatabase db = AppDatabase.getInstance(ROKApplication.instance);
        // Sender first, then each stored member of the group; createChannel never stores the local
        // user, so rows it added do not repeat the sender.
        JSONArray members = new JSONArray().put(ROKApplication.instance.getUserID());
        for (ChatMember member : db.database.chatMemberDao().getMembersByChannel(groupId)) {
            members.put(member.userId);
        }
        // groupId is the channel id, so a receiver's isAddressedToSelf is true only when
        // destAccount equals groupId.
        return buildChannelInviteJson(text, db.database.userDao().getNameByChannelId(groupId), false, destAccount, messageId, groupId, members, db.database.userDao().getChannelAdminId(groupId), textComponent(text));
    }

    /** A text message's components: the text alone. */
    private static JSONArray textComponent(String text) {
        JSONArray component = new JSONArray();
        try {
            // One component {"position":0,"asset":{"model":"text","text":text}}, the shape
            // getTextComponent reads back; if building it throws, the array comes back empty.
            component.put(new JSONObject().put("position", 0).put("asset", new JSONObject().put("model", "text").put("text", text)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return component;
    }

    // New channels get a random circle drawable; later messages reuse the one of the channel's first message.
    public static void enqueueMessage(final String channelName, final RtmMessage rtmMessage) {
        // Wraps the RTM message with flag false, the current time, a newly generated file name and
        // an empty last field.
        ChatMessage chatMessage = new ChatMessage(channelName, rtmMessage, false, Calendar.getInstance().getTime(), RtmFileDownloader.generateFileName(), "");
        int size = messagesList.size();
        int i = 0;
        int i2 = -1;
        // Linear scan for the first bucket whose channelName matches; i2 stays -1 when none does,
        // as in an empty list.
        while (true) {
            if (i >= size) {
                break;
            } else if (messagesList.get(i).channelName.equals(channelName)) {
                i2 = i;
                break;
            } else {
                i++;
            }
        }
        if (i2 == -1) {
            chatMessage.color = FrameArray[r.nextInt(FrameArray.length)];
            ArrayList arrayList = new ArrayList();
            arrayList.add(chatMessage);
            ChannelMessageBucket newBucket = new ChannelMessageBucket(channelName);
            newBucket.messages = arrayList;
            messagesList.add(newBucket);
            return;
        }
        // The bucket is removed and appended again, so the most recently active channel ends up
        // last: buckets [A, B, C] and a message for A give [B, C, A].
        ChannelMessageBucket bucket = messagesList.remove(i2);
        List<ChatMessage> list = bucket.messages;
        // Messages copy the first message's color; only an emptied bucket draws a new random one.
        chatMessage.color = list.size() > 0 ? list.get(0).color : FrameArray[r.nextInt(FrameArray.length)];
        list.add(chatMessage);
        bucket.messages = list;
        messagesList.add(bucket);
    }

    /**
     * True when any component's asset has model "image". Any shape problem, such as no message, no
     * component array, or a component without asset or model, gives false even after an earlier
     * match.
     */
    public static boolean hasImageComponent(String jsonMessage) {
        try {
            JsonObject message = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message");
            boolean found = false;
            if (message.get("component").getAsJsonArray().size() > 0) {
                boolean matched = false;
                for (int i = 0; i < message.get("component").getAsJsonArray().size(); i++) {
                    if (String.valueOf(JsonParser.parseString(String.valueOf(message.get("component").getAsJsonArray().get(i))).getAsJsonObject().getAsJsonObject("asset").get("model").getAsString()).equals("image")) {
                        matched = true;
                    }
                }
                found = matched;
            }
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when any component's asset has an agoraMediaId key, whatever its model; errors give
     * false as in hasImageComponent.
     */
    public static boolean hasAgoraMedia(String jsonMessage) {
        try {
            JsonObject message = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message");
            boolean found = false;
            if (message.get("component").getAsJsonArray().size() > 0) {
                boolean matched = false;
                for (int i = 0; i < message.get("component").getAsJsonArray().size(); i++) {
                    if (JsonParser.parseString(String.valueOf(message.get("component").getAsJsonArray().get(i))).getAsJsonObject().getAsJsonObject("asset").has("agoraMediaId")) {
                        matched = true;
                    }
                }
                found = matched;
            }
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getChannelOwner(String jsonMessage) {
        try {
            return JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").getAsJsonObject("channel").get("owner").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when message.channel.id equals the top-level accountTo. Peer envelopes use the
     * peer id for both, while a group envelope passes only when destAccount is the group id;
     * malformed input gives false.
     */
    public static boolean isAddressedToSelf(String jsonMessage) {
        try {
            JsonObject root = JsonParser.parseString(jsonMessage).getAsJsonObject();
            if (root.getAsJsonObject("message").getAsJsonObject("channel").get("id").getAsString().equals(root.get("accountTo").getAsString())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * agoraMediaId of the last image component, or null. A failure partway through keeps the id
     * found so far, so [image with m1, then a component with no asset] returns m1.
     */
    public static String getImageMediaId(String jsonMessage) {
        String mediaId = null;
        try {
            JsonObject message = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message");
            if (message.get("component").getAsJsonArray().size() > 0) {
                for (int i = 0; i < message.get("component").getAsJsonArray().size(); i++) {
                    JsonObject asset = JsonParser.parseString(String.valueOf(message.get("component").getAsJsonArray().get(i))).getAsJsonObject().getAsJsonObject("asset");
                    if (String.valueOf(asset.get("model").getAsString()).equals("image")) {
                        mediaId = String.valueOf(asset.get("agoraMediaId").getAsString());
                    }
                }
            }
        } catch (Exception e) {
        }
        return mediaId;
    }

    /**
     * The fileExtension (the mime type) of the last image component, or "" with none.
     */
    public static String getImageExtension(String jsonMessage) {
        String extension = "";
        try {
            JsonArray components = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").getAsJsonArray("component");
            for (int i = 0; i < components.size(); i++) {
                JsonObject asset = components.get(i).getAsJsonObject().getAsJsonObject("asset");
                // Image assets without fileExtension are skipped; a component lacking asset or
                // model ends the scan, keeping the value found so far.
                if (asset.get("model").getAsString().equals("image") && asset.has("fileExtension")) {
                    extension = asset.get("fileExtension").getAsString();
                }
            }
        } catch (Exception e) {
        }
        return extension;
    }

    /**
     * Text of the last text component, or null with none. The null checks skip assets without
     * model, while other errors end the scan with the value found so far.
     */
    public static String getTextComponent(String jsonMessage) {
        String text = null;
        try {
            JsonObject message = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message");
            if (message.get("component").getAsJsonArray().size() > 0) {
                for (int i = 0; i < message.get("component").getAsJsonArray().size(); i++) {
                    JsonObject asset = JsonParser.parseString(String.valueOf(message.get("component").getAsJsonArray().get(i))).getAsJsonObject().getAsJsonObject("asset");
                    if (asset != null && asset.get("model") != null && String.valueOf(asset.get("model").getAsString()).equals("text")) {
                        text = String.valueOf(asset.get("text").getAsString());
                    }
                }
            }
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Reads message.text, which buildChannelInviteJson does not set. On any failure the whole
     * input is returned, so non-JSON text such as "hello" comes back as "hello".
     */
    public static String getMessageText(String jsonMessage) {
        try {
            return JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").get("text").getAsString();
        } catch (Exception e) {
            return jsonMessage;
        }
    }

    public static String getChannelName(String jsonMessage) {
        try {
            return JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").getAsJsonObject("channel").get("name").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelId(String jsonMessage) {
        try {
            return JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").getAsJsonObject("channel").get("id").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The members array written back as JSON text, such as ["me","u7"], the form createChannel
     * parses; null when missing.
     */
    public static String getChannelMembers(String jsonMessage) {
        try {
            JsonObject channel = JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").getAsJsonObject("channel");
            Log.d("all_ChannelMembers:", String.valueOf(channel.get("members").getAsJsonArray()));
            return String.valueOf(channel.get("members").getAsJsonArray());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like getMessageText, returns the input itself on failure rather than null.
     */
    public static String getMessageId(String jsonMessage) {
        try {
            return JsonParser.parseString(jsonMessage).getAsJsonObject().getAsJsonObject("message").get("id").getAsString();
        } catch (Exception e) {
            return jsonMessage;
        }
    }

    /**
     * Appends without looking for a bucket of the same name; enqueueMessage then updates only the
     * first match.
     */
    public static void addChannelBucket(ChannelMessageBucket channelMessageBucket) {
        messagesList.add(channelMessageBucket);
    }
}
