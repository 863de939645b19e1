/*
 * A timer task whose every tick calls the game canvas's redraw method.
 */
package unnamed;

import java.util.TimerTask;

public final class GameTimerTask extends TimerTask {
    private GameCanvas canvas;

    public GameTimerTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.redraw();
    }
}
