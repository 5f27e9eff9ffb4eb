/*
 * Static call helpers: one starts an outgoing call, and the others write and update rows in the
 * app's call-log content provider. callContact checks the peer's contact state and either shows a
 * toast on the UI thread or posts a call request in the background, checks audio/camera permission
 * and opens the calling screen. insertCallLog returns an id built from the number and time, and
 * the two update methods find the row by that id. All provider writes are queued with
 * AsyncTask.execute, so each call returns before its write runs.
 */
package app.call;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.calllog.provider.CallLog;
import contacts.ContactNames;
import app.contacts.ContactsTable;
import app.mimevik.BaseRtcActivity;
import app.mimevik.PermissionsResultListener;

import com.dalnovan.project502.android.Application.ROKApplication;

import java.util.HashSet;

import permissions.Permissions;

import util.ChannelNames;

public final class CallUtils {

  public static void callContact(final BaseRtcActivity activity,
                                 String phoneNumber, final String name) {
    Log.i("CallUtils", "callContact peer " + phoneNumber + " name " + name);
    Boolean blocked = ContactNames.isBlocked(activity, phoneNumber),
        cannot = ContactNames.isCallDisabled(activity, phoneNumber);
    final Runnable toast;
    final String status = ContactNames.getStatus(activity, phoneNumber);
    // Blocked takes priority. A blocked contact always gets the blocked toast, even if it is also
    // disabled or pending.
    if (blocked) {
      toast = new BlockedUserToast(activity, name);
    } else if (cannot || status.equals("pending") || status.equals("invited")) {
      toast = new CannotCallUserToast(activity, name);
    } else {
      new HashSet<>().add(phoneNumber);
      // The call request is posted to the server off the UI thread, before permissions are
      // checked.
      AsyncTask.execute(new PostCallRequest(phoneNumber, activity));
      final String uid = ROKApplication.instance.getUserID();
      // The channel name is derived from the caller's user id and the callee's phone number.
      final String channel = ChannelNames.build(uid, phoneNumber);
      Log.i("CallUtils", "startCall online uid: " + uid + " channel: " + channel);
      Log.i("Nimbus:BaseRtcActivity", "gotoCallingInterface peerUid: " + phoneNumber + " channel: " + channel + " role 1");
      Log.i("Nimbus:BaseRtcActivity", "checkPermissions");
      String[] permissions = Permissions.getAudioCameraPermissions();
      // Only the first required permission decides whether the call can start right away
      boolean granted = false;
      // 0 is PackageManager.PERMISSION_GRANTED. With an empty permission array the state stays 0,
      // so the final else branch treats the call as granted.
      int permissionState = permissions.length > 0 ? ContextCompat.checkSelfPermission(activity, permissions[0]) : 0;
      if (permissions.length > 0 && permissionState == 0) {
        granted = true;
      } else if (permissionState != 0) {
        Log.i("Nimbus:BaseRtcActivity", "onResume permissions not granted");
        // Registers a multi-permission request under the key "call_permissions", whose result goes
        // to a PermissionsResultListener for this activity.
        ActivityResultLauncher<String[]> launcher =
            activity.getActivityResultRegistry().register("call_permissions", new ActivityResultContracts.RequestMultiplePermissions(), new PermissionsResultListener(activity));
        activity.permissionLauncher = launcher;
        // The request asks for a fresh copy of the full audio and camera permission list, not just
        // the first entry that was checked.
        launcher.launch(Permissions.getAudioCameraPermissions());
      } else {
        Log.i("Nimbus:BaseRtcActivity", "onResume permissions granted");
        granted = true;
      }
      if (granted) {
        // Opens the calling screen with role 1 and returns, so the toast step below is skipped.
        activity.gotoCallingActivity(channel, phoneNumber, 1);
        return;
      }
      activity.permissionLauncher = activity.getActivityResultRegistry().register("call_permissions", new ActivityResultContracts.RequestMultiplePermissions(),
          new PermissionsResultListener(activity));
      return;
    }
    // runOnUiThread
    activity.runOnUiThread(toast);
  }

  /**
   * Returns the new row's id at once, while the insert runs later in the background.
   */
  public static String insertCallLog(final Context context,
                                     final String number, final int callLogType) {
    // One timestamp is used for both the id and the stored call_log_time, so the two always match.
    final Long time = System.currentTimeMillis();
    // For example, number "12345" at 1700000000000 ms gives "12345-1700000000000". A null number
    // gives "null-1700000000000".
    final String callLogId = String.format("%s-%d", number, time);
    final Uri contactsUri = ContactsTable.contactsUri;
    // The contact name is looked up on the calling thread, and the background task captures it.
    final String name = ContactNames.getContactName(context, number);
    Log.v("CallUtils",
        "insertCallLog number=" + number + ", name = " + name + ", callLogType=" + callLogType);
    // When the number is null, nothing is inserted, but the id is still returned.
    if (number != null) {
      AsyncTask.execute(new Runnable() {
        @Override
        public final void run() {
          Log.v("CallUtils", "insertCallLog callLogId=" + callLogId);
          ContentResolver cr = context.getContentResolver();
          ContentValues cv = new ContentValues();
          cv.put("call_log_number", number);
          cv.put("call_log_time", time);
          cv.put("call_log_type", callLogType);
          cv.put("call_log_id", callLogId);
          cv.put("call_log_name", name);
          cr.insert(CallLog.CONTENT_URI, cv);
        }
      });
    }
    return callLogId;
  }

  /**
   * Skips the update when the id is null or the duration is 0 or negative.
   */
  public static void updateCallLogDuration(
      final Context context, final String callLogId, final long duration) {
    if (callLogId != null && duration > 0) {
      // AsyncTask.execute queues work in the order it is submitted, so an update queued after its
      // insert runs after it.
      AsyncTask.execute(new Runnable() {
        @Override
        public final void run() {
          ContentResolver cr = context.getContentResolver();
          ContentValues cv = new ContentValues();
          cv.put("call_log_duration", duration);
          // Updates every row whose call_log_id matches. If no row matches yet, nothing changes.
          cr.update(CallLog.CONTENT_URI, cv, "call_log_id = ?",
              new String[]{callLogId});
        }
      });
    }
  }

  /**
   * Records a new status and also replaces call_log_time with the time the update runs.
   */
  public static void updateCallLogStatus(final Context context, final String callLogId,
                                         final int status) {
    Log.v("CallUtils", "updateCallLogStatus callLogId=" + callLogId + " status=" + status);
    if (callLogId != null) {
      AsyncTask.execute(new Runnable() {
        @Override
        public final void run() {
          // The time is read when the background task runs, not when the method is called.
          Long time = System.currentTimeMillis();
          ContentResolver cr = context.getContentResolver();
          ContentValues cv = new ContentValues();
          cv.put("call_log_status", status);
          cv.put("call_log_time", time);
          cr.update(CallLog.CONTENT_URI, cv, "call_log_id = ?",
              new String[]{callLogId});
        }
      });
    }
  }
}
