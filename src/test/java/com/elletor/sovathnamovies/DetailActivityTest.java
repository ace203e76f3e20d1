/*
 * Robolectric tests that drive DetailActivity from a Movie parsed out of JSON. They check which
 * play buttons show, where each tap leads, which ads appear and what is logged. open builds the
 * activity through its full start-up, shownButtons reads visibility in the BUTTONS order, and tap
 * clicks a button and returns the next started intent. The Constant flags are static and shared by
 * every test, so resetFlags puts them back after each one.
 */
package com.elletor.sovathnamovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Gson reads these single-quoted strings because fromJson parses leniently. Each server value
     * is "u/" plus the id name of its button, which serverLinksOpenInWebView relies on.
     */
    private static final String ALL_LINKS = "{'title':'Iron Road','directLink':'u/iron.mp4','fmovie':'u/fmovie',"
            + "'moviehdmax':'u/moviehdmax','xmovies8':'u/xmovies8','hdmovie14':'u/hdmovie14',"
            + "'openloadmovies':'u/openload','m1':'u/m1','m2':'u/m2','m3':'u/m3','m4':'u/m4'}";

    /**
     * shownButtons reports visible buttons in this order, so expected lists must follow it.
     */
    private static final int[] BUTTONS = {R.id.buttonDirect, R.id.fmovie, R.id.moviehdmax, R.id.xmovies8,
            R.id.hdmovie14, R.id.openload, R.id.m1, R.id.m2, R.id.m3, R.id.m4};

    @After
    public void resetFlags() {
        Constant.isEnabledServer1 = Constant.isEnabledServer2 = Constant.isEnabledServer3 = true;
        Constant.isEnabledServer4 = Constant.isEnabledServer5 = true;
        Constant.isM1 = Constant.isM2 = Constant.isM3 = Constant.isM4 = true;
        Constant.isAdmob = true;
    }

    private static DetailActivity open(String movieJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Movie", new Gson().fromJson(movieJson, Movie.class));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static List<Integer> shownButtons(DetailActivity activity) {
        List<Integer> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
        }
        return shown;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the next call sees only later
     * starts; null means nothing was started.
     */
    private static Intent tap(DetailActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsShowForLinksWhoseFlagIsOn() {
        // xmovies8 is present but empty and counts as no link; with all flags on, only these three
        // buttons show, in BUTTONS order.
        String someLinks = "{'title':'T','directLink':'u/d','fmovie':'u/f','xmovies8':'','m2':'u/m2'}";
        assertEquals(Arrays.asList(R.id.buttonDirect, R.id.fmovie, R.id.m2), shownButtons(open(someLinks)));

        // Clearing isEnabledServer1 hides fmovie and clearing isM2 hides m2, while the direct
        // button stays.
        Constant.isEnabledServer1 = false;
        Constant.isM2 = false;
        assertEquals(Arrays.asList(R.id.buttonDirect), shownButtons(open(someLinks)));

        Constant.isEnabledServer2 = Constant.isEnabledServer3 = false;
        Constant.isEnabledServer4 = Constant.isEnabledServer5 = false;
        // With no directLink the test expects the warning and not a single button, even for m1,
        // whose flag is still on.
        DetailActivity noDirect = open("{'title':'T','fmovie':'u/f','m1':'u/m1'}");
        assertEquals(View.VISIBLE, noDirect.findViewById(R.id.textWarn).getVisibility());
        assertTrue(shownButtons(noDirect).isEmpty());
    }

    @Test
    public void directLinkPlaysInVideoView() {
        Intent intent = tap(open(ALL_LINKS), R.id.buttonDirect);
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // VideoViewActivity sets its VideoView as the content view, so it is the first child of
        // android.R.id.content.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("u/iron.mp4", shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void serverLinksOpenInWebView() {
        DetailActivity activity = open(ALL_LINKS);
        for (String server : new String[] {"fmovie", "moviehdmax", "xmovies8", "hdmovie14", "openload", "m3", "m4"}) {
            // getIdentifier finds each button by its id name, the same name that follows "u/" in
            // ALL_LINKS; only the hdmovie14 tap is expected to carry isHd14 as true.
            Intent intent = tap(activity, activity.getResources().getIdentifier(server, "id", activity.getPackageName()));
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("u/" + server, intent.getStringExtra("url"));
            assertEquals(server.equals("hdmovie14"), intent.getBooleanExtra("isHd14", false));
        }
        Intent intent = tap(activity, R.id.openload);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("u/openload", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void m1AndM2OpenTheBrowserOnceWithOrWithoutAnAd() {
        DetailActivity activity = open(ALL_LINKS);
        // The interstitial is loaded: the browser opens when it closes.
        Intent intent = tap(activity, R.id.m1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("u/m1", intent.getDataString());
        // Null here shows the browser was started once, not again when the ad closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // None is loaded any more: the browser opens at once.
        assertEquals("u/m2", tap(activity, R.id.m2).getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An ad loaded later, shown after another tap, opens no browser.
        ReflectionHelpers.<InterstitialAd>getField(activity, "interstitialAd").loadAd(new AdRequest.Builder().build());
        assertEquals("u/fmovie", tap(activity, R.id.fmovie).getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the other ad network chosen, m1 opens the browser on the first started intent.
        Constant.isAdmob = false;
        assertEquals("u/m1", tap(open(ALL_LINKS), R.id.m1).getDataString());
    }

    @Test
    public void theChosenAdNetworkShowsABannerAndAnAdAfterATap() {
        DetailActivity admob = open(ALL_LINKS);
        assertTrue(((ViewGroup) admob.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        // ReflectionHelpers reads the private field by name, so renaming interstitialAd or
        // startAppAd in DetailActivity breaks these tests only at run time.
        InterstitialAd interstitial = ReflectionHelpers.getField(admob, "interstitialAd");
        assertTrue(interstitial.isLoaded());
        tap(admob, R.id.fmovie);
        // Tapping a server shows the loaded interstitial, which uses it up.
        assertFalse(interstitial.isLoaded());

        Constant.isAdmob = false;
        DetailActivity startApp = open(ALL_LINKS);
        assertTrue(((ViewGroup) startApp.findViewById(R.id.ad_container)).getChildAt(0) instanceof Banner);
        StartAppAd offerwall = ReflectionHelpers.getField(startApp, "startAppAd");
        assertTrue(offerwall.isReady());
        tap(startApp, R.id.fmovie);
        assertFalse(offerwall.isReady());
    }

    @Test
    public void playTapsAreLogged() {
        DetailActivity activity = open(ALL_LINKS);
        tap(activity, R.id.xmovies8);
        tap(activity, R.id.buttonDirect);
        // ShadowLog holds the logged analytics events in tap order, so index 0 is the xmovies8 tap
        // and index 1 the direct one.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        String server = events.get(0).msg, direct = events.get(1).msg;
        assertTrue(server, server.startsWith("movie_click_play ") && server.contains("movie_title=Iron Road")
                && server.contains("server=xmovies8"));
        // The direct play event names the movie but carries no server parameter.
        assertTrue(direct, direct.contains("movie_title=Iron Road") && !direct.contains("server="));
    }
}
