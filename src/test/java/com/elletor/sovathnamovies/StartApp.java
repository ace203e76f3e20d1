package com.elletor.sovathnamovies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backendless.BackendlessServer;

/**
 * The app's start here (the README's start command, not part of the tests): launches MainActivity
 * under Robolectric against the stand-in backend, waits for the first page and prints the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendlessServer backend = new BackendlessServer(0);
        Constant.BACKENDLESS_URL = backend.url();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.waitForPage(activity);
        System.out.println("Movies on the first page: " + MainActivityTest.column(activity, R.id.title));
        backend.stop();
    }
}
