// Stand-in for the Facebook Audience Network SDK: what every ad is. Not the real library.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
