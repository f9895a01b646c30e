import com.hellomoto.fullscreen.FullCn;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas. It draws and takes the keys of the screen that midlet.screenName names: the
 * logo, the menu, the battle ("canvas"), the high-score table ("score") and the exit alert.
 */
public final class GameScreen extends FullCn implements Runnable {

    public battleship midlet;

    public boolean running;
    public long startTime;

    /**
     * resumable is set after a won battle: the menu is then the root menu, whose Continue starts
     * the next battle and keeps the score.
     */
    public boolean resumable, gameActive;
    public int score;

    // The menu that battleship.select numbers
    public String[] menuItems;
    public int menuIndex;
    public boolean rootMenu;

    // The high-score table as loadScores last copied it
    public String[] scoreNames = new String[5];
    public int[] scoreValues = new int[5];
    public int gamesPlayed;

    // Board cells, indexed [x][y]
    public static final int EMPTY = 0, SHIP = 1, MISS = 2, HIT = 3;
    public static final int SIZE = 10;
    public int[] shipLengths = {5, 4, 3, 3, 2};
    public int[][] playerBoard = new int[SIZE][SIZE];
    public int[][] botBoard = new int[SIZE][SIZE];

    /**
     * The player's placement: shipIndex ships are placed, and the next one stands at shipX, shipY.
     * Once all are placed, the attack begins.
     */
    public int shipIndex, shipX, shipY;
    public boolean shipVertical;

    // The attack: the cursor on the bot's board, and the result, 1 won, -1 lost, 0 going on
    public int cursorX, cursorY;
    public int result;
    public String message = "";

    public Random random = new Random();

    public GameScreen(battleship midlet) {
        super.setFullScreenMode(true);
        this.midlet = midlet;
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        new Thread(this).start();
    }

    /**
     * The logo stays for about 2 seconds, then the menu shows.
     */
    public void run() {
        while (running) {
            if ("logo".equals(midlet.screenName) && System.currentTimeMillis() - startTime >= 2000) {
                showMenu();
            }

            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    public void initMenu() {
        rootMenu = resumable;
        if (rootMenu) {
            menuItems = new String[]{"Continue", "New Game", "About", "Instructions", "High Scores", "Exit"};
        } else {
            menuItems = new String[]{"New Game", "About", "Instructions", "High Scores", "Exit"};
        }
        menuIndex = 0;
    }

    private void showMenu() {
        initMenu();
        midlet.screenName = "menu";
        repaint();
    }

    public void loadScores() {
        HighScores table = midlet.highScores;
        for (int i = 0; i < scoreNames.length; i++) {
            scoreNames[i] = table.names[i];
            scoreValues[i] = table.scores[i];
        }
        gamesPlayed = table.total;
    }

    /**
     * Clears the battle's state: result, cursor and message.
     */
    public void resetGame() {
        result = 0;
        cursorX = 0;
        cursorY = 0;
        message = "";
    }

    /**
     * Clears both boards and places the bot's fleet at random.
     */
    public void initBoards() {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                playerBoard[x][y] = EMPTY;
                botBoard[x][y] = EMPTY;
            }
        }

        for (int i = 0; i < shipLengths.length; i++) {
            int x, y;
            boolean vertical;
            do {
                x = random.nextInt(SIZE);
                y = random.nextInt(SIZE);
                vertical = random.nextInt(2) == 0;
            } while (!fits(botBoard, x, y, shipLengths[i], vertical));
            mark(botBoard, x, y, shipLengths[i], vertical);
        }
    }

    public void resetProgress() {
        score = 0;
    }

    /**
     * Starts the player's placement with the first ship, horizontal, at the top left.
     */
    public void setupShips() {
        shipIndex = 0;
        shipX = 0;
        shipY = 0;
        shipVertical = false;
    }

    /**
     * The battle is over: it is counted in the games played.
     */
    public void endGame() {
        gameActive = false;
        midlet.highScores.total++;
    }

    public void nameSubmitted(GameScreen canvas, String name) {
        endGame();
        try {
            midlet.highScores.save();
        } catch (Exception e) {
        }
        loadScores();
        midlet.display.setCurrent(canvas);
    }

    public boolean inside(int x, int y, int length, boolean vertical) {
        return x >= 0 && y >= 0 && (vertical ? x < SIZE && y + length <= SIZE : x + length <= SIZE && y < SIZE);
    }

