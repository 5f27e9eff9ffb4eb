package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chat.invite.InviteContactsActivity;

/**
 * The add-contact button of the contact lists: opens the list of people to invite.
 */
public final class FabClickListener implements View.OnClickListener {
    public final Activity activity;

    public FabClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, InviteContactsActivity.class));
    }
}
