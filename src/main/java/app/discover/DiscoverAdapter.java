/*
 * Feeds a list of Contact entries into a RecyclerView as image cells. Each bind loads the entry's
 * accountId into the cell thumbnail with Glide, center-cropped. It also attaches a
 * DiscoverItemClickListener that remembers the bound position. The list is kept by reference, and
 * DiscoverResponseHandler builds this adapter over the fragment's contentItems once parsing ends.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.util.List;

public final class DiscoverAdapter extends RecyclerView.Adapter {

    public List<Contact> items;
    public Context context;

    public DiscoverAdapter(List<Contact> mediaItems, Context context) {
         // Calling size() here means a null list fails at construction.
         Log.d("Alex Doe","Data :"+ mediaItems.size());
         this.items = mediaItems;
         this.context = context;
    }

    @Override
    public final DiscoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
         Log.d("Alex "," On Create View holder ");
        // Passing false lets RecyclerView attach the cell itself while the parent still supplies
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_view_page_discover, viewGroup, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
         DiscoverViewHolder discoverViewHolder = (DiscoverViewHolder) viewHolder;
         Log.d("Alex Doe"," Image Line " + items.get(i).accountId + " \n name : " + " testing ");
         discoverViewHolder.title.setText("test");

        // value is not used
        DownsampleStrategy defaultMode = DownsampleStrategy.DEFAULT;
        Glide.with(context)
                .load(items.get(i).accountId)
                .transform(new CenterCrop())
                .centerCrop()
                .into(discoverViewHolder.thumbnail);

       // Each bind makes a new listener holding the position as it was at bind time.
       discoverViewHolder.thumbnail.setOnClickListener(new DiscoverItemClickListener(this, i));
    }

    @Override
    public final int getItemCount() {
        // Read live from the shared list on every call.
        return items.size();
    }
}
