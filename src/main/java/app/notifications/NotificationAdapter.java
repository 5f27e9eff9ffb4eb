/*
 * Binds notification log rows (Draft) to RecyclerView rows built from the platform's two-line list
 * item, with the title on the first line and the logged time on the second. The adapter reads its
 * list by position on every bind and keeps the reference it was given, so changes to that list
 * show only after a notify call.
 */
package app.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.fcm.NotificationLog;

import java.text.DateFormat;
import java.util.List;

import app.messages.Draft;

/**
 * One row per notification log entry: its title, and below it the time it was logged.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.LogViewHolder> {
    /**
     * Read by position in onBindViewHolder and sized by getItemCount; the adapter keeps this
     * reference rather than its own copy.
     */
    public final List<Draft> items;
    public final NotificationLog activity;

    public NotificationAdapter(List<Draft> items, NotificationLog activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new LogViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        Draft item = items.get(position);
        holder.title.setText(item.title);
        // A row with no date gets an empty second line; otherwise the date is formatted in the
        // default locale's date-time style.
        holder.time.setText(item.date == null ? "" : DateFormat.getDateTimeInstance().format(item.date));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView time;

        public LogViewHolder(View view) {
            super(view);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            title = view.findViewById(android.R.id.text1);
            time = view.findViewById(android.R.id.text2);
        }
    }
}
