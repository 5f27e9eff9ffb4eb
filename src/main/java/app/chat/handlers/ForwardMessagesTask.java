/*
 * Forwards the stored messages that match the activity's messageId to one target. Each row is
 * handled by type: text (1) is resent at once, while image (4) and file (3) are uploaded from the
 * local file cache and completed by their callbacks. Other types are skipped. Each row also clears
 * the activity's messages list and, for text and image, adds a ChatMessage. After the loop the
 * list therefore holds at most the last such row.
 */
package app.chat.handlers;

import android.util.Log;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.ForwardActivity;

import app.media.ChatMessageHelper;
import app.media.ImageRtmMessage;
import app.media.ThumbnailCallback;
import app.media.MediaCache;
import app.media.RtmFileDownloader;
import app.media.TextRtmMessage;
import app.messages.AppDatabase;
import app.messages.Message2;
import app.rtm.RtmClientManager;
import app.mimevik.RtmMessageSaver;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.ChatMessage;
import app.model.ForwardTarget;

public final class ForwardMessagesTask implements Runnable {
    private final ForwardActivity activity;

    /**
     * Supplies the name and peerId that every forwarded message is addressed to.
     */
    private final ForwardTarget target;

    public ForwardMessagesTask(ForwardActivity activity, ForwardTarget target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        List<Message2> listRaw = new ArrayList<>();
        // When nothing matches, the else branch below only logs and nothing is sent.
        List<Message2> mess = AppDatabase.getInstance(this.activity.getApplicationContext()).database.messageDao().searchMessages(this.activity.messageId);
        if (mess.size() > 0) {
            for (int i = 0; i < mess.size(); ++i) {
                // The list is cleared inside the loop for every row, not once before it, so
                // earlier rows' entries are dropped.
                this.activity.messages.clear();
                Message2 itera = mess.get(i);
                switch (itera.type) {
                    default: {
                        break;
                    }
                    // Type 1 is plain text, which is sent directly without any upload.
                    case 1: {
                        String name = ROKApplication.instance.getUserID();
                        TextRtmMessage item = new TextRtmMessage(mess, i);
                        boolean read = itera.isRead;
                        Date date = itera.date;
                        String ownerName = itera.ownerName;
                        ROKApplication.instance.getUserID();
                        String _channel = ROKApplication.instance.getUserID();
                        // Both the sender and the channel argument are the signed-in user's id.
                        ChatMessage item2 = new ChatMessage(name, item, read, date, ownerName, _channel);
                        Log.d("item.getMessage", String.valueOf(item.getMessageType()));
                        this.activity.messages.add(item2);
                        if (item2.rtmMessage.getMessageType() == 1) {
                            ForwardActivity forwardActivity = this.activity;
                            String text = item2.rtmMessage.getText();
                            String targetName = target.name;
                            String peerId = target.peerId;
                            // Empty text is not sent, saved or counted, but the row is still
                            // logged after this block.
                            if (!text.equals("")) {
                                RtmMessage message = RtmClientManager.getInstance().getRtmClient().createMessage();
                                message.setText(text);
                                // Sent as the chat screen sends a text: its JSON, with the text as
                                // the one component.
                                String messageId = RtmFileDownloader.generateFileName();
                                // The raw bytes carry JSON built from the text, target name,
                                // peerId and the fresh messageId. The local save below uses the
                                // same messageId, which ties the saved row to the sent message.
                                message.setRawMessage(ChatMessageHelper.buildPeerTextJson(text, targetName, peerId, messageId).getBytes(StandardCharsets.UTF_8));
                                RtmMessageSaver.savePeerMessage(message, targetName, peerId, true, messageId, text);
                                // Updates the target's conversation entry with this text, kind 1
                                // and the current time. The image path passes 2 with a fixed
                                // notice instead.
                                AppDatabase.getInstance(ROKApplication.instance).database.userDao()
                                        .incrementUserMessage(peerId, text, 1,
                                        Calendar.getInstance().getTimeInMillis());
                                // When not logged in, the message is still saved and counted
                                // locally but is not sent.
                                if (forwardActivity.loggedIn) {
                                    forwardActivity.forwardMessage(message, peerId);
                                }
                            }
                            Log.d("item.getMessage", item2.rtmMessage.getText());
                        }
                        break;
                    }
                    // Type 4 is an image. Its cached file is uploaded, and sending continues in
                    // ForwardImageCallback.
                    case 4: {
                        String name1 = ROKApplication.instance.getUserID();
                        ImageRtmMessage item3 = new ImageRtmMessage(mess, i);
                        boolean read = itera.isRead;
                        Date date = itera.date;
                        String ownerName = itera.ownerName;
                        ROKApplication.instance.getUserID();
                        String _channel = ROKApplication.instance.getUserID();
                        ChatMessage item4 = new ChatMessage(name1, item3, read, date, ownerName, _channel);
                        this.activity.messages.add(item4);
                        Log.d("getMediaId", "" + itera.fileName);
                        ForwardActivity forwardActivity = this.activity;
                        String mediaId = itera.fileName;
                        String targetName = target.name;
                        String peerId = target.peerId;
                        // The cache path is derived from the row's fileName, so the image is read
                        // from wherever the cache stored that media id.
                        String imagePath = RtmFileDownloader.getFileCachePath(forwardActivity, mediaId);
                        Log.d("Image1", String.valueOf(imagePath));
                        RtmClient client = RtmClientManager.getInstance().getRtmClient();
                        ForwardImageCallback callback = new ForwardImageCallback(forwardActivity, imagePath, targetName, peerId);
                        // ThumbnailCallback wraps the ForwardImageCallback. The upload's outcome
                        // reaches the callbacks rather than this loop, which moves straight on to
                        // the next row.
                        client.createImageMessageByUploading(imagePath, new RtmRequestId(), new ThumbnailCallback(forwardActivity, imagePath, callback));
                        break;
                    }
                    // Type 3 is a file. As read here, content holds the display name and text
                    // holds the MIME type, and no ChatMessage is added for it.
                    case 3: {
                        ForwardActivity forwardActivity = this.activity;
                        String mediaId = itera.fileName;
                        String fileName = itera.content;
                        String mimeType = itera.text;
                        String targetName = target.name;
                        String peerId = target.peerId;
                        String filePath = RtmFileDownloader.getFileCachePath(forwardActivity, mediaId);
                        Log.d("FileName", String.valueOf(fileName));
                        Log.d("MimeType", "" + mimeType);
                        Log.d("FilePAth", "" + filePath);
                        // FileMessageCallback receives the upload result together with the name,
                        // MIME type, path and target needed to finish the send.
                        RtmClientManager.getInstance().getRtmClient().createFileMessageByUploading(filePath, new RtmRequestId(),
                                new FileMessageCallback(forwardActivity, fileName, mimeType, filePath, peerId, targetName));
                        break;
                    }
                }
            }
        } else {
            Log.d("DalnoVan:ForwardActivity", "SaveTask: Message Not Find ");
        }
    }
}
