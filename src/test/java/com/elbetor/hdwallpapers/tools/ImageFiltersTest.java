/*
 * Calls ImageFilters.apply directly on int ARGB arrays, with no Android view, and checks each
 * filter by exact pixels or by a property: colour maps pixel by pixel, blurs by how far one white
 * dot spreads, block filters by their colour count, and warps by moving pixels without adding
 * colours. Most cases use a 40 by 40 image.
 */
package com.elbetor.hdwallpapers.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ImageFiltersTest {

    static final int W = 40, H = 40;

    /** Every pixel a different colour, so a coordinate map shows where each pixel came from. */
    static int[] unique() {
        int[] p = new int[W * H];
        for (int i = 0; i < p.length; i++) {
            // The multiplier is odd, so different indices below 2^24 give different 24-bit
            // colours; alpha is opaque.
            p[i] = 0xFF000000 | (i * 2654435) & 0xFFFFFF;
        }
        return p;
    }

    static Set<Integer> colours(int[] p) {
        Set<Integer> s = new HashSet<>();
        for (int c : p) {
            s.add(c);
        }
        return s;
    }

    @Test
    public void colourTransformsWorkPixelByPixel() {
        int[] p = {0xFF640000, 0x80FFFFFF, 0xFF646464};
        // A red of 100 becomes grey 0x1D, i.e. 29; an already grey pixel stays, and alpha 0x80
        // passes through untouched.
        assertArrayEquals(new int[]{0xFF1D1D1D, 0x80FFFFFF, 0xFF646464}, ImageFilters.apply("Grayscale", p, 3, 1));
        // Invert maps each channel c to 255 - c, e.g. 0x64 (100) to 0x9B (155), keeping alpha.
        assertArrayEquals(new int[]{0xFF9BFFFF, 0x80000000, 0xFF9B9B9B}, ImageFilters.apply("Invert", p, 3, 1));
        // Sepia is warm: red over green over blue, and white stays light.
        assertArrayEquals(new int[]{0xFF87785D, 0x80FFFFEE}, ImageFilters.apply("Sepia", new int[]{p[2], p[1]}, 2, 1));
        // Noise may move each of red, green and blue by at most 40.
        int[] noisy = ImageFilters.apply("Noise", p, 3, 1);
        for (int i = 0; i < 3; i++) {
            for (int shift = 0; shift <= 16; shift += 8) {
                assertTrue(Math.abs(((noisy[i] >> shift) & 255) - ((p[i] >> shift) & 255)) <= 40);
            }
        }
    }

    @Test
    public void blursAverageTheirNeighbours() {
        int[] dot = new int[W * H];
        java.util.Arrays.fill(dot, 0xFF000000);
        dot[20 * W + 20] = 0xFFFFFFFF;
        int[] blur = ImageFilters.apply("Blur", dot, W, H);
        // Three rows up and three columns right of the dot still gets 0x05; four rows up gets
        // nothing, so the box reaches three pixels.
        assertEquals(0xFF050505, blur[17 * W + 23]);
        assertEquals(0xFF000000, blur[16 * W + 20]);
        int[] motion = ImageFilters.apply("Motion Blur", dot, W, H);
        // Motion blur smears the dot eight columns to the right but not one row down.
        assertEquals(0xFF0F0F0F, motion[20 * W + 28]);
        assertEquals(0xFF000000, motion[21 * W + 20]);
    }

    @Test
    public void eightBitAndCrystallizeFillAreasWithOneColour() {
        int[] blocks = ImageFilters.apply("8 BIT", unique(), W, H);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Each pixel equals the top-left pixel of its 8 by 8 block; 40 by 40 gives 5 × 5 =
                // 25 blocks and, with unique colours, 25 colours.
                assertEquals(blocks[(y / 8 * 8) * W + x / 8 * 8], blocks[y * W + x]);
            }
        }
        assertEquals(25, colours(blocks).size());
        int[] crystal = ImageFilters.apply("Crystallize", unique(), W, H);
        // Crystallize uses only source colours, and at most 9 of them.
        assertTrue(colours(unique()).containsAll(colours(crystal)));
        assertTrue(colours(crystal).size() <= 9);
    }

    @Test
    public void warpsMovePixelsAndKeepTheirColours() {
        int[] src = unique();
        for (String name : new String[]{"Diffuse", "Polar", "Ripple", "Kaleidoscope", "Marble", "Twirl", "Pinch"}) {
            int[] out = ImageFilters.apply(name, src, W, H);
            assertFalse(name, java.util.Arrays.equals(src, out));
            assertTrue(name, colours(src).containsAll(colours(out)));
        }
        int[] twirl = ImageFilters.apply("Twirl", src, W, H);
        // Twirl leaves the corner pixel where it is.
        assertEquals(src[0], twirl[0]);
        int[] pinch = ImageFilters.apply("Pinch", src, W, H);
        // Pinch keeps the centre and fills the pixel 5 right of centre from the one 10 right.
        assertEquals(src[20 * W + 20], pinch[20 * W + 20]);
        assertEquals(src[20 * W + 30], pinch[20 * W + 25]);
        int[] kaleidoscope = ImageFilters.apply("Kaleidoscope", src, W, H);
        for (int y = 1; y < H; y++) {
            // Column 5 mirrors vertically: row y equals row 40 - y, e.g. row 1 and row 39.
            assertEquals(kaleidoscope[y * W + 5], kaleidoscope[(H - y) * W + 5]);
        }
    }

    @Test
    public void noneGivesTheSamePixelsBack() {
        int[] src = unique();
        // None returns the very same array, not a copy.
        assertSame(src, ImageFilters.apply("None", src, W, H));
    }
}
