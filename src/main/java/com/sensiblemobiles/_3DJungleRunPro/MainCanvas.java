/*
 * Start screen of the game, drawn full-screen as a black fill, a centred panel image and a prompt.
 * A fire key or any tap goes to handleNextAction, which has the MIDlet show the game canvas. The
 * constructor publishes itself as the static adListener and records touch support in
 * showTouchArrows, static state other code reads and sets.
 */
package com.sensiblemobiles._3DJungleRunPro;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

public final class MainCanvas extends Canvas implements AdListener {
    public static boolean showTouchArrows;
    public static Image panelImage;
    public static AdListener adListener;

    public MainCanvas() {
        setFullScreenMode(true);
        // Follows the device's pointer support; tests clear this flag to take the arrow icons out
        // of game frames.
        showTouchArrows = hasPointerEvents();
        adListener = this;
        try {
            panelImage = Image.createImage("/res/menu/panel.png");
        } catch (IOException ex) {
            // A missing panel only prints the trace; the canvas is still built.
            ex.printStackTrace();
        }
    }

    protected final void paint(Graphics graphics) {
        // Every paint sets this flag on the MIDlet singleton, so the MIDlet must be constructed
        // before this canvas is first painted.
        _3DJungleRunPro.midlet.fulladSkipAction = 1;
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(panelImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(0xffffff);
        // A BASELINE anchor puts the text's baseline at the screen centre, over the middle of the
        // panel.
        graphics.drawString("Press fire to play", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    protected final void keyPressed(int key) {
        if (getGameAction(key) == FIRE) {
            handleNextAction(AdManager.NO_AD);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // The tap position is ignored: a touch anywhere starts the run.
        handleNextAction(AdManager.NO_AD);
    }

    // the menu's next action, once any ad is done: the run
    public final void handleNextAction(int action) {
        // The action value is not read; the MIDlet creates the game canvas on the first call and
        // reuses it after that.
        _3DJungleRunPro.midlet.callGameCanvas();
    }
}
