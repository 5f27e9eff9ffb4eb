/*
 * Lists stored contacts as forwarding targets, narrows them as the search box changes, and hands
 * the tapped one to ForwardMessagesTask on a background thread. Contacts are read off the main
 * thread, then added to both targets and the adapter's allUsers on the UI thread. forwardMessage
 * sends a prepared RtmMessage through the shared RTM client, and ForwardFileCallback receives the
 * outcome.
 */
package com.dalnovan.project502.android.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ForwardUserAdapter;
import app.chat.handlers.ForwardFileCallback;
import app.chat.handlers.ForwardMessagesTask;
import app.messages.AppDatabase;
import app.messages.ChannelRecord;
import app.model.ChatMessage;
import app.model.ForwardTarget;
import app.rtm.RtmClientManager;

import com.dalnovan.project502.android.R;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the stored message "messageId" (from the chat screen's action mode) to the
 * conversation the user taps; the screen closes once it is sent.
 */
public class ForwardActivity extends AppCompatActivity implements ForwardUserAdapter.ForwardListener {
    public static final int DEFAULT_INDEX = 0;
    public String messageId;
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public boolean loggedIn;
    public ForwardUserAdapter adapter;
    public final ArrayList<ForwardTarget> targets = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forward);
        // Holds the id of the stored message to forward, or null if the intent carries no such
        // extra.
        messageId = getIntent().getStringExtra("messageId");
        loggedIn = RtmClientManager.getInstance().getRtmClient() != null;
        RecyclerView list = findViewById(R.id.forward_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForwardUserAdapter(this, targets, this);
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.search_key)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the adapter's filter with the whole current text, not just
                // the part that changed.
                adapter.filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AsyncTask.execute(() -> {
            List<ForwardTarget> found = new ArrayList<>();
            for (ChannelRecord record : AppDatabase.getInstance(this).database.userDao().searchUsers("")) {
                // A contact with no stored name is shown by its user id, and that id also fills
                // the other two fields.
                found.add(new ForwardTarget(record.name != null ? record.name : record.userId, record.userId, record.userId));
            }
            runOnUiThread(() -> {
                // The same records go into the list given to the adapter and into its allUsers
                // copy. This happens on the UI thread, where the adapter is redrawn.
                targets.addAll(found);
                adapter.allUsers.addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    public void onItemClick(int position) {
        // The position is looked up in adapter.users rather than in targets, and the forwarding
        // work runs off the main thread.
        AsyncTask.execute(new ForwardMessagesTask(this, adapter.users.get(position)));
    }

    public void forwardMessage(RtmMessage message, String peerId) {
        // Sends to a single peer using the manager's shared message options; ForwardFileCallback
        // gets the result.
        RtmClientManager.getInstance().getRtmClient().sendMessageToPeer(peerId, message, RtmClientManager.getInstance().messageOptions, new ForwardFileCallback(this));
    }
}
