/*
 * Dialog button handler that sends an "unblocked" invite status for the stored user id through
 * InviteApi. Unlike kind 0 of ActionClickListener, it holds the activity directly rather than
 * reaching it through an adapter.
 */
package app.chitchat.contacts;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONException;

import chat.invite.InviteApi;

public final class UnblockConfirmListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public final String userId;

    public UnblockConfirmListener(Activity inActivity, String inUserId) {
        activity = inActivity;
        userId = inUserId;
    }

   @Override
    public final void onClick(DialogInterface dialog, int which) {
       // The button index is not used. A JSONException is only printed, so the dialog shows no
       // error.
       try {
           InviteApi.updateInviteStatus(activity, "unblocked", userId);
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }
}
