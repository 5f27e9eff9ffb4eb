/*
 * Robolectric tests that start MainActivity against a BackendServer on a fixed local port, switch
 * to the Discover tab and poll until the fragment's grid adapter is set. Setup seeds four items of
 * mixed ratings. tapFirstTile lays the grid out, taps tile 0 and waits on the app's request queue
 * until a request finishes; the tests then inspect whatever intent was started. waitFor alternates
 * short sleeps with idling the main looper, so callbacks posted to the main thread get run while
 * the test waits.
 */
package com.dalnovan.project502.android.discover_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PrefsStore;

import app.contacts.Contact;
import app.network.RequestQueueProvider;
import backend.BackendServer;
import backend.DiscoverContent;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.main.MainActivity;
import com.dalnovan.project502.android.videoPlayer.videoPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Discover tab of the main screen against the backend stand-in: the grid of G-rated items, a tile tap that opens the
 * video player, and the social icons.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    private MainActivity activity;
    private Discover_fragment fragment;

    @Before
    public void showTab() throws Exception {
        // Only the discover content of the started server is used here; the isEmpty guard leaves
        // an already filled list alone, so the four items are never added twice.
        DiscoverContent content = BackendServer.start(BackendServer.PORT).discover;
        // The content's owner adds the items once; the grid shows the G-rated ones.
        if (content.items.isEmpty()) {
            content.add("m1", "G", "1001");
            content.add("m2", "PG-13", "1002");
            content.add("m3", "G", "1003");
            content.add("m4", "R", "1004");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab moves the nav host to the Discover destination, but the fragment and
        // its adapter appear only after the looper runs, hence the wait below.
        activity.findViewById(R.id.navigation_discover).performClick();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The grid is filled once the content list arrives for the tab's current view.
        waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof Discover_fragment
                && (fragment = (Discover_fragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).horizontalRecycler.getAdapter() != null);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running pending main-looper tasks each round,
     * about 5 s of sleep in all. The final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the first tile and waits until its video-URL request has been answered. */
    private void tapFirstTile() throws InterruptedException {
        AtomicBoolean finished = new AtomicBoolean();
        // Registered before the click so the reply cannot be missed; any request finishing on the
        // queue sets the flag, not only the video-URL one.
        RequestQueueProvider.getQueue(activity).addRequestFinishedListener(request -> finished.set(true));
        RecyclerView grid = fragment.horizontalRecycler;
        // Unmeasured, the RecyclerView has no child views and findViewHolderForAdapterPosition(0)
        // would find nothing; a 1000 by 2000 layout creates the holder for position 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.featureImage).performClick();
        waitFor(finished::get);
    }

    @Test
    public void gridShowsOnlyTheGRatedItems() {
        List<String> images = new ArrayList<>();
        // The items are Contact objects whose accountId holds the thumbnail URL and whose name
        // holds the item id, as the expected strings show.
        for (Contact item : fragment.contentRepository.items) images.add(item.accountId + " " + item.name);
        String host = "http://127.0.0.1:" + BackendServer.PORT + "/thumbs.media.example/image/";
        // Of m1 (G), m2 (PG-13), m3 (G) and m4 (R), only m1 and m3 pass, in that order, with image
        // URLs on the local server's port.
        assertEquals(List.of(host + "m1_400x600.jpg 1001", host + "m3_400x600.jpg 1003"), images);
        assertEquals(2, fragment.horizontalRecycler.getAdapter().getItemCount());
    }

    @Test
    public void tileTapPlaysTheLastLinkThenShowsTheEndDialog() throws Exception {
        // Redirects are turned off so the Location header of the sign-up reply can be read; its
        // token query parameter becomes the bearer token the app sends.
        HttpURLConnection signIn = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT
                + "/sso/signup?email=viewer@example.com&redirect_uri=chitchat://signin").openConnection();
        signIn.setInstanceFollowRedirects(false);
        String token = Uri.parse(signIn.getHeaderField("Location")).getQueryParameter("token");
        PrefsStore.putPrefString("bearer-token", token);
        tapFirstTile();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), play.getComponent().getClassName());
        // The first tile is m1, whose id is 1001, so the expected video URL is built from that id.
        assertEquals("http://127.0.0.1:" + BackendServer.PORT + "/video/1001_720.mp4", play.getStringExtra("url"));
        videoPlayer player = Robolectric.buildActivity(videoPlayer.class, play).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(play.getStringExtra("url"), shadowOf(video).getVideoURIString());
        // Fires the video view's completion listener by hand with a null player; the listener must
        // then show the end dialog titled StreamBox.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("StreamBox", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedVideoRequestOpensNothing() throws Exception {
        // The server rejects this token, so the video-URL request fails. tapFirstTile still
        // returns because the queue's finished listener also fires for failed requests.
        PrefsStore.putPrefString("bearer-token", "expired");
        tapFirstTile();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void socialIconsOpenTheirPages() {
        // Needs no backend reply: the button starts an ACTION_VIEW intent for a fixed page URL.
        fragment.fbButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/exampleapp/", intent.getDataString());
    }
}
