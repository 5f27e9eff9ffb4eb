package call.handlers;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import androidx.loader.app.LoaderManager;

import app.chitchat.ChitChatAccount;
import okhttp3.Response;

public final class NewCallResponseHandler extends ChitChatAccount {
    public final NewCallActivity activity2;

    public NewCallResponseHandler(NewCallActivity activity2) {
        this.activity2 = activity2;
    }

    /**
     * The payload must be an okhttp3 Response; any other type throws ClassCastException before the
     * adapter step runs.
     */
    @Override
    public final void onResult(Object payload) {
        // The base class handles the payload before the member adapter is touched.
        super.onResult((Response) payload);
        if (activity2.memberAdapter != null) LoaderManager.getInstance(activity2).initLoader(0, null, activity2.callActivity);
        if (activity2.memberAdapter != null) activity2.memberAdapter.notifyDataSetChanged();
    }
}
