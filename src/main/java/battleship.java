/*
 * Creates the display, the game canvas, the high-score table and the name-entry screen, then
 * routes menu choices either by setting screenName and repainting the game canvas or by building
 * an InfoScreen and making it current. The game canvas, NameEntry and InfoScreen reach back into
 * this object's public fields, so screenName, paused and display act as shared state between the
 * screens. A finished game's score reaches the table through submit, and the table is written to
 * the record store when the MIDlet is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class battleship extends MIDlet {

    public GameScreen    gameCanvas;
    public Display       display;
    /**
     * Key for which view the game canvas shows; values set in this file are "logo", "alert",
     * "score" and "canvas", and NameEntry sets "menu".
     */
    public String        screenName;
    public HighScores    highScores;
    public NameEntry     nameEntry;
    public InfoScreen    aboutScreen;
    public InfoScreen    instructionsScreen;

    /**
     * While true, select ignores every choice and NameEntry's cancel key does nothing.
     */
    public boolean       paused;

    public battleship() {
        display    = Display.getDisplay(this);
        gameCanvas = new GameScreen(this);

        try {
            // Loads the stored table from the "battleship" record store on first call; any
            // exception is swallowed here, leaving highScores null.
            highScores = HighScores.getInstance(this);
        } catch (Exception ex) {
        }

        screenName = "logo";
        // The canvas is started before it becomes current, so it opens on the "logo" view set just
        // above.
        gameCanvas.start();
        display.setCurrent(gameCanvas);

        // NameEntry starts its own repaint thread in its constructor, but that thread only
        // repaints once show has activated it.
        initiate();
    }

    public void add_start_mission() { }

    public void initiate() {
        nameEntry = new NameEntry(this);
    }

    public void startApp() throws MIDletStateChangeException { }

    public void pauseApp() { }

    /**
     * Clearing the running flags ends the loops of the canvas and name-entry threads before the
     * table is saved. save writes the games-played total, the entry count, then each name with its
     * score as text, into record 1.
     */
    public void destroyApp(boolean unconditional) {
        gameCanvas.running   = false;
        nameEntry.running = false;

        try {

            // Attempt to save the high scores to the record store, just in case
            highScores.save();
        } catch (Exception e) {

            // Do nothing
        }
    }

    public void exitMIDlet() {
        notifyDestroyed();
    }

    /**
     * isRootMenu picks between two index maps. Non-root: 0 new game, 1 about, 2 instructions, 3
     * scores, 4 alert. Root: 0 and 1 new game, 2 about, 3 instructions, 4 scores, 5 alert. Any
     * other index does nothing.
     */
    public void select(int optionIndex, boolean isRootMenu) {
        if (paused) {
            return;
        }

        if (!isRootMenu) {
            if (optionIndex == 4) {
                // Show the alert screen
                screenName = "alert";
                gameCanvas.repaint();
                return;
            } else if (optionIndex == 1) {
                // Read about
                aboutScreen = new InfoScreen("ABOUT", this);
                aboutScreen.addText("Copyright:");
                aboutScreen.addText("Sample Studio");
                aboutScreen.addText(" ");
                aboutScreen.addText("URL:");
                aboutScreen.addText("www.sample-studio");
                aboutScreen.addText(".example");
                aboutScreen.addText(" ");
                aboutScreen.addText("SUPPORT:");
                aboutScreen.addText("help@sample-studio");
                aboutScreen.addText("example");
                aboutScreen.addText(" ");
                aboutScreen.addText("Aakraman 2:");
                aboutScreen.addText("Version  1.0");
                display.setCurrent(aboutScreen);
                return;
            } else if (optionIndex == 2) {
                // Read instructions
                instructionsScreen = new InfoScreen("INSTRUCTIONS", this);
                instructionsScreen.addText("Aakraman 2 is a game where the player has to destroy the bots fleet before his fleet is sunk. The player takes turns with the Bot firing a shot. The first person to sink all 5 of his/her opponent's ships wins the game.");
                instructionsScreen.addText(" ");
                instructionsScreen.addText("-------Game Keys-------");
                instructionsScreen.addText(" ");
                instructionsScreen.addText("Placing Ships: Use arrow keys or 2(up), 4(left), 6(right), 8(down) to move the ships, Right Softkey or key 3 to rotate the ships and OK or 5(fire) to place the ships.");
                instructionsScreen.addText("Attacking: Use Arrow keys or 2(up), 4(left), 6(right), 8(down) to move the selection box and key 5(Call key) to attack.");
                display.setCurrent(instructionsScreen);
                return;
            } else if (optionIndex == 3) {
                // Scores are loaded before the view switches, so the first repaint of "score"
                // shows current data.
                gameCanvas.loadScores();
                screenName = "score";
                gameCanvas.repaint();
                return;
            } else if(optionIndex == 0){
                gameCanvas.resumable = false;
                gameCanvas.resetGame();
                screenName = "canvas";
                gameCanvas.initBoards();
                gameCanvas.resetProgress();
                gameCanvas.setupShips();
                gameCanvas.gameActive = true;
                gameCanvas.repaint();
                return;
            }

        } else // Is root menu
        {
            // Differs from option 1 by skipping resetProgress and by calling setupShips before
            // initBoards rather than after.
            if (optionIndex == 0) {
                gameCanvas.resumable = false;
                gameCanvas.resetGame();
                gameCanvas.setupShips();

                screenName = "canvas";
                gameCanvas.initBoards();

                gameCanvas.gameActive = true;
                gameCanvas.repaint();
                return;
            } else if (optionIndex == 1) {
                gameCanvas.resumable = false;
                gameCanvas.resetGame();
                screenName = "canvas";
                gameCanvas.initBoards();
                gameCanvas.resetProgress();
                gameCanvas.setupShips();

                gameCanvas.gameActive = true;
                gameCanvas.repaint();
                return;
            } else if (optionIndex == 2) {

                // Read about
                aboutScreen = new InfoScreen("ABOUT", this);
                aboutScreen.addText("Copyright:");
                aboutScreen.addText("Sample Studio");
                aboutScreen.addText(" ");
                aboutScreen.addText("URL:");
                aboutScreen.addText("www.sample-studio");
                aboutScreen.addText(".example");
                aboutScreen.addText(" ");
                aboutScreen.addText("SUPPORT:");
                aboutScreen.addText("help@sample-studio");
                aboutScreen.addText("example");
                aboutScreen.addText(" ");
                aboutScreen.addText("Aakraman 2:");
                aboutScreen.addText("Version  1.0");

                display.setCurrent(aboutScreen);
                return;
            } else if (optionIndex == 3) {

                // Read instructions
                instructionsScreen = new InfoScreen("INSTRUCTIONS", this);
                instructionsScreen.addText("Aakraman 2 is a game where the player has to destroy the bots fleet before his fleet is sunk. The player takes turns with the Bot firing a shot. The first person to sink all 5 of his/her opponent's ships wins the game.");
                instructionsScreen.addText("  ");
                instructionsScreen.addText("Placing Ships: Use arrow keys or 2(up), 4(left), 6(right), 8(down) to move the ships, Right Softkey or key 3 to rotate the ships and OK or 5(fire) to place the ships.");
                instructionsScreen.addText("Attacking: Use Arrow keys or 2(up), 4(left), 6(right), 8(down) to move the selection box and OK or 5(fire) to attack.");
              
                display.setCurrent(instructionsScreen);
                return;
            } else if (optionIndex == 4) {
                gameCanvas.loadScores();
                screenName = "score";
                gameCanvas.repaint();
                return;
            }
            else if (optionIndex == 5) {

                    screenName = "alert";
                    gameCanvas.repaint();
                    return;
            }
        }
    }

    /**
     * An empty name is dropped here as well as in NameEntry, which submits only when the name has
     * at least one character.
     */
    public void submit(String name) {
        if (name.equals("")) {
            return;
        }

        gameCanvas.resumable = false;
        // Uses the canvas's score at submit time. A full table takes the entry only if it beats
        // the lowest of the five; with room left, an identical name and score already present is
        // skipped. The table is kept sorted highest first and is changed in memory only.
        highScores.addScore(name, gameCanvas.score);
        gameCanvas.nameSubmitted(gameCanvas, name);
        // Set after nameSubmitted, so the score view is chosen once the canvas has handled the
        // name.
        screenName = "score";
    }
}
