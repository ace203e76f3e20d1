// Stand-in for the StartApp SDK's Banner (no ad network here): a plain grey strip that reports
// onReceiveAd as soon as it is made.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Banner extends View {

    public Banner(Context context, BannerListener listener) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        listener.onReceiveAd(this);
    }
}
