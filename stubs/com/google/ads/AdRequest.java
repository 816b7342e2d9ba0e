// Stand-in for the old ad SDK's ad request (not the ad service): it carries nothing.
package com.google.ads;

public class AdRequest {
}
