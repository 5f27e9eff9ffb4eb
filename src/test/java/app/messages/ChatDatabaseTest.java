/*
 * Exercises the Room database held by AppDatabase: table validation on open, unread counting and
 * search on the conversation list, peer messages by thread, group membership, and the notification
 * log filled by MessageTask. Every query runs through off, which waits on a background thread and
 * rethrows any failure wrapped in an ExecutionException.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnovan.project502.android.chat.RTM_Local_DB.DalnoVan_Local_DB;

import app.task.MessageTask;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    /** Room refuses the main thread, as the app's callers never use it. */
    private static <T> T off(Callable<T> job) throws Exception {
        // A new single-thread executor per call; get blocks the test until the job ends.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** The database ROKApplication built at start (getInstance(null) would fail without it). */
    private static DalnoVan_Local_DB db() {
        return AppDatabase.getInstance(null).database;
    }

    @Test
    public void databaseOpensAndValidatesItsFourTables() throws Exception {
        // Getting a writable database opens it, and Room checks the stored tables against its
        // entities at that point, so a mismatch fails here.
        assertTrue(off(() -> db().getOpenHelper().getWritableDatabase().isOpen()));
    }

    @Test
    public void conversationRowCountsUnreadAndIsFoundBySearch() throws Exception {
        List<ChannelRecord> rows = off(() -> {
            ChannelRecord record = new ChannelRecord();
            record.userId = "u-2";
            record.userName = "Vera";
            record.date = new Date(5);
            UserDao users = db().userDao();
            users.insertUser(record);
            // Each increment adds 1 to the count and records its message and time, so after times
            // 10 and 20 the row holds the later text, count 2 and time 20. The lowercase term then
            // finds the name Vera.
            users.incrementUserMessage("u-2", "hi", 1, 10L);
            users.incrementUserMessage("u-2", "there", 1, 20L);
            return users.searchUsers("ver");
        });
        assertEquals(1, rows.size());
        assertEquals("there", rows.get(0).lastMessage);
        assertEquals(2, rows.get(0).messageCount);
        assertEquals(20L, rows.get(0).messageTime.getTime());
    }

    @Test
    public void peerMessageReadsBackInItsThread() throws Exception {
        List<Message2> thread = off(() -> {
            Message2 message = new Message2();
            message.userName = "u-2";
            message.tokenId = "me";
            message.text = "hello";
            message.isPinned = true;
            message.ownerName = "m-1";
            db().messageDao().insertMessage(message);
            // The thread is looked up by the userName and tokenId set above.
            return db().messageDao().getMessagesByUserAndChannel("u-2", "me");
        });
        assertEquals(1, thread.size());
        assertEquals("hello", thread.get(0).text);
        assertEquals("m-1", thread.get(0).ownerName);
    }

    @Test
    public void groupMemberIsListedAndCounted() throws Exception {
        // Only the DAO is fetched on the test thread; each of its queries goes through off.
        ChatMemberDao members = db().chatMemberDao();
        List<ChatMember> list = off(() -> {
            ChatMember member = new ChatMember();
            member.userId = "u-3";
            member.channelId = "g-1";
            members.insertMember(member);
            return members.getMembersByChannel("g-1");
        });
        assertEquals("u-3", list.get(0).userId);
        assertTrue(off(() -> members.isMember("u-3", "g-1")));
        assertFalse(off(() -> members.isMember("u-3", "g-2")));
        assertEquals(1, (int) off(() -> members.countMembersInChannel("g-1")));
    }

    @Test
    public void receivedPushIsLoggedAndNamesTheLastUnreadSender() throws Exception {
        off(() -> {
            // Two pushes are logged in order. The later sender becomes the latest draft channel
            // and the first row of getAllDrafts, and clearing the log leaves no channel to name.
            new MessageTask(RuntimeEnvironment.getApplication(), "Call", "caller-1", "hi", "call").run();
            new MessageTask(RuntimeEnvironment.getApplication(), "Message", "caller-2", "yo", "text").run();
            return null;
        });
        DraftDao log = db().notificationLogDao();
        assertEquals("caller-2", off(log::getLatestDraftChannel));
        assertEquals("Message", off(log::getAllDrafts).get(0).title);
        off(() -> { log.deleteDrafts(); return null; });
        assertEquals(null, off(log::getLatestDraftChannel));
    }
}
