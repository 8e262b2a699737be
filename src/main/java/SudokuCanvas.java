/*
 * Plays one Sudoku puzzle on a full-screen canvas: it draws the grid, a status counter and a
 * button row below the grid, and turns key presses into entries, cursor moves, marks and moves
 * between puzzles. Painting is incremental: key handlers queue changed cell coordinates on a small
 * stack and set flags, and paint either redraws everything when fullRepaint is set or pops only
 * the queued cells, plus the status area when statusDirty is set. attach must run before keys or
 * hiding can change screens. onShow starts a one-second clock and onHide cancels the timers and
 * saves an unsolved game. Timer tasks set the flags through the static request methods, which take
 * the same canvas lock as paint and the stack methods.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main in-game canvas for playing a Sudoku puzzle. Renders the grid and handles
 * controls.
 */
public final class SudokuCanvas extends GameCanvas implements GameScreen {
    /**
     * Set only between onShow and onHide, so hideNotify leaves for the main menu only while the
     * game was on screen.
     */
    private boolean running = false;
    public PuzzleState game;
    private SudokuMIDlet midlet;
    /**
     * Holds up to seven (x, y) cell pairs waiting for the next incremental paint; stackTop is the
     * index of the last pair and is -1 when the stack is empty.
     */
    private int[][] moveStack = new int[7][2];
    private int stackTop = -1;
    /**
     * Starts true so the first paint draws everything; paint clears it at the end.
     */
    private boolean fullRepaint = true;
    /**
     * Asks the next paint to redraw only the status area below the grid.
     */
    private boolean statusDirty = false;
    private Timer clockTimer;
    private Image background;
    /**
     * The three images are built on first use from the level's colors and sizes, then reused for
     * as long as this canvas exists.
     */
    private Image tileImage = null;
    private Image cellImage = null;
    private Image buttonImage = null;
    private Timer flashTimer;
    /**
     * Time captured by onPause and written back by onResume.
     */
    private int savedSeconds;
    /**
     * Set to -1 before StageCanvas screen 7 is shown for the previous puzzle, and to 1 before it
     * is shown for the next one.
     */
    public short navDirection = 0;
    /**
     * Counts FIRE presses in a set order: FIRE at (0, 1) moves 0 to 1, FIRE at (0, 0) moves 1 to
     * 2, and FIRE at (0, 0) again calls revealSolution. Any other FIRE on the grid resets it to 0.
     */
    private int cheatStep = 0;

    protected final void hideNotify() {
        if (running) {
            // The system hid the canvas while it was showing, so the player is sent to a new main
            // menu.
            midlet.setScreen(new MainMenu());
        }
    }

    /**
     * Opens the given puzzle of the level as a new PuzzleState and saves it at once through
     * GameStorage.
     */
    public SudokuCanvas(int level, int puzzle) {
        super(false);
        setFullScreenMode(true);
        if (puzzle == 0) game = new PuzzleState(level, 0);
        else
            game = new PuzzleState(level, puzzle);
        GameStorage.saveGame(game);
    }

    /**
     * Resumes an unsolved state as it is. A solved state moves on instead: after the last puzzle
     * of a level it opens puzzle 0 of the next level, with level 2 going back to level 0.
     * Otherwise it raises the level progress and opens the next puzzle, so solving index 4 of 10
     * records progress 5 and opens index 5.
     */
    public SudokuCanvas(PuzzleState state) {
        super(false);
        setFullScreenMode(true);
        if (state.isSolved()) {
            if (state.puzzleIndex == PuzzleState.getPuzzleCount(state.level) - 1) {
                if (state.level == 2) game = new PuzzleState(0, 0);
                else
                    game = new PuzzleState(state.level + 1, 0);
            } else {
                ScoreStore.getInstance().setLevelProgress(state.level, state.puzzleIndex + 1);
                game = new PuzzleState(state.level, state.puzzleIndex + 1);
            }
        } else game = state;
    }

