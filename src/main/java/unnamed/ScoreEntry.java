package unnamed;

public final class ScoreEntry {
    private String name;
    private int rank;
    private int level;
    private int seconds;


    public ScoreEntry (String newName, int newRank, int newLevel, int newSeconds)
    {
        name = newName;
        rank = newRank;
        level = newLevel;
        seconds = newSeconds;
    }

    public ScoreEntry() {
        name = "";
        rank = 0;
        level = 0;
        seconds = 0;
    }

    public ScoreEntry(PuzzleState state) {
        rank = state.puzzleIndex;
        level = state.moveCount;
        seconds = state.seconds;
    }

    public final void setName( String newName ){
        name = newName;
    }
    public final String getName(){
        return name;
    }

    public final void setRank( int newRank ){
        rank = newRank;
    }
    public final int getRank(){
        return rank;
    }

    public final void setLevel( int newLevel ){
        level = newLevel;
    }
    public final int getLevel(){
        return level;
    }

    public final void setSeconds( int newSeconds ){
        seconds = newSeconds;
    }
    public final int getSeconds(){
        return seconds;
    }

    public final String toString() {
        int minutes = seconds / 60;
        int second = seconds % 60;

        String result = "#";
        result = result + Integer.toString(rank+1);
        result = result + "-";
        result = result + Integer.toString(level);
        result = result + "-";
        result = result + Integer.toString(minutes);
        result = result + ":";
        if (second < 10) result = result + "0";
        result = result + Integer.toString(second);
        return result;
    }
}
