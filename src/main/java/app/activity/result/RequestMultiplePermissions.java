/*
 * Asks for several permissions through one request Intent and reports each permission's grant
 * state as a map from name to Boolean. getSynchronousResult can answer at once when the input is
 * empty or every permission is already held. Otherwise it returns null, and parseResult later
 * reads the permission names and grant codes from the returned Intent and pairs them by position.
 */
package app.activity.result;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override
    public final Intent createIntent(final Context context, final String[] input) {
        Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS"))
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        return intent;
    }

    @Override
    public final Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is the platform's RESULT_OK. A cancel, another code or a missing Intent gives an
        // empty map, never null.
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                ArrayList<Boolean> grantState = new ArrayList<>(grantResults.length);
                for (int result : grantResults) {
                    // A code of 0 is PERMISSION_GRANTED, and every other code counts as denied.
                    grantState.add(result == 0);
                }

                // Pairs each permission with whether it was granted
                List permissionList = ArraysKt.filterNotNull(permissions);
                Iterator first = permissionList.iterator();
                Iterator second = grantState.iterator();
                ArrayList pairs = new ArrayList<>(Math.min(CollectionsKt.collectionSizeOrDefault(permissionList, 10),
                        CollectionsKt.collectionSizeOrDefault(grantState, 10)));
                // Pairing stops at the shorter sequence, so 3 names with 2 codes give 2 entries
                // and the third name is dropped.
                while (first.hasNext() && second.hasNext()) {
                    Object permission = first.next();
                    Object granted = second.next();
                    pairs.add(new Pair(permission, granted));
                }
                // toMap lets later pairs overwrite earlier ones, so a name requested twice keeps
                // the state of its last position.
                return MapsKt.toMap(pairs);
            }
        }
        return MapsKt.emptyMap();
    }

    @Override
    public final SynchronousResult<Map<String, Boolean>> getSynchronousResult(final Context context, final String[] input) {
        // An empty request resolves at once to an empty map because there is nothing to ask for.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(MapsKt.emptyMap());
        } else {
            boolean allGranted = true;
            for (String permission : input) {
                // The check stops at the first permission whose state is not 0 (granted), since
                // one missing permission already forces the request.
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // The capacity is derived from the input count and raised to at least 16. For
                // example, 4 permissions give a capacity of 16.
                int capacity = MapsKt.mapCapacity(input.length);
                // LinkedHashMap keeps the input order, so entries come back in the order they were
                // requested.
                Map<String, Boolean> grantedPermissions = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (String permission : input) {
                    grantedPermissions.put(permission, Boolean.TRUE);
                }

                return new ActivityResultContract.SynchronousResult<>(grantedPermissions);
            } else {
                // Null tells the caller that at least one permission is missing and the request
                // Intent must be launched.
                return null;
            }
        }
    }
}
