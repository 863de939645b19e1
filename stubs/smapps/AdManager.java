/* Stand-in for the smapps ad service, which is not rebuilt: it never has an ad, so the game takes its own no-ad path. */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {
    public static final int NO_AD = 0;

    public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, boolean isRFWP) {
        return new AdManager();
    }

    public int getTopAdHeight() {
        return 0;
    }

    public int getBottomAdHeight() {
        return 0;
    }

    public void drawBanner(Graphics graphics, int x, int y) {
    }

    public void setFullAdMode(boolean fullAdMode) {
    }

    public boolean drawFullAd(Graphics graphics) {
        return false;
    }

    public void pointerPressed(int x, int y) {
    }

    public void keyPressed(int key) {
    }
}
