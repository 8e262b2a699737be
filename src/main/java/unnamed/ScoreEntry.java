/*
 * Holds one high-score record, a name with puzzle index, move count and elapsed seconds, and
 * formats it as one display line. ScoreStore builds and serialises these through the accessors.
 */
package unnamed;

public final class ScoreEntry {
    private String name;
    private int puzzleIndex;
    private int moveCount;
    private int seconds;


    public ScoreEntry (String newName, int newPuzzleIndex, int newMoveCount, int newSeconds)
    {
        name = newName;
        puzzleIndex = newPuzzleIndex;
        moveCount = newMoveCount;
        seconds = newSeconds;
    }

    public ScoreEntry() {
        name = "";
        puzzleIndex = 0;
        moveCount = 0;
        seconds = 0;
    }

    /**
     * Copies the three numbers from a puzzle state; the name is not assigned here.
     */
    public ScoreEntry(PuzzleState state) {
        puzzleIndex = state.puzzleIndex;
        moveCount = state.moveCount;
        seconds = state.seconds;
    }

    public final void setName( String newName ){
        name = newName;
    }
    public final String getName(){
        return name;
    }

    public final void setPuzzleIndex( int newPuzzleIndex ){
        puzzleIndex = newPuzzleIndex;
    }
    public final int getPuzzleIndex(){
        return puzzleIndex;
    }

    public final void setMoveCount( int newMoveCount ){
        moveCount = newMoveCount;
    }
    public final int getMoveCount(){
        return moveCount;
    }

    public final void setSeconds( int newSeconds ){
        seconds = newSeconds;
    }
    public final int getSeconds(){
        return seconds;
    }

    /**
     * Gives the puzzle number one-based and the time as minutes and seconds: index 3, 37 moves and
     * 125 seconds give "#4-37-2:05".
     */
    public final String toString() {
        int minutes = seconds / 60;
        int second = seconds % 60;

        String result = "#";
        result = result + Integer.toString(puzzleIndex+1);
        result = result + "-";
        result = result + Integer.toString(moveCount);
        result = result + "-";
        result = result + Integer.toString(minutes);
        result = result + ":";
        // Pads to two seconds digits, so 65 seconds reads 1:05 rather than 1:5.
        if (second < 10) result = result + "0";
        result = result + Integer.toString(second);
        return result;
    }
}
