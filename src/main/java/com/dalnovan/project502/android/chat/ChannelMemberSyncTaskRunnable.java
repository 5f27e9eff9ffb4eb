/*
 * Adds any user in a list of channel members who is not yet in the local member table for the
 * activity's channel, leaving out the signed-in user. New rows carry the user id as id, user name
 * and name, the member's channel id, and the current time.
 */
package com.dalnovan.project502.android.chat;

import com.dalnovan.project502.android.Application.ROKApplication;

import app.messages.AppDatabase;
import app.messages.ChatMember;

import io.agora.rtm.RtmChannelMember;

import java.util.Calendar;
import java.util.List;

public final class ChannelMemberSyncTaskRunnable implements Runnable {
    @Override
    public final void run() {
       if(members.size()>0){
           for(int i = 0; i< members.size(); i++){
              if(!((RtmChannelMember) members.get(i)).getUserId().equals(ROKApplication.instance.getUserID())){
                  // Each element is cast to RtmChannelMember, and the DAO is queried once per
                  // remaining member before any insert. Database work runs inline on whichever
                  // thread calls run.
                  if(!AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().isMember(((RtmChannelMember) members.get(i)).getUserId(), activity.channelName)){
                      ChatMember chatMember = new ChatMember();
                      chatMember.userId = ((RtmChannelMember) members.get(i)).getUserId();
                      chatMember.userName = ((RtmChannelMember) members.get(i)).getUserId();
                      chatMember.name = ((RtmChannelMember) members.get(i)).getUserId();
                      chatMember.date = Calendar.getInstance().getTime();
                      chatMember.channelId = ((RtmChannelMember) members.get(i)).getChannelId();
                      AppDatabase.getInstance(activity.getApplicationContext()).database.chatMemberDao().insertMember(chatMember);
                  }
              }
           }
       }
    }

    public final DalnoVanChannelMessageActivity activity;
    public final List members;
    public ChannelMemberSyncTaskRunnable(DalnoVanChannelMessageActivity activity1, List members1) {
        this.activity = activity1;
        members =  members1;
    }
}
