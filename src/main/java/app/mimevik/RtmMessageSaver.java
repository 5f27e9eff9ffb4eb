/*
 * Persists chat messages from the Agora RTM SDK into the local message database. Static entry
 * points wrap each message in an AsyncTask subclass, which copies SDK fields and call arguments
 * into a Message2 row on a background thread. Text messages carrying an image component are held
 * back until they include an Agora media id. Most tasks finish through saveMessage, which stamps
 * the current time and inserts the row, while SaveReceivedFileMessageTask inserts directly. Column
 * use differs per task, so the same Message2 field can hold different data depending on the path.
 */
package app.mimevik;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.contacts.ContactsTable;
import app.media.ChatMessageHelper;
import app.messages.AppDatabase;
import app.messages.Message2;
import contacts.ContactNames;

import com.dalnovan.project502.android.Application.ROKApplication;

import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Message Saver
 */
public final class RtmMessageSaver {
    /**
     * Every member is static, so this instance carries no state.
     */
    public RtmMessageSaver() {

    }

    /**
     * Stamps the current time over any date the caller set, then inserts on the calling thread;
     * each task that calls it does so from doInBackground.
     */
    public static void saveMessage(final Message2 msg){
        msg.date = Calendar.getInstance().getTime();

        // The application instance serves as context, so no activity is needed.
        AppDatabase db = AppDatabase.getInstance(ROKApplication.instance);
        db.database.messageDao().insertMessage(msg);
    }

    /**
     * Passes peerName into the task's peerId slot and peerId into its peerName slot, with the
     * current user's name and id as name and tokenId.
     */
    public static void saveImageMessage(final RtmImageMessage rtmImageMessage, String peerId, String peerName, String MediaIdentifier) {
        // Read on the calling thread before the task starts.
        final String accountName = ROKApplication.instance.getUserName();
        final String accountNumber = ROKApplication.instance.getUserID();

        // execute() runs the task on AsyncTask's default serial executor, so saves queued this way
        // run one after another.
        new SaveImageMessageTask(rtmImageMessage,peerName,peerId,accountName,accountNumber, MediaIdentifier).execute();
    }

    /**
     * Arguments map straight onto the task's constructor order, and MediaIdentifier arrives as its
     * last parameter.
     */
    public static void saveFileMessage(final RtmFileMessage rtmFileMessage, String displayName, String tokenId, String peerId, String peerName, String MediaIdentifier) {
        new SaveSentFileMessageTask(rtmFileMessage, displayName, tokenId, peerId, peerName, MediaIdentifier).execute();
    }

    /**
     * As in saveImageMessage, the task's constructor expects peerId first. So peerName fills its
     * peerId slot and later msg.userId, while peerId ends up in msg.userName.
     */
    public static void saveSentImageMessage(final RtmImageMessage rtmImageMessage, String peerName, String peerId, String MediaIdentifier) {
        final String accountName = ROKApplication.instance.getUserName();
        final String accountNumber = ROKApplication.instance.getUserID();
        new SaveSentImageMessageTask(rtmImageMessage, peerName, peerId, accountName, accountNumber, MediaIdentifier).execute();
    }

    /**
     * Argument mapping into the task: account becomes msg.userId, peerId becomes msg.userName,
     * isRead becomes msg.isRead and tokenId becomes msg.text.
     */
    public static void savePeerMessage(final RtmMessage rtmMessage, String account, String peerId, boolean isRead, String name, String tokenId) {
        // The task is built before the check but runs at most once, only on the branches below; a
        // held-back message is dropped rather than retried.
        AsyncTask<Void, Void, Void> onMessageSend = new SaveSentMessageTask(rtmMessage,account,peerId,isRead,name,tokenId);

        String String1;
        byte[] bytes1 = rtmMessage.getRawMessage();
        // Decoded as UTF-8 so the helpers can test the payload as text.
        String1 = new String(bytes1, StandardCharsets.UTF_8);
        // Messages with an image component are saved only once they carry an Agora media id
        if (ChatMessageHelper.hasImageComponent(String1)) {
            boolean EnableEnhance = ChatMessageHelper.hasAgoraMedia(String1);
            if(!EnableEnhance){
                Log.d("ACME_FILE_Messages " , "not agoraMediaId" );
            }else{
                Log.d("ACME_FILE_Messages " , "yes agoraMediaId" );
                onMessageSend.execute();
            }

        } else {
            onMessageSend.execute();
        }
    }

