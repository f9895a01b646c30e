import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This class handles loading and saving high scores to the record store.
 *
 */
public final class HighScores {

    // Singleton instance
    private static HighScores instance = null;

    /**
     * Record 1 of store "battleship" holds: int total, int entryCount, then for each entry a UTF
     * name followed by its score as a UTF decimal string.
     */
    private int     entryCount = 0;



    /**
     * Up to five entries. addScore counts entries up to the first null, so the filled slots must
     * stay contiguous from index 0.
     */
    public String[] names = new String[5];
    public int[]    scores = new int[5];
    // total games played
    public int      total = 0;


    /**
     * Return the singleton object.
     *
     */
    public static synchronized HighScores getInstance(MIDlet parent) throws IOException, RecordStoreException {
        if (instance == null) {
            instance = new HighScores(parent);
        }

        return instance;
    }

    private HighScores(MIDlet parent) throws IOException, RecordStoreException {
        load();
    }

    /**
     * Load the high scores.
     */
    private synchronized void load() throws IOException, RecordStoreException {
        RecordStore store = null;
        byte[] data = null;
        DataInputStream dis = null;

        try {
            // The store is created if it is missing, so on first run there are no records and the
            // defaults stay.
            store = RecordStore.openRecordStore("battleship", true);

            if (store.getNumRecords() != 0) {
                data = store.getRecord(1);

                if (data != null) {
                    dis = new DataInputStream(new ByteArrayInputStream(data));
                    total = dis.readInt();

                    int i = 0;

                    entryCount = dis.readInt();

                    int count = entryCount;

                    // Reads exactly entryCount pairs, so the stored count must not exceed the
                    // array size of 5.
                    while (count-- > 0) {
                        names[i] = dis.readUTF();
                        // Scores are stored as text, so they are parsed back here.
                        scores[i] = Integer.parseInt(dis.readUTF());
                        i++;
                    }
                }
            }
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) { // Do nothing
                }
            }

            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) { // Do nothing
                }
            }
        }
    }

    /**
     * Save the high scores to the record store.
     */
    public final synchronized void save() throws IOException, RecordStoreException {
        RecordStore store = null;
        byte[] data = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        dos = new DataOutputStream(baos);

        try {
            dos.writeInt(total);
            dos.writeInt(entryCount);
            for (int i = 0; i < scores.length; i++) {
                // Only non-null slots are written. Their number has to match entryCount for load
                // to read the record back.
                if (names[i] != null) {
                    dos.writeUTF(names[i]);
                    dos.writeUTF(Integer.toString(scores[i]));
                }
            }

            data = baos.toByteArray();
            // Opened without create, so this relies on load having already created the store.
            store = RecordStore.openRecordStore("battleship", false);

            // The store is created empty, so the first save has to add the record
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }

            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) { // Do nothing
                }
            }
        }
    }

    /**
     * Add a score to the highscore table.
     */
    public final synchronized void addScore(String name, int score) {
        // First find out how many scores there are
        int numScores = 0;

        while (names[numScores] != null && ++numScores != 5);

        entryCount = numScores;

        boolean duplicate = false;

        // The table is kept highest first, so a full table takes the new entry only when its
        // score is above its lowest, scores[4], replacing that slot; otherwise the entry is
        // dropped.
        if (entryCount == 5 && score > scores[4]) {
            // Replace the last entry
            names[4] = name;
            scores[4] = score;
        } else if (entryCount < 5) {
            // Check duplicates
            for (int i = 0; i < 5; i++) {
                // An entry with the same name and score is ignored, but only while the table is
                // not full.
                if (names[i] != null && names[i].equals(name) && scores[i] == score) {
                    duplicate = true;
                    break;
                }
            }

            if (!duplicate) {
                names[entryCount] = name;
                scores[entryCount] = score;
                entryCount++;
            }
        }

        // Sort the array
        for (int i = 0; i < entryCount - 1; i++) {
            for (int j = i + 1; j < entryCount; j++) {
                // Sorts descending, leaving the highest score at index 0.
                if (scores[j] > scores[i]) {
                    // Sort integers
                    int t = scores[i];
                    scores[i] = scores[j];
                    scores[j] = t;

                    // Sort strings
                    String s = names[i];
                    names[i] = names[j];
                    names[j] = s;
                }
            }
        }
    }

    /**
     * Returns true if the provided score qualifies to be on the high score
     * table.
     */
    public final boolean qualifies(int score) {
        // First find out how many scores there are
        int numScores = 0;

        while (names[numScores] != null && ++numScores != 5);

        if (numScores < 5) {
            return true;
        } else {
            // A full table is compared against scores[4] without sorting first.
            if (score > scores[numScores - 1]) {
                return true;
            }

            return false;
        }
    }
}
