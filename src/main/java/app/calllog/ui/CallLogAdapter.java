/*
 * Binds call log cursor rows to list items. newView inflates the row and stores a holder in the
 * view's tag. On its first run it also caches the column indexes that bindView reads for every
 * row. bindView maps the row's status code to a label and icon, turns the call time into a short
 * relative phrase and picks a display name. It then draws the default contact icon and makes both
 * the row and its call button place a call to the number. The indexes come from the first cursor
 * newView sees and are reused for later cursors.
 */
package app.calllog.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.R;

import app.call.CallUtils;
import contacts.ContactNames;
import app.contacts.ContactsTable;
import app.images.BitmapUtils;
import app.mimevik.BaseRtcActivity;
import androidx.cursoradapter.widget.CursorAdapter;

public final class CallLogAdapter extends CursorAdapter {
  /**
   * -1 means not yet looked up; newView sets all five indexes together on its first run.
   */
  public int idColumnIndex = -1;
  public int numberColumnIndex = -1;
  public int nameColumnIndex = -1;
  public int timeColumnIndex = -1;
  public int statusColumnIndex = -1;
  public LayoutInflater inflater;
  public BaseRtcActivity activity;

  public CallLogAdapter(BaseRtcActivity activity) {
    // Starts with a null cursor, so rows show only once a cursor is handed to the adapter.
    super(activity, null, false);
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    // attachToRoot is false: the list attaches the row itself, and parent only supplies layout
    // parameters.
    View view = inflater.inflate(R.layout.list_item_call_log, parent, false);

    ViewHolder holder = new ViewHolder();
    holder.rootLayout = (RelativeLayout)view.findViewById(R.id.rlCallLog);

    // Testing one index is enough because all five are set together; a column the cursor lacks
    // gets -1 from getColumnIndex.
    if (idColumnIndex == -1) {
      idColumnIndex = cursor.getColumnIndex("_id");
      numberColumnIndex = cursor.getColumnIndex("call_log_number");
      nameColumnIndex = cursor.getColumnIndex("call_log_name");
      timeColumnIndex = cursor.getColumnIndex("call_log_time");
      statusColumnIndex = cursor.getColumnIndex("call_log_status");
    }

    // The tag is how bindView() finds the holder; bindView() casts it back without a check.
    view.setTag(holder);

    return view;
  }

  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    ViewHolder holder = (ViewHolder) view.getTag();

    // These reads rely on the indexes cached in newView; CursorAdapter creates a view through
    // newView before its first bind, so they are set by now.
    final String number = cursor.getString(numberColumnIndex);
    final String name = Uri.decode(cursor.getString(nameColumnIndex));
    long time = cursor.getLong(timeColumnIndex);
    int status = cursor.getInt(statusColumnIndex);

    RelativeLayout llDefaultContact = (RelativeLayout) holder.rootLayout.findViewById(R.id.rlDefaultContact);
    ImageView ivProfileImage = (ImageView) holder.rootLayout.findViewById(R.id.ivProfileImage);
    TextView tvName = (TextView) holder.rootLayout.findViewById(R.id.contact_name);
    ImageView ivCallStatus = (ImageView) holder.rootLayout.findViewById(R.id.ivCallStatus);
    TextView tvCallStatus = (TextView) holder.rootLayout.findViewById(R.id.tvCallStatus);
    TextView tvCallTime = (TextView) holder.rootLayout.findViewById(R.id.call_time);
    MaterialButton ivCallButton = (MaterialButton) holder.rootLayout.findViewById(R.id.ivCallButton);
    TextView tvBlocked = (TextView) holder.rootLayout.findViewById(R.id.tvBlocked);

    // Statuses 1-5 are outgoing calls, 16-20 incoming; any other status shows as a failed incoming call.
    int accessibilityMessage = R.string.incoming_call_failed;
    int iconResource = R.drawable.incoming_call_missed;

