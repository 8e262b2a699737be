import java.util.TimerTask;

final class ElapsedTimeTask extends TimerTask {
    private final SudokuCanvas owner;

    ElapsedTimeTask(SudokuCanvas s) {
        owner = s;
    }

    /**
     * seconds counts every tick. The status line is redrawn only while it shows the clock.
     */
    public final void run() {
        // Count elapsed time and redraw while the clock is shown
        owner.game.seconds++;

        if (!owner.game.showChanges) {
            SudokuCanvas.requestStatusRepaint(owner, true);
            owner.repaint();
        }
    }
}
