// Stand-in for Google Mobile Ads' RewardItem: the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Declares no getType or getAmount, unlike Google Mobile Ads' RewardItem.
 */
public interface RewardItem {
}
