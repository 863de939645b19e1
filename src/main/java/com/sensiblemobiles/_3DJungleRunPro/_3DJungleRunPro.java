/*
 * MIDlet entry point. The constructor stores the instance in the static midlet field so the
 * canvases can reach it. startApp builds the menu once and shows it, and the two call methods
 * switch the display between that menu and one game canvas that is created lazily and then kept.
 * The MainCanvas paint writes fulladSkipAction.
 */
package com.sensiblemobiles._3DJungleRunPro;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class _3DJungleRunPro extends MIDlet {
    public static _3DJungleRunPro midlet;
    public static boolean isRFWP;
    public int fulladSkipAction;
    private MainCanvas mainCanvas;
    private GameCanvas gameCanvas;

    public _3DJungleRunPro() {
        // This must run before any canvas touches midlet; canvases are only built later, in
        // startApp and callGameCanvas.
        midlet = this;
    }

    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia") && platform.indexOf("501") != -1;
    }

    public final void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    // one game screen: its constructor starts the frame timer, and resetGame() readies it for the next run
    public final void callGameCanvas() {
        // Reusing the canvas keeps its scene and timer; backGoesToTheMenuAndPlayRunsAgain expects
        // the same object back.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    protected void startApp() {
        // startApp runs again after a pause, and this guard leaves the current screen as it was on
        // resume.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
            callMainCanvas();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
