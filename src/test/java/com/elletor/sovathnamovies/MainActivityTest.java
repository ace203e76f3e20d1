/*
 * Robolectric tests that run MainActivity against a local HTTP server answering the Backendless
 * data API, started once for the class. pointAtBackend points Constant.BACKENDLESS_URL at it
 * before each test, since some tests aim it elsewhere. Replies come back on background threads and
 * are posted to the main looper, so waitUntil idles that looper and polls. column then binds every
 * adapter position into a new holder to read what the grid shows.
 */
package com.elletor.sovathnamovies;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendless.BackendlessServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static BackendlessServer backend;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system pick a free port; url() reports the one chosen.
        backend = new BackendlessServer(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAtBackend() {
        Constant.BACKENDLESS_URL = backend.url();
    }

    /** Runs the main looper until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of idling and a 20 ms sleep, about five seconds, before the test fails.
        // Idling runs the callbacks that background threads have posted.
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void waitForPage(Activity activity) throws InterruptedException {
        // A page counts as done once the progress bar is GONE.
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** The text bound into view viewId of each cell. */
    static List<String> column(Activity activity, int viewId) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<MoviesViewHolder> adapter = grid.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position reads every item, including those scrolled out of view.
            MoviesViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private MainActivity startAndWait() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForPage(controller.get());
        return controller.get();
    }

    /**
     * onCreateOptionsMenu is called on a new MenuBuilder, so each call gives new items and a new
     * SearchView; items are then reached by index.
     */
    private MenuBuilder menu(MainActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void browseShowsTheFirstPage() throws Exception {
        MainActivity activity = startAndWait();
        List<String> titles = column(activity, R.id.title);
        assertEquals(12, titles.size());
        assertEquals(Arrays.asList("Iron Road", "Paper Moon Bay"), titles.subList(0, 2));
        assertEquals("Comedy, Romance", column(activity, R.id.genre).get(1));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilOneIsEmpty() throws Exception {
        MainActivity activity = startAndWait();
        int requests = backend.dataRequests.get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Reaching the last cell makes the scroll listener ask for page 2, which brings the count
        // from 12 to 15.
        grid.scrollBy(0, 10000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 15);
        // At 15 items page 3 is asked for at offset 24 and adds nothing, so two requests in all.
        grid.scrollBy(0, 10000);
        waitForPage(activity);
        assertEquals(requests + 2, backend.dataRequests.get());
        assertEquals("Little Wolves", column(activity, R.id.title).get(14));

        // Scrolling back to the end with the count still 15, the number the listener last asked
        // at, sends no request.
        grid.scrollBy(0, -10000);
        grid.scrollBy(0, 10000);
        waitForPage(activity);
        assertEquals(requests + 2, backend.dataRequests.get());
    }

    @Test
    public void releasedShowsNewestFirst() throws Exception {
        MainActivity activity = startAndWait();
        ((MenuItemImpl) menu(activity).getItem(0)).invoke();
        waitForPage(activity);
        assertEquals(Arrays.asList("Last Orbit", "Blue Signal", "Red Canyon"),
                column(activity, R.id.title).subList(0, 3));
        // Back pops the released grid off the back stack, and the first grid returns with its rows
        // intact.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("Iron Road", column(activity, R.id.title).get(0));
    }

    @Test
    public void genreShowsOnlyThatGenre() throws Exception {
        MainActivity activity = startAndWait();
        ((MenuItemImpl) menu(activity).getItem(1).getSubMenu().getItem(3)).invoke();
        waitForPage(activity);
        assertEquals(Arrays.asList("Paper Moon Bay", "Al's Last Run", "Summer Laps"),
                column(activity, R.id.title));
    }

    @Test
    public void searchShowsMatchingTitlesOrTheEmptyText() throws Exception {
        MainActivity activity = startAndWait();
        ((SearchView) menu(activity).getItem(2).getActionView()).setQuery("al's", true);
        waitForPage(activity);
        assertEquals(Arrays.asList("Al's Last Run"), column(activity, R.id.title));

        ((SearchView) menu(activity).getItem(2).getActionView()).setQuery("nothing like it", true);
        waitForPage(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewEmpty).getVisibility());
    }

    @Test
    public void rotationKeepsTheMoviesWithoutFetchingAgain() throws Exception {
        List<String> titles = column(startAndWait(), R.id.title);
        int requests = backend.dataRequests.get();
        // The +land qualifier turns the configuration to landscape; recreate rebuilds the
        // activity, which must show five columns and the same titles and make no request.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(titles, column(controller.get(), R.id.title));
        assertEquals(requests, backend.dataRequests.get());

        // A page unanswered when the screen turns is asked for again, the first one too.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String silentUrl = "http://127.0.0.1:" + silent.getLocalPort();
            Constant.BACKENDLESS_URL = silentUrl;
            grid.scrollBy(0, 10000);
            // accept blocks until the page 2 request connects, proving it was sent; the URL goes
            // back to the real server before the screen turns.
            silent.accept();
            Constant.BACKENDLESS_URL = backend.url();
            controller.recreate();
            shadowOf(getMainLooper()).idle();
            RecyclerView turned = controller.get().findViewById(R.id.recyclerView);
            turned.scrollBy(0, 10000);
            waitUntil(() -> turned.getAdapter().getItemCount() == 15);

            Constant.BACKENDLESS_URL = silentUrl;
            // A new activity whose first page hangs the same way, recreated before any answer
            // arrives.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            silent.accept();
            Constant.BACKENDLESS_URL = backend.url();
            waitForPage(controller.recreate().get());
        }
    }

    @Test
    public void tappingACellOpensItsDetails() throws Exception {
        MainActivity activity = startAndWait();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back sends the Movie through writeToParcel
        // and its Parcel constructor, as a real start between activities would.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Iron Road", detail.getSupportActionBar().getTitle());
        String details = ((TextView) detail.findViewById(R.id.details)).getText().toString();
        assertTrue(details, details.contains("Actors: Ann Lee") && details.contains("Genre: Action")
                && details.contains("Year: 2016"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonDirect).getVisibility());
        // Selecting the home item must finish the detail screen.
        detail.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unreachableBackendEndsOnTheEmptyText() throws Exception {
        // A server started and then stopped leaves a port that refuses connections, so the request
        // fails and the grid gets an empty list.
        BackendlessServer down = new BackendlessServer(0);
        down.stop();
        Constant.BACKENDLESS_URL = down.url();
        MainActivity activity = startAndWait();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewEmpty).getVisibility());
    }
}
