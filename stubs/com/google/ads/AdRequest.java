package com.google.ads;

/**
 * Stand-in for the old ad SDK's ad request (not the ad service): it carries nothing.
 */
public class AdRequest {
}
