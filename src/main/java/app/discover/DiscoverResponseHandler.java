/*
 * Turns the discover listing response into grid cells. For each media item whose rating array
 * holds a value of G, it builds a 400x600 image URL and a Contact, and appends them to the
 * fragment's sectionItems and contentItems. After the loop it creates a DiscoverAdapter over
 * contentItems and installs it on the fragment's recycler with a three-column vertical staggered
 * grid.
 */
package app.discover;

import android.util.Log;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.contacts.Contact;

import com.dalnovan.project502.android.R;

import com.dalnovan.project502.android.discover_page.Discover_fragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DiscoverResponseHandler implements Callback<JsonArray> {
    public final Discover_fragment fragment;

    public DiscoverResponseHandler(Discover_fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
        // Retrofit gives a null body for unsuccessful responses; those are logged and the grid is
        // left as it was.
        JsonArray jsonArray1 = response.body();
        if (jsonArray1 == null) {
            Log.d("Api Call Failes", "Empty body, code " + response.code());
            return;
        }


        String videoValue="";
        for (int i = 0; i < jsonArray1.size(); i++) {
            // The current item is parked on the fragment field that the inner loop reads.
            fragment.featureAdapter = (JsonObject) jsonArray1.get(i);
            JsonArray jsonArray2 = (JsonArray) fragment.featureAdapter.get("rating");
            for (int j = 0; j < jsonArray2.size(); j++) {
                // String.valueOf yields JSON text, so a rating of G arrives wrapped in double
                // quotes, which the next line strips.
                videoValue = String.valueOf(((JsonObject) jsonArray2.get(j)).get("ratingValue"));
                videoValue = videoValue.replaceAll("\"","");
                if (videoValue.equalsIgnoreCase("G")) {
                    JsonObject uriSource = fragment.featureAdapter.getAsJsonObject("URISource");
                    // The first 19 characters of contentID's JSON text are dropped before the
                    // quotes are removed, and the opening quote counts among them; a shorter value
                    // throws StringIndexOutOfBoundsException.
                    String fileName = String.valueOf(fragment.featureAdapter.getAsJsonObject("providerContent").get("contentID")).substring(19).replaceAll("\"","");
                    String bucketName = String.valueOf(uriSource.get("bucketName")).replaceAll("\"","");
                    String domain = String.valueOf(uriSource.get("domain")).replaceAll("\"","").substring(8);
                    String mediaItemId = String.valueOf(fragment.featureAdapter.get("mediaItemID")).replaceAll("\"","");
                    String FinalUrl = fragment.getString(R.string.discover_image_url, bucketName, domain) + "image/" + mediaItemId + "_400x600.jpg";

                    Log.d("Final Url ", FinalUrl + "" );
                    fragment.sectionItems.add(FinalUrl);
                    // An item is added once, at its first matching rating entry.
                    fragment.contentItems.add(new Contact(FinalUrl, fileName));
                    // This exits only the rating loop; the outer loop moves on to the next item.
                    break;
                } else {
                    Log.d("Data", "Else called");
                }
            }
        }
        Discover_fragment discoverFragment = fragment;
        Log.d("Alex ", "Method called recycler view" + discoverFragment.contentItems.size());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        discoverFragment.contentRepository = new DiscoverAdapter(discoverFragment.contentItems, discoverFragment.getActivity());
        discoverFragment.horizontalRecycler.setLayoutManager(manager);
        discoverFragment.horizontalRecycler.setAdapter(discoverFragment.contentRepository);
    }

    @Override
    public final void onFailure(Call<JsonArray> call, Throwable throwable) {
        Log.d("Api Call Failes", "" + throwable.toString());
    }
}
