package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.ChatMessageHelper;
import app.model.ChatMessage;

import com.dalnovan.project502.android.R;

import io.agora.rtm.RtmFileMessage;

import java.util.List;

import kotlin.text.Charsets;

/**
 * The media a profile lists: one entry per text, picture or file exchanged with the contact; a
 * tap hands the entry to the click listener, which opens it.
 */
public final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {
    public final Context context;
    public final List<ChatMessage> items;
    public final ChannelMessageAdapter.OnItemClickListener clickListener;

    public MediaAdapter(Context context, List<ChatMessage> items, ChannelMessageAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        ChatMessage item = items.get(position);
        String label;
        if (item.rtmMessage instanceof RtmFileMessage) {
            label = ((RtmFileMessage) item.rtmMessage).getFileName();
        } else {
            String raw = new String(item.rtmMessage.getRawMessage(), Charsets.UTF_8);
            // A picture, GIF, PDF or video shows its type, as a file shows its name (its type).
            label = ChatMessageHelper.hasImageComponent(raw) ? ChatMessageHelper.getImageExtension(raw) : ChatMessageHelper.getTextComponent(raw);
        }
        holder.label.setText(label);
        holder.itemView.setOnClickListener(v -> clickListener.onMessageClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class MediaHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public MediaHolder(View view) {
            super(view);
            label = view.findViewById(R.id.media_label);
        }
    }
}
