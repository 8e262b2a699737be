/*
 * Shows a full-screen menu of three levels, each drawn as a button with its label. UP and DOWN
 * move a highlight within 0 to 2, and FIRE opens the high-score screen for the highlighted level
 * only when the score store holds entries for it. attach must run before painting or key handling,
 * because it loads the images and builds the slot array. paint reads the score store on every
 * call, so it marks empty levels and hides the footer hint whenever the selected level has no
 * scores.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class SlotMenuCanvas extends GameCanvas implements GameScreen {

	private SudokuMIDlet midlet;
	private Image buttonImage;
	private Image backgroundImage;
	private GameStorage[] slots;
	/**
	 * Index of the highlighted slot, kept in 0..2 and reset to 0 by attach. keyPressed and paint
	 * pass it straight to getScores as a level, which matches because slot i is given level i.
	 */
	private int selected;

	public SlotMenuCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	public void attach(final SudokuMIDlet midlet) {
		this.midlet = midlet;
		selected = 0;
		try {
			buttonImage = Image.createImage("/menu_button_big.png"); //$NON-NLS-1$
			backgroundImage = Image.createImage("/background_grey.png"); //$NON-NLS-1$
		} catch (IOException e) {
		}
		// Slot i gets level i and label Strings.get(15 + i).
		slots = new GameStorage[3];
		for (int i = 0; i < 3; i++) {
			slots[i] = new GameStorage();
		}
		slots[0].label = Strings.get(15);
		slots[0].level = 0;
		Vector v0 = ScoreStore.getInstance().getScores(0);
		if (v0.size() > 0) {
			ScoreEntry entry = (ScoreEntry) v0.elementAt(0);
			String dateFormatted = entry.toString();
		}
		slots[1].label = Strings.get(16);
		slots[1].level = 1;
		Vector v1 = ScoreStore.getInstance().getScores(1);
		if (v1.size() > 0) {
			ScoreEntry entry = (ScoreEntry) v1.elementAt(0);
			String dateFormatted = entry.toString();
		}
		slots[2].label = Strings.get(17);
		slots[2].level = 2;
		Vector v2 = ScoreStore.getInstance().getScores(2);
		if (v2.size() > 0) {
			ScoreEntry entry = (ScoreEntry) v2.elementAt(0);
			String dateFormatted = entry.toString();
		}
		setFullScreenMode(true);
	}

	protected void keyPressed(int keyCode) {
		int gameAction;

		gameAction = getGameAction(keyCode);
		switch (gameAction) {
		case UP:
			// Clamps instead of wrapping, so UP at 0 stays 0 and DOWN at 2 stays 2.
			selected = (selected == 0) ? 0 : (selected - 1);
			repaint();
			break;
		case DOWN:
			selected = (selected == 2) ? 2 : (selected + 1);
			repaint();
			break;
		case FIRE:
			Vector v0 = ScoreStore.getInstance().getScores(selected);
			if (v0.size() > 0) {
				midlet.setScreen(new HighScoreCanvas(slots[selected].level));
			}
			break;
		}

		// Checked apart from the game action, so key code -7 returns to the main menu whatever
		// action it also maps to.
		switch (keyCode) {
		case -7:
			midlet.setScreen(new MainMenu());
			break;
		default:
		}
	}

	public void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		String title = Strings.get(5);
		Font font;

		g.drawImage(backgroundImage, 0, 0, g.TOP | g.LEFT);

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		g.setFont(font);
		g.setColor(0);
		g.drawString(title, width / 2 - font.stringWidth(title) / 2, 2, g.TOP
				| g.LEFT);
		for (int i = 0; i < 3; i++) {
			// Rows are 38 px apart, starting at y = 28. For i = 2 the button top is 104, the label
			// top is 108, and the empty-level text ends at 136.
			g.drawImage(buttonImage, 2, 28 + i * 38, g.TOP | g.LEFT);
		}
		for (int i = 0; i < 3; i++) {
			Vector v0 = ScoreStore.getInstance().getScores(i);
			if (v0.size() <= 0) {
				Font f2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				g.setFont(f2);
				g.setColor(0x444444);
				g.drawString(Strings.get(12), width / 2 - f2.stringWidth(Strings.get(12)) / 2, 38 + 22 + i * 38, g.BOTTOM | g.LEFT);
			}
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
			g.setFont(font);
			if (selected == i) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x444444);
			}
			g.drawString(slots[i].label, width / 2 - font.stringWidth(slots[i].label) / 2, 32 + i * 38, g.TOP | g.LEFT);
		}

		// The footer hint follows the same non-empty rule as FIRE. It is measured with the large
		// font left from the loop.
		g.setColor(0);
		Vector v1 = ScoreStore.getInstance().getScores(selected);
		if (v1.size() > 0) {
			g.drawString(Strings.get(9), width / 2 - font.stringWidth(Strings.get(9)) / 2, height-2, g.BOTTOM | g.LEFT);
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		// Right-aligned 2 px in from the bottom-right corner, so it is always drawn.
		g.drawString(Strings.get(1), width - 2, height-2, g.BOTTOM | g.RIGHT);

	}
	public void onShow() {
	}

	public void onHide() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
