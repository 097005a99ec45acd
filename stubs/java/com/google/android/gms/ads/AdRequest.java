// Stand-in for play-services-ads' AdRequest (no targeting: every request is the same).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
