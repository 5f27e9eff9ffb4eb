package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the invite requests: who the invitation is for, who sends it, the contact account it
 * changes and the new status (null for a new invitation).
 */
public final class InviteRequest {
    public final String recipient;
    public final String sender;
    public final String account;
    public final String status;

    public InviteRequest(String recipient, String sender, String account, String status) {
        this.recipient = recipient;
        this.sender = sender;
        this.account = account;
        this.status = status;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("recipient", recipient);
        json.put("sender", sender);
        json.put("account", account);
        json.put("status", status);
        return json;
    }
}