    /**
     * True where the ship is inside the board and covers only empty cells.
     */
    public boolean fits(int[][] board, int x, int y, int length, boolean vertical) {
        if (!inside(x, y, length, vertical)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (board[vertical ? x : x + i][vertical ? y + i : y] != EMPTY) {
                return false;
            }
        }
        return true;
    }

    private void mark(int[][] board, int x, int y, int length, boolean vertical) {
        for (int i = 0; i < length; i++) {
            board[vertical ? x : x + i][vertical ? y + i : y] = SHIP;
        }
    }

    /**
     * True while a ship cell of the board is not hit.
     */
    private boolean afloat(int[][] board) {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                if (board[x][y] == SHIP) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks a shot at a cell not fired at, and returns true on a hit.
     */
    private boolean shoot(int[][] board, int x, int y) {
        boolean hit = board[x][y] == SHIP;
        board[x][y] = hit ? HIT : MISS;
        return hit;
    }

    /**
     * The player fires at the cursor; a cell already fired at is refused. Then, unless the
     * player has won, the bot fires once at a random cell it has not fired at.
     */
    private void fire() {
        if (botBoard[cursorX][cursorY] >= MISS) {
            message = "Fired there";
            return;
        }

        if (shoot(botBoard, cursorX, cursorY)) {
            score += 10;
            message = "Hit!";
        } else {
            message = "Miss.";
        }

        if (!afloat(botBoard)) {
            result = 1;
            return;
        }

        int x, y;
        do {
            x = random.nextInt(SIZE);
            y = random.nextInt(SIZE);
        } while (playerBoard[x][y] >= MISS);
        shoot(playerBoard, x, y);

        if (!afloat(playerBoard)) {
            result = -1;
        }
    }

    /**
     * After a win the run goes on from the root menu; after a loss it ends, through the name
     * entry when the score qualifies.
     */
    private void endBattle() {
        resumable = result > 0;
        if (result < 0 && midlet.highScores.qualifies(score)) {
            midlet.nameEntry.show(score);
            midlet.display.setCurrent(midlet.nameEntry);
        } else {
            endGame();
            showMenu();
        }
    }

    private void battleKey(int key) {
        if (result != 0) {
            // The result stays on screen until this key
            endBattle();
            return;
        }

        int dx = 0, dy = 0;
        if (key == -1 || key == Canvas.KEY_NUM2) {
            dy = -1;
        } else if (key == -2 || key == Canvas.KEY_NUM8) {
            dy = 1;
        } else if (key == -3 || key == Canvas.KEY_NUM4) {
            dx = -1;
        } else if (key == -4 || key == Canvas.KEY_NUM6) {
            dx = 1;
        }
        boolean select = key == -5 || key == Canvas.KEY_NUM5;

        if (shipIndex < shipLengths.length) {
            int length = shipLengths[shipIndex];
            if ((dx != 0 || dy != 0) && inside(shipX + dx, shipY + dy, length, shipVertical)) {
                shipX += dx;
                shipY += dy;
            } else if ((key == -7 || key == Canvas.KEY_NUM3) && inside(shipX, shipY, length, !shipVertical)) {
                shipVertical = !shipVertical;
            } else if (select && fits(playerBoard, shipX, shipY, length, shipVertical)) {
                mark(playerBoard, shipX, shipY, length, shipVertical);
                shipIndex++;
                shipX = 0;
                shipY = 0;
                shipVertical = false;
                message = "Fire!";
            }
        } else if (dx != 0 || dy != 0) {
            cursorX = Math.max(0, Math.min(SIZE - 1, cursorX + dx));
            cursorY = Math.max(0, Math.min(SIZE - 1, cursorY + dy));
        } else if (select) {
            fire();
        }
        repaint();
    }

    public void keyPressed(int key) {
        String screen = midlet.screenName;

        if ("logo".equals(screen) || "score".equals(screen)) {
            showMenu();
        } else if ("menu".equals(screen)) {
            if (key == -1 || key == Canvas.KEY_NUM2) {
                menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
            } else if (key == -2 || key == Canvas.KEY_NUM8) {
                menuIndex = (menuIndex + 1) % menuItems.length;
            } else if (key == -5 || key == Canvas.KEY_NUM5 || key == -6) {
                midlet.select(menuIndex, rootMenu);
            }
            repaint();
        } else if ("alert".equals(screen)) {
            if (key == -6 || key == -5) {
                midlet.destroyApp(true);
                midlet.exitMIDlet();
            } else if (key == -7) {
                midlet.screenName = "menu";
                repaint();
            }
        } else if ("canvas".equals(screen)) {
            battleKey(key);
        }
    }

    /**
     * Fills the screen and draws the title bar, in the colours of the InfoScreen.
     */
    private void paintPanel(Graphics g, Font font, String title) {
        g.setColor(0, 0x73, 0xBC);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0, 0, 65);
        g.fillRect(0, 0, getWidth(), 20);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(title, getWidth() / 2, 3, Graphics.TOP | Graphics.HCENTER);
        g.setFont(font);
    }

