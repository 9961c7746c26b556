package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest: an empty request, as no ad service is used here.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
