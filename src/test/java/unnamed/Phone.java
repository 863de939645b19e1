package unnamed;

import com.sensiblemobiles._3DJungleRunPro._3DJungleRunPro;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game in MicroEmulator, headless, as a player holds it: screens, keys, taps and frames. */
final class Phone {
    static Displayable firstScreen;

    /**
     * One emulator serves every test in the JVM. Synchronization keeps two tests from starting it
     * twice.
     */
    static synchronized _3DJungleRunPro midlet() throws Exception {
        if (firstScreen == null) {
            // The system class loader makes the MIDlet's statics the same ones the tests read and
            // set.
            Headless.main(new String[]{"--usesystemclassloader", "com.sensiblemobiles._3DJungleRunPro._3DJungleRunPro"});
            // This polls for up to 100 × 50 ms = 5 s for the first screen.
            for (int i = 0; i < 100 && firstScreen == null; i++) {
                Thread.sleep(50);
                firstScreen = display().getCurrent();
            }
        }
        return _3DJungleRunPro.midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(_3DJungleRunPro.midlet).getDisplayAccess();
    }

    /** A game screen as the MIDlet makes it; not shown, so only the test's own frames drive it. */
    static GameCanvas newGame() throws Exception {
        return new GameCanvas(midlet());
    }

    /** Runs on the host's event thread, between its key events and timer frames. */
    static void onEventThread(final Runnable work) throws Exception {
        // A failure on the event thread is carried back and rethrown on the test thread.
        final Throwable[] failure = new Throwable[1];
        final Object done = new Object();
        // The lock is held from before callSerially until wait releases it, so notify cannot come
        // before the wait begins.
        synchronized (done) {
            Display.getDisplay(midlet()).callSerially(new Runnable() {
                public void run() {
                    try {
                        work.run();
                    } catch (Throwable t) {
                        failure[0] = t;
                    }
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            // Bounded at 10 s.
            done.wait(10000);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static boolean waitForScreen(Class screen) throws Exception {
        // Gives up after 100 × 50 ms = 5 s.
        for (int i = 0; i < 100; i++) {
            if (screen.isInstance(display().getCurrent())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The current screen, painted once. */
    static Screen look() throws Exception {
        final Screen screen = new Screen();
        onEventThread(new Runnable() {
            public void run() {
                // Painting through the display reaches whichever screen is current.
                display().paint(screen);
            }
        });
        return screen;
    }

    static Screen frame(GameCanvas game) {
        Screen screen = new Screen();
        // This paints on the caller's thread. Each call advances the game by one frame, so tests
        // step it exactly.
        game.paint(screen);
        return screen;
    }

    /** Frames until the screen shows the text; null when it never does. */
    static Screen framesUntil(GameCanvas game, String text, int most) {
        for (int i = 0; i < most; i++) {
            Screen screen = frame(game);
            if (screen.text.indexOf(text) != -1) {
                return screen;
            }
        }
        return null;
    }

    static float[] camera(GameCanvas game) throws Exception {
        float[] position = new float[3];
        ((javax.microedition.m3g.Camera) field(game, "playerCamera")).getTranslation(position);
        return position;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** What one paint shows: its strings, one a line, and how many images. */
    static final class Screen extends Graphics {
        final StringBuffer text = new StringBuffer();
        int images;

        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            // This makes an image that failed to load fail the test instead of being counted.
            if (image == null) {
                throw new NullPointerException("no image");
            }
            images++;
        }

        public void drawString(String string, int x, int y, int anchor) {
            text.append(string).append('\n');
        }

        /** The number after the label, -1 when it is not shown. */
        int number(String label) {
            // The first occurrence of the label wins. drawString ends every string with a newline,
            // so end is found. For example, "Score: 120" gives 120. A label followed by anything
            // but a number throws NumberFormatException.
            int at = text.indexOf(label);
            if (at == -1) {
                return -1;
            }
            int end = text.indexOf("\n", at);
            return Integer.parseInt(text.substring(at + label.length(), end).trim());
        }
    }
}
