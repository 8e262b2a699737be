/**
 * Stores the results of a completed sudoku puzzle
 */
public final class ScoreEntry {

	private String name;
	private int puzzleIndex;
	private int changes;
	private int seconds;

	public ScoreEntry() {
		name = "";
		puzzleIndex = 0;
		changes = 0;
		seconds = 0;
	}

	public ScoreEntry(String name, int puzzleIndex, int changes, int seconds) {
		this.name = name;
		this.puzzleIndex = puzzleIndex;
		this.changes = changes;
		this.seconds = seconds;
	}

	/**
	 * Fills from a puzzle: its puzzleIndex, changes and seconds. The name stays null until setName
	 * is called.
	 */
	public ScoreEntry(PuzzleState puzzle) {
		this.puzzleIndex = puzzle.puzzleIndex;
		this.changes = puzzle.changes;
		this.seconds = puzzle.seconds;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setPuzzleIndex(int puzzleIndex) {
		this.puzzleIndex = puzzleIndex;
	}

	public final int getPuzzleIndex() {
		return puzzleIndex;
	}

	public final void setChanges(int changes) {
		this.changes = changes;
	}

	public final int getChanges() {
		return changes;
	}

	public final void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public final int getSeconds() {
		return seconds;
	}

	/**
	 * The puzzle is shown one-based and seconds as m:ss, so puzzleIndex 2, changes 5 and seconds
	 * 125 give "#3-5-2:05".
	 */
	public final String toString() {
		int minutes = seconds / 60;
		int secs = seconds % 60;
		return "#" + Integer.toString(puzzleIndex + 1) + "-" + Integer.toString(changes) + "-" + Integer.toString(minutes) + ":" + (secs < 10 ? "0" : "") + Integer.toString(secs);
	}
}
