/*
 * Tests the high-score table held by the shared MIDlet, emptied before each test: its order from
 * highest to lowest, how a full table takes a new score, how duplicates are handled, and a save
 * and load through the memory record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {

    HighScores table;

    @Before
    public void emptyTable() {
        table = Phone.start().highScores;
        Phone.clearScores();
    }

    @Test
    public void aFullTableTakesAHigherScoreStaysHighestFirstAndSurvivesSaveAndLoad() throws Exception {
        String[] names = {"A", "B", "C", "D", "E"};
        int[] scores = {10, 50, 30, 20, 40};
        for (int i = 0; i < 5; i++) {
            table.addScore(names[i], scores[i]);
        }
        // Five scores added out of order come out highest first.
        assertArrayEquals(new int[]{50, 40, 30, 20, 10}, table.scores);

        table.addScore("F", 60);
        table.addScore("G", 15);
        // F's 60 goes on top and pushes out 10; G's 15 is below the lowest entry, 20, so it stays
        // out.
        assertArrayEquals(new int[]{60, 50, 40, 30, 20}, table.scores);
        assertArrayEquals(new String[]{"F", "B", "E", "C", "D"}, table.names);

        table.total = 7;
        table.save();
        // Emptying the table in memory means that the load below can only get these values back
        // from the saved record.
        Phone.clearScores();
        // load is private, so the test calls it by reflection.
        Method load = HighScores.class.getDeclaredMethod("load");
        load.setAccessible(true);
        load.invoke(table);
        assertArrayEquals(new int[]{60, 50, 40, 30, 20}, table.scores);
        assertArrayEquals(new String[]{"F", "B", "E", "C", "D"}, table.names);
        assertEquals(7, table.total);
    }

    @Test
    public void aDuplicateIsIgnoredWhileTheTableIsNotFull() {
        table.addScore("A", 10);
        table.addScore("A", 10);
        table.addScore("A", 20);
        // The repeated "A" with 10 is kept once, and names[2] still null shows that only two
        // entries were taken.
        assertArrayEquals(new int[]{20, 10, 0, 0, 0}, table.scores);
        assertNull(table.names[2]);
    }
}