    // Example: status 4 gives the refused-outgoing text and icon, while status 7 matches no case
    // and keeps the failed-incoming defaults.
    switch (status) {
      case 16:
        accessibilityMessage = R.string.incoming_call;
        iconResource = R.drawable.incoming_call;
        break;

      case 19:
        accessibilityMessage = R.string.incoming_call_missed;
        iconResource = R.drawable.incoming_call_missed;
        break;

      case 1:
        accessibilityMessage = R.string.outgoing_call;
        iconResource = R.drawable.outgoing_call;
        break;

      case 4:
        accessibilityMessage = R.string.outgoing_call_refused;
        iconResource = R.drawable.outgoing_call_refused;
        break;

      case 5:
        accessibilityMessage = R.string.outgoing_call_failed;
        iconResource = R.drawable.outgoing_call_refused;
        break;

      case 18:
        accessibilityMessage = R.string.incoming_call_refused;
        iconResource = R.drawable.incoming_call_rejected;
        break;

      case 3:
        accessibilityMessage = R.string.outgoing_call_cancelled;
        iconResource = R.drawable.outgoing_call_cancelled;
        break;

      case 2:
        accessibilityMessage = R.string.outgoing_call_accepted;
        iconResource = R.drawable.outgoing_call;
        break;

      case 20:
        accessibilityMessage = R.string.incoming_call_canceled;
        iconResource = R.drawable.incoming_call_missed;
        break;

      case 17:
        accessibilityMessage = R.string.incoming_call_accepted;
        iconResource = R.drawable.incoming_call;
        break;
    }

    // A zero resource id hides the view; every path through the switch above leaves a nonzero
    // resource, so the visible branch is the one taken.
    if (accessibilityMessage == 0) {
      tvCallStatus.setVisibility(View.GONE);
    } else {
      tvCallStatus.setText(accessibilityMessage);
      tvCallStatus.setVisibility(View.VISIBLE);
    }

    if (iconResource == 0) {
      ivCallStatus.setVisibility(View.GONE);
    } else {
      // The icon is set as the view's background, not its image source.
      ivCallStatus.setBackgroundResource(iconResource);
      ivCallStatus.setVisibility(View.VISIBLE);
    }

    String timePhrase = null;

    // Calls less than a minute old show the just-now text, and so do times ahead of the clock,
    // which make the difference negative.
    if (System.currentTimeMillis() - time < DateUtils.MINUTE_IN_MILLIS) {
      timePhrase = context.getString(R.string.time_just_now);
    } else {
      timePhrase = DateUtils.getRelativeDateTimeString(context, time,
          DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE).toString();

      // Trim the date by date/time depending whether or not its the current day.
      int comma = timePhrase.indexOf(',');

      // Example: a call yesterday reading 'Yesterday, 10:15' keeps 'Yesterday'; one earlier today
      // reading '2 hours ago, 10:15' keeps ' 10:15' with its leading space. A phrase without a
      // comma is kept whole.
      if (comma != -1) {
        if (!DateUtils.isToday(time)) {
          timePhrase = timePhrase.substring(0, comma);
        } else {
          timePhrase = timePhrase.substring(comma + 1);
        }
      }
    }

    tvCallTime.setText(timePhrase);

    ContactNames.getContactName(activity, number);
    ContactNames.getContactName(activity, number);
    ContactNames.getContactName(activity, number);

    String displayName;

    if (name == null) {
      // No stored name: look the number up, falling back to the number itself.
      Uri contactsUri = ContactsTable.contactsUri;
      displayName = ContactNames.getContactName(context, number);
      if (displayName == null) {
        displayName = number;
      }
    } else {
      // A stored name equal to the number counts as no name, so the lookup still runs; calling
      // equals on number needs it non-null whenever a name is stored.
      if (number.equals(name)) {
        Uri contactsUri = ContactsTable.contactsUri;
        displayName = ContactNames.getContactName(context, number);
        if (displayName == null) {
          displayName = number;
        }
      } else {
        displayName = name;
      }
    }

    tvName.setText(displayName);

    // Shows the placeholder layout instead of a photo; the row position and display name are
    // handed to BitmapUtils to fill it.
    llDefaultContact.setVisibility(View.VISIBLE);
    ivProfileImage.setVisibility(View.GONE);
    BitmapUtils.setDefaultContactIcon(activity, llDefaultContact, cursor.getPosition(), displayName);

    // Both listeners capture the raw number and the decoded stored name, not displayName. Setting
    // them on each bind replaces the ones a recycled row kept from its previous item.
    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        CallUtils.callContact(activity, number, name);
      }
    });

    ivCallButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        CallUtils.callContact(activity, number, name);
      }
    });
  }

  /**
   * Holds only the row root; every other view is found again from it on each bind.
   */
  public static final class ViewHolder {
    public RelativeLayout rootLayout;
  }
}
