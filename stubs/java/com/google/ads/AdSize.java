// Stand-in for the legacy AdMob SDK's banner sizes (not served by any registry here).
package com.google.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
