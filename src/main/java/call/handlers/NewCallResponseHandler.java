package call.handlers;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

import app.api.ApiCallback;
import net.ApiPayload;

public final class NewCallResponseHandler extends ApiCallback {
    public final NewCallActivity activity2;

    public NewCallResponseHandler(NewCallActivity activity2) {
        this.activity2 = activity2;
    }

    /**
     * The payload must be an ApiPayload; any other type throws ClassCastException before the
     * adapter step runs.
     */
    @Override
    public final void onResult(Object payload) {
        // The base class handles the payload before the member adapter is touched.
        super.onResult((ApiPayload) payload);
        if (activity2.memberAdapter != null) h1.a_2.b(activity2).c(activity2.activityRef);
        activity2.memberAdapter.d();
    }
}