    /**
     * Applies the same gate as savePeerMessage but uses SavePeerMessageTask, whose constructor
     * takes peerName before peerId. So account becomes the task's peerName and peerId stays
     * peerId. The row then gets account's contact name as userId, account as userName and peerId
     * as extra.
     */
    public static void saveGroupMessage(final RtmMessage rtmMessage, String account, String peerId, boolean isRead, String name, String tokenId) {

        AsyncTask<Void, Void, Void> onMessageSend = new SavePeerMessageTask(rtmMessage,account,peerId,isRead,name,tokenId);

        String String1;
        byte[] bytes1 = rtmMessage.getRawMessage();
        String1 = new String(bytes1, StandardCharsets.UTF_8);
        // Messages with an image component are saved only once they carry an Agora media id
        if (ChatMessageHelper.hasImageComponent(String1)) {

            boolean EnableEnhance = ChatMessageHelper.hasAgoraMedia(String1);
            if(!EnableEnhance){
                Log.d("ACME_GROUP_FILE_Messages " , "not agoraMediaId" );
            }else{
                Log.d("ACME_GROUP_FILE_Messages " , "yes agoraMediaId" );
                onMessageSend.execute();
            }

        } else {
            onMessageSend.execute();
        }
         }

    /**
     * Builds a row for a one-to-one message. Sender columns come from the current user, the
     * caller's tokenId lands in text, and the row is always pinned.
     */
    public static final class SaveSentMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmMessage message;
        public String peerId;
        public String peerName;
        /**
         * This carries the caller's isRead flag into msg.isRead.
         */
        public boolean offline;
        public String name;
        public String tokenId;

        public SaveSentMessageTask(RtmMessage message, String peerId, String peerName, boolean offline, String name, String tokenId) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = offline;
            this.name = name;
            this.tokenId = tokenId;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Message2 msg = new Message2();

            msg.userId = peerId;
            msg.userName = peerName;
            msg.name = ROKApplication.instance.getUserName();
            // Sender name and id are read from the application instance, not from the name
            // argument, which goes to ownerName.
            msg.tokenId = ROKApplication.instance.getUserID();
            msg.text = this.tokenId;
            // The SDK message type is stored first; the image check below may replace it with 4.
            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();
            // A message carrying a picture, video or file is stored as an image row under its
            // media id, as the shared media and forwarding read it.
            String raw = new String(msg.attachment, StandardCharsets.UTF_8);
            if (ChatMessageHelper.hasImageComponent(raw)) {
                msg.type = 4;
                msg.fileName = ChatMessageHelper.getImageMediaId(raw);
            }

            // isRead comes from the caller's flag, and isDeleted below from the SDK's
            // offline-message flag.
            msg.isRead = this.offline;
            msg.isDeleted = message.isOfflineMessage();

            msg.ownerName = this.name;
            msg.isPinned = true;


            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    // Saver for group text messages; resolves the contact name of the sender

    public static final class SavePeerMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;