    private void paintBoard(Graphics g, int[][] board, int left, int top, int cell, boolean showShips) {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                int v = board[x][y];
                int cx = left + x * cell, cy = top + y * cell;
                g.setColor(v == HIT ? 0xD00000 : (v == SHIP && showShips ? 0x909090 : 0x0073BC));
                g.fillRect(cx, cy, cell - 1, cell - 1);
                if (v == MISS) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(cx + cell / 2 - 1, cy + cell / 2 - 1, 2, 2);
                }
            }
        }
    }

    /**
     * The bot's board on top with the player's shots, the player's board below with its ships;
     * the cell size follows the screen, so both fit 128 x 160 as well as larger screens.
     */
    private void paintBattle(Graphics g, Font font) {
        int w = getWidth(), h = getHeight();
        int top = font.getHeight() + 2;
        int cell = Math.min((w - 2) / SIZE, (h - top - 4) / (2 * SIZE));
        int left = (w - cell * SIZE) / 2, playerTop = top + cell * SIZE + 3;

        g.setColor(0, 0, 65);
        g.fillRect(0, 0, w, h);

        String status;
        if (result > 0) {
            status = "You win! Score " + score;
        } else if (result < 0) {
            status = "You lose! Score " + score;
        } else if (shipIndex < shipLengths.length) {
            status = "Place ship " + (shipIndex + 1) + " of " + shipLengths.length;
        } else {
            status = message + " Score " + score;
        }
        g.setColor(255, 255, 255);
        g.setFont(font);
        g.drawString(status, w / 2, 1, Graphics.TOP | Graphics.HCENTER);

        paintBoard(g, botBoard, left, top, cell, false);
        paintBoard(g, playerBoard, left, playerTop, cell, true);

        if (shipIndex < shipLengths.length) {
            g.setColor(0x00C000);
            for (int i = 0; i < shipLengths[shipIndex]; i++) {
                int x = shipVertical ? shipX : shipX + i, y = shipVertical ? shipY + i : shipY;
                g.fillRect(left + x * cell, playerTop + y * cell, cell - 1, cell - 1);
            }
        } else {
            g.setColor(0xFFFF00);
            g.drawRect(left + cursorX * cell - 1, top + cursorY * cell - 1, cell, cell);
        }
    }

    public void paint(Graphics g) {
        String screen = midlet.screenName;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int w = getWidth(), h = getHeight(), line = font.getHeight();

        if ("canvas".equals(screen)) {
            paintBattle(g, font);
        } else if ("menu".equals(screen)) {
            paintPanel(g, font, "Aakraman 2");
            for (int i = 0; i < menuItems.length; i++) {
                int y = 26 + i * (line + 2);
                if (i == menuIndex) {
                    g.setColor(255, 255, 255);
                    g.fillRect(4, y - 1, w - 8, line + 2);
                    g.setColor(0, 0, 65);
                } else {
                    g.setColor(255, 255, 255);
                }
                g.drawString(menuItems[i], w / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
            g.setColor(255, 255, 255);
            g.drawString("Select", 2, h - 2, Graphics.BOTTOM | Graphics.LEFT);
        } else if ("score".equals(screen)) {
            paintPanel(g, font, "HIGH SCORES");
            for (int i = 0; i < scoreNames.length && scoreNames[i] != null; i++) {
                int y = 26 + i * line;
                g.drawString((i + 1) + ". " + scoreNames[i], 6, y, Graphics.TOP | Graphics.LEFT);
                g.drawString(Integer.toString(scoreValues[i]), w - 6, y, Graphics.TOP | Graphics.RIGHT);
            }
            g.drawString("Games played: " + gamesPlayed, 6, 30 + 5 * line, Graphics.TOP | Graphics.LEFT);
            g.drawString("Back", w - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
        } else if ("alert".equals(screen)) {
            paintPanel(g, font, "Aakraman 2");
            g.drawString("Exit?", w / 2, h / 2, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("Yes", 2, h - 2, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("No", w - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            g.setColor(0, 0, 65);
            g.fillRect(0, 0, w, h);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString("Aakraman 2", w / 2, h / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
}