    public final void attach(SudokuMIDlet midlet) {
        // Every screen change in this class goes through this midlet.
        this.midlet = midlet;
        try {
            // If the image cannot be read, the IOException is caught and background stays null.
            background = Image.createImage("/background_grey.png");
        } catch (IOException e) {
            // play on without a background image
        }
    }

    /**
     * Record a cell coordinate that needs repainting.
     */
    private synchronized void pushMove(int row, int col) {
        // A second coordinate equal to the grid size is the button row, which paint draws as part
        // of the status area, so that row is flagged through statusDirty and never queued.
        if (col == GameTheme.gridSizes[game.level]) {
            statusDirty = true;
            return;
        }
        // When all seven slots are used, a full repaint replaces the queue instead of dropping a
        // cell; paint then empties the stack.
        if (stackTop == 6) {
            fullRepaint = true;
            return;
        }
        stackTop += 1;
        moveStack[stackTop][0] = row;
        moveStack[stackTop][1] = col;
    }

    /**
     * Returns the newest pair or null when empty. The array returned is the stack slot itself, so
     * it is read before anything else is pushed; paint holds the lock while it pops, which keeps
     * pushes out.
     */
    private synchronized int[] popMove() {
        if (stackTop == -1) return null;
        stackTop -= 1;
        return moveStack[stackTop + 1];
    }

    private synchronized void clearMoves() {
        stackTop = -1;
    }

    /**
     * Fill a single cell's rectangle with the current color.
     */
    private void fillCell(Graphics g, int i, int j) {
        int leftPad = GameTheme.leftPads[game.level];
        int topPad = GameTheme.topPads[game.level];
        int cellSize = GameTheme.cellSizes[game.level];
        int subgridCellsWide = GameTheme.blockWidths[game.level];
        int subgridCellsTall = GameTheme.blockHeights[game.level];
        g.fillRect(i * cellSize + leftPad + 2 + i / subgridCellsWide, j * cellSize + topPad + 2 + j / subgridCellsTall, cellSize - 1, cellSize - 1);
    }

