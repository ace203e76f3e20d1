// Stand-in for the StartApp SDK's StartAppAd (no ad network here): loadAd reports onReceiveAd and
// makes it ready; showAd closes it at once and leaves it not ready.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd implements Ad {
    public enum AdMode { OFFERWALL }

    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        ready = true;
        listener.onReceiveAd(this);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
