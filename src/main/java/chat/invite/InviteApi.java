/*
 * Sends invite changes for one contact to a server endpoint, and first mirrors them in the local
 * contact data. updateInviteStatus picks an endpoint string resource from the status, then updates
 * or deletes the local contact row. It builds a JSON body from an InviteRequest and posts it
 * through an anonymous HttpBase, whose onResult logs the reply and broadcasts a receipt inside the
 * app. sendInvite marks the recipient as invited locally, then posts to the send endpoint. Both
 * methods change local state before the post, so that state stays changed whatever the server
 * answers.
 */
package chat.invite;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.chitchat.HttpBase;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import contacts.ContactNames;
import model.InviteRequest;
import okhttp3.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteApi {

    public static void updateInviteStatus(final Activity activity, final String inviteStatus,
                                          final String contactId) throws JSONException {

        String updateEndpoint = activity.getString(R.string.url_invite_status);
        // inviteStatus must not be null, since equals is called on it. Only "blocked" and
        // "unblocked" change the endpoint; any other value, such as "declined", posts to
        // url_invite_status.
        if (inviteStatus.equals("blocked")) {
            updateEndpoint = activity.getString(R.string.url_invite_block);
        }
        if (inviteStatus.equals("unblocked")) {
            updateEndpoint = activity.getString(R.string.url_invite_unblock);
        }

        // A declined invite deletes the contact row whose contact_account_id equals contactId
        // instead of storing the status.
        if (inviteStatus.equals("declined")) {
            Objects.requireNonNull(ROKApplication.instance);
            Log.i("ROKApplication", "removeInvite userId=" + contactId);
            activity.getContentResolver().delete(ContactNames.CONTENT_URI, "contact_account_id=?", new String[] {contactId});
        } else {
            ROKApplication.instance.updateInviteStatus(activity, contactId, inviteStatus);
        }

        // The contact id fills the first and third arguments, and the current user's id fills the
        // second.
        InviteRequest body = new InviteRequest(contactId, ROKApplication.instance.getUserID(),contactId, inviteStatus);
        JSONObject postData = body.toJson();
        String endpoint = updateEndpoint;
        Log.d("ChitChatInvite", "response post url: " + endpoint);
        // Pretty-printing with an indent of two can throw; the error is only printed and the post
        // still goes ahead.
        try {
            Log.d("ChitChatInvite", "response post data: " + postData.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpBase() {
            @Override
            public final void onResult(Object payload) throws JSONException {
                // The payload must be a Response or the cast throws; the response fields read
                // below are the ones inherited from HttpBase.
                super.onResult((Response) payload);
                Log.d("ChitChatInvite", "response post response code: " + response.responseCode);
                if (response.jsonObject != null) {
                    Log.d("ChitChatInvite", "response post response obj: " + response.jsonObject.toString(2));
                } else if (response.jsonArray != null) {
                    Log.d("ChitChatInvite", "response post response array: " + response.jsonArray.toString(2));
                }
                // The receipt carries the contact id and status but not the response code, and it
                // is sent for every reply.
                Intent intent = new Intent("EventActionInviteReceipt");
                intent.putExtra("ExtraReceiptUserId", contactId);
                intent.putExtra("ExtraReceiptStatus", inviteStatus);
                LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(intent);
            }
        }.postJson(endpoint, postData);
    }

    public static void sendInvite(final Activity activity, final String recipientId) throws JSONException {

        final String senderId = ROKApplication.instance.getUserID();

        String endpoint = activity.getString(R.string.url_invite_send);
        InviteRequest body = new InviteRequest(recipientId, senderId, recipientId, null);
        JSONObject postData = body.toJson();
        Log.d("ChitChatInvite", "invite post url: " + endpoint);
        try {
            Log.d("ChitChatInvite", "invite post data: " + postData.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpBase httpBase = new HttpBase() {
            @Override
            public final void onResult(Object payload) throws JSONException {
                super.onResult((Response) payload);
                Log.d("ChitChatInvite", "invite post response code: " + response.responseCode);
                if (response.jsonObject != null) {
                    Log.d("ChitChatInvite", "invite post response obj: " + response.jsonObject.toString(2));
                } else if (response.jsonArray != null) {
                    Log.d("ChitChatInvite", "invite post response array: " + response.jsonArray.toString(2));
                }
            }
        };

        // No broadcast follows an invite; listeners see only this local status change.
        ROKApplication.instance.updateInviteStatus(activity, recipientId, "invited");
        httpBase.postJson(endpoint, postData);
    }
}
