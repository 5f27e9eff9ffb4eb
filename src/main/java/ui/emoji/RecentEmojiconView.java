/*
 * Shows recently used emojis on the grid page built by EmojiconGridView and records picks. The
 * super constructor first fills the grid from EmojiData.DEFAULT with no selection listener. This
 * constructor then sets an adapter over the shared RecentEmojicons list, whose taps reach only the
 * popup's listener through RecentEmojiconForwarder.
 */
package ui.emoji;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dalnovan.project502.android.R;

import emojicons.Emojicon;

public final class RecentEmojiconView extends EmojiconGridView implements EmojiconSelectionListener {

    public EmojiconAdapter adapter;
    public boolean useSystemDefault;

    public RecentEmojiconView(Context context, EmojiPopup emojiPopup, boolean useSystemDefaults) {
        super(context,null, null, emojiPopup, useSystemDefaults);
        useSystemDefault = useSystemDefaults;
        RecentEmojicons data = RecentEmojicons.getInstance(rootView.getContext());
        adapter = new EmojiconAdapter(rootView.getContext(), data, useSystemDefault);
        adapter.listener = new RecentEmojiconForwarder(this);
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(adapter);
        BaseAdapter recentAdapter = adapter;
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onEmojiconSelected(Context context,Emojicon emojicon) {
        // The adapter wraps this same list, so the refresh shows the picked emoji moved to the
        // front.
        RecentEmojicons.getInstance(context).addRecent(emojicon);
        BaseAdapter recentAdapter = adapter;
        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }
    }

}
