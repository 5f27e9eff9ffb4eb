/*
 * Removes a selected member from the group being built in CreateGroup, taken from the adapter's
 * context. It scans every contact whose userId equals the selected member's. Each match is
 * replaced with a fresh record built from that contact and the application's user details, its row
 * is refreshed, and selectedCount is decremented. The member is then dropped from selectedMembers,
 * the selected and member lists are refreshed, and the count label is rewritten.
 */
package app.chat;

import android.view.View;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.CreateGroup;

import app.messages.ChannelRecord;

public final class GroupMemberRemoveListener implements View.OnClickListener {
    public final CreateMemberAdapter adapter;

    public final int position;

    public GroupMemberRemoveListener(CreateMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException unless the adapter was built with a CreateGroup
        // context.
        CreateGroup createGroup = (CreateGroup) adapter.context;
        int row = position;
        for (int i = 0; i < createGroup.contacts.size(); i++) {
            // The selected member is read by row on every pass, so it can only be removed after
            // the loop ends.
            if (createGroup.selectedMembers.get(row).userId.equals(createGroup.contacts.get(i).userId)) {
                // Rebuild the matching contact's record and refresh its row
                ChannelRecord channelRecordOld = new ChannelRecord();
                // Sender fields come from the application instance's user name and id; profileType
                // 0 marks a one-to-one entry.
                channelRecordOld.senderUserName = ROKApplication.instance.getUserName();
                channelRecordOld.senderUserId = ROKApplication.instance.getUserID();
                channelRecordOld.senderName = ROKApplication.instance.getUserName();
                channelRecordOld.profileType = 0;
                if (createGroup.contacts.contains(createGroup.contacts.get(i).userId)) {
                    channelRecordOld.readStatus = 1;
                } else channelRecordOld.readStatus = 0;

                channelRecordOld.userName = createGroup.contacts.get(i).userName;

                channelRecordOld.userId = createGroup.contacts.get(i).userId;
                channelRecordOld.name = createGroup.contacts.get(i).name;

                channelRecordOld.lastMessage = createGroup.contacts.get(i).lastMessage;

                createGroup.contacts.set(i, channelRecordOld);
                createGroup.contactsAdapter.notifyItemRangeChanged(i, 1, null);
                // Decremented once per matching contact, so duplicate userIds in contacts lower
                // the count more than once.
                createGroup.selectedCount--;
            }
        }
        // remove(int) deletes by index, which is why it waits until the comparisons above are
        // done.
        createGroup.selectedMembers.remove(row);
        createGroup.selectedAdapter.notifyDataSetChanged();
        // groupMemberAdapter can be null, so it is refreshed only when present.
        if (createGroup.groupMemberAdapter != null) {
            createGroup.groupMemberAdapter.notifyDataSetChanged();
        }
        // Shown as selected/total, for example 3 selected of 10 contacts reads "3/10".
        createGroup.memberCountText.setText(String.valueOf(createGroup.selectedCount) + "/" + String.valueOf(createGroup.totalContactCount));
    }
}
