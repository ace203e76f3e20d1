package com.elletor.sovathnamovies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backendless.BackendlessServer;

/**
 * The README's start (not one of the tests): launches MainActivity against the stand-in backend
 * and prints the first page.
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
