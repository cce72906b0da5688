// Stand-in for the ad SDK: it never fills an ad.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
