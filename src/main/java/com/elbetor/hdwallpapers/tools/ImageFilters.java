/*
 * Copies a Bitmap into an ARGB int array, runs the named filter on it, and builds a new ARGB_8888
 * bitmap from the result. The filters come in four kinds: per-pixel colour functions through
 * pixels, coordinate mappings through map, box means through average and blocks, and the seeded
 * cells of crystallize. Each of these writes a fresh output array and reads only the input, so no
 * pixel sees a neighbour that has already been filtered. Noise, Diffuse and Crystallize draw from
 * a new unseeded Random on each call, so repeated runs give different results.
 */
package com.elbetor.hdwallpapers.tools;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * The filters that FiltersHelper names, applied to ARGB pixels. "None" and unknown names give the
 * pixels back unchanged.
 */
public class ImageFilters {

    public static Bitmap apply(String name, Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // One int per pixel: 1080 by 1920 gives 2,073,600 ints, about 8 MB, with the output array
        // taking as much again.
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = apply(name, in, w, h);
        // Only the default case hands back the input array itself, so an identical reference means
        // there is nothing to copy.
        if (out == in) {
            return src;
        }
        Bitmap res = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        res.setPixels(out, 0, w, 0, 0, w, h);
        return res;
    }

    public static int[] apply(String name, final int[] p, final int w, final int h) {
        // The centre and radius are shared by the geometric mappings; 1080 by 1920 gives a centre
        // of (540, 960) and a radius of 540.
        final double cx = w / 2.0, cy = h / 2.0, radius = Math.min(w, h) / 2.0;
        final Random rnd = new Random();
        // A switch on a String throws NullPointerException when name is null.
        switch (name) {
            case "Grayscale":
                return pixels(p, new Pixel() {
                    public int at(int a, int r, int g, int b) {
                        // Integer luma weights summing to 1000; pure red (255, 0, 0) becomes grey
                        // level 76.
                        int y = (r * 299 + g * 587 + b * 114) / 1000;
                        return argb(a, y, y, y);
                    }
                });
            case "Sepia":
                return pixels(p, new Pixel() {
                    public int at(int a, int r, int g, int b) {
                        // The sums can pass 255: white gives (344, 306, 238), which argb clamps to
                        // (255, 255, 238).
                        return argb(a, (r * 393 + g * 769 + b * 189) / 1000,
                                (r * 349 + g * 686 + b * 168) / 1000,
                                (r * 272 + g * 534 + b * 131) / 1000);
                    }
                });
            case "Invert":
                return pixels(p, new Pixel() {
                    public int at(int a, int r, int g, int b) {
                        return argb(a, 255 - r, 255 - g, 255 - b);
                    }
                });
            case "Noise":
                return pixels(p, new Pixel() {
                    public int at(int a, int r, int g, int b) {
                        // Each channel moves independently by -40 to 40, and argb clamps the
                        // result to 0 to 255.
                        return argb(a, r + rnd.nextInt(81) - 40, g + rnd.nextInt(81) - 40, b + rnd.nextInt(81) - 40);
                    }
                });
            case "Blur":
                // A radius of 3 each way gives a 7 by 7 box of 49 pixels; Motion Blur's 8 and 0
                // give a horizontal run of 17 pixels.
                return average(p, w, h, 3, 3);
            case "Motion Blur":
                return average(p, w, h, 8, 0);
            case "8 BIT":
                return blocks(p, w, h, 8);
            case "Crystallize":
                return crystallize(p, w, h, 16, rnd);
            case "Diffuse":
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        // Offsets range from -4 to 4 pixels on each axis.
                        s[0] = x + rnd.nextInt(9) - 4;
                        s[1] = y + rnd.nextInt(9) - 4;
                    }
                });
            case "Polar":
                // Rows become rings around the centre and columns become angles.
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        // Column x maps to a fraction of a full turn, so x = w / 2 gives pi. Row y
                        // maps to a distance radius * y / h, so every pixel in row 0 reads the
                        // centre.
                        double angle = 2 * Math.PI * x / w;
                        double r = radius * y / h;
                        s[0] = cx + r * Math.cos(angle);
                        s[1] = cy + r * Math.sin(angle);
                    }
                });
            case "Ripple":
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        // A 24-pixel period with a 6-pixel amplitude; each axis is shifted by a
                        // sine of the other.
                        s[0] = x + 6 * Math.sin(2 * Math.PI * y / 24);
                        s[1] = y + 6 * Math.sin(2 * Math.PI * x / 24);
                    }
                });
            case "Kaleidoscope":
                // Every angle is folded into one mirrored wedge of six.
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        double wedge = Math.PI / 3;
                        double a = Math.atan2(y - cy, x - cx);
                        // Brings any atan2 result, including negatives, into [0, wedge). For
                        // example pi / 4 stays pi / 4, then mirrors to pi / 3 - pi / 4 = pi / 12
                        // because it is past pi / 6.
                        a = a - wedge * Math.floor(a / wedge);
                        if (a > wedge / 2) {
                            a = wedge - a;
                        }
                        double r = Math.hypot(x - cx, y - cy);
                        s[0] = cx + r * Math.cos(a);
                        s[1] = cy + r * Math.sin(a);
                    }
                });
            case "Marble":
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        // Shifts of up to 5 pixels, with an inner sine that bends the phase so the
                        // bands wander.
                        s[0] = x + 5 * Math.sin(y * 0.09 + 3 * Math.sin(x * 0.04));
                        s[1] = y + 5 * Math.cos(x * 0.09 + 3 * Math.sin(y * 0.04));
                    }
                });
            case "Twirl":
                // Turns the inside of the circle, the centre most.
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        double d = Math.hypot(x - cx, y - cy);
                        double a = Math.atan2(y - cy, x - cx);
                        if (d < radius) {
                            // The added turn is pi at the centre and falls linearly to 0 at the
                            // radius; at d = radius / 2 it is pi / 2.
                            a += Math.PI * (radius - d) / radius;
                        }
                        s[0] = cx + d * Math.cos(a);
                        s[1] = cy + d * Math.sin(a);
                    }
                });
            case "Pinch":
                // Inside the circle each pixel reads from farther out, which squeezes the middle.
                return map(p, w, h, new Mapping() {
                    public void source(int x, int y, double[] s) {
                        double d = Math.hypot(x - cx, y - cy);
                        // The factor reduces to sqrt(radius / d): at d = radius / 4 it is 2, so
                        // the pixel reads from radius / 2. The factor is 1 at the circle's edge,
                        // which keeps the boundary continuous, and d > 0 avoids dividing by zero
                        // at the centre.
                        double scale = d < radius && d > 0 ? Math.sqrt(d / radius) * radius / d : 1;
                        s[0] = cx + (x - cx) * scale;
                        s[1] = cy + (y - cy) * scale;
                    }
                });
            default:
                // Returning the input array itself tells the Bitmap overload to return the source
                // unchanged.
                return p;
        }
    }

    interface Pixel {
        int at(int a, int r, int g, int b);
    }

    interface Mapping {
        void source(int x, int y, double[] s);
    }

    static int argb(int a, int r, int g, int b) {
        // Alpha is not clamped; every caller passes either c >>> 24 or a mean of such values, both
        // already within 0 to 255.
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    static int[] pixels(int[] p, Pixel f) {
        int[] out = new int[p.length];
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            // The unsigned shift keeps alpha positive: an opaque pixel gives 255, not -1.
            out[i] = f.at(c >>> 24, (c >> 16) & 255, (c >> 8) & 255, c & 255);
        }
        return out;
    }

    /**
     * Each pixel reads the nearest pixel at its source point, kept inside the image.
     */
    static int[] map(int[] p, int w, int h, Mapping m) {
        int[] out = new int[p.length];
        double[] s = new double[2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                m.source(x, y, s);
                // Rounds to the nearest pixel, then clamps, so a source of -3.4 reads column 0 and
                // points off the image repeat the edge.
                int sx = Math.min(w - 1, Math.max(0, (int) Math.round(s[0])));
                int sy = Math.min(h - 1, Math.max(0, (int) Math.round(s[1])));
                out[y * w + x] = p[sy * w + sx];
            }
        }
        return out;
    }

    /**
     * The mean of the pixels within rx columns and ry rows of each pixel.
     */
    static int[] average(int[] p, int w, int h, int rx, int ry) {
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The window is clipped at the borders, so a corner pixel under Blur averages only
                // 4 by 4, which is 16 pixels.
                out[y * w + x] = mean(p, w, Math.max(0, x - rx), Math.max(0, y - ry),
                        Math.min(w - 1, x + rx), Math.min(h - 1, y + ry));
            }
        }
        return out;
    }

    static int[] blocks(int[] p, int w, int h, int size) {
        int[] out = new int[p.length];
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                // The last block in a row or column can be smaller: w = 20 with size 8 gives
                // blocks at 0, 8 and 16, the last one 4 pixels wide.
                int x1 = Math.min(w - 1, bx + size - 1), y1 = Math.min(h - 1, by + size - 1);
                int c = mean(p, w, bx, by, x1, y1);
                for (int y = by; y <= y1; y++) {
                    for (int x = bx; x <= x1; x++) {
                        out[y * w + x] = c;
                    }
                }
            }
        }
        return out;
    }

    /**
     * One seed a cell, placed at random in it; each pixel takes the colour under its nearest seed.
     */
    static int[] crystallize(int[] p, int w, int h, int size, Random rnd) {
        // Ceiling division, so a partial cell still gets a seed: w = 1080 with size 16 gives 68
        // columns.
        int cols = (w + size - 1) / size, rows = (h + size - 1) / size;
        int[] seedX = new int[cols * rows], seedY = new int[cols * rows];
        for (int i = 0; i < seedX.length; i++) {
            // Each seed lies inside its own cell, clamped into the image when that cell is a
            // partial one at the edge.
            seedX[i] = Math.min(w - 1, (i % cols) * size + rnd.nextInt(size));
            seedY[i] = Math.min(h - 1, (i / cols) * size + rnd.nextInt(size));
        }
        int[] out = new int[p.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int best = 0;
                long bestD = Long.MAX_VALUE;
                // Only the pixel's own cell and the eight cells around it are searched for the
                // nearest seed.
                for (int cy = Math.max(0, y / size - 1); cy <= Math.min(rows - 1, y / size + 1); cy++) {
                    for (int cx = Math.max(0, x / size - 1); cx <= Math.min(cols - 1, x / size + 1); cx++) {
                        int i = cy * cols + cx;
                        // Squared distance is enough for comparing; computing it in long keeps the
                        // products from overflowing int.
                        long d = (long) (seedX[i] - x) * (seedX[i] - x) + (long) (seedY[i] - y) * (seedY[i] - y);
                        if (d < bestD) {
                            bestD = d;
                            best = i;
                        }
                    }
                }
                // The pixel copies the input colour found under the chosen seed.
                out[y * w + x] = p[seedY[best] * w + seedX[best]];
            }
        }
        return out;
    }

    static int mean(int[] p, int w, int x0, int y0, int x1, int y1) {
        long a = 0, r = 0, g = 0, b = 0;
        // Every caller passes x1 >= x0 and y1 >= y0, so n is at least 1; the long sums can hold
        // 255 times n without overflow.
        int n = (x1 - x0 + 1) * (y1 - y0 + 1);
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                int c = p[y * w + x];
                a += c >>> 24;
                r += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
            }
        }
        return argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
    }
}
