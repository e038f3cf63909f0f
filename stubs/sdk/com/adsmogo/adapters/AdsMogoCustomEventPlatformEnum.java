package com.adsmogo.adapters;

/**
 * Stand-in for the AdsMogo ad SDK: the custom ad platforms (none here).
 */
public enum AdsMogoCustomEventPlatformEnum {
}
