import java.util.TimerTask;

final class FlashOffTask extends TimerTask {
    private final SudokuCanvas owner;

    FlashOffTask(SudokuCanvas s) {
        owner = s;
    }

    /**
     * Clears the game's checking flag and requests a full repaint. The whole canvas is redrawn with
     * the flag off.
     */
    public final void run() {
        owner.game.checking = false;
        SudokuCanvas.requestFullRepaint(owner, true);
        owner.repaint();
    }
}
