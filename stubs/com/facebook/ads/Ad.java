// Stand-in for Facebook Audience Network's ad type (the network is not rebuilt here): what its listeners are told about.
package com.facebook.ads;

public interface Ad {
}
