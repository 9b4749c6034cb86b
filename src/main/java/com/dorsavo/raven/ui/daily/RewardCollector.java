/*
 * Receives a callback when a reward particle finishes its flight.
 */
package com.dorsavo.raven.ui.daily;

public interface RewardCollector {

    void onRewardCollected();

}
