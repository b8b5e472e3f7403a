/*
 * Callback that hands over a weight reading as a string.
 */
package com.alrelix.developer.ghp.listeners;

public interface WeightListener
{
    void onWeightReceived(String weight);
}
