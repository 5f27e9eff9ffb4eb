/*
 * Packs one of several screen updates into a Runnable. The int kind picks the branch in run, and
 * the two Object slots carry that branch's inputs, which are cast without checks. The branches
 * cover logging and throwing a fragment violation, reporting a join failure, showing an uploaded
 * avatar, showing a toast, refreshing member counts, reloading channel messages with day
 * separators, and filling a profile's media list.
 */
package app.fragment.violation;

import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.chat.GroupMessageActivity;
import com.dalnovan.project502.android.chat.DalnoVanChannelMessageActivity;
import com.dalnovan.project502.android.chat.UserProfileActivity;

import app.chat.handlers.AvatarUrlCallback;
import app.chat.handlers.JoinChannelCallback;
import app.chat.handlers.MembersResultCallback;
import app.media.FileRtmMessage;
import app.media.ImageRtmMessage;
import app.media.TextRtmMessage;
import app.messages.Message2;
import app.model.ChatMessage;

import kotlin.text.Charsets;
import app.tasks.UiTask;

import io.agora.rtm.ErrorInfo;

import java.util.List;

public final class UiUpdateTask implements Runnable {

    /**
     * Selects the branch in run. Kind 1 and any value above 6 fall to the default branch.
     */
    public final int kind;
    /**
     * The type and meaning of both slots depend on kind, and a mismatched pair fails with
     * ClassCastException inside run.
     */
    public final Object arg1;
    public final Object arg2;

    /**
     * Stores the arguments in their declared order.
     */
    public UiUpdateTask(Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    // Each kind expects its own pair of argument types
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String str = (String) this.arg1;
                FragmentViolation violation = (FragmentViolation) this.arg2;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str, violation);
                // The violation is logged with its stack and then rethrown, so running this task
                // crashes whichever thread runs it and nothing after it runs.
                throw violation;

            case 2:
                JoinChannelCallback mme = (JoinChannelCallback) this.arg1;
                ErrorInfo e = (ErrorInfo) this.arg2;

                // Builds the failure text from a localized prefix and the error's string form,
                // then posts it as a separate UiTask through runOnUiThread on the group screen.
                mme.group.runOnUiThread(new UiTask(mme.group, mme.group.getString(R.string.join_channel_failed) + ": " + e.toString(), 5));
                break;

            case 3:
                // The URL sits in arg1 and the callback in arg2, the order produced by the
                // String-taking constructor.
                AvatarUrlCallback me = (AvatarUrlCallback) this.arg2;
                String url = (String) this.arg1;

                me.gallery.progressDialog.dismiss();
                me.gallery.onUploadFinished();
                // The upload dialog is closed first, then the image at the URL is loaded into the
                // avatar view, which is then made visible.
                com.bumptech.glide.Glide.with(me.gallery).load(url).into(me.gallery.avatarImageView);
                me.gallery.avatarImageView.setVisibility(View.VISIBLE);
                break;

            case 4:
                GroupMessageActivity what = (GroupMessageActivity) this.arg2;
                String mauth = (String) this.arg1;
                // Shows the text in arg1 as a short toast on the activity held in arg2.
                Toast.makeText(what, mauth, Toast.LENGTH_SHORT).show();
                break;

            case 5:
                MembersResultCallback callback = (MembersResultCallback) this.arg1;
                List members = (List) this.arg2;

                callback.activity.memberAdapter.notifyDataSetChanged();
                callback.activity.refreshMemberCount();
                // The count comes from the size of arg2, and the total is memberCount plus one.
                // For example, 4 listed members with memberCount 5 read "Member 4/6".
                callback.activity.membersTextView.setText(new StringBuilder("Member ").append(String.valueOf(members.size())).append("/").append(String.valueOf(callback.activity.memberCount + 1)).toString());
                // Outside chat mode the status line shows only the total, so memberCount 5 reads
                // "Member 6".
                if (!callback.activity.isChatMode) {
                    callback.activity.statusView.setText(new StringBuilder("Member ").append(String.valueOf(callback.activity.memberCount + 1)).toString());
                }

                callback.activity.membersTextView.setTextColor(callback.activity.getResources().getColor(R.color.white));
                break;

