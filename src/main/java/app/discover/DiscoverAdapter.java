package app.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.Contact;

import com.dalnovan.project502.android.R;

import imageload.ImageTransformation;
import imageload.ScaleStrategy;

import java.util.List;

public final class DiscoverAdapter extends RecyclerView.e {

    public List<Contact> items;
    public Context context;

    /**
     * The list is kept by reference, not copied. A null list throws in the log call.
     */
    public DiscoverAdapter(List<Contact> mediaItems, Context context) {
         Log.d("Alex Doe","Data :"+ mediaItems.size());
         this.items = mediaItems;
         this.context = context;
    }

    @Override
    public final DiscoverViewHolder h(ViewGroup viewGroup, int i) {
         Log.d("Alex "," On Create View holder ");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_page_discover, viewGroup, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public final void g(RecyclerView.a0_2 viewHolder, @SuppressLint("RecyclerView") int i) {
         DiscoverViewHolder discoverViewHolder = (DiscoverViewHolder) viewHolder;
         Log.d("Alex Doe"," Image Line " + items.get(i).accountId + " \n name : " + " testing ");
         discoverViewHolder.title.setText("test");

        // value is not used
        ScaleStrategy.Mode defaultMode = ScaleStrategy.DEFAULT_MODE;
        com.bumptech.glide.b_2.f(context)
                .n(items.get(i).accountId)
                .r(new ImageTransformation())
                .l()
                .y(discoverViewHolder.thumbnail);

       discoverViewHolder.thumbnail.setOnClickListener(new DiscoverItemClickListener(this, i));
    }

    @Override
    public final int a() {
        // The count follows the shared list's current size.
        return items.size();
    }

    @Override
    public final void f() {
    }
}
