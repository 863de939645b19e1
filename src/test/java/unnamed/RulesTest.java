/*
 * Checks the rules behind the jobs on hand-stepped GameCanvas frames: when the high score is
 * stored, where steering stops, and which key each touch zone stands for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobsTest.LEFT;
import static unnamed.JobsTest.RIGHT;

import com.sensiblemobiles._3DJungleRunPro.MainCanvas;
import com.sensiblemobiles._3DJungleRunPro.RecordStoreUtil;

import org.junit.Test;

/** The rules and branches that the jobs rest on. */
public class RulesTest {

    @Test
    public void theHighScoreIsWrittenWhenNoneIsStoredOrWhenBeaten() throws Exception {
        JobsTest.forgetHighScore();
        // Reading a missing key gives "" and leaves an empty store.
        assertEquals("", RecordStoreUtil.read("highScore"));
        int first = Phone.framesUntil(Phone.newGame(), "Your score is", 1000).number("Your score is:");
        assertEquals("" + first, RecordStoreUtil.read("highScore"));

        // A stored "10" is lower than any finished run, so the new total must replace it.
        RecordStoreUtil.write("highScore", "10");
        Phone.Screen over = Phone.framesUntil(Phone.newGame(), "Your score is", 1000);
        assertEquals(over.number("Your score is:"), over.number("High score is:"));
        assertEquals("" + over.number("Your score is:"), RecordStoreUtil.read("highScore"));
    }

    @Test
    public void theCameraStopsAtItsSideLimits() throws Exception {
        GameCanvas game = Phone.newGame();
        int[] keys = {LEFT, RIGHT};
        // Held LEFT clamps x at about 0.48 and held RIGHT at about -0.23. The 0.031 tolerance
        // allows one 0.03 step of overshoot, and a further frame must not move.
        float[] limits = {0.48f, -0.23f};
        for (int k = 0; k < 2; k++) {
            game.keyPressed(keys[k]);
            for (int i = 0; i < 40; i++) {
                Phone.frame(game);
            }
            float x = Phone.camera(game)[0];
            assertEquals(limits[k], x, 0.031f);
            Phone.frame(game);
            assertEquals(x, Phone.camera(game)[0], 0f);
            game.keyReleased(keys[k]);
        }
    }

    @Test
    public void aTapInEachZoneDoesWhatItsKeyDoes() throws Exception {
        // play() puts the MIDlet's own game on screen, so the final back tap has a shown game to
        // leave.
        JobsTest.play();
        GameCanvas game = Phone.newGame();
        int width = game.getWidth(), height = game.getHeight();
        float[] start = Phone.camera(game);
        // The left edge acts as LEFT and the right edge as RIGHT; releasing each zone stops its
        // steering, which brings x back to the start.
        game.pointerPressed(5, height / 2);
        Phone.frame(game);
        assertEquals(start[0] + 0.03f, Phone.camera(game)[0], 0.001f);
        game.pointerReleased(5, height / 2);
        game.pointerPressed(width - 5, height / 2);
        Phone.frame(game);
        game.pointerReleased(width - 5, height / 2);
        Phone.frame(game);
        assertEquals(start[0], Phone.camera(game)[0], 0.001f);

        // Bottom centre acts as DOWN (z -0.03), and the 15 extra frames let the 16-frame slide
        // finish before the upper-third tap acts as UP.
        game.pointerPressed(width / 2, height - 5);
        Phone.frame(game);
        assertEquals(start[2] - 0.03f, Phone.camera(game)[2], 0.001f);
        for (int i = 0; i < 15; i++) {
            Phone.frame(game);
        }
        game.pointerPressed(width / 2, height / 3);
        Phone.frame(game);
        assertEquals(start[2] + 0.03f, Phone.camera(game)[2], 0.001f);

        // The bottom-left corner toggles pause, and the bottom-right corner goes back to the menu
        // through the MIDlet's display.
        game.pointerPressed(5, height - 5);
        assertTrue(Phone.frame(game).text.indexOf("Game Paused") != -1);
        game.pointerPressed(5, height - 5);
        game.pointerPressed(width - 5, height - 5);
        Phone.frame(game);
        assertTrue(Phone.waitForScreen(MainCanvas.class));
    }
}
