/*
 * Full-screen canvas that lists the stored score entries of one difficulty level, read from the
 * ScoreStore singleton on every paint, under a centred title and subtitle. The level is fixed at
 * construction, attach keeps the MIDlet and loads the background, and the right soft key replaces
 * this screen with a fresh LevelSelectCanvas.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * High score display screen.
 * Shows the best scores for the selected difficulty level.
 *
 */
public final class HighScoreCanvas extends GameCanvas implements GameScreen {
    private SudokuMIDlet midlet;
    private int level;
    private Image backgroundImage;

    public HighScoreCanvas(int lvl) {
        super(false);
        level = lvl;
        setFullScreenMode(true);
    }

    public final void attach(SudokuMIDlet m) {
        midlet = m;
        // A failed image load is swallowed, leaving backgroundImage null for paint.
        try {
            backgroundImage = Image.createImage("/background_grey.png");
        } catch (IOException e) {
        }
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7: // right soft key
                midlet.setScreen(new LevelSelectCanvas());
                break;
        }
    }

    public final void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        String title = Strings.get(5);
        String highscores = Strings.get(13);
        String notimes = Strings.get(12);
        String backBtn = Strings.get(1);

        // Background
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Game title (large, centered)
        Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(largeFont);
        g.setColor(0x000000);
        g.drawString(title, (w / 2) - (largeFont.stringWidth(title) / 2), 2, Graphics.TOP | Graphics.LEFT);

        // Subtitle
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x000000);
        g.drawString(highscores, (w / 2) - (font.stringWidth(highscores) / 2), 22,
                Graphics.TOP | Graphics.LEFT);

        // Score board
        int fontHeight = font.getHeight();
        int yOff = 35; // Start below title

        // getScores hands back the store's own Vector for the level, so the rows shown are
        // whatever the store holds at paint time.
        Vector scores = ScoreStore.getInstance().getScores(level);

        ScoreEntry entry;
        Enumeration e = scores.elements();
        while (e.hasMoreElements()) {
            entry = (ScoreEntry) e.nextElement();
            String topScore = entry.toString();

            g.drawString(topScore, (w / 2) - (font.stringWidth(topScore) / 2), yOff,
                    Graphics.TOP | Graphics.LEFT);
            // Each entry is centred and placed one font height plus 2 pixels below the previous
            // one: with a 14-pixel font the rows start at y 35, 51, 67, and so on for every entry
            // in the list.
            yOff = yOff + fontHeight + 2;
        }

        // Soft key
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.setColor(0x000000);

        // Back soft key
        g.drawString(backBtn, w - font.stringWidth(backBtn) - 2, h - 2,
                Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }
}
