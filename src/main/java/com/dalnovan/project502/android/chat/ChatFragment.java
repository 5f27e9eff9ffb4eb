/*
 * Shows the stored conversations with a live search over them. Every refresh goes through
 * searchChats, which queries the local database on an AsyncTask and hands the rows to
 * ChatUpdateTask on the UI thread. When the query is empty and nothing is stored, it shows a
 * new-chat hint instead. Refreshes come from view creation, every resume, each search edit, the
 * clear button, and message broadcasts received while the fragment is resumed. The background task
 * takes its context from the static instance set in onCreate.
 */
package com.dalnovan.project502.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatListAdapter;
import contacts.ContactNames;
import app.messages.ChannelRecord;
import app.media.ApiService;
import app.task.ChatUpdateTask;
import app.messages.AppDatabase;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChatFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate and read by the search task on a background thread, so it must point at a created
     * fragment before any search runs.
     */
    public static ChatFragment instance;
    /**
     * The broadcast receiver refreshes the list only while this is non-null.
     */
    public ChatListAdapter chatController;
    public LinearLayout searchLayout;
    public EditText searchEditText;
    public RecyclerView chatRecycler;
    public LinearLayoutManager layoutManager;
    public List<ChannelRecord> chatList;
    public TextView newChatText;
    public TextView noResultsText;
    public ImageView peerDialogIcon;
    public RelativeLayout backLayout;
    public ApiService apiService;
    public String offlineMessage;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        // The string resource becomes the Retrofit base URL, and Retrofit's baseUrl throws
        // IllegalArgumentException if it is not a valid HTTP URL or its path does not end in '/'.
        offlineMessage = getString(R.string.url_offline_message);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(offlineMessage);
        GsonConverterFactory factory = GsonConverterFactory.create();
        builder.addConverterFactory(factory);
        // Responses from ApiService calls are decoded with the Gson converter added above.
        apiService = builder.build().create(ApiService.class);
        peerDialogIcon = inflate.findViewById(R.id.peer_dialog);
        backLayout = inflate.findViewById(R.id.backIMG);
        int contactCount = ContactNames.getContactCount(getActivity());
        Log.d("COUNT", "List count :" + contactCount);
        // With no contacts, the create-group icon is hidden (8 is View.GONE), because a group
        // needs members to pick from.
        if (contactCount == 0) {
            peerDialogIcon.setVisibility(8);
        }
        // Opens the CreateGroup activity, which is where members are chosen.
        peerDialogIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateGroup.class);
                getActivity().startActivity(intent);
            }
        });
        ((FloatingActionButton) inflate.findViewById(R.id.fab)).setOnClickListener(new SelectUserClickListener());
        ArrayList<ChannelRecord> list = new ArrayList<>();
        chatList = list;
        list.clear();
        chatRecycler = inflate.findViewById(R.id.chatRecycle);
        searchLayout = inflate.findViewById(R.id.search_layout);
        newChatText = inflate.findViewById(R.id.tvNewChat);
        layoutManager = new LinearLayoutManager(getContext());
        chatRecycler.setHasFixedSize(true);
        noResultsText = inflate.findViewById(R.id.textViewNoResults);
        ((RelativeLayout) inflate.findViewById(R.id.search_edit_frame)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Objects.requireNonNull((MainActivity) getContext());
            }
        });
        ((ImageView) inflate.findViewById(R.id.ivIconSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Objects.requireNonNull((MainActivity) getContext());
            }
        });
        searchEditText = inflate.findViewById(R.id.search_TextView);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke starts a new database query on the trimmed text, so "  ab "
                // searches "ab" and a field of only spaces searches "" like an empty one.
                if (charSequence.length() != 0) {
                    ChatFragment.this.searchChats(charSequence.toString().trim());
                } else {
                    ChatFragment.this.searchChats("");
                }
            }
        });
        ((ImageView) inflate.findViewById(R.id.clear_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") itself fires onTextChanged with empty text, so this click queues two
                // searches for "".
                searchEditText.setText("");
                searchChats("");
            }
        });
        // The first load uses the empty query, so the full list or the new-chat hint shows right
        // away.
        searchChats("");
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalnovan.project502.android.MESSAGERECEIVED");
        // The receiver is removed in onPause(), so registration and removal must stay paired. Each call
        // here also refreshes the list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, intentFilter);
        searchChats("");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each newly created fragment replaces the static reference, so searches use the most
        // recently created fragment's context and activity.
        instance = this;
    }

    @Override
    public final void onPause() {
        // The receiver is removed before super.onPause, so no broadcast triggers a refresh once
        // the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * execute() queues each call on AsyncTask's serial executor, so overlapping searches run one
     * after another and each posts its own UI update in call order. Nothing cancels an earlier
     * search.
     */
    public final void searchChats(String s) {
        class SearchTask extends AsyncTask<Void, Void, Void> {
            @Override
            public final Void doInBackground(Void ... voidArr) {
                new ArrayList();
                List<ChannelRecord> records = AppDatabase.getInstance(instance.getContext()).database.userDao().searchUsers(s);
                // Only an empty query with no rows counts as having no conversations. A non-empty
                // query with no matches still goes to ChatUpdateTask, along with the query text.
                if (s.length() == 0 && records.size() == 0) {
                    Activity hostActivity = getActivity();
                    // The fragment may have lost its activity while the query ran, and then the
                    // result is dropped rather than posted.
                    if (hostActivity == null) {
                        return null;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No conversations yet: the new-chat hint shows instead of the search.
                            newChatText.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // This branch reads the activity through the static instance, while the empty
                    // branch uses this fragment's own activity.
                    Activity activity = ChatFragment.instance.getActivity();
                    if (activity == null) {
                        return null;
                    }
                    final String str = s;
                    activity.runOnUiThread(new ChatUpdateTask(ChatFragment.this, records, str, 1));
                }
                return null;
            }

            @Override   // android.os.AsyncTask
            public final void onPostExecute(Void result) {
                super.onPostExecute((Void) result);
                ChatFragment.this.chatList.size();
            }
        }
        new SearchTask().execute(new Void[0]);
    }
    public ChatFragment() {
        new ArrayList();
        // The receiver is built once per fragment, so the same object is registered in onResume
        // and removed in onPause.
        messageReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                Log.i("Acme:ChatFragment", "msg broadcast receiver action=" + intent.getAction());
                // The action check repeats the filter's only action. A matching broadcast reloads
                // the full list with an empty query, even if search text is showing.
                if (intent.getAction().equals("com.dalnovan.project502.android.MESSAGERECEIVED") && chatController != null) {
                    Log.i("Acme:ChatFragment", "msg broadcast update list");
                    searchChats("");
                }
            }
        };
    }

    /**
     * Created once in the constructor, so onResume() and onPause() register and remove the same instance.
     */
    public final BroadcastReceiver messageReceiver;
}
