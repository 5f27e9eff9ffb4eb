package call.handlers;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

import androidx.loader.app.LoaderManager;

import app.chitchat.ChitChatAccount;
import okhttp3.Response;

public final class GroupCallResponseHandler extends ChitChatAccount {
    public final NewCallActivity_Group_Call activity3;

    /**
     * The payload must be an okhttp3 Response, or the cast throws ClassCastException before the adapter
     * step. The base class handles it first.
     */
    @Override
    public final void onResult(Object payload) {
        super.onResult((Response) payload);
        if (activity3.memberAdapter != null) LoaderManager.getInstance(activity3).initLoader(0, null, activity3.activityRef);
        if (activity3.memberAdapter != null) activity3.memberAdapter.notifyDataSetChanged();

    }

    public GroupCallResponseHandler(NewCallActivity_Group_Call activity3) {
        this.activity3 = activity3;
    }

}
