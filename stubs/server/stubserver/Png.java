package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The pictures it serves: plain one-colour images (ads, icons, splash) and the picture code,
 * drawn as seven-segment digits (no fonts needed).
 */
final class Png {

    private Png() {
    }

    static byte[] solid(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(clamp(w), clamp(h), BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, img.getWidth(), img.getHeight(), rgb);
        return encode(img);
    }

    /** The digits in dark segments on a light ground, 24 x 40 pixels a digit. */
    static byte[] digits(String code) {
        // segments a, b, c, d, e, f, g of 0-9
        String[] seg = {"1111110", "0110000", "1101101", "1111001", "0110011",
                "1011011", "1011111", "1110000", "1111111", "1111011"};
        BufferedImage img = new BufferedImage(24 * code.length() + 8, 48, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, img.getWidth(), img.getHeight(), 0xEEEEEE);
        for (int i = 0; i < code.length(); i++) {
            String s = seg[code.charAt(i) - '0'];
            int x = 6 + 24 * i;
            int y = 4;
            int[][] r = {{x + 3, y, 14, 3}, {x + 17, y + 3, 3, 17}, {x + 17, y + 22, 3, 17},
                    {x + 3, y + 37, 14, 3}, {x, y + 22, 3, 17}, {x, y + 3, 3, 17}, {x + 3, y + 19, 14, 3}};
            for (int k = 0; k < 7; k++) {
                if (s.charAt(k) == '1') {
                    fill(img, r[k][0], r[k][1], r[k][2], r[k][3], 0x223366);
                }
            }
        }
        return encode(img);
    }

    private static int clamp(int v) {
        return Math.max(1, Math.min(v, 2048));
    }

    private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                img.setRGB(i, j, rgb);
            }
        }
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
