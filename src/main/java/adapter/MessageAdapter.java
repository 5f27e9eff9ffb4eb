/*
 * Binds each CallMessage to a bare TextView; a sender with no uid shows only the text, any other
 * sender shows its uid first.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.CallMessage;

/**
 * The call screen's message list, one text line a message.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public MessageHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public final Context context;
    public final ArrayList<CallMessage> messages;

    public MessageAdapter(Context context, ArrayList<CallMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        CallMessage message = messages.get(position);
        // For a sender uid of 7 and the text "hi" the row reads "7: hi"; with a null uid it reads
        // just "hi".
        holder.text.setText(message.sender.uid == null ? message.text : message.sender.uid + ": " + message.text);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the message's hashCode; RecyclerView reads item ids only when stable ids are
        // turned on.
        return messages.get(position).hashCode();
    }
}
