/*
 * Builds the call log content URI under the shared base URI and lists the column names a call log
 * query selects.
 */
package app.calllog.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import storage.UriUtils;

public final class CallLog extends UriUtils implements BaseColumns {
  public static final Uri CONTENT_URI = baseContentUri.buildUpon().appendPath("calllog").build();

  static {
    // The "latest" URI is built but not kept.
    baseContentUri.buildUpon().appendPath("calllog").appendPath("latest").build();
  }

  /**
   * Column order is not relied on by CallLogAdapter, which looks each column up by name.
   */
  public static final String[] PROJECTION = new String[] {
      "_id",
      "call_log_number",
      "call_log_type",
      "call_log_time",
      "call_log_id",
      "call_log_duration",
      "call_log_status",
      "call_log_name"
  };
}
