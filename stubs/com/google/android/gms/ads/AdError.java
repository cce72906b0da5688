// Stand-in for the ad SDK: it never fills an ad.
package com.google.android.gms.ads;

public class AdError {
}
