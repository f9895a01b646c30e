/*
 * Tests the name entry that a lost battle opens when its score qualifies. Before each test, the
 * setup starts a new game with an empty table, loses it, and presses -5 to end the battle. It then
 * clears the name and puts the cursor back on "a", so each test types from a known state. The
 * asserts check typing, deleting and clearing, submitting and cancelling, and the animation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class NameEntryTest {

    battleship midlet;
    NameEntry entry;

    /**
     * A lost battle with a qualifying score opens the name entry.
     */
    @Before
    public void loseToTheNameEntry() throws Exception {
        midlet = Phone.start();
        entry = midlet.nameEntry;
        Phone.newGame();
        Phone.loseBattle();
        Phone.press(-5);
        assertSame(entry, Phone.shown());
        Phone.clearName();
    }

    @Test
    public void typingShiftDeleteClearAndAnEmptyNameRefused() throws Exception {
        // The asserts expect -5 to type the letter under the cursor and -4 to step right.
        Phone.press(-5, -4, -5);
        assertEquals("Ab", entry.name);
        // SHIFT stays on for every letter
        Phone.press(-2, -2, -4, -4, -4, -4, -4, -5, -1, -5, -5);
        assertEquals("AbQQ", entry.name);
        // DELETE, then CLEAR
        Phone.press(-2, -4, -5);
        assertEquals("AbQ", entry.name);
        Phone.press(-4, -5);
        assertEquals("", entry.name);
        // SUBMIT with no name
        Phone.press(-2, -5);
        // With an empty name the submit is refused, and the entry stays shown and active.
        assertSame(entry, Phone.shown());
        assertTrue(entry.active);
    }

    @Test
    public void theSubmitKeyEntersTheNameInTheTable() throws Exception {
        Phone.press(-5, -2, -2, -2, -5);
        assertSame(midlet.gameCanvas, Phone.shown());
        assertEquals("score", midlet.screenName);
        assertEquals("A", midlet.gameCanvas.scoreNames[0]);
    }

    @Test
    public void cancelGoesBackToTheMenu() throws Exception {
        // -7 cancels and goes back to the plain menu, since a loss leaves resumable false.
        Phone.press(-7);
        assertSame(midlet.gameCanvas, Phone.shown());
        assertEquals("menu", midlet.screenName);
        assertEquals("New Game", midlet.gameCanvas.menuItems[0]);
        assertFalse(midlet.gameCanvas.gameActive);
        // The battle is counted in the total even though no name was entered.
        assertEquals(1, midlet.highScores.total);
    }

    @Test
    public void theScreenRepaintsWhileActive() throws Exception {
        // animFrame is read 25 times, 50 ms apart, over about 1.25 s; more than one value shows
        // that it changes while the entry is active.
        Set<Integer> frames = new HashSet<Integer>();
        for (int i = 0; i < 25; i++) {
            frames.add(entry.animFrame);
            Thread.sleep(50);
        }
        assertTrue(frames.size() > 1);
        // Cancel leaves the name entry.
        Phone.press(-7);
    }
}
