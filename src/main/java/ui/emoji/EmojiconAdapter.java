/*
 * Binds each Emojicon to an inflated emojicon_item cell and reports taps to the listener field.
 * Cells are reused through a ViewHolder stored as the view's tag.
 */
package ui.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalnovan.project502.android.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.List;

import emojicons.Emojicon;

public final class EmojiconAdapter extends ArrayAdapter<Emojicon> {

    /**
     * Applied only when a cell is first inflated; a recycled cell keeps the setting it was created
     * with.
     */
    public boolean useSystemDefault = false;
    public EmojiconGridView.OnEmojiconClickedListener listener;

    public EmojiconAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    public EmojiconAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder=null;

        // Only a null convertView is inflated. Otherwise the holder is read back from the tag, so
        // a view passed in must have been made by this adapter.
        if (v == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.emojiconText = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            // sets whether to use system emoji font only or to use our customized emoji font
            holder.emojiconText.setUseSystemDefault(useSystemDefault);
            v.setTag(holder);

        }

        final Emojicon emoji = getItem(position);
        holder = (ViewHolder) v.getTag();
        holder.emojiconText.setText(emoji.emoji);
        // A fresh click listener is set on each bind and captures the current position, so a
        // reused cell reports the item it now shows; the listener field is read at tap time.
        holder.emojiconText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEmojiconClicked(getItem(position));
            }
        });
        return v;
    }

    public final class ViewHolder {
        public EmojiconTextView emojiconText;
    }
}
