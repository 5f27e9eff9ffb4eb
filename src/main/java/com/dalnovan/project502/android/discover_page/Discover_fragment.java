/*
 * Shows a discover screen. onCreate fills features with ten fixed title and image-URL items, and
 * onCreateView starts a content request and wires three social-profile buttons. The request is
 * built with Retrofit and Gson, and its reply goes on the main thread to a DiscoverResponseHandler
 * that is given this fragment. Lifecycle calls also run on the main thread, so that reply cannot
 * arrive before onCreateView returns, and horizontalRecycler and the buttons are set by then. All
 * three buttons share one click listener, which picks a link by view id and opens it with an
 * ACTION_VIEW intent.
 */
package com.dalnovan.project502.android.discover_page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.DiscoverAdapter;
import app.discover.DiscoverResponseHandler;

import com.google.gson.JsonObject;

import app.content.ContentApi;

import com.dalnovan.project502.android.R;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import app.models.FeatureItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Discover_fragment extends Fragment {
    /**
     * Filled once per fragment instance in onCreate. Titles repeat, so an item is told apart only
     * by its URL.
     */
    public List<FeatureItem> features = new ArrayList<>();
    public JsonObject featureAdapter;
    public RecyclerView horizontalRecycler;
    public String titleText;
    public String subtitleText;
    public ArrayList contentItems = new ArrayList<>();
    public ArrayList sectionItems = new ArrayList<>();
    public FragmentActivity fragmentHelper;
    public DiscoverAdapter contentRepository;
    public ImageView fbButton;
    public ImageView instaButton;
    public ImageView xButton;
    public JSONObject jsonData;
    /**
     * Runs before onCreateView, so features holds its ten items before the view and the request
     * exist. A recreated fragment instance starts again from an empty list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        features.add(new FeatureItem("Hit man", "https://dev-cdn.media.example/image/feature/d841f3b4-a08b-4219-b7f9-47fc20889582-460x220.jpg"));
        features.add(new FeatureItem("cartoon", "https://dev-cdn.media.example/image/feature/0fc14088-9e55-11ee-81c7-8c554aabb1e8-1536x738.jpg"));
        features.add(new FeatureItem("Pikachu", "https://dev-cdn.media.example/image/feature/6562a68f-5f91-4dc8-a027-bd77241a8c31-460x220.jpg"));
        features.add(new FeatureItem("Hit man", "https://dev-cdn.media.example/image/feature/6e0c8a34-9e5b-11ee-a1d6-8c554aabb1e8-1536x738.jpg?1712085348"));
        features.add(new FeatureItem("cartoon", "https://dev-cdn.media.example/image/feature/197bcac1-0afd-4627-b99f-b2939c10bcc5-1920x600.jpg?1712952288"));
        features.add(new FeatureItem("Pikachu", "https://dev-cdn.media.example/image/feature/700fbfec-9a7f-11ee-9b2a-8c554aabb1e8-1440x1008.jpg?1709932088"));
        features.add(new FeatureItem("Hit man", "https://dev-cdn.media.example/image/feature/c8943c61-41f8-4c9e-8a24-47cdeb01fb73-1920x600.jpg?1707854510"));
        features.add(new FeatureItem("cartoon", "https://buffer.com/cdn-cgi/image/w=1000,fit=contain,q=90,f=auto/library/content/images/size/w1200/2023/10/free-images.jpg"));
        features.add(new FeatureItem("Pikachu", "https://images.pexels.com/photos/3979134/pexels-photo-3979134.jpeg?auto=compress&cs=tinysrgb&w=1260&h=750&dpr=2"));
        features.add(new FeatureItem("Hit man", "https://images.pexels.com/photos/674010/pexels-photo-674010.jpeg?auto=compress&cs=tinysrgb&w=1260&h=750&dpr=2"));
        this.features = features;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Tomas ", " On Create View ");

        // The fragment is attached while its view is being created, so getActivity returns the
        // host activity here.
        fragmentHelper = getActivity();

        Log.d("Discover page", "On Create method called");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in '/', so the string resource must
        // keep that trailing slash.
        retrofitBuilder.baseUrl(getString(R.string.discover_content_url));
        GsonConverterFactory logging = GsonConverterFactory.create();
        // Gson turns the response body into the type that ContentApi declares for getContentLists.
        retrofitBuilder.addConverterFactory(logging);
        // The reply handler fills the grid, so it runs on the main thread on any platform.
        retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(requireContext()));
        Retrofit retrofit = retrofitBuilder.build();
        ContentApi apiInterface = retrofit.create(ContentApi.class);
        // The call is asynchronous. Each view creation, including a return from the back stack,
        // sends a fresh request with a new handler.
        apiInterface.getContentLists().enqueue(new DiscoverResponseHandler(this));

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(com.dalnovan.project502.android.R.layout.fragment_discover_fragment, container, false);

        horizontalRecycler = view.findViewById(com.dalnovan.project502.android.R.id.horizontalRecyclerView);

        fbButton = view.findViewById(com.dalnovan.project502.android.R.id.fb);
        instaButton = view.findViewById(com.dalnovan.project502.android.R.id.insta);
        xButton = view.findViewById(com.dalnovan.project502.android.R.id.x);

        // One listener serves all three buttons and tells them apart by view id.
        fbButton.setOnClickListener(clickListener);
        instaButton.setOnClickListener(clickListener);
        xButton.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process death.
     */
    public Discover_fragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Ids other than the three button ids fall through without opening anything.
            switch (v.getId()) {
                case R.id.insta:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp/"));
                    // startActivity throws ActivityNotFoundException when no installed app can
                    // open the link.
                    Discover_fragment.this.startActivity(intent);
                    break;

                case R.id.fb:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/"));
                    Discover_fragment.this.startActivity(intent);
                    break;
                case R.id.x:
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/exampleapp"));
                    Discover_fragment.this.startActivity(intent);
                    break;
            }

        }
    };


}
