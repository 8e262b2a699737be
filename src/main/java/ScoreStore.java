import java.util.Enumeration;
import java.util.Vector;

/**
 * Score data container - stores scores for all difficulty levels.
 *
 */
public final class ScoreStore {
    /**
     * One shared instance, created on first use. Scores live in memory and reach storage through
     * GameStorage.saveSettings.
     */
    private static ScoreStore instance;
    private Vector easyScores;
    private Vector mediumScores;
    private Vector hardScores;
    private int[] levelProgress;

    private ScoreStore() {
        easyScores = new Vector(10);
        mediumScores = new Vector(10);
        hardScores = new Vector(10);
        levelProgress = new int[3];
    }

    public static ScoreStore getInstance() {
        if (instance == null) {
            instance = new ScoreStore();
        }
        return instance;
    }

    /**
     * Out-of-range levels return 1 rather than throwing.
     */
    public final int getLevelProgress(int level) {
        if (level < 0 || level > 2) {
            return 1;
        }
        return levelProgress[level];
    }

    public final void setLevelProgress(int level, int puzzle) {
        if (level < 0 || level > 2) {
            return;
        }
        levelProgress[level] = puzzle;
        GameStorage.saveSettings();
    }

    /**
     * Check if a saved game exists
     */
    public static boolean hasSaveData() {
        if (GameStorage.loadGame() != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for any level outside 0..2. findRank checks for this.
     */
    public final Vector getScores(int level) {
        switch (level) {
            case 0:
                return easyScores;
            case 1:
                return mediumScores;
            case 2:
                return hardScores;
            default:
                return null;
        }
    }

    /**
     * Find the rank where a puzzle state would be inserted.
     * Returns -1 if it does not qualify for any high score rank.
     * Rank 0 = first place, Rank 9 = last place.
     */
    private int findRank(PuzzleState state) {
        Vector list = getScores(state.level);
        if (list == null) return -1;
        int rank = 0;
        Enumeration e = list.elements();
        while (e.hasMoreElements()) {
            ScoreEntry entry = (ScoreEntry) e.nextElement();
            // Lower times rank higher. Because the comparison is strict, a time equal to an
            // existing entry goes after it, so the older entry keeps the higher rank.
            if (entry.getSeconds() > state.seconds) {
                return rank;
            }
            rank++;
        }
        // Qualifies if there is an open slot
        if (list.size() < 10) return list.size();
        return -1;
    }

    /**
     * Check whether the puzzle state qualifies for a high score rank.
     */
    public final boolean qualifies(PuzzleState state) {
        if (findRank(state) != -1) {
            return true;
        }

        return false;
    }

    /**
     * Add a new score entry with the given name, inserted at the correct rank.
     * Keeps only top 10 scores per level.
     */
    public final void addScore(String name, PuzzleState state) {
        if (!qualifies(state)) return;
        Vector list = getScores(state.level);
        int insertAt = findRank(state);
        // qualifies already ran findRank once; it is called again here to get the index.
        if (insertAt == -1) return;

        ScoreEntry entry = new ScoreEntry(name, state.puzzleIndex, state.changes, state.seconds);

        if (list.size() < 10) {
            list.insertElementAt(entry, insertAt);
        } else {
            // Shift down from end to insert position
            for (int i = 9; i > insertAt; i--) {
                if (list.size() >= i && i > 0) {
                    list.setElementAt(list.elementAt(i - 1), i);
                }
            }
            list.setElementAt(entry, insertAt);
        }

        GameStorage.saveSettings();
    }

    /**
     * Serializes all score data into a byte array for RMS storage.
     */
    public final byte[] serialize() {
        // Format: three progress values, then for each level a count followed by
        // name|puzzleIndex|changes|seconds per entry. Names must not contain '|', or loading misparses.
        String output = "";
        int i;
        for (i = 0; i < 3; i++) {
            output += Integer.toString(levelProgress[i]) + "|";
        }

        for (i = 0; i < 3; i++) {
            ScoreEntry entry;
            Vector list = getScores(i);
            output += Integer.toString(list.size()) + "|";
            Enumeration e = list.elements();
            while (e.hasMoreElements()) {
                entry = (ScoreEntry) e.nextElement();
                output += entry.getName() + "|";
                output += Integer.toString(entry.getPuzzleIndex()) + "|";
                output += Integer.toString(entry.getChanges()) + "|";
                output += Integer.toString(entry.getSeconds()) + "|";
            }
        }

        // Uses the default encoding. deserialize decodes with the same default.
        return output.getBytes();
    }

    public final void deserialize(byte[] data) {
        String input = new String(data);
        int start = 0, end = input.indexOf('|');
        int i, j;

        // All three lists are replaced before parsing. A parse failure partway leaves them partly
        // filled.
        easyScores = new Vector(10);
        mediumScores = new Vector(10);
        hardScores = new Vector(10);

        for (i = 0; i < 3; i++) {
            levelProgress[i] = Integer.parseInt(input.substring(start, end));
            start = end + 1;
            end = input.indexOf('|', start);
        }

        for (i = 0; i < 3; i++) {
            ScoreEntry entry;
            Vector list = getScores(i);
            int size = Integer.parseInt(input.substring(start, end));
            start = end + 1;
            end = input.indexOf('|', start);
            for (j = 0; j < size; j++) {
                entry = new ScoreEntry();
                entry.setName(input.substring(start, end));
                start = end + 1;
                end = input.indexOf('|', start);

                entry.setPuzzleIndex(Integer.parseInt(input.substring(start, end)));
                start = end + 1;
                end = input.indexOf('|', start);

                entry.setChanges(Integer.parseInt(input.substring(start, end)));
                start = end + 1;
                end = input.indexOf('|', start);

                entry.setSeconds(Integer.parseInt(input.substring(start, end)));
                start = end + 1;
                end = input.indexOf('|', start);

                list.addElement(entry);
            }
        }
    }
}
