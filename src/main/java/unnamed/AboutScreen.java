/*
 * Full-screen canvas that lists the three difficulty levels over a background image and moves a
 * highlight among them with UP and DOWN. On FIRE it opens a ScoreCanvas for the highlighted level
 * when ScoreStore holds scores for it. The right soft key returns to a new MenuScreen. setMidlet
 * must run before paint, since it loads both images and paint lays the screen out by them.
 */
package unnamed;

import com.nokia.mid.appl.sudoku.Texts;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The high-score level list. FIRE opens the times of the highlighted level when it has any.
 */
public final class AboutScreen extends GameCanvas implements Screen {

    private SudokuMIDlet midlet;
    private Image button;
    private Image background;
    /**
     * Highlighted level, kept in 0 to 2; it indexes both ScoreStore's levels and the level names
     * at Texts ids 6 to 8.
     */
    private int selected;

    public AboutScreen() {
        super(false);
        setFullScreenMode(true);
    }

    public final void setMidlet(SudokuMIDlet m) {
        midlet = m;
        selected = 0;
        try {
            button = Image.createImage("/menu_button_big.png");
            background = Image.createImage("/background_grey.png");
        } catch (IOException ex) { }
    }

    protected final void keyPressed(int key) {
        switch (getGameAction(key)) {
        case UP:
            // UP stops at the first level and DOWN stops at the last, with no wrap, so three DOWNs
            // from 0 end on 2.
            selected = (selected == 0) ? 0 : selected - 1;
            repaint();
            break;
        case DOWN:
            selected = (selected == 2) ? 2 : selected + 1;
            repaint();
            break;
        case FIRE:
            if (ScoreStore.getInstance().getScores(selected).size() > 0) {
                midlet.setScreen(new ScoreCanvas(selected));
            }
            break;
        }
        // Tested against the raw key code, outside the game-action switch, so it works whatever
        // game action the key maps to.
        if (key == -7) { // right soft key
            midlet.setScreen(new MenuScreen());
        }
    }

    // laid out by the background's size: tiles 38 px apart from y 28
    public final void paint(Graphics g) {
        int width = background.getWidth();
        int height = background.getHeight();
        String title = Texts.get(26);
        String empty = Texts.get(3);
        Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(largeFont);
        g.setColor(0);
        g.drawString(title, width/2 - largeFont.stringWidth(title)/2, 2, Graphics.LEFT | Graphics.TOP);

        // Each row c draws its tile at y 28+38c and its name with its top at 32+38c. When the
        // level has no times, it also draws the empty note with its bottom at 60+38c; for c = 1
        // that gives 66, 70 and 98.
        for (int c = 0; c < 3; c++) {
            g.drawImage(button, 2, 28 + c * 38, Graphics.LEFT | Graphics.TOP);
            if (ScoreStore.getInstance().getScores(c).size() <= 0) {
                g.setFont(smallFont);
                g.setColor(0x444444);
                g.drawString(empty, width/2 - smallFont.stringWidth(empty)/2, 60 + c * 38, Graphics.LEFT | Graphics.BOTTOM);
            }
            String label = Texts.get(6 + c);
            g.setFont(largeFont);
            g.setColor(selected == c ? 0xFFFFFF : 0x444444);
            g.drawString(label, width/2 - largeFont.stringWidth(label)/2, 32 + c * 38, Graphics.LEFT | Graphics.TOP);
        }

        g.setColor(0);
        // The Select hint appears only when FIRE would open the level's scores.
        if (ScoreStore.getInstance().getScores(selected).size() > 0) {
            String select = Texts.get(30);
            g.drawString(select, width/2 - largeFont.stringWidth(select)/2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString(Texts.get(23), width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void load() {
    }

    public final void unload() {
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
