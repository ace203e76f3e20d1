/*
 * Shows one movie passed in the launching intent and offers a button for each playback source it
 * carries. onCreate fills the text views and reveals a source button only when the movie's link
 * for it is non-empty and its switch in Constant is on. All buttons share the single onClick
 * handler. Depending on Constant.isAdmob, it sets up either an AdMob banner and interstitial or a
 * StartApp banner and offerwall ad, and onClick shows whichever full-screen ad is ready after
 * every tap. For the m1 and m2 links, isExternal and externalUrl carry the browser launch from
 * onClick to the interstitial listener, so the launch can wait until the ad is dismissed.
 */
package com.elletor.sovathnamovies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener{

    private Button buttonDirect, buttonOpenload, buttonMoviehdmax, buttonFmovie,
            buttonM1, buttonM2, buttonM3, buttonM4,
            buttonXmovies8, buttonHdMovie14;

    private TextView textViewDetails, textViewPlot, textWarn;
    /**
     * Read once from the Movie extra in onCreate, and every later method takes its links and title
     * from it, so the activity needs that extra to be present when it starts.
     */
    private Movie movie;
    /**
     * Created only when Constant.isAdmob is false, which is why onPause and onResume check it for
     * null.
     */
    private StartAppAd startAppAd;
    private LinearLayout adContainer;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Created only when Constant.isAdmob is true; the m1 and m2 cases test it for null before
     * asking whether it is loaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shared between onClick and the interstitial listener: onClick records the browser target
     * here, and the listener opens it when the ad closes or fails to load.
     */
    private String externalUrl;
    private boolean isExternal = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movie = getIntent().getParcelableExtra("Movie");
        setTitle(movie.getTitle());
        setContentView(R.layout.activity_detail);
        adContainer = findViewById(R.id.ad_container);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The ad provider is chosen once here, and onClick reads the same flag to pick which
        // full-screen ad to show, so both places depend on this one setting.
        if (Constant.isAdmob){
            createAdmobBanner();
            setupInterstitial();
        }else {
            createStartAppBanner();
            createStartAppAd();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textViewDetails = findViewById(R.id.details);
        textViewPlot = findViewById(R.id.plot);
        textWarn = findViewById(R.id.textWarn);

        // The fields are joined with line breaks into one text block; through string concatenation
        // a null value from any getter appears as the word null.
        textViewDetails.setText("Actors: " + movie.getActors() + "\n" +
                "Genre: " + movie.getGenre() + "\n" +
                "Released: " + movie.getReleased() + "\n" +
                "Runtime: " + movie.getRuntime() + "\n" +
                "Rated: " + movie.getRated() + "\n" +
                "Year: " + movie.getYear());

        textViewPlot.setText(movie.getPlot());

        buttonDirect = findViewById(R.id.buttonDirect);

        buttonFmovie = findViewById(R.id.fmovie);
        buttonMoviehdmax = findViewById(R.id.moviehdmax);
        buttonHdMovie14 = findViewById(R.id.hdmovie14);
        buttonOpenload = findViewById(R.id.openload);
        buttonXmovies8 = findViewById(R.id.xmovies8);

        buttonM1 = findViewById(R.id.m1);
        buttonM2 = findViewById(R.id.m2);
        buttonM3 = findViewById(R.id.m3);
        buttonM4 = findViewById(R.id.m4);

        // Every button routes to this activity's onClick, which tells them apart by view id.
        buttonDirect.setOnClickListener(this);
        buttonFmovie.setOnClickListener(this);
        buttonMoviehdmax.setOnClickListener(this);
        buttonHdMovie14.setOnClickListener(this);
        buttonOpenload.setOnClickListener(this);
        buttonXmovies8.setOnClickListener(this);
        buttonM1.setOnClickListener(this);
        buttonM2.setOnClickListener(this);
        buttonM3.setOnClickListener(this);
        buttonM4.setOnClickListener(this);


        // Example: with no direct link and all five server flags false, the warning shows and the
        // method returns before any source button is made visible. That holds even where an m1 to
        // m4 link is set, because the isM flags are not part of this test. If any server flag is
        // on, the empty branch lets the checks below run.
        if (movie.getDirectLink() != null && movie.getDirectLink().length() > 0){
            buttonDirect.setVisibility(View.VISIBLE);
        }else if (Constant.isEnabledServer1 || Constant.isEnabledServer2 || Constant.isEnabledServer3 || Constant.isEnabledServer4 || Constant.isEnabledServer5){

        }else {
            textWarn.setVisibility(View.VISIBLE);
            return;
        }

        // A source button needs both a non-empty link and its flag on. For example, a movie with
        // an fmovie link while isEnabledServer1 is false leaves that button as the layout declares
        // it.
        if (movie.getFmovie() != null && movie.getFmovie().length() > 0){
            if (Constant.isEnabledServer1) {
                buttonFmovie.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getMoviehdmax() != null && movie.getMoviehdmax().length() > 0){
            if (Constant.isEnabledServer2) {
                buttonMoviehdmax.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getXmovies8() != null && movie.getXmovies8().length() > 0){
            if (Constant.isEnabledServer3) {
                buttonXmovies8.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getHdmovie14() != null && movie.getHdmovie14().length() > 0){
            if (Constant.isEnabledServer4) {
                buttonHdMovie14.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getOpenloadmovies() != null && movie.getOpenloadmovies().length() > 0){
            if (Constant.isEnabledServer5) {
                buttonOpenload.setVisibility(View.VISIBLE);
            }
        }

        // The m buttons are gated by their own isM flags rather than by the server flags.
        if (movie.getM1() != null && movie.getM1().length() > 0){
            if (Constant.isM1) {
                buttonM1.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getM2() != null && movie.getM2().length() > 0){
            if (Constant.isM2) {
                buttonM2.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getM3() != null && movie.getM3().length() > 0){
            if (Constant.isM3) {
                buttonM3.setVisibility(View.VISIBLE);
            }
        }

        if (movie.getM4() != null && movie.getM4().length() > 0){
            if (Constant.isM4) {
                buttonM4.setVisibility(View.VISIBLE);
            }
        }



    }

    /**
     * Requests the one interstitial that onClick shows. Its close and failure callbacks act only
     * on taps that set isExternal, while the leave-application callback logs an analytics event
     * for any tap.
     */
    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_video_open));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // isExternal is set by the m1 and m2 cases in onClick and cleared by every other
                // tap, so other buttons never open a browser from here.
                if (isExternal && externalUrl != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(externalUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Same browser launch as in onAdClosed, for the case where loading ends in failure
                // while an m1 or m2 tap has set isExternal.
                if (isExternal && externalUrl != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(externalUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void onAdLeftApplication() {
                Bundle params = new Bundle();
                params.putString("click", "video_open");
                firebaseAnalytics.logEvent("interstitial_click", params);
            }
        });

        requestNewInterstitial();
    }

    /**
     * Builds the request with the test device id from resources plus the emulator, then starts
     * loading; onClick later checks the outcome through isLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_a3))
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        interstitialAd.loadAd(adRequest);
    }


    /**
     * Loads an offerwall ad with empty callbacks, so the only sign of readiness is the isReady
     * check in onClick.
     */
    private void createStartAppAd(){
        startAppAd = new StartAppAd(this);

        startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    /**
     * Builds a smart-size banner, requests it at once and places it in adContainer; a failed load
     * hides the whole container so no empty strip remains.
     */
    private void createAdmobBanner(){
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_a3))
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);


        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                Bundle params = new Bundle();
                params.putString("click", "banner_detail");
                firebaseAnalytics.logEvent("banner_click", params);
            }
        });
        adContainer.addView(adView);
    }

    /**
     * StartApp counterpart of createAdmobBanner: it hides adContainer on failure and logs the same
     * banner_click event when the banner is clicked.
     */
    private void createStartAppBanner(){
        Banner banner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString("click", "banner_detail");
                firebaseAnalytics.logEvent("banner_click", params);
            }


        });
        adContainer.addView(banner);
    }

    /**
     * Opens the chosen source: the direct link in VideoViewActivity, m1 and m2 in an external
     * browser, and every other source in WebViewActivity through the url extra. Every case except
     * m1 and m2 also logs movie_click_play. After the switch, a full-screen ad is shown if one is
     * ready.
     */
    @Override
    public void onClick(View v) {
        isExternal = false;
        switch (v.getId()) {
            case R.id.buttonDirect:
                // intent and params are declared in this first case and only reassigned in the
                // later cases, since all cases of a switch body share one scope.
                Intent intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("url", movie.getDirectLink());
                startActivity(intent);
                // Unlike the web sources, this event carries no server parameter.
                Bundle params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;

            case R.id.m1:
                isExternal = true;
                externalUrl = movie.getM1();
                // When an ad is loaded, the launch is left to the listener's onAdClosed, which
                // runs after the ad shown below is dismissed. Without AdMob there is no
                // interstitial, so the browser opens at once.
                if (interstitialAd == null || !interstitialAd.isLoaded()){
                    Intent intentWeb1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(externalUrl));
                    startActivity(intentWeb1);
                }

                break;
            case R.id.m2:
                isExternal = true;
                externalUrl = movie.getM2();
                if (interstitialAd == null || !interstitialAd.isLoaded()){
                    Intent intentWeb2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(externalUrl));
                    startActivity(intentWeb2);
                }
                break;
            case R.id.m3:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", movie.getM3());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "m3");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.m4:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", movie.getM4());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "m4");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.fmovie:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", movie.getFmovie());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "fmovie");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.moviehdmax:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", movie.getMoviehdmax());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "moviehdmax");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.xmovies8:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url",movie.getXmovies8());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "xmovies8");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.hdmovie14:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", movie.getHdmovie14());
                // Only this source adds the isHd14 flag to the WebViewActivity intent.
                intent.putExtra("isHd14", true);
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "hdmovie14");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
            case R.id.openload:
                intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("url",movie.getOpenloadmovies());
                startActivity(intent);
                params = new Bundle();
                params.putString("movie_title", movie.getTitle());
                params.putString("server", "openload");
                firebaseAnalytics.logEvent("movie_click_play", params);
                break;
        }

        // Runs after every tap, whatever the button. For m1 or m2 with a loaded interstitial, this
        // show is what leads to onAdClosed and so to the browser launch.
        if (Constant.isAdmob){
            if (interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }else {
            if (startAppAd.isReady()){
                startAppAd.showAd();
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, and the item is still passed on to super
        // afterwards.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle only in the StartApp setup, the only one where startAppAd exists.
        if (startAppAd != null)
            startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (startAppAd != null)
            startAppAd.onResume();
    }
}
