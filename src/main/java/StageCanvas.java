import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Displays a special screen related to the current game state.
 */
public final class StageCanvas extends GameCanvas implements GameScreen
{
	private Image stateIcon;
	private Image background;
	private SudokuMIDlet midlet;
	private Object data;
	private int state;

	/**
	 * Rows are states 0 to 9; columns are title, secondary text, left, middle and right softkey
	 * string ids. An id of 0 means nothing is drawn. Filled once by create.
	 */
	private static short[][] stateTable = new short[10][5];
	private static String[] iconPaths = new String[10];
	private static boolean tablesReady = false;

	/**
	 * Private so every instance goes through create, which builds the shared tables.
	 */
	private StageCanvas(int state, Object data) {
		super(false);
		setFullScreenMode(true);

		this.state = state;
		this.data = data;
	}

	public final void attach(SudokuMIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * data depends on state: a PuzzleState for 1, 2, 3, 4 and 8, the screen to return to for 5 and
	 * 7 (a SudokuCanvas for 7), a MainMenu for 6.
	 */
	protected final void keyPressed(int key) {
		switch (key) {

		// right softkey
		case -7: {
			switch (state) {

			case 2:
			case 3:
			case 4:
			case 8: {
				midlet.setScreen(new MainMenu());
				break;
			}

			case 5:
			case 7: {
				midlet.setScreen((GameScreen) data);
				break;
			}

			// The menu is reset to its root before it is shown again.
			case 6: {
				((MainMenu) data).goToRoot(0);
				midlet.setScreen((GameScreen) data);
				break;
			}

			default:
			}
			break;
		}

		// left softkey
		case -6: {
			break;
		}

		// select key
		case -5: {
			switch (state) {

			case 1: {
				// A qualifying result is stored at once under the default name, and state 2 then
				// shows it. Otherwise the next stage follows directly.
				if (ScoreStore.getInstance()
						.qualifies((PuzzleState) data)) {
					// add default record holder name "aaa"
					ScoreStore.getInstance().addScore("aaa",
							(PuzzleState) data);
					midlet.setScreen(StageCanvas.create(2, data));
				} else {
					midlet.setScreen(StageCanvas.nextStage((PuzzleState) data));
				}
				break;
			}

			case 2: {
				midlet.setScreen(StageCanvas.nextStage((PuzzleState) data));
				break;
			}

			case 3: {
				// State 3 is reached only from the last puzzle of a level, so this starts puzzle 0
				// of the next level.
				SudokuCanvas game = new SudokuCanvas(
						((PuzzleState) data).level + 1, 0);
				midlet.setScreen(game);
				break;
			}

			case 4: {
				SudokuCanvas game = new SudokuCanvas(0, 0);
				midlet.setScreen(game);
				break;
			}

			case 6: {
				midlet.setScreen((GameScreen) data);
				break;
			}

			case 7: {
				// Restarts the same level at puzzleIndex plus navDirection.
				SudokuCanvas game = new SudokuCanvas(
						((SudokuCanvas) data).game.level,
						((SudokuCanvas) data).game.puzzleIndex
								+ ((SudokuCanvas) data).navDirection);
				midlet.setScreen(game);
				break;
			}

			case 8: {
				SudokuCanvas game = new SudokuCanvas(
						((PuzzleState) data).level,
						((PuzzleState) data).puzzleIndex + 1);
				midlet.setScreen(game);
				break;
			}

			default:
			}
			break;
		}

		default:
		}
	}

	/**
	 * Each line is centred between x 10 and 10 + width, and each following line is f.getHeight() +
	 * 3 lower.
	 */
	private static void drawWrapped(String text, Graphics g, Font f, int left,
			int top, int width) {
		int c = top;

		// no need to wrap if text is short
		if (f.stringWidth(text) < width) {
			g.drawString(text, 10 + width / 2 - f.stringWidth(text) / 2, top,
					Graphics.TOP | Graphics.LEFT);
			return;
		}

		String build = "";
		boolean hyphen = false;
		int i = 0;
		// Splits on spaces and on soft hyphens (char 173). A soft hyphen becomes '-' at the end of
		// its piece.
		while (i < text.length()) {
			String word = "";
			int co = text.indexOf(' ', i);
			int em = text.indexOf((char) 173, i);
			// Only honoured when a space follows it. After the last space, soft hyphens stay
			// inside the final word.
			if (em != -1 && em < co) {
				// soft hyphen before the next space
				word = text.substring(i, em) + "-";
				i = em + 1;
			} else if (co != -1) {
				word = text.substring(i, co);
				i = co + 1;
			} else if (i < text.length()) {
				// Setting i to length ends the loop after this last word.
				word = text.substring(i, text.length());
				i = text.length();
			}

			String newbuild = build + " " + word;
			// Allows 4 px over width. The first word carries a leading space because build starts
			// empty.
			if (f.stringWidth(newbuild) > width + 4) {
				// draw text
				g.drawString(build, 10 + width / 2 - f.stringWidth(build) / 2, c,
						Graphics.TOP | Graphics.LEFT);

				if (build.endsWith("-"))
					hyphen = false;
				if (word.endsWith("-"))
					hyphen = true;

				build = word;
				c += f.getHeight() + 3;
			} else {
				// Joins the syllables by dropping the '-' when the hyphenated piece did not end a
				// line.
				if (hyphen) {
					build = build.substring(0, build.length() - 1) + word;
					hyphen = false;
				} else
					build = build + " " + word;

				if (word.endsWith("-"))
					hyphen = true;
			}
		}

		// if no break was found print the string character by character
		if (build.equals(text)) {
			c -= f.getHeight() + 3;
			build = "";
			for (i = 0; i < text.length(); i++) {
				String newbuild = build + text.substring(i, i + 1);
				if (f.stringWidth(newbuild) > width) {
					// draw text
					g.drawString(build,
							10 + width / 2 - f.stringWidth(build) / 2, c,
							Graphics.TOP | Graphics.LEFT);
					build = text.substring(i, i + 1);
					c += f.getHeight() + 3;
				} else {
					build += text.substring(i, i + 1);
				}
			}

			if (build.equals(""))
				return;
		}

		// draw the remaining text
		g.drawString(build, 10 + width / 2 - f.stringWidth(build) / 2, c,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();

		// paint background image
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

		// draw grey box
		// states 5, 6 and 7 get a taller box
		if (state == 6 || state == 5 || state == 7)
		{
			g.setColor(0x9c0000);
			g.fillRect(5, 5, w - 10, h - 25);
			g.setColor(0xAAAAAA);
			g.fillRect(8, 8, w - 16, h - 31);
		}
		else
		{
			g.setColor(0x9c0000);
			g.fillRect(5, 5, w - 10, h - 40);
			g.setColor(0xAAAAAA);
			g.fillRect(8, 8, w - 16, h - 46);
		}

		// write stage title text
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.setColor(0x000000);
		drawWrapped(Strings.get(stateTable[state][0]), g, f, 10, 10, w - 20);

		// draw the state icon centered horizontally
		if (stateIcon != null)
		{
			// The icon sits higher when secondary text or the state 2 score occupies the area
			// starting at h - 75.
			if (stateTable[state][1] != 0 || state == 2)
			{
				g.drawImage(stateIcon, w / 2, h - 78, Graphics.BOTTOM | Graphics.HCENTER);
			}
			else
			{
				g.drawImage(stateIcon, w / 2, h - 47, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		// write softkey texts at the bottom of screen
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		g.setFont(f);
		g.setColor(0x000000);
		// write softkey text elements
		// left softkey
		if (stateTable[state][2] != 0)
			g.drawString(Strings.get(stateTable[state][2]), 2, h - 2,
					Graphics.BOTTOM | Graphics.LEFT);
		// right softkey
		if (stateTable[state][4] != 0)
			g.drawString(Strings.get(stateTable[state][4]),
					w - f.stringWidth(Strings.get(stateTable[state][4])) - 2, h - 2,
					Graphics.BOTTOM | Graphics.LEFT);
		// middle softkey
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_LARGE);
		g.setFont(f);
		g.setColor(0x000000);

		if (stateTable[state][3] != 0)
			g.drawString(Strings.get(stateTable[state][3]), w / 2
					- f.stringWidth(Strings.get(stateTable[state][3])) / 2, h - 2,
					Graphics.BOTTOM | Graphics.LEFT);

		// write the secondary text
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		g.setFont(f);
		g.setColor(0x000000);
		if (stateTable[state][1] != 0)
		{
			drawWrapped(Strings.get(stateTable[state][1]), g, f, 10, h - 75,
					w - 20);
		}
		else
		{
			// State 2 has no secondary string. It shows label 13 and the score built from data.
			if (state == 2)
			{
				// high score entry
				g.drawString(Strings.get(13),
						w / 2 - f.stringWidth(Strings.get(13)) / 2, h - 75,
						Graphics.TOP | Graphics.LEFT);
				ScoreEntry e = new ScoreEntry((PuzzleState) data);
				g.drawString(e.toString(),
						w / 2 - f.stringWidth(e.toString()) / 2, h - 75
								+ f.getHeight() + 3, Graphics.TOP
								| Graphics.LEFT);
			}
		}

	}

	public final void onShow()
	{
		// load the correct icon for the current state table
		try
		{
			// The icon is reloaded on every show because onHide drops it.
			if (iconPaths[state] != null && !iconPaths[state].equals(""))
			{
				stateIcon = Image.createImage(iconPaths[state]);
				background = Image.createImage("/background_grey.png");
			}
		}
		catch (IOException e) { }
	}

	public final void onHide()
	{
		stateIcon = null;
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	/**
	 * The last puzzle of level 2 ends the game (state 4). The last puzzle of any other level gives
	 * state 3. Otherwise the next index is unlocked and state 8 is shown.
	 */
	private static StageCanvas nextStage(PuzzleState puzzle) {
		if (puzzle.puzzleIndex == PuzzleState
				.getPuzzleCount(puzzle.level) - 1
				&& puzzle.level == 2) {
			return create(4, puzzle);
		} else if (puzzle.puzzleIndex == PuzzleState
				.getPuzzleCount(puzzle.level) - 1) {
			return create(3, puzzle);
		} else {
			// unlock next puzzle
			ScoreStore.getInstance().setLevelProgress(puzzle.level,
					puzzle.puzzleIndex + 1);
			return create(8, puzzle);
		}
	}

	/**
	 * Creates a state canvas for the specified state.
	 */
	public static StageCanvas create(int state, Object data) {
		// create state tables
		if (!tablesReady)
		{
			final short S_ = 0;

			for (int i = 0; i < 10; i++)
			{
				stateTable[i][0] = S_; // main instruction
				stateTable[i][1] = S_; // secondary instruction
				stateTable[i][2] = S_; // left softkey text
				stateTable[i][3] = S_; // middle softkey text
				stateTable[i][4] = S_; // right softkey text
				iconPaths[i] = null;
			}
			// state 0 is undefined

			// state 1 > puzzle completed, adds a high score if applicable
			// -> state 2
			stateTable[1][0] = 19;
			// state 2 > new high score shown
			stateTable[2][0] = 20;
			// state 3 > level completed, select starts the next level
			stateTable[3][0] = 21;
			stateTable[3][1] = 22;
			// state 4 > game completed
			stateTable[4][0] = 23;
			stateTable[4][1] = 24;
			// state 5 > returns to the previous screen
			stateTable[5][0] = 25;
			stateTable[5][1] = 26;
			// state 6 > returns to the menu screen
			stateTable[6][0] = 27;
			stateTable[6][1] = 28;
			// state 7 > confirmation from the game screen
			stateTable[7][0] = 29;
			stateTable[7][1] = 30;
			// state 8 > puzzle completed + next puzzle is unlocked
			stateTable[8][0] = 31;

			// middle text
			stateTable[1][3] = 8;
			stateTable[2][3] = 3;
			stateTable[3][3] = 8;
			stateTable[4][3] = 8;
			stateTable[6][3] = 8;
			stateTable[7][3] = 8;
			stateTable[8][3] = 3;

			// right text
			stateTable[2][4] = 1;
			stateTable[3][4] = 1;
			stateTable[4][4] = 1;
			stateTable[5][4] = 1;
			stateTable[6][4] = 1;
			stateTable[7][4] = 1;
			stateTable[8][4] = 1;

			// icon paths
			iconPaths[1] = "/state1_icon.png";
			iconPaths[2] = "/state34_icon_small.png";
			iconPaths[3] = "/state34_icon.png";
			iconPaths[4] = "/state34_icon_small.png";
			iconPaths[5] = "/state5_icon.png";
			iconPaths[6] = "/state67_icon.png";
			iconPaths[7] = "/state67_icon.png";
			iconPaths[8] = "/state8_icon.png";

			tablesReady = true;
		}

		return new StageCanvas(state, data);
	}
}
