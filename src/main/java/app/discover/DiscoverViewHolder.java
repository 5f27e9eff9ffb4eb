/*
 * Holds one discover cell, finding its caption and thumbnail views once at creation so each bind
 * reuses them instead of searching the layout again.
 */
package app.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovan.project502.android.R;

public final class DiscoverViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView thumbnail;

    public DiscoverViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.examName);
        thumbnail = itemView.findViewById(R.id.featureImage);
    }
}
