// Stand-in for play-services-ads' InterstitialAd: loading succeeds (onAdLoaded); show() covers the
// screen with a plain placeholder labelled "Ad" (onAdOpened) until it is dismissed (onAdClosed).
// Callbacks are posted to the main thread.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Ignores the ad unit id, which the real ad requires before loadAd, and loading never fails, so
 * onAdFailedToLoad is never called.
 */
public class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            TextView label = new TextView(context);
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ad.setContentView(label);
            ad.setOnDismissListener(d -> {
                if (listener != null) {
                    listener.onAdClosed();
                }
            });
            ad.show();
            if (listener != null) {
                listener.onAdOpened();
            }
        });
    }
}
