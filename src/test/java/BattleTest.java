/*
 * Tests that drive a whole battle by pressing keys through Phone on the one MIDlet that Phone
 * starts, so every test first goes back to the menu, empties the high-score table and chooses New
 * Game. The asserts read GameScreen's public fields straight after each key. They check ship
 * placement, the turn order of player and bot, the score of 10 per hit, and where a won or lost
 * battle leads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class BattleTest {

    battleship midlet;
    GameScreen canvas;

    @Before
    public void newGame() throws Exception {
        midlet = Phone.start();
        canvas = midlet.gameCanvas;
        Phone.newGame();
    }

    @Test
    public void aNewGameIsPlacedAndPlayedToItsEnd() throws Exception {
        assertEquals("canvas", midlet.screenName);
        assertTrue(canvas.gameActive);
        Phone.placeShips();
        assertEquals(5, canvas.shipIndex);
        // The fleet covers 5 + 4 + 3 + 3 + 2 = 17 cells.
        assertEquals(17, Phone.count(canvas.playerBoard, GameScreen.SHIP));

        // Fires row by row at every cell of the bot's board: x is i % 10 and y is i / 10, so i =
        // 23 fires at (3, 2). Firing at all 100 cells sinks the bot's fleet unless the bot sinks
        // the player's fleet first, so the loop always ends with a result.
        for (int i = 0; i < 100 && canvas.result == 0; i++) {
            int shots = botShots(), score = canvas.score;
            // Read before firing, since a hit turns SHIP into HIT.
            boolean hit = canvas.botBoard[i % 10][i / 10] == GameScreen.SHIP;
            Phone.fireAt(i % 10, i / 10);
            assertEquals(hit ? score + 10 : score, canvas.score);
            // The bot fires back once on each turn unless the player's shot has just won, because
            // fire returns before the bot's shot once the bot's board has no SHIP cell.
            assertEquals(canvas.result > 0 ? shots : shots + 1, botShots());
        }
        assertTrue(canvas.result != 0);
        assertEquals("canvas", midlet.screenName);

        // With a result on screen, any key ends the battle.
        Phone.press(-3);
        if (canvas.result > 0) {
            assertEquals("menu", midlet.screenName);
            assertEquals("Continue", canvas.menuItems[0]);
            // endGame counted the battle in a table that was cleared, so the total is 1.
            assertEquals(1, midlet.highScores.total);
        } else {
            assertSame(midlet.nameEntry, Phone.shown());
        }
    }

    @Test
    public void continueAfterAWinKeepsTheScoreAndNewGameSetsItToZero() throws Exception {
        // Sinking all 17 ship cells at 10 points each gives 170.
        Phone.winBattle();
        assertEquals(1, canvas.result);
        assertEquals(170, canvas.score);
        Phone.press(-5);
        assertTrue(canvas.resumable);
        assertFalse(canvas.gameActive);
        assertEquals(1, midlet.highScores.total);

        Phone.choose("Continue");
        assertEquals("canvas", midlet.screenName);
        assertEquals(170, canvas.score);
        assertEquals(0, canvas.result);
        assertEquals(0, canvas.shipIndex);
        // Continue is expected to start fresh boards while keeping the score: 17 bot ship cells
        // and 100 - 17 = 83 empty ones.
        assertEquals(100, Phone.count(canvas.playerBoard, GameScreen.EMPTY));
        assertEquals(17, Phone.count(canvas.botBoard, GameScreen.SHIP));
        assertEquals(83, Phone.count(canvas.botBoard, GameScreen.EMPTY));

        Phone.winBattle();
        // A second win adds another 170.
        assertEquals(340, canvas.score);
        Phone.press(-5);
        Phone.choose("New Game");
        assertEquals(0, canvas.score);
        assertEquals(0, canvas.shipIndex);
    }

    @Test
    public void aQualifyingLossOpensTheNameEntryAndTheNameShowsInTheTable() throws Exception {
        // loseBattle's shots all miss, so the score stays 0, while each bot shot hits.
        Phone.loseBattle();
        assertEquals(-1, canvas.result);
        Phone.press(-5);
        assertFalse(canvas.resumable);
        assertSame(midlet.nameEntry, Phone.shown());
        assertEquals(canvas.score, midlet.nameEntry.score);

        Phone.clearName();
        // The name entry is expected to turn these keys into the name "A" and submit it.
        Phone.press(-5, -6);
        assertSame(canvas, Phone.shown());
        assertEquals("score", midlet.screenName);
        assertEquals("A", canvas.scoreNames[0]);
        assertEquals(canvas.score, canvas.scoreValues[0]);
        // nameSubmitted counts the battle and then copies the total through loadScores.
        assertEquals(1, canvas.gamesPlayed);
        assertFalse(canvas.gameActive);
    }

    @Test
    public void placementStaysInsideTurnsOnlyWhereItFitsAndRefusesOverlap() throws Exception {
        // Up and left from (0, 0) would leave the board, so inside refuses both moves.
        Phone.press(-1, -3);
        assertEquals(0, canvas.shipX);
        assertEquals(0, canvas.shipY);
        for (int i = 0; i < 9; i++) {
            Phone.press(Canvas.KEY_NUM6, -2);
        }
        // The first ship is 5 long and horizontal, so x stops at 5 (5 + 5 = 10) while y reaches 9.
        assertEquals(5, canvas.shipX);
        assertEquals(9, canvas.shipY);
        // Turning at y = 9 would need 9 + 5 <= 10, so the turn is refused.
        Phone.press(-7);
        assertFalse(canvas.shipVertical);

        // At y = 5 the vertical ship fits (5 + 5 = 10), so NUM3 turns it.
        Phone.press(-1, -1, -1, -1, Canvas.KEY_NUM3);
        assertTrue(canvas.shipVertical);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(1, canvas.shipIndex);

        // The 4-long ship moves to (5, 6) and would cover (5, 6), a cell of the first ship, so the
        // select is refused.
        Phone.press(-4, -4, -4, -4, -4, -2, -2, -2, -2, -2, -2, -5);
        assertEquals(1, canvas.shipIndex);
    }

    @Test
    public void aRepeatedShotIsRefusedAndTheBotDoesNotFire() throws Exception {
        Phone.placeShips();
        Phone.fireAt(0, 0);
        // A first shot always brings one bot shot.
        assertEquals(1, botShots());
        int score = canvas.score;
        // The cell is already fired at, so fire returns before the bot fires and before any
        // scoring.
        Phone.fireAt(0, 0);
        assertEquals(1, botShots());
        assertEquals(score, canvas.score);
    }

    /**
     * Each bot shot marks one new cell of the player's board MISS or HIT, so these counts together
     * give the bot's shots.
     */
    int botShots() {
        return Phone.count(canvas.playerBoard, GameScreen.MISS) + Phone.count(canvas.playerBoard, GameScreen.HIT);
    }
}