    private void drawCellNumber(Graphics g, int i, int j, int num) {
        // Uses the same per-block pixel shift as fillCell, with the level's text offsets in place
        // of the 2-pixel inset.
        int leftPad = GameTheme.leftPads[game.level];
        int topPad = GameTheme.topPads[game.level];
        int cellSize = GameTheme.cellSizes[game.level];
        int subgridCellsWide = GameTheme.blockWidths[game.level];
        int subgridCellsTall = GameTheme.blockHeights[game.level];
        int textHCenter = GameTheme.textXOffsets[game.level];
        int textVCenter = GameTheme.textYOffsets[game.level];
        g.setFont(GameTheme.fonts[game.level]);
        g.drawString(Integer.toString(num), i * cellSize + leftPad + textHCenter + i / subgridCellsWide, j * cellSize + topPad + textVCenter + j / subgridCellsTall, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws one cell in layers, each fill covering the ones before: background patch, cell tint,
     * given color, wrong-entry color, cursor color, mark color, then the digit. A marked cell
     * under the cursor therefore shows the mark color.
     */
    private void drawCell(Graphics g, int i, int j) {
        int leftPad = GameTheme.leftPads[game.level];
        int topPad = GameTheme.topPads[game.level];
        int cellSize = GameTheme.cellSizes[game.level];
        int subgridCellsWide = GameTheme.blockWidths[game.level];
        int subgridCellsTall = GameTheme.blockHeights[game.level];

        // Copies the matching patch of the background so the cell image, made with alpha
        // processing, is drawn over the background rather than over the last frame.
        g.drawRegion(background, i * cellSize + leftPad + 2 + i / subgridCellsWide, j * cellSize + topPad + 2 + j / subgridCellsTall, cellSize - 1, cellSize - 1, 0, i * cellSize + leftPad + 2 + i / subgridCellsWide, j * cellSize + topPad + 2 + j / subgridCellsTall, Graphics.TOP | Graphics.LEFT);
        if (cellImage == null) {
            int[] rgb = new int[(cellSize - 1) * (cellSize - 1)];
            for (int ind = 0; ind < (cellSize - 1) * (cellSize - 1); ind++) {
                rgb[ind] = GameTheme.cellColors[game.level];
            }
            cellImage = Image.createRGBImage(rgb, cellSize - 1, cellSize - 1, true);
        }
        g.drawImage(cellImage, i * cellSize + leftPad + 2 + i / subgridCellsWide, j * cellSize + topPad + 2 + j / subgridCellsTall, Graphics.TOP | Graphics.LEFT);

        if (game.givens[i][j]) {
            g.setColor(GameTheme.givenColors[game.level]);
            fillCell(g, i, j);
        }
        // Entries are compared against the solution only while game.checking is set by the -6 key.
        // Empty cells also count as wrong then.
        if (game.checking && !game.givens[i][j]) {
            if (game.solution[i][j] != game.values[i][j]) {
                g.setColor(GameTheme.conflictColors[game.level]);
                fillCell(g, i, j);
            }
        }

        if (game.cursorX == i && game.cursorY == j) {
            g.setColor(GameTheme.selectedColors[game.level]);
            fillCell(g, i, j);
        }
        if (game.marks[i][j]) {
            g.setColor(GameTheme.markColors[game.level]);
            fillCell(g, i, j);
        }

        g.setColor(GameTheme.textColors[game.level]);
        // A value of 0 means empty and draws no digit. Given cells show their solution digit, so
        // values is not read for them.
        if (game.values[i][j] > 0 && !game.givens[i][j]) {
            drawCellNumber(g, i, j, game.values[i][j]);
        }
        if (game.givens[i][j]) {
            drawCellNumber(g, i, j, game.solution[i][j]);
        }
    }

    /**
     * Main paint method: draws background, grid lines, highlights, buttons.
     */
    public final synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        // The full repaint draws the background, tints it, writes the title and draws the grid
        // frame and lines.
        if (fullRepaint) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (tileImage == null) {
                int[] rgb = new int[32];
                for (int ind = 0; ind < 32; ind++) {
                    rgb[ind] = GameTheme.tintColors[game.level];
                }
                tileImage = Image.createRGBImage(rgb, 4, 8, true);
            }
            // The 4 by 8 tint tile is drawn 32 by 20 times, covering 128 by 160 pixels from the
            // top left.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < 20; j++) {
                    g.drawImage(tileImage, i << 2, j << 3, Graphics.TOP | Graphics.LEFT);
                }
            }
            // The centered title passes the one-based puzzle number and the level's puzzle count
            // to message 10.
            String levelLabel = Strings.format(10, new String[]{Integer.toString(game.puzzleIndex + 1), Integer.toString(PuzzleState.getPuzzleCount(game.level))});
            Font ft = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(ft);
            g.setColor(GameTheme.outlineColors[game.level]);
            g.drawString(levelLabel, w / 2 - ft.stringWidth(levelLabel) / 2, 2, Graphics.TOP | Graphics.LEFT);

            int leftPad = GameTheme.leftPads[game.level];
            int topPad = GameTheme.topPads[game.level];
            int gridPixels = GameTheme.gridWidths[game.level];
            int gridSize = GameTheme.gridHeights[game.level];

            g.setColor(GameTheme.cellColors[game.level]);
            g.fillRect(leftPad, topPad, gridPixels, gridSize);
            g.setColor(GameTheme.outlineColors[game.level]);

