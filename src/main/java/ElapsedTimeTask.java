import java.util.TimerTask;

final class ElapsedTimeTask extends TimerTask {
    private final SudokuCanvas owner;

    ElapsedTimeTask(SudokuCanvas s) {
        owner = s;
    }

    /**
     * moves counts ticks even after the puzzle is finished. Only the redraw stops.
     */
    public final void run() {
        // Count elapsed time and redraw while the puzzle is unfinished
        owner.game.moves++;

        if (!owner.game.finished) {
            SudokuCanvas.requestStatusRepaint(owner, true);
            owner.repaint();
        }
    }
}
