/**
 * Stores the results of a completed sudoku puzzle
 */
public final class ScoreEntry {

	private String name;
	private int rank;
	private int level;
	private int seconds;

	public ScoreEntry() {
		name = "";
		rank = 0;
		level = 0;
		seconds = 0;
	}

	public ScoreEntry(String n, int e, int m, int s) {
		name = n;
		rank = e;
		level = m;
		seconds = s;
	}

	/**
	 * Fills from a puzzle: puzzleIndex becomes rank, changes becomes level and seconds becomes
	 * seconds. The name stays null until setName is called.
	 */
	public ScoreEntry(PuzzleState puzzle) {
		this.rank = puzzle.puzzleIndex;
		this.level = puzzle.changes;
		this.seconds = puzzle.seconds;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getRank() {
		return rank;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

	public final void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public final int getSeconds() {
		return seconds;
	}

	/**
	 * Rank is shown one-based and seconds as m:ss, so rank 2, level 5 and seconds 125 give
	 * "#3-5-2:05".
	 */
	public final String toString() {
		int minutes = seconds / 60;
		int secs = seconds % 60;
		String temp = "#" + Integer.toString(rank + 1) + "-" + Integer.toString(level) + "-" + Integer.toString(minutes) + ":" + (secs < 10 ? "0" : "") + Integer.toString(secs);
		return temp;
	}
}