            case 6:
                DalnoVanChannelMessageActivity.MessageLoadTask x = (DalnoVanChannelMessageActivity.MessageLoadTask) this.arg1;
                List dateDifs = (List) this.arg2;
                // A reload replaces the list on the main thread, and its first day gets its separator
                // again.
                x.activity.messages.clear();
                x.activity.lastDateString = "";
                for (int i = 0; i < dateDifs.size(); i++) {
                    if (((Message2) dateDifs.get(i)).attachment != null) {
                        // Attachment bytes are printed as UTF-8 text to standard output only, and
                        // the list is unaffected.
                        System.out.println(new String(((Message2) dateDifs.get(i)).attachment, Charsets.UTF_8));
                    }
                    // A new day starts: add a date separator entry before the message
                    if (!x.activity.lastDateString.equals(x.activity.dateFormat.format(((Message2) dateDifs.get(i)).date)))
                    {
                        // Dates are compared as formatted text. Messages dated day one, day one
                        // and day two therefore give separator, message, message, separator,
                        // message.
                        x.activity.lastDateString = x.activity.dateFormat.format(((Message2) dateDifs.get(i)).date);
                        // The separator reuses the fields of the message that follows it and
                        // differs from that message's entry only in the last argument, 1 here
                        // against 0.
                        x.activity.messages.add(new ChatMessage(ROKApplication.instance.getUserID(), new TextRtmMessage(dateDifs, i), ((Message2) dateDifs.get(i)).isRead, ((Message2) dateDifs.get(i)).date, ((Message2) dateDifs.get(i)).ownerName, ((Message2) dateDifs.get(i)).userId, 1));
                    }

                    // A stored file row (type 3) is a file message, as the profile's load reads it, so
                    // a tap fetches and opens it.
                    x.activity.messages.add(new ChatMessage(ROKApplication.instance.getUserID(), ((Message2) dateDifs.get(i)).type == 3 ? new FileRtmMessage(dateDifs, i) : new TextRtmMessage(dateDifs, i), ((Message2) dateDifs.get(i)).isRead, ((Message2) dateDifs.get(i)).date, ((Message2) dateDifs.get(i)).ownerName, ((Message2) dateDifs.get(i)).userId, 0));
                }

                // The whole list is refreshed at once. It scrolls to the last entry only when one
                // exists, because size minus one would be -1 for an empty list.
                x.activity.messageAdapter.notifyDataSetChanged();
                if (x.activity.messages.size() > 0) {
                    x.activity.mRecyclerView.smoothScrollToPosition(x.activity.messages.size() - 1);
                }
                // The upload indicator is hidden whether or not any messages loaded.
                x.activity.uploadProgress.setVisibility(View.GONE);
                break;

            default:
                // Any kind other than 0 and 2 to 6 lands here and must carry a MessageLoadTask and a
                // List.
                UserProfileActivity.MessageLoadTask dcl = (UserProfileActivity.MessageLoadTask) this.arg1;
                List mradio = (List) this.arg2;
                ChatMessage chat;

                // Unlike the channel reload, mediaList is never cleared here, so new entries are
                // appended after any already present.
                for (int i = 0; i < mradio.size(); i++)
                {
                    System.out.println(((Message2) mradio.get(i)).text);
                    // Only types 1, 4 and 3 become text, image and file entries. Rows of any other
                    // type are printed but skipped.
                    switch (((Message2) mradio.get(i)).type)
                    {
                        case 1:
                            chat = new ChatMessage(((Message2) mradio.get(i)).userName, new TextRtmMessage(mradio, i), ((Message2) mradio.get(i)).isRead, ((Message2) mradio.get(i)).date, ((Message2) mradio.get(i)).ownerName, "");
                            dcl.activity.mediaList.add(chat);
                            break;
                        case 4:
                            chat = new ChatMessage(((Message2) mradio.get(i)).userName, new ImageRtmMessage(mradio,i), ((Message2) mradio.get(i)).isRead, ((Message2) mradio.get(i)).date, ((Message2) mradio.get(i)).ownerName, "");
                            dcl.activity.mediaList.add(chat);
                            break;
                        case 3:
                            chat = new ChatMessage(((Message2) mradio.get(i)).userName, new FileRtmMessage(mradio,i), ((Message2) mradio.get(i)).isRead, ((Message2) mradio.get(i)).date, ((Message2) mradio.get(i)).ownerName, "");
                            dcl.activity.mediaList.add(chat);
                            break;
                    }
                }
                // Same refresh-then-scroll step as the channel reload, guarded against an empty
                // list.
                dcl.activity.mediaAdapter.notifyDataSetChanged();
                if (dcl.activity.mediaList.size() > 0) {
                    dcl.activity.mediaRecycler.smoothScrollToPosition(dcl.activity.mediaList.size() - 1);
                }
        }
    }

    /**
     * When the second argument is a String, Java picks this overload, which swaps the slots. For
     * example, new UiUpdateTask(callback, url, 3) stores url in arg1 and callback in arg2,
     * matching the casts in case 3.
     */
    public UiUpdateTask(Object arg2, String arg1, int kind) {
        this.kind = kind;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }
}
