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
     * From the menu with an empty high-score table, starts a new game.
     */
    public static void newGame() throws Exception {
        toMenu();
        clearScores();
        choose("New Game");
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

    public static int count(int[][] board, int value) {
        int n = 0;
        for (int x = 0; x < GameScreen.SIZE; x++) {
            for (int y = 0; y < GameScreen.SIZE; y++) {
                if (board[x][y] == value) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Places the five ships horizontally at the left of rows 0 to 4.
     */
    public static void placeShips() throws Exception {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < i; j++) {
                press(-2);
            }
            press(-5);
        }
    }

    /**
     * Moves the attack cursor to the cell and fires.
     */
    public static void fireAt(int x, int y) throws Exception {
        GameScreen canvas = midlet.gameCanvas;
        while (canvas.cursorX != x) {
            press(canvas.cursorX < x ? -4 : -3);
        }
        while (canvas.cursorY != y) {
            press(canvas.cursorY < y ? -2 : -1);
        }
        press(-5);
    }

    /**
     * Fires at the cells of the bot's board holding the given value until the battle ends.
     */
    public static void fireAtAll(int value) throws Exception {
        int[][] board = midlet.gameCanvas.botBoard;
        for (int x = 0; x < GameScreen.SIZE; x++) {
            for (int y = 0; y < GameScreen.SIZE; y++) {
                if (board[x][y] == value && midlet.gameCanvas.result == 0) {
                    fireAt(x, y);
                }
            }
        }
    }

    /**
     * In a new game, places the ships and sinks the bot's fleet.
     */
    public static void winBattle() throws Exception {
        placeShips();
        fireAtAll(GameScreen.SHIP);
    }

    /**
     * Places the ships and loses the battle: every other cell of the player's board is taken as
     * fired at, so each bot shot hits, while the player only misses.
     */
    public static void loseBattle() throws Exception {
        placeShips();
        int[][] board = midlet.gameCanvas.playerBoard;
        for (int x = 0; x < GameScreen.SIZE; x++) {
            for (int y = 0; y < GameScreen.SIZE; y++) {
                if (board[x][y] == GameScreen.EMPTY) {
                    board[x][y] = GameScreen.MISS;
                }
            }
        }
        fireAtAll(GameScreen.EMPTY);
    }

    /**
     * On the name entry as show() leaves it: clears the name with the CLEAR key, and takes the
     * cursor back to "a".
     */
    public static void clearName() throws Exception {
        press(-2, -2, -3, -5, -4, -1, -1);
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
            FullCn screen = shown();
            // Each screen makes keyPressed and paint public
            screen.getClass().getMethod("keyPressed", int.class).invoke(screen, key);
            settle();
            screen = shown();
            Image image = Image.createImage(screen.getWidth(), screen.getHeight());
            screen.getClass().getMethod("paint", Graphics.class).invoke(screen, image.getGraphics());
        }
    }
}
