/*
 * Runnable that removes one remote user's view from a group-call activity, rearranges the layout
 * and posts a "user N left" message. It returns early if the activity is finishing or the uid had
 * no view. Uids are printed as unsigned 32-bit values, so -1 appears as 4294967295.
 */
package call.handlers;

import android.util.Log;

import model.CallMessage;
import model.MessageSender;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

public final class RemoteUserRemover
implements Runnable {
    public final NewCallActivity_Group_Call activity;
    public final int uid;

    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.remoteViews.remove(this.uid) == null) {
            return;
        }
        // With no focused user, -1 is used, which can never match a real uid in the check below.
        int focusedUid = -1;
        if (this.activity.focusedUser != null) {
            focusedUid = this.activity.focusedUser.mUid;
        }
        StringBuilder stringBuilder = new StringBuilder("doRemoveRemoteUi ");
        stringBuilder.append((long)this.uid & 4294967295L);
        stringBuilder.append(" ");
        stringBuilder.append((long)focusedUid & 4294967295L);
        stringBuilder.append(" ");
        stringBuilder.append(this.activity.layoutType);
        Log.d((String)"Call_page", (String)stringBuilder.toString());
        // When the layout type is not 0 and someone other than the focused user left, it stays in
        // the small layout on that user; if the focused user left, or the type is 0, it switches
        // to the default layout.
        if (this.activity.layoutType != 0 && this.uid != focusedUid) {
            this.activity.switchToSmallLayout(focusedUid);
        } else {
            this.activity.switchToDefaultLayout();
        }
        stringBuilder = new StringBuilder("user ");
        stringBuilder.append((long)this.uid & 0xFFFFFFFFL);
        stringBuilder.append(" left");
        this.activity.notifyMessageChanged(new CallMessage(new MessageSender(null), stringBuilder.toString()));
    }

    public RemoteUserRemover(NewCallActivity_Group_Call activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }
}
