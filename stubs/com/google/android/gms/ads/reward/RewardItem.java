// Stand-in for the ad SDK (an ad service, not rebuilt here): no member is called.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
