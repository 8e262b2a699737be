/**
 * Interface for all game screens.
 *
 */
public interface GameScreen {
    void onShow();

    void onHide();

    void onPause();

    void onResume();

    /**
     * Receives the owning midlet. Implementations load images and reset state here, not in the
     * constructor.
     */
    void attach(SudokuMIDlet m);
}
