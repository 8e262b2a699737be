/*
 * Full-screen menu of the three difficulty levels that leads to each level's high-score list.
 * attach loads the images and fills three GameStorage entries with a label and a level number;
 * keyPressed moves a highlight between them and, on FIRE, opens a HighScoreCanvas for the
 * highlighted level only when ScoreStore has scores for it. paint redraws the tiles, labels and
 * hints from the current ScoreStore contents, and the right soft key goes back to a new MainMenu.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class LevelSelectCanvas extends GameCanvas implements GameScreen {
    private SudokuMIDlet midlet;
    private Image menuButtonImage;
    private Image backgroundImage;
    private GameStorage[] menuEntries;
    /**
     * Highlighted row, kept within 0..2 by keyPressed and reset to 0 by attach.
     */
    private int selectedIndex;

    public LevelSelectCanvas() {
        super(false);
        setFullScreenMode(true);
    }

    public final void attach(SudokuMIDlet m) {
        midlet = m;
        selectedIndex = 0;

        // Both images share one try, so if the first load fails the second is not attempted; a
        // failure leaves the fields null.
        try {
            menuButtonImage = Image.createImage("/menu_button_big.png");
            backgroundImage = Image.createImage("/background_grey.png");
        } catch (IOException e) {
        }

        // Initialize menu with 3 difficulties
        menuEntries = new GameStorage[3];
        for (int i = 0; i < 3; i++) {
            menuEntries[i] = new GameStorage();
        }
        // Each entry's level is set to its own index (0, 1, 2). FIRE passes it to HighScoreCanvas
        // as the level for ScoreStore.getScores.
        int idx = 0;
        menuEntries[idx].label = Strings.get(15);
        menuEntries[idx].level = idx;
        Vector list = ScoreStore.getInstance().getScores(idx);
        if (list.size() > 0) {
            ScoreEntry entry = (ScoreEntry) list.elementAt(0);
            String txt = entry.toString();
        }
        idx++;
        menuEntries[idx].label = Strings.get(16);
        menuEntries[idx].level = idx;
        list = ScoreStore.getInstance().getScores(idx);
        if (list.size() > 0) {
            ScoreEntry entry = (ScoreEntry) list.elementAt(0);
            String txt = entry.toString();
        }
        idx++;
        menuEntries[idx].label = Strings.get(17);
        menuEntries[idx].level = idx;
        list = ScoreStore.getInstance().getScores(idx);
        if (list.size() > 0) {
            ScoreEntry entry = (ScoreEntry) list.elementAt(0);
            String txt = entry.toString();
        }

        setFullScreenMode(true);
    }

    protected final void keyPressed(int keyCode) {
        // Use game actions to navigate and select
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case UP:
                // UP stops at the first row and DOWN at the last instead of wrapping round.
                selectedIndex = (selectedIndex == 0 ? 0 : selectedIndex - 1);
                repaint();
                break;

            case DOWN:
                selectedIndex = (selectedIndex == 2 ? 2 : selectedIndex + 1);
                repaint();
                break;

            case FIRE: {
                // FIRE does nothing for a level with no scores, which matches paint showing the
                // select hint only when the highlighted level has entries.
                Vector list = ScoreStore.getInstance().getScores(selectedIndex);
                if (list.size() > 0) {
                    midlet.setScreen(new HighScoreCanvas(menuEntries[selectedIndex].level));
                }
                break;
            }
            default:
            	break;
        }

        // Soft key for back (menu)
        switch (keyCode) {
            case -7: // right soft key
                midlet.setScreen(new MainMenu());
                break;
            default:
            	break;
        }
    }

    public final void paint(Graphics g) {
        // Centring and the bottom labels use the background image's size, not the canvas size.
        int w = backgroundImage.getWidth();
        int h = backgroundImage.getHeight();
        String title = Strings.get(5);

        // Background
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Title
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(f);
        g.setColor(0x000000);

        g.drawString(title, (w / 2) - (f.stringWidth(title) / 2), 2, Graphics.TOP | Graphics.LEFT);

        // Menu background tiles
        for (int i = 0; i < 3; i++) {
            int padding = 2;
            // Rows are 38 pixels apart: for row 1 the tile is drawn at y 66, the label at y 70 and
            // the no-scores hint bottom-aligned at y 98.
            g.drawImage(menuButtonImage, padding, ((i * (38)) + 28), Graphics.TOP | Graphics.LEFT);
        }

        for (int i = 0; i < 3; i++) {
            Vector list = ScoreStore.getInstance().getScores(i);

            // Hint for levels without scores
            if (list.size() <= 0) {
                String hint = Strings.get(12);
                Font fs = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(fs);
                g.setColor(0x444444);
                g.drawString(hint, (w / 2) - (fs.stringWidth(hint) / 2), ((i * 38) + 38 + 22), Graphics.BOTTOM | Graphics.LEFT);
            }

            // Draw menu
            f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(f);
            // The highlighted row gets a different text colour from the other rows.
            if (selectedIndex == i)
                g.setColor(0xFFFFFF);
            else
                g.setColor(0x444444);
            g.drawString(menuEntries[i].label, (w / 2) - (f.stringWidth(menuEntries[i].label) / 2), ((i * (38)) + 32), Graphics.TOP | Graphics.LEFT);
        }

        // Select label, shown only when the highlighted level has scores
        g.setColor(0x000000);


        int y = h;
        Vector list = ScoreStore.getInstance().getScores(selectedIndex);
        if (list.size() > 0) {
            // f still holds the large font set inside the loop, so the select hint is measured and
            // drawn in the large font.
            String hint = Strings.get(9);
            g.drawString(hint, (w / 2) - (f.stringWidth(hint) / 2), y - 2, Graphics.BOTTOM | Graphics.LEFT);
        }

        // Soft key label
        f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(f);

        // Menu soft key
        String softkey = Strings.get(1);
        // Anchored BOTTOM|RIGHT, so the soft-key label ends 2 pixels from the right and bottom
        // edges without measuring its width.
        g.drawString(softkey, w - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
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
