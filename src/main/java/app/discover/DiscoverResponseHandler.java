package app.discover;

import android.util.Log;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.ApiResponse;
import app.api.ResultListener;
import app.contacts.Contact;
import app.json.FeatureAdapter;
import app.json.JsonArrayWrapper;

import com.dalnovan.project502.android.discover_page.Discover_fragment;

/**
 * Builds the discover grid from feature items that carry a "G" rating entry.
 */
public final class DiscoverResponseHandler implements ResultListener<JsonArrayWrapper> {
    public final Discover_fragment fragment;

    public DiscoverResponseHandler(Discover_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        JsonArrayWrapper jsonArray1 = (JsonArrayWrapper) response.body;


        String videoValue="";
        // The loop starts at index 1, so element 0 is never read. A response with one element or
        // none adds no items.
        for (int i = 1; i < jsonArray1.size(); i++) {
            fragment.featureAdapter = (FeatureAdapter) jsonArray1.get(i);
            JsonArrayWrapper jsonArray2 = (JsonArrayWrapper) fragment.featureAdapter.members.get("rating");
            for (int j = 0; j < jsonArray2.size(); j++) {
                videoValue = String.valueOf(((FeatureAdapter) jsonArray2.get(j)).get("ratingValue"));
                // String.valueOf of a JSON value keeps its quotes. For example, "\"G\"" becomes G
                // after stripping.
                videoValue = videoValue.replaceAll("\"","");
                if (videoValue.equalsIgnoreCase("G")) {
                    FeatureAdapter uriSource = fragment.featureAdapter.getObject("URISource");
                    // Skips the first 19 characters, counting the leading quote. A contentID
                    // shorter than that throws StringIndexOutOfBoundsException.
                    String fileName = String.valueOf(fragment.featureAdapter.getObject("providerContent").get("contentID")).substring(19).replaceAll("\"","");
                    String bucketName = String.valueOf(uriSource.get("bucketName")).replaceAll("\"","");
                    String domain = String.valueOf(uriSource.get("domain")).replaceAll("\"","").substring(8);
                    String mediaItemId = String.valueOf(fragment.featureAdapter.get("mediaItemID")).replaceAll("\"","");
                    String FinalUrl = "https://" + bucketName + "." + domain + "/" + "image/" + mediaItemId + "_400x600.jpg";

                    Log.d("Final Url ", FinalUrl + "" );
                    fragment.imageUrls.add(FinalUrl);
                    // An item is added once per matching rating entry, so two "G" entries add it
                    // twice.
                    fragment.mediaItems.add(new Contact(FinalUrl, fileName));
                } else {
                    Log.d("Data", "Else called");
                }
            }
        }
        Discover_fragment discoverFragment = fragment;
        Log.d("Alex ", "Method called recycler view" + discoverFragment.mediaItems.size());
        // A new three-column layout and adapter are created on every response.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3);
        discoverFragment.discoverAdapter = new DiscoverAdapter(discoverFragment.mediaItems, discoverFragment.k());
        discoverFragment.recyclerView.setLayoutManager(manager);
        discoverFragment.recyclerView.setAdapter(discoverFragment.discoverAdapter);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        Log.d("Api Call Failes", "" + throwable.toString());
    }
}
