// Stand-in for Flurry's consent type (the analytics and ad service is not rebuilt here).
package com.flurry.android;

public abstract class Consent {
}
