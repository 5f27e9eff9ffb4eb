/*
 * Builds one page of the emoji picker: it inflates the grid layout, fills it with the given emojis
 * or a default set, and routes taps. A tap goes first to the host popup's
 * onEmojiconClickedListener and then to the selection listener passed in, which also receives the
 * grid's context. The nested interface is the click contract that EmojiconAdapter calls.
 */
package ui.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dalnovan.project502.android.R;

import java.util.Arrays;

import emojicons.Emojicon;
import emojicons.EmojiData;

public class EmojiconGridView {
    public EmojiconSelectionListener selectionListener;
    public EmojiPopup host;
    public View rootView;
    public Emojicon[] emojis;

    public EmojiconGridView(Context context, Emojicon[] emojis, EmojiconSelectionListener listener, EmojiPopup host, boolean useSystemDefault) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.host = host;
        rootView = inflater.inflate(R.layout.emojicon_grid, null);
        this.selectionListener = listener;
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // Null selects EmojiData.DEFAULT. Otherwise the array is copied, so later changes to the
        // caller's array do not reach the grid.
        if (emojis == null) {
            this.emojis = EmojiData.DEFAULT;
        } else {
            this.emojis = Arrays.asList(emojis).toArray(new Emojicon[emojis.length]);
        }

        EmojiconAdapter mAdapter = new EmojiconAdapter(rootView.getContext(), this.emojis,useSystemDefault );
        // Both listeners are looked up when the tap happens, and host must be non-null by then
        // because its listener field is read through it.
        mAdapter.listener = new EmojiconGridView.OnEmojiconClickedListener(){
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                OnEmojiconClickedListener hostListener = EmojiconGridView.this.host.onEmojiconClickedListener;
                if (hostListener != null) {
                    hostListener.onEmojiconClicked(emojicon);
                }
                if (selectionListener != null) {
                    selectionListener.onEmojiconSelected(rootView.getContext(),emojicon);
                }
            }
        };

        gridView.setAdapter(mAdapter);

    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

}
