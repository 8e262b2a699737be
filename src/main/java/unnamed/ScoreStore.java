/*
 * Keeps the process-wide high-score lists for three difficulty levels and one unlock value per
 * level. addScore keeps each list at ten entries or fewer, ordered by ascending seconds, using the
 * position from findRank. toBytes flattens everything to a pipe-separated string and fromBytes
 * rebuilds it; setUnlock and addScore call GameStorage.saveSettings after each change. Callers
 * share the one lazily created instance.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ScoreStore {

    private static ScoreStore instance;
    private Vector firstScores;
    private Vector secondScores;
    private Vector thirdScores;
    private int[] unlocks;

    private ScoreStore() {
        firstScores = new Vector(10);
        secondScores = new Vector(10);
        thirdScores = new Vector(10);
        unlocks = new int[3];
    }

    public static ScoreStore getInstance() {
        if (instance == null) instance = new ScoreStore();
        return instance;
    }

    /**
     * Levels outside 0 to 2 report 1 instead of indexing the array.
     */
    public final int getUnlock(int diff) {
        if (diff < 0 || diff > 2) return 1;
        else return unlocks[diff];
    }

    public final void setUnlock(int diff, int unlock) {
        if (diff < 0 || diff > 2) return;
        else {
            unlocks[diff] = unlock;
            GameStorage.saveSettings();
        }
    }

    /**
     * True when GameStorage.loadGame returns a saved game; the score lists play no part.
     */
    public static boolean hasStorage()
    {
        if ( GameStorage.loadGame() == null ) return false;
        return true;
    }

    public final Vector getScores(int category) {
        switch (category) {
        case 0:
            return firstScores;
        case 1:
            return secondScores;
        case 2:
            return thirdScores;
        default:
            return null;
        }
    }

    /**
     * Returns the first position whose stored time is strictly greater, so a tie goes after
     * existing entries: times 60, 90, 90 and a new 90 give rank 3. When no entry is slower, the
     * end of the list is used while it holds fewer than ten. -1 means no place, and an unknown
     * level also gives -1.
     */
    private int findRank(PuzzleState state) {
        int currentPos = 0;
        Vector v = getScores(state.level);
        if (v == null) return -1;
        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
             ScoreEntry s = (ScoreEntry)e.nextElement();
             if (s.getSeconds() > state.seconds) return currentPos;
             currentPos++;
        }
        if (v.size() < 10) return v.size();
        return -1;
    }

    public final boolean qualifies(PuzzleState state) {
        if (findRank(state) != -1) return true;
        return false;
    }

    public final void addScore(String name, PuzzleState state) {
        int currentPos = 0;
        if (!qualifies(state)) return;
        Vector v = getScores(state.level);
        if ( (currentPos = findRank(state)) == -1) return;
        ScoreEntry newEntry = new ScoreEntry(name, state.puzzleIndex, state.moveCount, state.seconds);
        if (v.size() < 10) {
            v.insertElementAt(newEntry, currentPos);
        } else {
            // For a full list, entries from currentPos to 8 move down one slot, which drops the
            // old last entry; with rank 7 the old 8 goes to 9 and the old 7 to 8, then the new
            // entry takes 7.
            for (int c = 9; c > currentPos; c--) {
                if (v.size() < c || c <= 0) continue;
                v.setElementAt(v.elementAt(c-1), c);
            }
            v.setElementAt(newEntry, currentPos);
        }
        GameStorage.saveSettings();
    }

    /**
     * Writes three unlock values, then for each level a count and, per entry, name, puzzle index,
     * moves and seconds, each field ending in '|', e.g. "0|0|0|1|bob|2|40|95|0|0|".
     */
    public final byte[] toBytes() {

        String scoreData = "";

        for (int c = 0; c < 3; c++) {
            scoreData += (Integer.toString(unlocks[c]) + '|');
        }

        for (int c = 0; c < 3; c++) {
            Vector v = getScores(c);
            scoreData += (Integer.toString(v.size()) + '|');
            for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
                ScoreEntry s = (ScoreEntry) e.nextElement();
                scoreData += (s.getName() + '|');
                scoreData += (Integer.toString(s.getPuzzleIndex()) + '|');
                scoreData += (Integer.toString(s.getMoveCount()) + '|');
                scoreData += (Integer.toString(s.getSeconds()) + '|');
            }
        }

        return scoreData.getBytes();
    }

    /**
     * Replaces all three lists with fresh vectors and reads fields in the order toBytes writes
     * them, startPos and finPos bracketing the next token; the unlock array is reused.
     */
    public final void fromBytes(byte[] buf) {
        String test = new String(buf);
        int startPos = 0;
        int finPos = 0;
        firstScores = new Vector(10);
        secondScores = new Vector(10);
        thirdScores = new Vector(10);

        finPos = test.indexOf('|');
        for (int c = 0; c < 3; c++) {
            unlocks[c] = Integer.parseInt(test.substring(startPos, finPos));
            startPos = finPos+1;
            finPos = test.indexOf('|', startPos);
        }

        for (int c = 0; c < 3; c++) {
            Vector v = getScores(c);
            int vsize = Integer.parseInt(test.substring(startPos, finPos));
            startPos = finPos + 1;
            finPos = test.indexOf('|', startPos);
            for (int counter = 0; counter < vsize; counter++) {
                ScoreEntry s = new ScoreEntry();
                s.setName(test.substring(startPos, finPos));
                startPos = finPos+1;
                finPos = test.indexOf('|', startPos);
                s.setPuzzleIndex(Integer.parseInt(test.substring(startPos, finPos)));
                startPos = finPos+1;
                finPos = test.indexOf('|', startPos);
                s.setMoveCount(Integer.parseInt(test.substring(startPos, finPos)));
                startPos = finPos+1;
                finPos = test.indexOf('|', startPos);
                s.setSeconds(Integer.parseInt(test.substring(startPos, finPos)));
                startPos = finPos+1;
                finPos = test.indexOf('|', startPos);
                v.addElement(s);
            }
        }
    }
}