        public SavePeerMessageTask(RtmMessage message, String peerName, String peerId, boolean offline, String name, String tokenId) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = offline;
            this.name = name;
            this.tokenId = tokenId;
        }

        @Override
        public final Void doInBackground(Void... args) {

            Log.d("SavePeerId ", String.valueOf(this.peerName));
            Uri queryUri = ContactsTable.contactsUri;
            // This lookup feeds only the log; the stored userId comes from a second identical
            // lookup below.
            String contactName = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            Log.d("SavePeerName ", String.valueOf(contactName));

            Message2 msg = new Message2();

            // userId holds the contact name resolved for peerName, while userName keeps the raw
            // peerName; for group saves, peerName is the sender account.
            msg.userId = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            msg.userName = this.peerName;
            msg.name = ROKApplication.instance.getUserName();
            msg.tokenId = ROKApplication.instance.getUserID();
            // The text column receives the tokenId argument, not the message body.
            msg.text = this.tokenId;
            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            msg.isRead = this.offline;

            // extra keeps the other id, which for group saves is the peerId argument.
            msg.extra = peerId;
            msg.isDeleted = message.isOfflineMessage();

            // ownerName receives the caller's name here; the file and image tasks store the media
            // identifier in it instead.
            msg.ownerName = this.name;


            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Stores a received file message. offline is fixed to false, so the row is unread and
     * unpinned. Unlike the other tasks, it sets its own date and inserts without saveMessage, so
     * that date is kept.
     */
    public static final class SaveReceivedFileMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmFileMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;
        public String MediaIdentifier;

        /**
         * Takes peerName before peerId, the reverse of the sent file task.
         */
        public SaveReceivedFileMessageTask(RtmFileMessage message, String peerName, String peerId, String name, String tokenId, String MediaIdentifier) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = false;
            this.name = name;
            this.tokenId = tokenId;
            this.MediaIdentifier = MediaIdentifier;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Log.d("SavePeerId ", String.valueOf(this.peerName));
            Uri queryUri = ContactsTable.contactsUri;
            String contactName = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            Log.d("SavePeerName ", String.valueOf(contactName));
            Message2 msg = new Message2();

            msg.userId = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            msg.userName = this.peerName;
            msg.name = this.name;
            msg.tokenId = this.tokenId;
            // text comes from the message itself here, unlike the text tasks, which store tokenId.
            msg.text = message.getText();
            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            msg.isRead = this.offline;
            msg.extra = peerId;
            msg.ownerName = this.MediaIdentifier;

            // fileSize holds the server receive timestamp, fileName the media id and content the
            // original file name.
            msg.fileSize = message.getServerReceivedTs();
            msg.fileName = message.getMediaId();
            msg.content = message.getFileName();
            msg.thumbnail = message.getThumbnail();

            msg.date = Calendar.getInstance().getTime();
            msg.isDeleted = message.isOfflineMessage();
            msg.isPinned = false;

            AppDatabase.getInstance(ROKApplication.instance).database.messageDao().insertMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Stores a file message the user sent. offline is fixed to true, so isRead is true, and the
     * row is pinned; the date is left to saveMessage.
     */
    public static final class SaveSentFileMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmFileMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;
        public String MediaIdentifier;

        /**
         * The last parameter becomes MediaIdentifier, later written to ownerName.
         */
        public SaveSentFileMessageTask(RtmFileMessage message, String name, String tokenId, String peerId, String peerName, String name1) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = true;
            this.name = name;
            this.tokenId = tokenId;
            this.MediaIdentifier =name1;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Message2 msg = new Message2();

            msg.userId = this.peerId;
            msg.userName = this.peerName;
            msg.name = this.name;
            msg.tokenId = this.tokenId;
            msg.text = message.getText();
            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            msg.isRead = this.offline;

            // Each task stores the SDK's offline-message flag in isDeleted.
            msg.isDeleted = message.isOfflineMessage();
            // ownerName carries the MediaIdentifier from saveFileMessage.
            msg.ownerName = this.MediaIdentifier;
            msg.isPinned = true;

            msg.fileSize = message.getServerReceivedTs();
            msg.fileName = message.getMediaId();
            msg.content = message.getFileName();
            msg.thumbnail = message.getThumbnail();

            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    // Image message
    public static final class SaveSentImageMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmImageMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;
        public String MediaIdentifier;
        /**
         * offline is fixed to false, so a sent image row is stored unread although pinned.
         */
        public SaveSentImageMessageTask(RtmImageMessage message, String peerId, String peerName, String name, String tokenId, String MediaIdentifier) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = false;
            this.name = name;
            this.tokenId = tokenId;
            this.MediaIdentifier =MediaIdentifier;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Message2 msg = new Message2();

            // Via saveSentImageMessage, peerId here holds the caller's peerName.
            msg.userId = this.peerId;
            msg.userName = this.peerName;
            msg.name = this.name;
            msg.tokenId = this.tokenId;
            msg.text = message.getText();

            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            msg.isRead = this.offline;

            msg.fileSize = message.getServerReceivedTs();
            msg.fileName = message.getMediaId();
            msg.content = message.getFileName();
            msg.thumbnail = message.getThumbnail();

            // Image width, height, thumbnail width and thumbnail height are stored in status,
            // priority, flags and count.
            msg.status = message.getWidth();
            msg.priority = message.getHeight();
            msg.flags = message.getThumbnailWidth();
            msg.count = message.getThumbnailHeight();

            msg.isDeleted = message.isOfflineMessage();
            msg.ownerName = this.MediaIdentifier;

            // saveMessage replaces this date with a fresh one.
            msg.date = Calendar.getInstance().getTime();
            msg.isPinned = true;

            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds the same row as SaveSentImageMessageTask, but takes name and tokenId before peerId
     * and peerName. It also fixes offline to true, so the row is marked read.
     */
    public static final class SaveSentImageMessageTaskAlt extends AsyncTask<Void, Void, Void> {
        public RtmImageMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;
        public String MediaIdentifier;
        public SaveSentImageMessageTaskAlt(RtmImageMessage message, String name, String tokenId, String peerId, String peerName, String MediaIdentifier) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = true;
            this.name = name;
            this.tokenId = tokenId;
            this.MediaIdentifier = MediaIdentifier;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Message2 msg = new Message2();

            msg.userId = this.peerId;
            msg.userName = this.peerName;
            msg.name = this.name;
            msg.tokenId = this.tokenId;
            msg.text = message.getText();

            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            msg.isRead = this.offline;

            msg.fileSize = message.getServerReceivedTs();
            msg.fileName = message.getMediaId();
            msg.content = message.getFileName();
            msg.thumbnail = message.getThumbnail();

            msg.status = message.getWidth();
            msg.priority = message.getHeight();
            msg.flags = message.getThumbnailWidth();
            msg.count = message.getThumbnailHeight();

            msg.isDeleted = message.isOfflineMessage();

            msg.ownerName = this.MediaIdentifier;
            msg.date = Calendar.getInstance().getTime();
            msg.isPinned = true;

            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Stores a received image. The sender's contact name is resolved for userId, the other id goes
     * into extra, and the row is unread and unpinned.
     */
    public static final class SaveImageMessageTask extends AsyncTask<Void, Void, Void> {

        public RtmImageMessage message;
        public String peerId;
        public String peerName;
        public boolean offline;
        public String name;
        public String tokenId;
        public String MediaIdentifier;

        public SaveImageMessageTask(RtmImageMessage message, String peerId, String peerName, String name, String tokenId, String MediaIdentifier) {
            this.message = message;
            this.peerId = peerId;
            this.peerName = peerName;
            this.offline = false;
            this.name = name;
            this.tokenId = tokenId;
            this.MediaIdentifier =MediaIdentifier;
        }

        @Override
        public final Void doInBackground(Void... args) {
            Log.d("SavePeerId ", String.valueOf(this.peerName));
            Uri queryUri = ContactsTable.contactsUri;
            String contactName = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            Log.d("SavePeerName ", String.valueOf(contactName));
            Message2 msg = new Message2();

            // Via saveImageMessage, this task's peerName holds the caller's peerId, so userId
            // becomes that peer's contact name and extra receives the caller's peerName.
            msg.userId = ContactNames.getContactName(ROKApplication.instance, this.peerName);
            msg.userName = this.peerName;
            msg.name = this.name;
            msg.tokenId = this.tokenId;
            msg.text = message.getText();
            msg.type = message.getMessageType();
            msg.attachment = message.getRawMessage();

            

            // offline is fixed to false in this constructor, so received images are stored unread.
            msg.isRead = this.offline;

            msg.fileSize = message.getServerReceivedTs();
            msg.fileName = message.getMediaId();
            msg.content = message.getFileName();
            msg.thumbnail = message.getThumbnail();


            msg.status = message.getWidth();
            msg.priority = message.getHeight();
            msg.flags = message.getThumbnailWidth();
            msg.count = message.getThumbnailHeight();


            msg.extra = peerId;

            // saveMessage overwrites this date again.
            msg.date = Calendar.getInstance().getTime();
            msg.isDeleted = message.isOfflineMessage();
            // Received images are unpinned, while every task named Sent pins its row.
            msg.isPinned = false;
            msg.ownerName = this.MediaIdentifier;
            RtmMessageSaver.saveMessage(msg);
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