            // Each of the gridSize + 1 edges gets one thin line. At a block edge a second line is
            // drawn one pixel further and the running offset grows by one, which is the shift
            // fillCell adds through its division by the block size.
            int x = 0, y = 0;
            for (int i = 0; i <= GameTheme.gridSizes[game.level]; i++) {
                g.drawLine(leftPad + x, topPad, leftPad + x, topPad + gridSize);
                g.drawLine(leftPad, topPad + y, leftPad + gridPixels, topPad + y);
                if (i % GameTheme.blockWidths[game.level] == 0) {
                    g.drawLine(leftPad + x + 1, topPad, leftPad + x + 1, topPad + gridSize);
                    x += 1;
                }
                if (i % GameTheme.blockHeights[game.level] == 0) {
                    g.drawLine(leftPad, topPad + y + 1, leftPad + gridPixels, topPad + y + 1);
                    y += 1;
                }
                x += GameTheme.cellSizes[game.level];
                y += GameTheme.cellSizes[game.level];
            }
            // Queued cells are discarded because every cell is redrawn below.
            clearMoves();
        }

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (fullRepaint) {
            for (int i = 0; i < GameTheme.gridSizes[game.level]; i++) {
                for (int j = 0; j < GameTheme.gridSizes[game.level]; j++) {
                    drawCell(g, i, j);
                }
            }
        } else {
            int[] m;
            while ((m = popMove()) != null) {
                // Only coordinates inside the grid are drawn.
                if (m[0] < GameTheme.gridSizes[game.level] && m[1] < GameTheme.gridSizes[game.level]) {
                    drawCell(g, m[0], m[1]);
                }
            }
        }

        if (statusDirty || fullRepaint) {
            // left and right hold the screen width and height and place messages 1 and 11 in the
            // bottom right and bottom left corners.
            int left = w, right = h;
            int leftPad = GameTheme.leftPads[game.level];
            int topPad = GameTheme.topPads[game.level];
            int gridPixels = GameTheme.gridWidths[game.level];
            int gridSize = GameTheme.gridHeights[game.level];
            int blockSize = GameTheme.cellSizes[game.level];

            Font ft2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(ft2);
            g.setColor(GameTheme.textColors[game.level]);
            g.drawString(Strings.get(1), left - 2, right - 2, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawString(Strings.get(11), 2, right - 2, Graphics.BOTTOM | Graphics.LEFT);

            g.setColor(GameTheme.outlineColors[game.level]);

            // Odd grid sizes draw the button as a box three cells wide starting at the fourth cell
            // column, and even sizes draw a box two cells wide centered on the grid. In both cases
            // an outline is filled, its inside is restored from the background, and then either
            // the button image or the selection fill is drawn.
            if (GameTheme.gridSizes[game.level] % 2 == 1) {
                g.fillRect(blockSize * 3 + leftPad + 1, topPad + gridSize + 1, blockSize * 3 + 3, 17);
                g.drawRegion(background, blockSize * 3 + leftPad + 3, topPad + gridSize + 1, blockSize * 3 - 1, 15, 0, blockSize * 3 + leftPad + 3, topPad + gridSize + 1, Graphics.TOP | Graphics.LEFT);
                // buttonImage keeps the size it was built with by whichever branch runs first.
                if (buttonImage == null) {
                    int[] rgb2 = new int[(blockSize * 3 - 1) * 15];
                    for (int ind = 0; ind < (blockSize * 3 - 1) * 15; ind++) {
                        rgb2[ind] = GameTheme.cellColors[game.level];
                    }
                    buttonImage = Image.createRGBImage(rgb2, blockSize * 3 - 1, 15, true);
                }
                // The cursor is on the button row when cursorY equals the grid size, and the
                // button then takes the selection color.
                if (game.cursorY == GameTheme.gridSizes[game.level]) {
                    g.setColor(GameTheme.selectedColors[game.level]);
                    g.fillRect(blockSize * 3 + leftPad + 3, topPad + gridSize + 1, blockSize * 3 - 1, 15);
                } else {
                    g.drawImage(buttonImage, blockSize * 3 + leftPad + 3, topPad + gridSize + 1, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.fillRect(leftPad + gridPixels / 2 - blockSize - 2, topPad + gridSize + 1, blockSize * 2 + 4, 17);
                g.drawRegion(background, leftPad + gridPixels / 2 - blockSize, topPad + gridSize + 1, blockSize * 2, 15, 0, leftPad + gridPixels / 2 - blockSize, topPad + gridSize + 1, Graphics.TOP | Graphics.LEFT);
                if (buttonImage == null) {
                    int[] rgb2 = new int[blockSize * 2 * 15];
                    for (int ind = 0; ind < blockSize * 2 * 15; ind++) {
                        rgb2[ind] = GameTheme.cellColors[game.level];
                    }
                    buttonImage = Image.createRGBImage(rgb2, blockSize * 2, 15, true);
                }
                if (game.cursorY == GameTheme.gridSizes[game.level]) {
                    g.setColor(GameTheme.selectedColors[game.level]);
                    g.fillRect(leftPad + gridPixels / 2 - blockSize, topPad + gridSize + 1, blockSize * 2, 15);
                } else {
                    g.drawImage(buttonImage, leftPad + gridPixels / 2 - blockSize, topPad + gridSize + 1, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setColor(GameTheme.textColors[game.level]);
            String counter = Integer.toString(game.changes);
            // game.showChanges chooses what is shown. When it is off, game.seconds is shown as
            // minutes and seconds, so 75 gives "1:15"; when it is on, game.changes is shown.
            if (!game.showChanges) counter = Integer.toString(game.seconds / 60) + ":" + (game.seconds % 60 < 10 ? "0" : "") + Integer.toString(game.seconds % 60);
            g.drawString(counter, w / 2 - ft2.stringWidth(counter) / 2, topPad + gridSize + 3, Graphics.TOP | Graphics.LEFT);
        }
        // The flags are cleared only here, after what they asked for has been drawn. The request
        // methods wait on the same lock, so a request made during paint is set after this point
        // and not lost.
        fullRepaint = false;
        statusDirty = false;
    }

    /**
     * Fills every non-given cell from the solution and counts each one in game.changes. It then
     * empties the last cell filled and takes one count back, leaving one entry for keyPressed to
     * complete the puzzle.
     */
    private void revealSolution() {
        // lastR and lastC end on the last non-given cell visited, taking i in the outer loop and j
        // in the inner one.
        int lastR = 0, lastC = 0;
        for (int i = 0; i < GameTheme.gridSizes[game.level]; i++) {
            for (int j = 0; j < GameTheme.gridSizes[game.level]; j++) {
                if (!game.givens[i][j]) {
                    game.values[i][j] = game.solution[i][j];
                    game.changes += 1;
                    lastR = i;
                    lastC = j;
                }
            }
        }
        game.changes -= 1;
        game.values[lastR][lastC] = 0;
        // Every cell may have changed, so the whole board is redrawn.
        fullRepaint = true;
        repaint();
    }

    protected final void keyPressed(int k) {
        // Digits act only when the cursor is on a non-given grid cell. A digit that changes the
        // value is counted and returns early. Any other key, or a digit that leaves the value as
        // it was, falls through to the command switch below.
        if (game.cursorY < GameTheme.gridSizes[game.level] && !game.givens[game.cursorX][game.cursorY]) {
            int oldVal = game.values[game.cursorX][game.cursorY];
            switch (k) {
                case KEY_NUM0:
                    if (!game.givens[game.cursorX][game.cursorY]) game.values[game.cursorX][game.cursorY] = 0;
                    break;
                case KEY_NUM1:
                    game.values[game.cursorX][game.cursorY] = 1;
                    break;
                case KEY_NUM2:
                    game.values[game.cursorX][game.cursorY] = 2;
                    break;
                case KEY_NUM3:
                    game.values[game.cursorX][game.cursorY] = 3;
                    break;
                case KEY_NUM4:
                    game.values[game.cursorX][game.cursorY] = 4;
                    break;
                case KEY_NUM5:
                    game.values[game.cursorX][game.cursorY] = 5;
                    break;
                case KEY_NUM6:
                    game.values[game.cursorX][game.cursorY] = 6;
                    break;
                case KEY_NUM7:
                    // Level 0 accepts only the digits 0 to 6.
                    if (game.level > 0) game.values[game.cursorX][game.cursorY] = 7;
                    break;
                case KEY_NUM8:
                    if (game.level > 0) game.values[game.cursorX][game.cursorY] = 8;
                    break;
                case KEY_NUM9:
                    if (game.level > 0) game.values[game.cursorX][game.cursorY] = 9;
                    break;
            }
            // Every changed entry adds to game.changes, whether or not it is right.
            if (oldVal != game.values[game.cursorX][game.cursorY]) {
                game.changes += 1;
                // When showChanges is on, the status shows game.changes, so it must be redrawn.
                if (game.showChanges) statusDirty = true;
                // A solved puzzle is saved and StageCanvas screen 1 is shown; the cell is then
                // still queued and this canvas repainted.
                if (game.isSolved()) {
                    GameStorage.saveGame(game);
                    StageCanvas sc = StageCanvas.create(1, game);
                    midlet.setScreen(sc);
                }
                pushMove(game.cursorX, game.cursorY);
                repaint();
                return;
            }
        }
        switch (k) {
            case KEY_STAR:
                // Star goes back only from index 1 up. Once any value is entered, screen 7 comes
                // first; an empty board opens the previous puzzle at once.
                if (game.puzzleIndex > 0) {
                    if (game.hasAnyValue()) {
                        navDirection = -1;
                        StageCanvas sc = StageCanvas.create(7, this);
                        midlet.setScreen(sc);
                    } else {
                        SudokuCanvas prev = new SudokuCanvas(game.level, game.puzzleIndex - 1);
                        midlet.setScreen(prev);
                    }
                }
                break;
            case KEY_POUND:
                // Pound moves forward only up to the level progress in ScoreStore. With progress
                // 3, index 2 may move on (3 <= 3) but index 3 may not (4 > 3), and it shows screen
                // 5 if the level has a puzzle at index 4.
                if (game.puzzleIndex + 1 <= ScoreStore.getInstance().getLevelProgress(game.level)) {
                    if (game.hasAnyValue()) {
                        navDirection = 1;
                        StageCanvas sc = StageCanvas.create(7, this);
                        midlet.setScreen(sc);
                    } else {
                        SudokuCanvas next = new SudokuCanvas(game.level, game.puzzleIndex + 1);
                        midlet.setScreen(next);
                    }
                } else {
                    if (game.puzzleIndex + 1 < PuzzleState.getPuzzleCount(game.level)) {
                        StageCanvas sc = StageCanvas.create(5, this);
                        midlet.setScreen(sc);
                    }
                }
                break;
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                // Digits reach here only when they changed nothing, so they are ignored.
                break;
            case -7:
                // Key code -7 saves the game before returning to the main menu.
                GameStorage.saveGame(game);
                midlet.setScreen(new MainMenu());
                break;
            case -6:
                // Turns on wrong-entry highlighting and schedules FlashOffTask after 8000 ms,
                // on one Timer for all presses until onHide cancels it.
                game.checking = true;
                fullRepaint = true;
                repaint();
                FlashOffTask task = new FlashOffTask(this);
                if (flashTimer == null) flashTimer = new Timer();
                flashTimer.schedule(task, 8000L);
                break;
            default:
                switch (getGameAction(k)) {
                    case LEFT:
                        // Both the old and the new cursor cell are pushed so both get redrawn.
                        pushMove(game.cursorX, game.cursorY);
                        // Moving sideways from the button row first returns the cursor to the last
                        // grid row.
                        if (game.cursorY == GameTheme.gridSizes[game.level]) game.cursorY = GameTheme.gridSizes[game.level] - 1;
                        // Left from column 0 wraps to the last column; RIGHT wraps the other way
                        // through the modulo.
                        game.cursorX = game.cursorX == 0 ? GameTheme.gridSizes[game.level] - 1 : game.cursorX - 1;
                        pushMove(game.cursorX, game.cursorY);
                        repaint();
                        break;
                    case RIGHT:
                        pushMove(game.cursorX, game.cursorY);
                        if (game.cursorY == GameTheme.gridSizes[game.level]) game.cursorY = GameTheme.gridSizes[game.level] - 1;
                        game.cursorX += 1;
                        game.cursorX %= GameTheme.gridSizes[game.level];
                        pushMove(game.cursorX, game.cursorY);
                        repaint();
                        break;
                    case UP:
                        pushMove(game.cursorX, game.cursorY);
                        // Up from row 0 goes to the last grid row and never to the button row.
                        game.cursorY = game.cursorY == 0 ? GameTheme.gridSizes[game.level] - 1 : game.cursorY - 1;
                        pushMove(game.cursorX, game.cursorY);
                        repaint();
                        break;
                    case DOWN:
                        pushMove(game.cursorX, game.cursorY);
                        game.cursorY += 1;
                        // Down cycles through gridSize + 1 rows, the last one being the button
                        // row, so on a 9 grid it goes 8, 9, then 0.
                        game.cursorY %= GameTheme.gridSizes[game.level] + 1;
                        pushMove(game.cursorX, game.cursorY);
                        repaint();
                        break;
                    case FIRE:
                        // FIRE on the button toggles game.showChanges, switching the status between
                        // the time and the count of changes.
                        if (game.cursorY == GameTheme.gridSizes[game.level]) {
                            statusDirty = true;
                            game.showChanges = !game.showChanges;
                        } else {
                            // The check runs before cheatStep is updated, so the third press of
                            // the sequence reveals the solution and then resets cheatStep to 0,
                            // since step 2 at (0, 0) matches neither advance condition.
                            if (game.cursorX == 0 && game.cursorY == 0 && cheatStep == 2) {
                                revealSolution();
                            }
                            if ((game.cursorX == 0 && game.cursorY == 0 && cheatStep == 1) || (game.cursorX == 0 && game.cursorY == 1 && cheatStep == 0)) {
                                cheatStep += 1;
                            } else {
                                cheatStep = 0;
                            }
                            // FIRE on a non-given grid cell flips its mark; given cells cannot be
                            // marked.
                            if (!game.givens[game.cursorX][game.cursorY]) game.marks[game.cursorX][game.cursorY] = !game.marks[game.cursorX][game.cursorY];
                        }
                        // Pushing the button row only sets statusDirty, so the status area is
                        // redrawn with the new setting.
                        pushMove(game.cursorX, game.cursorY);
                        repaint();
                        break;
                }
                break;
        }
    }

    public final void onShow() {
        running = true;
        fullRepaint = true;
        ElapsedTimeTask task = new ElapsedTimeTask(this);
        // A new Timer is made on each show because onHide cancels the old one, and a cancelled
        // java.util.Timer cannot schedule again. The first tick comes after one second.
        clockTimer = new Timer();
        clockTimer.schedule(task, 1000L, 1000L);
        // A check that onHide cut short runs its 8 s again.
        if (game.checking) {
            flashTimer = new Timer();
            flashTimer.schedule(new FlashOffTask(this), 8000L);
        }
    }

    public final void onHide() {
        running = false;
        // A solved game was already saved when it was solved in keyPressed.
        if (!game.isSolved()) GameStorage.saveGame(game);
        clockTimer.cancel();
        // flashTimer is set to null so the next -6 press makes a new Timer. game.checking stays
        // set, so onShow can schedule the flash-off task again.
        if (flashTimer != null) flashTimer.cancel();
        flashTimer = null;
    }

    public final void onPause() {
        // Any change to game.seconds between pause and resume is discarded.
        savedSeconds = game.seconds;
    }

    public final void onResume() {
        // Asks for a full repaint and puts back the time stored by onPause.
        fullRepaint = true;
        game.seconds = savedSeconds;
    }

    /**
     * Lets the timer tasks ask for a full repaint; the flag argument is ignored. It waits for a
     * paint in progress, which clears the flags as it ends.
     */
    static boolean requestFullRepaint(SudokuCanvas canvas, boolean value) {
        synchronized (canvas) {
            canvas.fullRepaint = true;
        }
        return true;
    }

    /**
     * Lets the timer tasks ask for the status line to be redrawn; the flag argument is ignored. It
     * waits for a paint in progress, which clears the flags as it ends.
     */
    static boolean requestStatusRepaint(SudokuCanvas canvas, boolean value) {
        synchronized (canvas) {
            canvas.statusDirty = true;
        }
        return true;
    }
}
