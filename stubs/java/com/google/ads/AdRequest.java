// Stand-in for the legacy AdMob SDK's ad request (not served by any registry here); it carries
// nothing, since the stand-in banner loads no ad.
package com.google.ads;

public class AdRequest {
}
