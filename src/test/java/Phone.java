import com.hellomoto.fullscreen.FullCn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the battleship MIDlet once in MicroEmulator's headless host (memory record store) and
 * presses keys on the screen on display, painting it after each key.
 */
public final class Phone {

    public static battleship midlet;
    public static String firstScreen;

    public static synchronized battleship start() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "battleship"});
            midlet = (battleship) MIDletBridge.getCurrentMIDlet();
            firstScreen = midlet.screenName;
        }
        return midlet;
    }

    /**
     * The menu on display, as after start; not the root menu.
     */
    public static void toMenu() throws Exception {
        midlet.gameCanvas.resumable = false;
        midlet.gameCanvas.initMenu();
        midlet.screenName = "menu";
        midlet.display.setCurrent(midlet.gameCanvas);
        settle();
    }

    public static void clearScores() {
        for (int i = 0; i < 5; i++) {
            midlet.highScores.names[i] = null;
            midlet.highScores.scores[i] = 0;
        }
        midlet.highScores.total = 0;
    }

    /**
     * Moves the menu's highlight down to the item and selects it.
     */
    public static void choose(String item) throws Exception {
        GameScreen canvas = midlet.gameCanvas;
        for (int i = 0; i < canvas.menuItems.length && !item.equals(canvas.menuItems[canvas.menuIndex]); i++) {
            press(-2);
        }
        press(-5);
    }

    public static FullCn shown() {
        return (FullCn) midlet.display.getCurrent();
    }

    /**
     * Waits for the display's events, such as a pending setCurrent, to be handled.
     */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            shown().KEYPRESSED(key);
            settle();
            FullCn screen = shown();
            Image image = Image.createImage(screen.getWidth(), screen.getHeight());
            // Each screen makes paint public
            screen.getClass().getMethod("paint", Graphics.class).invoke(screen, image.getGraphics());
        }
    }
}
