/*
 * Reads the channel's members from the local database on the calling thread and rebuilds the
 * activity's lists of ids, names and roles. The signed-in user always comes first, marked Online.
 * Every stored member follows, marked Offline. The lists are filled locally and swapped into the
 * activity in one UI-thread step, so the adapter never sees them half-built.
 */
package app.chat.handlers;

import android.util.Log;

import app.messages.AppDatabase;
import app.messages.ChatMember;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;

import contacts.ContactNames;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable for loading chat members from the local database.
 */
public final class LoadMembersRunnable implements Runnable {

    public final DalnoVanChannelMessageActivity activity;

    public LoadMembersRunnable(DalnoVanChannelMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The three lists stay index-aligned: entry i in each describes the same person, e.g.
        // index 0 is always the signed-in user.
        List<String> contactIds = new ArrayList<>();
        List<String> memberRoles = new ArrayList<>();
        List<String> memberNames = new ArrayList<>();

        List<ChatMember> members = AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().getMembersByChannel(activity.channelName);
        contactIds.add(ROKApplication.instance.getUserID());
        memberNames.add(ROKApplication.instance.getUserName());
        memberRoles.add("Online");

        Log.d("Total memeber count"," : "+members.size());
        for (int i =0 ; i < members.size() ; i++){

            Log.d("dMember_s_offline: ", members.get(i).userId);
            contactIds.add(members.get(i).userId);
            // Names come from the contacts lookup, or the stored member name for someone the
            // contacts don't hold.
            String contactName = ContactNames.getContactName(ROKApplication.instance, members.get(i).userId);
            // Both a null and an empty contact name fall back to the stored name.
            memberNames.add(contactName == null || contactName.isEmpty() ? members.get(i).name : contactName);
            // Stored members are labelled Offline without any presence check.
            memberRoles.add("Offline");
        }

        activity.runOnUiThread(() -> {
            // Clearing and refilling keeps the activity's list objects in place rather than
            // replacing them.
            activity.contactIds.clear();
            activity.memberRoles.clear();
            activity.memberNames.clear();
            activity.contactIds.addAll(contactIds);
            activity.memberRoles.addAll(memberRoles);
            activity.memberNames.addAll(memberNames);
            activity.memberAdapter.notifyDataSetChanged();
        });
    }
}
