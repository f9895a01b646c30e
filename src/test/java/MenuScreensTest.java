/*
 * Tests the screens reached from the menu on the shared MIDlet: the logo's timed switch to the
 * menu, About, Instructions, High Scores and the exit alert. Each test starts on the plain menu,
 * which has no Continue, with an empty high-score table. Where a test leaves an InfoScreen on
 * display, it presses -7 to go back to the canvas for the tests that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuScreensTest {

    battleship midlet;

    @Before
    public void toMenu() throws Exception {
        midlet = Phone.start();
        Phone.toMenu();
        Phone.clearScores();
    }

    @Test
    public void startShowsTheLogoThenTheMenu() throws Exception {
        // firstScreen is taken right after the first start, before any test changes the screen.
        assertEquals("logo", Phone.firstScreen);
        midlet.screenName = "logo";
        // Restarting the timer lets run, which checks every 100 ms, switch to the menu once 2000
        // ms have passed, well within the 2500 ms wait.
        midlet.gameCanvas.startTime = System.currentTimeMillis();
        Thread.sleep(2500);
        assertEquals("menu", midlet.screenName);
        assertEquals("New Game", midlet.gameCanvas.menuItems[0]);
        // resumable is false here, so initMenu builds the 5-item menu.
        assertEquals(5, midlet.gameCanvas.menuItems.length);

        midlet.screenName = "logo";
        // On the logo, any key goes straight to the menu.
        Phone.press(-3);
        assertEquals("menu", midlet.screenName);
    }

    @Test
    public void aboutOpensAndItsBackKeyReturnsToTheMenu() throws Exception {
        Phone.choose("About");
        assertEquals("ABOUT", ((InfoScreen) Phone.shown()).title);
        Phone.press(-7);
        assertSame(midlet.gameCanvas, Phone.shown());
        assertEquals("menu", midlet.screenName);
    }

    /**
     * The timeout ends the test if addText does not return.
     */
    @Test(timeout = 5000)
    public void aWordThatFitsOnlyWithoutItsTrailingSpaceTakesALineOfItsOwn() throws Exception {
        Phone.choose("About");
        InfoScreen screen = (InfoScreen) Phone.shown();
        int count = screen.lines.size();
        screen.addText("URL: www.sample-studio.com");
        // The URL is expected to wrap, so that the word after "URL:" takes a line of its own.
        assertEquals(count + 2, screen.lines.size());
        assertEquals("www.sample-studio.com", ((String) screen.lines.lastElement()).trim());
        Phone.press(-7);
    }

    @Test
    public void instructionsScrollDownAndUp() throws Exception {
        Phone.choose("Instructions");
        InfoScreen screen = (InfoScreen) Phone.shown();
        assertEquals("INSTRUCTIONS", screen.title);
        Phone.press(-2);
        assertTrue(screen.scrollIndex > 0);
        Phone.press(-1);
        assertEquals(0, screen.scrollIndex);
    }

    @Test
    public void highScoresShowTheTable() throws Exception {
        // The table is filled directly; choosing High Scores is expected to copy it into the
        // canvas.
        midlet.highScores.addScore("ZED", 70);
        midlet.highScores.total = 3;
        Phone.choose("High Scores");
        assertEquals("score", midlet.screenName);
        assertEquals("ZED", midlet.gameCanvas.scoreNames[0]);
        assertEquals(70, midlet.gameCanvas.scoreValues[0]);
        assertEquals(3, midlet.gameCanvas.gamesPlayed);
        // On the score screen, any key goes back to the menu.
        Phone.press(-5);
        assertEquals("menu", midlet.screenName);
    }

    @Test
    public void theExitAlertsNoReturnsToTheMenu() throws Exception {
        Phone.choose("Exit");
        assertEquals("alert", midlet.screenName);
        Phone.press(-7);
        assertEquals("menu", midlet.screenName);
    }

    @Test
    public void theMenuWrapsAndTheRootMenuOffersContinue() throws Exception {
        // Up from index 0 wraps: (0 + 5 - 1) % 5 = 4, which is Exit.
        Phone.press(-1);
        assertEquals("Exit", midlet.gameCanvas.menuItems[midlet.gameCanvas.menuIndex]);
        // Down from index 4 wraps to (4 + 1) % 5 = 0.
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, midlet.gameCanvas.menuIndex);

        midlet.gameCanvas.resumable = true;
        midlet.gameCanvas.initMenu();
        assertEquals("Continue", midlet.gameCanvas.menuItems[0]);
        // In the root menu About is at index 2, and choose still finds it there.
        Phone.choose("About");
        assertEquals("ABOUT", ((InfoScreen) Phone.shown()).title);
    }
}
