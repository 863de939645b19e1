/*
 * End-to-end checks of what a player can do. menu() and play() move the shown screens through soft
 * and fire keys on the one MIDlet that Phone starts once per JVM. Most tests build an unshown
 * GameCanvas and step it frame by frame. They read drawn text and image counts from Phone's
 * recording Graphics, and they read the camera and scene groups from private fields by reflection.
 * Tests share the stored "highScore" record and the static touch-arrow flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles._3DJungleRunPro.MainCanvas;
import com.sensiblemobiles._3DJungleRunPro.RecordStoreUtil;

import javax.microedition.m3g.Group;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import smapps.AdManager;

/** One test a job that the game offers a player. */
public class JobsTest {
    /**
     * Raw key codes sent to keyPressed and keyReleased. Below, RIGHT_SOFT leaves a run for the
     * menu, and LEFT_SOFT pauses, resumes, or retries after game over.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void menu() throws Exception {
        Phone.midlet();
        // The soft key is pressed only when another screen is up, so calling menu() twice is
        // harmless.
        if (!(Phone.display().getCurrent() instanceof MainCanvas)) {
            Phone.display().keyPressed(RIGHT_SOFT);
            assertTrue(Phone.waitForScreen(MainCanvas.class));
        }
    }

    static GameCanvas play() throws Exception {
        menu();
        Phone.display().keyPressed(FIRE);
        assertTrue(Phone.waitForScreen(GameCanvas.class));
        // This is the canvas the MIDlet shows and reuses, not one built by Phone.newGame().
        return (GameCanvas) Phone.display().getCurrent();
    }

    static void forgetHighScore() throws Exception {
        try {
            // A store that is already absent throws RecordStoreNotFoundException; that is the
            // expected case and needs no action.
            RecordStore.deleteRecordStore("highScore");
        } catch (RecordStoreNotFoundException ex) {
        }
    }

    @Test
    public void startShowsTheMenu() throws Exception {
        Phone.midlet();
        // firstScreen is the screen captured while the MIDlet started, before any key.
        assertTrue(Phone.firstScreen instanceof MainCanvas);
        menu();
        Phone.Screen menu = Phone.look();
        assertTrue(menu.text.indexOf("Press fire to play") != -1);
        // The menu's single image is the panel.
        assertEquals(1, menu.images);
    }

    @Test
    public void playRunsOnTheTimerWithScoreCoinsAndIcons() throws Exception {
        play();
        Phone.Screen first = Phone.look();
        Thread.sleep(500);
        Phone.Screen later = Phone.look();
        int rise = later.number("Score:") - first.number("Score:");
        // One frame adds 10 (see tryAgainStartsAFreshRun: 10 after one frame, 100 after ten), so
        // 500 ms of timer frames must hold at least six.
        assertTrue("score rose by " + rise, rise >= 60 && rise % 10 == 0);
        assertTrue(later.number("Coins:") >= 0);
        assertEquals(5, later.images);
        MainCanvas.showTouchArrows = false;
        // Clearing the static flag drops three images from the next paint, so the arrows are those
        // three; finally restores it for later tests.
        try {
            assertEquals(2, Phone.look().images);
        } finally {
            MainCanvas.showTouchArrows = true;
        }
    }

    @Test
    public void steerMovesTheCameraWhileHeld() throws Exception {
        GameCanvas game = Phone.newGame();
        float x = Phone.camera(game)[0];
        game.keyPressed(LEFT);
        Phone.frame(game);
        Phone.frame(game);
        // Each frame with LEFT held moves camera x by +0.03, so two frames give +0.06; after
        // release the next frame moves nothing.
        assertEquals(x + 0.06f, Phone.camera(game)[0], 0.001f);
        game.keyReleased(LEFT);
        Phone.frame(game);
        assertEquals(x + 0.06f, Phone.camera(game)[0], 0.001f);
        game.keyPressed(RIGHT);
        Phone.frame(game);
        // RIGHT moves x by -0.03 a frame, taking +0.06 back to +0.03.
        assertEquals(x + 0.03f, Phone.camera(game)[0], 0.001f);
    }

    @Test
    public void jumpAndSlideSwapTheRunnerAndMoveTheCameraAndBack() throws Exception {
        GameCanvas game = Phone.newGame();
        // These fields are read by name, so renaming them in GameCanvas breaks the test.
        Group runner = (Group) Phone.field(game, "runGroup");
        Group jumper = (Group) Phone.field(game, "jumpGroup");
        Group slider = (Group) Phone.field(game, "slideGroup");
        float z = Phone.camera(game)[2];
        int[] keys = {UP, DOWN};
        Group[] models = {jumper, slider};
        // Jump raises camera z by 0.24 and slide lowers it by 0.24, at 0.03 a frame over 8 frames.
        // The press repeated on each of those frames must not restart or extend the move, or the
        // peak would differ. Eight more frames return z and swap the runner model back in.
        float[] heights = {0.24f, -0.24f};
        for (int k = 0; k < 2; k++) {
            game.keyPressed(keys[k]);
            assertFalse(runner.isRenderingEnabled());
            assertTrue(models[k].isRenderingEnabled());
            for (int i = 0; i < 8; i++) {
                Phone.frame(game);
                game.keyPressed(keys[k]);
            }
            assertEquals(z + heights[k], Phone.camera(game)[2], 0.001f);
            for (int i = 0; i < 8; i++) {
                Phone.frame(game);
            }
            assertEquals(z, Phone.camera(game)[2], 0.001f);
            assertTrue(runner.isRenderingEnabled());
            assertFalse(models[k].isRenderingEnabled());
        }
    }

    @Test
    public void aCoinRowThatReachesTheRunnerIsHiddenAndCounted() throws Exception {
        GameCanvas game = Phone.newGame();
        Group[] rows = (Group[]) Phone.field(game, "rowGroups");
        int coins = 0;
        // On game over LEFT_SOFT retries, and max(0, ...) turns the -1 "not shown" into 0, so the
        // loop stops only at the first collected coin.
        for (int i = 0; i < 2000 && coins == 0; i++) {
            Phone.Screen screen = Phone.frame(game);
            if (screen.text.indexOf("Your score is") != -1) {
                game.keyPressed(LEFT_SOFT);
            }
            coins = Math.max(0, screen.number("Coins:"));
        }
        assertEquals(1, coins);
        float[] position = new float[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i].getTranslation(position);
            // The collected row is the one within 0.5 of the runner along y, and it must be
            // hidden.
            if (Math.abs(position[1]) <= 0.5f) {
                assertFalse(rows[i].isRenderingEnabled());
                return;
            }
        }
        throw new AssertionError("no coin row at the runner");
    }

    @Test
    public void aCrashEndsTheRunAndShowsTheFinalScore() throws Exception {
        forgetHighScore();
        GameCanvas game = Phone.newGame();
        // still counts how many frames in a row showed the same score.
        int score = -1, coins = 0, still = 0;
        Phone.Screen screen = Phone.frame(game);
        for (int i = 0; i < 1000 && screen.text.indexOf("Your score is") == -1; i++) {
            if (screen.number("Score:") != -1) {
                still = screen.number("Score:") == score ? still + 1 : 0;
                score = screen.number("Score:");
                coins = screen.number("Coins:");
            }
            screen = Phone.frame(game);
        }
        // After a crash the score freezes for exactly twenty frames before the final screen
        // replaces it.
        assertEquals(20, still);
        // Each coin is worth 10 in the final total; for example, score 500 with 3 coins gives 530.
        // With no stored record it also becomes the high score and is saved as decimal text.
        int total = score + 10 * coins;
        assertEquals(total, screen.number("Your score is:"));
        assertEquals(total, screen.number("High score is:"));
        assertEquals("" + total, RecordStoreUtil.read("highScore"));
    }

    @Test
    public void tryAgainStartsAFreshRun() throws Exception {
        GameCanvas game = Phone.newGame();
        // A run with no input must end within 1000 frames.
        assertNotNull(Phone.framesUntil(game, "Your score is", 1000));
        game.keyPressed(LEFT_SOFT);
        Phone.Screen screen = Phone.frame(game);
        // Retrying resets the counters: 10 after one frame, and 100 after ten.
        assertEquals(10, screen.number("Score:"));
        assertTrue(screen.number("Coins:") <= 1);
        for (int i = 0; i < 9; i++) {
            screen = Phone.frame(game);
        }
        assertEquals(100, screen.number("Score:"));
    }

    @Test
    public void pauseStopsTheRunAndResumes() throws Exception {
        GameCanvas game = Phone.newGame();
        Phone.frame(game);
        game.keyPressed(LEFT_SOFT);
        // LEFT is pressed while paused and must not move the camera until the run resumes.
        game.keyPressed(LEFT);
        float x = Phone.camera(game)[0];
        Phone.Screen paused = Phone.frame(game);
        assertTrue(paused.text.indexOf("Game Paused") != -1);
        // While paused the score is not drawn, so number() gives -1.
        assertEquals(-1, Phone.frame(game).number("Score:"));
        assertEquals(x, Phone.camera(game)[0], 0f);
        game.keyPressed(LEFT_SOFT);
        // The first resumed frame shows 20, the run's second scored frame, and applies the held
        // LEFT as one +0.03 step.
        assertEquals(20, Phone.frame(game).number("Score:"));
        assertEquals(x + 0.03f, Phone.camera(game)[0], 0.001f);
    }

    @Test
    public void backGoesToTheMenuAndPlayRunsAgain() throws Exception {
        GameCanvas game = play();
        Thread.sleep(1000);
        int before = Phone.look().number("Score:");
        Phone.display().keyPressed(RIGHT_SOFT);
        assertTrue(Phone.waitForScreen(MainCanvas.class));
        Phone.display().keyPressed(FIRE);
        assertTrue(Phone.waitForScreen(GameCanvas.class));
        assertSame(game, Phone.display().getCurrent());
        int after = Phone.look().number("Score:");
        // Going back and playing again keeps the same canvas but starts a new run, so the new
        // score is lower than the old one and above zero.
        assertTrue(after + " after " + before, after > 0 && after < before);
    }

    @Test
    public void theHighScoreOfAnEarlierSessionIsKept() throws Exception {
        // A stored value above any run's total must survive a finished run unchanged.
        RecordStoreUtil.write("highScore", "99999990");
        GameCanvas game = Phone.newGame();
        Phone.Screen over = Phone.framesUntil(game, "Your score is", 1000);
        assertEquals(99999990, over.number("High score is:"));
        assertEquals("99999990", RecordStoreUtil.read("highScore"));
    }

    @Test
    public void anAdResultWhileTheMenuShowsStartsTheRun() throws Exception {
        menu();
        // Painting the menu sets the MIDlet's fulladSkipAction to 1 before the ad result arrives.
        Phone.look();
        // GameCanvas takes ad results too; NO_AD must bring the game screen up.
        Phone.newGame().handleNextAction(AdManager.NO_AD);
        assertTrue(Phone.waitForScreen(GameCanvas.class));
    }
}
