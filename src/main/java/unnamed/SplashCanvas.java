/*
 * Plays a short logo reveal on a full-screen canvas, then moves to a new menu screen. load starts
 * a timer that calls advanceFrame every 150 ms after 800 ms; each frame uncovers more of the logo.
 * After the last frame a second timer calls finishSplash after 3 seconds. A key press or hiding
 * the canvas goes to the menu early, and unload cancels whichever timers exist.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashCanvas extends GameCanvas implements  CommandListener, Screen {

    private boolean firstPaint = true;
    private Image[] logos;
    private Image background;
    private Timer animTimer;
    private Timer finishTimer;
    private int frame;
    private SudokuMIDlet midlet;
    private int[] offsets;

    public SplashCanvas() {
        super(false);
    }

    protected final void hideNotify() {
        midlet.setScreen(new MenuScreen());
    }

    /**
     * Images and reveal offsets are set up here, so setMidlet must run before the first paint; an
     * unreadable image is swallowed and leaves its field null.
     */
    public final void setMidlet(SudokuMIDlet mid) {
        midlet = mid;
        setFullScreenMode(true);
        frame = 0;
        try {
            logos = new Image[2];
            offsets = new int[5];
            // Cover start x for frames 0 to 4: frame 2 leaves x up to 68 showing and repaints
            // background from there rightwards.
            offsets[0] =  0 + 26;
            offsets[1] = 21 + 26;
            offsets[2] = 42 + 26;
            offsets[3] = 62 + 26;
            offsets[4] = 82 + 26;
            logos[0] = Image.createImage("/logotype_sudok.png");
            logos[1] = Image.createImage("/logotype_sudoku.png");
            background = Image.createImage("/background_grey.png");
        } catch (IOException e) { }
    }

    /**
     * Runs on the timer thread. Frame 5 shows the whole logo for one tick; the next tick pins
     * frame at 5, stops the animation timer and schedules finishSplash.
     */
    public final void advanceFrame() {
        frame++;
        if (frame >= 6) {
            frame = 5;
            animTimer.cancel();
            finishTimer = new Timer();
            TimerTask finishTask = new TimerTask() {
                private final SplashCanvas splash;
                public final void run() {
                    splash.finishSplash();
                }
                { splash = SplashCanvas.this; }
            };
            // finishSplash cancels this timer on its first run, so only the 3000 ms delay matters.
            finishTimer.schedule(finishTask, 3000, 5000);
            return;
        }
        repaint();
    }

    public final void finishSplash() {
        finishTimer.cancel();
        midlet.setScreen(new MenuScreen());
    }

    /**
     * The full background is painted once; later paints restore only a 40-pixel band around the
     * vertical centre and redraw the logo in it.
     */
    public final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        if (firstPaint) {
            firstPaint = false;
            g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        g.drawRegion(background, 0, getHeight()/2-20, getWidth(), 40, 0, 0, getHeight()/2-20, Graphics.LEFT | Graphics.TOP);

        // Cover the part of the logo not yet revealed in this frame
        if (frame < 5) {
            // Frames 0 to 4 use the first logotype image with a cover; frame 5 draws the second
            // image uncovered.
            g.drawImage(logos[0], 5, getHeight()/2, Graphics.VCENTER | Graphics.LEFT);
            g.drawRegion(background, offsets[frame], getHeight()/2-20, getWidth() - offsets[frame], 40, 0, offsets[frame], getHeight()/2-20, Graphics.LEFT | Graphics.TOP);
        } else g.drawImage(logos[1], 5, getHeight()/2, Graphics.VCENTER | Graphics.LEFT);
    }

    public final void commandAction(Command c, Displayable d) {
        d.getTitle();
        c.getCommandType();
    }

    /**
     * Any key skips the rest of the splash; both timers are cancelled first so neither fires
     * again.
     */
    protected final void keyPressed(int key) {
        if (animTimer != null) animTimer.cancel();
        if (finishTimer != null) finishTimer.cancel();
        midlet.setScreen(new MenuScreen());
    }

    public final void load() {
        animTimer = new Timer();
        TimerTask frameTask = new TimerTask() {
            private final SplashCanvas splash;

            public final void run() {
                splash.advanceFrame();
            }

            { splash = SplashCanvas.this; }
        };
        animTimer.schedule(frameTask, 800, 150);
        PuzzleState.loadGameData();
    }

    public final void unload() {
        // leaving the splash, however it is left, stops its timers
        if (animTimer != null) animTimer.cancel();
        if (finishTimer != null) finishTimer.cancel();
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
