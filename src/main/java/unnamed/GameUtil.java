/*
 * Scales images by nearest-neighbour sampling of ARGB pixels, with alpha kept, and picks ranged
 * random ints from one shared Random.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameUtil {
    private static Random random = new Random();

    public static Image resizeImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The integer division runs before the multiply by the row width, so a whole source
            // row is chosen. For example, 4x4 to 2x2 at y=1 gives 1*4/2*4 = 8, the start of source
            // row 2.
            int sourceRow = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    // min <= n < max
    public static int randomInt(int min, int max) {
        // max must exceed min, because nextInt throws on zero or a negative bound. For example,
        // randomInt(3, 5) yields 3 or 4.
        return min + random.nextInt(max - min);
    }
}
