/*
 * An activity for choosing contacts and creating a group from them. Contacts are loaded through a
 * CursorLoader (id 0, ordered by account id), and onLoadFinished filters each row by invite
 * status, the user's own id and the current search text, then rebuilds contacts for the list
 * adapter. Search edits are debounced by 250 ms through a Handler before calling initLoader.
 * selectedMembers backs two CreateMemberAdapter instances: the horizontal strip on screen, and the
 * grid in the bottom sheet that create_group opens, where CreateGroupClickListener takes the group
 * name.
 */
package com.dalnovan.project502.android.chat;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.chat.CreateMemberAdapter;
import app.chat.GroupMemberAdapter;
import app.chat.handlers.BottomSheetDismissListener;
import app.chat.handlers.CreateGroupClickListener;
import app.chat.handlers.CreateGroupTask;
import contacts.ContactNames;
import app.media.ChatMessageHelper;
import app.messages.ChannelRecord;
import app.mimevik.BaseRtcActivity;
import app.contacts.ContactsTable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import io.agora.rtm.RtmChannel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class CreateGroup extends BaseRtcActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    public RecyclerView contactsRecycler;
    public LinearLayoutManager contactsLayoutManager;
    public GroupMemberAdapter contactsAdapter;
    public ProgressBar loadingBar;
    public EditText searchEditText;
    public ImageView clearSearchIcon;
    public TextView memberCountText;
    public RtmChannel rtmChannel;
    public ArrayList<ChannelRecord> contacts;
    /**
     * Counts the rows that passed the filter in the latest load, and is shown as the denominator
     * in the bottom sheet's "selected/total" text.
     */
    public int totalContactCount = 0;
    public String logTag = "CreateGroup:";
    /**
     * Non-null only while a delayed search is pending, so the text watcher can cancel it.
     */
    public Handler searchHandler;
    /**
     * Passes the activity field as the loader callbacks. That field is assigned in onCreate before
     * the text watcher that posts this runnable is added.
     */
    public final Runnable searchRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.d(logTag, "mTimerRunnable run calling initLoaders()");
            if (contactsAdapter != null) {
                LoaderManager.getInstance(CreateGroup.this).initLoader(0, null, CreateGroup.this.activity);
            }
        }
    };
    public CreateGroup activity;
    /**
     * Null stands for empty text, and the text watcher compares each edit against it.
     */
    public String lastSearchText = null;
    public static final int DEFAULT_COUNT = 0;
    /**
     * One list shared by both CreateMemberAdapter instances and read by isSelected, so a change
     * made through one adapter shows in the other once it is notified.
     */
    public ArrayList<ChannelRecord> selectedMembers;
    public RecyclerView selectedMembersRecycler;
    public CreateMemberAdapter groupMemberAdapter;
    public CreateMemberAdapter selectedAdapter;
    /**
     * Shown as the numerator in the bottom sheet's member count.
     */
    public int selectedCount = 0;

    @Override   // app.mimevik.BaseRtcActivity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.create_group);
        Random random = ChatMessageHelper.r;
        // The channel name comes from the current time in milliseconds, as "ID-" followed by that
        // number, so two groups created in the same millisecond would share it.
        channelName = "ID-" + Calendar.getInstance().getTimeInMillis();
        contactsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        memberCountText = (TextView) findViewById(R.id.mcount);
        searchEditText = (EditText) findViewById(R.id.search_TextView);
        clearSearchIcon = (ImageView) findViewById(R.id.clear_search);
        loadingBar = (ProgressBar) findViewById(R.id.mLin_progress);
        contactsRecycler.setHasFixedSize(false);
        contacts = new ArrayList<>();
        contactsLayoutManager = new LinearLayoutManager(this);
        contactsAdapter = new GroupMemberAdapter(contacts, this);
        contactsRecycler.setLayoutManager(contactsLayoutManager);
        contactsRecycler.setAdapter(contactsAdapter);
        selectedMembers = new ArrayList<>();
        selectedMembersRecycler = (RecyclerView) findViewById(R.id.members_elected);
        getApplication();
        // reverseLayout true lays the horizontal strip out from its right end.
        selectedMembersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        selectedAdapter = new CreateMemberAdapter(selectedMembers, this);
        groupMemberAdapter = new CreateMemberAdapter(selectedMembers, this);
        selectedMembersRecycler.setAdapter(selectedAdapter);
        activity = this;
        // The bar stays visible until the runnable posted at the end of onLoadFinished hides it.
        loadingBar.setVisibility(View.VISIBLE);
        new CreateGroupTask(this).fetchAccountDetails(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                String text = null;
                if (searchHandler != null) {
                    // Any pending search is cancelled first, even when the new text turns out to
                    // be unchanged.
                    searchHandler.removeCallbacks(searchRunnable);
                    searchHandler = null;
                }
                // Example: with last text "ab", typing "abc" shows the clear icon and schedules a
                // load. Typing "abcd" within 250 ms cancels it and schedules one load for "abcd".
                // Deleting back to empty hides the icon, resets lastSearchText to null and
                // schedules a load. An empty field with lastSearchText already null does nothing.
                if (lastSearchText == null && editable.length() == 0) {
                    Log.d(logTag, "mContactEditText no text entered");
                } else {
                    // The contact list is reloaded with a 250 ms delay only when the search text changed.
                    boolean changed = true;
                    if (editable.length() > 0) {
                        text = editable.toString();
                        if (!text.equals(lastSearchText)) {
                            clearSearchIcon.setVisibility(View.VISIBLE);
                        } else {
                            changed = false;
                        }
                    } else {
                        if (lastSearchText != null) {
                            clearSearchIcon.setVisibility(View.GONE);
                        } else {
                            changed = false;
                        }
                    }
                    // This is recorded even when changed is false, which keeps null for empty
                    // text.
                    lastSearchText = text;
                    if (changed) {
                        searchHandler = new Handler();
                        searchHandler.postDelayed(searchRunnable, 250L);
                    }
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires afterTextChanged, which schedules a reload if there was
                // text, and the loading bar is then shown while contacts are fetched again.
                searchEditText.getText().clear();
                loadingBar.setVisibility(View.VISIBLE);
                new CreateGroupTask(CreateGroup.this).fetchAccountDetails(CreateGroup.this);
            }
        });

    }

    /**
     * Opens a bottom sheet for naming the group. The count reads selected/total, so 2 picks out of
     * 15 listed contacts shows "2/15". The grid has 4 columns and uses groupMemberAdapter, so it
     * shows the current selectedMembers. CreateGroupClickListener receives the name field and the
     * dialog.
     */
    public void create_group(View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.about_group, null);
        bottomSheetDialog.setContentView(sheet);
        MaterialButton closeSheet = bottomSheetDialog.findViewById(R.id.close);
        // This is the sheet's own progress bar, not the activity field, and it is hidden right
        // away.
        ProgressBar loadingBar = bottomSheetDialog.findViewById(R.id.mLin_progress);
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.membersRecyclerView);
        EditText editText = bottomSheetDialog.findViewById(R.id.groupname);
        TextView count = bottomSheetDialog.findViewById(R.id.member_count);
        count.setText(String.valueOf(selectedCount) + "/" + String.valueOf(totalContactCount));
        closeSheet.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog));
        MaterialButton create_group = bottomSheetDialog.findViewById(R.id.create_group);

        create_group.setOnClickListener(new CreateGroupClickListener(this, editText, bottomSheetDialog));

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(groupMemberAdapter);
        loadingBar.setVisibility(View.GONE);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 700f, getResources().getDisplayMetrics());
        bottomSheetDialog.show();
    }
    public void exit(View view) {
        finish();
    }

    /**
     * A linear scan of selectedMembers by userId. A null id never matches.
     */
    private boolean isSelected(String userId) {
        for (ChannelRecord record : selectedMembers) {
            if (userId != null && userId.equals(record.userId)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("Range")
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor obj) {
        Cursor cursorLoader = obj;
        String tag = logTag;
        StringBuilder message = new StringBuilder("onLoadFinished: loader.getId()= ");
        message.append(loader.getId());
        message.append(", cursor.getCount()=");
        message.append(cursorLoader != null ? "" + cursorLoader.getCount() : "null");
        Log.d(tag, message.toString());

        // The search text is lowercased and trimmed before matching. An empty string matches every
        // name because contains("") is true, and "  Ann" becomes "ann", which matches "Joanne".
        String lowerCase = searchEditText.getText().toString().toLowerCase().trim();
        Log.d(logTag, "onLoadFinished: enteredContact " + lowerCase);

        // Every load, including an empty one, replaces contacts and totalContactCount from the previous load.
        contacts.clear();
        this.totalContactCount = 0;
        if (cursorLoader.getCount() > 0) {
            if (cursorLoader.moveToFirst()) {
                do {

                    String rowId = cursorLoader.getString(cursorLoader.getColumnIndex("_id"));
                    String contact_invite_status = cursorLoader.getString(cursorLoader.getColumnIndex("contact_invite_status"));
                    int blockedStatus = cursorLoader.getInt(cursorLoader.getColumnIndex("contact_blocked_status"));

                    String s = cursorLoader.getString(cursorLoader.getColumnIndex("contact_account_id"));

                    ROKApplication rokApplication = ROKApplication.instance;
                    Uri uri = ContactsTable.contactsUri;
                    String contactName = ContactNames.getContactName(rokApplication, s);
                    Log.i(this.logTag, "onLoadFinished: contactName= " + contactName + " contactId=" + s);
                    String id = ROKApplication.instance.getUserID();
                    Log.i(this.logTag, "getChitChatContacts getProfileIds contact=" + contactName);
                    Log.i(this.logTag, "getChitChatContacts getProfileIds contact=" + contact_invite_status);
                    Log.i(this.logTag, "getChitChatContacts getProfileIds contact=" + s + " [" + id + "]");

                    // Grouping is ((not self and "accepted") or "confirmed"), then a named match,
                    // so a "confirmed" row is kept even when it is the user's own account. An
                    // "accepted" row for the user is dropped, and any other status is dropped. The
                    // account id and status columns are assumed non-null.
                    if (((!s.equals(id) && contact_invite_status.equals("accepted")) || contact_invite_status.equals("confirmed")) && contactName != null && contactName.toLowerCase().contains(lowerCase)) {
                        ChannelRecord channelRecord = new ChannelRecord();
                        channelRecord.senderUserName = ROKApplication.instance.getUserName();
                        channelRecord.senderUserId = ROKApplication.instance.getUserID();
                        channelRecord.senderName = ROKApplication.instance.getUserName();
                        channelRecord.profileType = 0;
                        // readStatus 1 marks contacts already picked, so a selection stays shown
                        // after the list is reloaded or filtered.
                        if (isSelected(s)) {
                            channelRecord.readStatus = 1;
                        } else {
                            channelRecord.readStatus = 0;
                        }
                        channelRecord.name = contactName;
                        channelRecord.userId = s;
                        channelRecord.userName = contactName;
                        // tokenId carries the invite status string of the row.
                        channelRecord.tokenId = contact_invite_status;
                        this.contacts.add(channelRecord);
                        this.totalContactCount++;
                    }

                } while (cursorLoader.moveToNext());
            }
        }
        // Posted after every load, including an empty one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.GONE);
                contactsAdapter.notifyDataSetChanged();
            }
        });

        Log.d(this.logTag, "onLoadFinished: done");

    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(logTag, "onCreateLoader: loaderID=0");

        // The id and args are ignored, and there is no selection. Every contact row is fetched
        // sorted by contact_account_id, and all filtering happens in onLoadFinished.
        return new CursorLoader(this,
                ContactNames.CONTENT_URI,
                ContactNames.columns, null, null, "contact_account_id ASC");
    }

    public void onClickClean(View view) {
        // Clearing the field fires the text watcher, which schedules a reload only if there was
        // text before.
        searchEditText.getText().clear();
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
    }
}
