/*
 * Draws one difficulty category's high-score table full screen over a grey background: a large
 * heading, a small subtitle, ten rows and a cancel label in the bottom-right corner. The category
 * fixed at construction chooses which of the store's lists is read on every paint. Only the right
 * soft key is handled, and it leaves for a new about screen.
 */
package unnamed;

import com.nokia.mid.appl.sudoku.Texts;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScoreCanvas extends GameCanvas implements Screen {

    private SudokuMIDlet midlet;
    private int category;
    private Image background;

    public ScoreCanvas(int category) {
        super(false);
        this.category = category;
        setFullScreenMode(true);
    }

    /**
     * The background is loaded here rather than in the constructor; a read failure is swallowed
     * and leaves the field null.
     */
    public final void setMidlet(SudokuMIDlet m) {
        midlet = m;
        try {
            background = Image.createImage("/background_grey.png");
        } catch (IOException ex) { }
    }

    protected final void keyPressed(int key) {
        switch(key) {
        case -7: // right soft key
            midlet.setScreen(new AboutScreen());
            break;
        }
    }

    public final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        String main = Texts.get(26);
        String title = Texts.get(4);
        String empty = Texts.get(3);
        String cancel = Texts.get(23);

        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

        Font mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(mainFont);
        g.setColor(0);

        g.drawString(main, width/2 - mainFont.stringWidth(main)/2, 2, Graphics.LEFT | Graphics.TOP);

        Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(titleFont);
        g.setColor(0);

        g.drawString(title, width/2 - titleFont.stringWidth(title)/2, 22, Graphics.LEFT | Graphics.TOP);

        int fontH = titleFont.getHeight();
        int currentY = 35;

        // Stored entries come first, each centred, starting at y 35 and stepping font height plus
        // 2 pixels.
        Vector v = ScoreStore.getInstance().getScores(category);
        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
            ScoreEntry s = (ScoreEntry)e.nextElement();
            g.drawString(s.toString(), width/2 - titleFont.stringWidth(s.toString())/2, currentY, Graphics.LEFT | Graphics.TOP);
            currentY += fontH + 2;
        }
        // The remaining slots up to ten get the empty-slot text, so a list of 3 entries is
        // followed by 7 placeholders and ten rows are drawn whenever the list holds ten or fewer.
        for (int c = v.size(); c < 10; c++) {
            g.drawString(empty, width/2 - titleFont.stringWidth(empty)/2, currentY, Graphics.LEFT | Graphics.TOP);
            currentY += fontH + 2;
        }

        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(smallFont);
        g.setColor(0);

        // Anchored BOTTOM|LEFT at width minus text width minus 2, which right-aligns the label 2
        // pixels in from the corner.
        g.drawString(cancel, width - smallFont.stringWidth(cancel) - 2, height-2, Graphics.BOTTOM | Graphics.LEFT);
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
