/*
 * Runs one Sudoku puzzle on a full-screen canvas: it draws the board from per-level layout and
 * colour arrays in StyleTable, turns key presses into edits, cursor moves and screen changes, and
 * counts elapsed time. Repainting is incremental: input handlers queue changed cells with
 * markDirty or set fullRedraw or infoDirty, and paint either redraws everything or only pops the
 * queued cells and refreshes the status box. The cursor's row can go one past the last grid row,
 * which stands for the status box below the grid. setMidlet must run before the first paint,
 * because paint draws the background image it loads. load starts the clock, and unload saves the
 * game and stops the timers.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import com.nokia.mid.appl.sudoku.Texts;

/**
 * Implements Screen, so the midlet drives it through setMidlet, load, unload, pause and resume, as
 * the menu screen is driven.
 */
public final class GameScreen extends GameCanvas implements Screen {
    
    /**
     * True between load and unload; hideNotify uses it so that hiding the canvas while a game is
     * active falls back to the menu.
     */
    private boolean running = false;
    
    public PuzzleState board;
    
    /** The current SudokuMIDlet reference. */
    private SudokuMIDlet midlet;
    
    // small queue of cells to repaint; an overflow forces a full redraw
    private int[][] dirtyCells = new int[7][2];
    /**
     * Index of the top queued cell, so -1 means the queue is empty and 6 means all seven slots are
     * used.
     */
    private int dirtyCount = -1;
    /**
     * Starts true so that the first paint draws the background, header and grid before any cell is
     * queued.
     */
    private boolean fullRedraw = true;
    /**
     * Set when the status box needs repainting without a full redraw, for example when the clock
     * ticks or the shown counter changes.
     */
    private boolean infoDirty = false;
    
    /** The timer to keep track of time in the game. */
    private Timer clockTimer;
    
    private Image backgroundImage;
    
    /**
     * The three images are built once on first use from level colours and reused on every paint
     * after that.
     */
    private Image tileImage = null;
    private Image cellImage = null;
    private Image noteBarImage = null;
    
    private Timer flashTimer;
    
    /**
     * Holds the seconds count taken by pause, which resume writes back.
     */
    private int savedTime;
    
    /**
     * Runs when the canvas stops being shown; the running check keeps this from firing after
     * unload has already ended the game.
     */
    protected final void hideNotify() {
        if (running) {
            midlet.setScreen(new MenuScreen());
        }
    }
    
    /**
     * Set to -1 or 1 just before the confirmation screen is shown for moving to the previous or
     * next puzzle, so that screen can read which way to go.
     */
    public short navDirection = 0;
    
    /**
     * Counts how far the FIRE sequence described in keyPressed has got, from 0 to 2.
     */
    private int comboStep = 0;
    
    public GameScreen(int difficulty, int puzzle) {
        super(false);
        
        setFullScreenMode(true);
        
        // The new puzzle is saved at once, so the stored game becomes this one even before any
        // move is made.
        board = (puzzle == 0) ? new PuzzleState(difficulty, 0) : new PuzzleState(difficulty, puzzle);
        GameStorage.saveGame(board);
    }
    
    public GameScreen(PuzzleState b) {
        super(false);
        
        setFullScreenMode(true);
        
        // A solved saved game is not reopened; the next puzzle is played instead.
        board = (b.isSolved()) ? b.nextPuzzle() : b;
    }
    
    public final void setMidlet(SudokuMIDlet mid) {
        midlet = mid;
        try {
            // If the image can't be loaded, backgroundImage stays null and the exception is
            // dropped.
            backgroundImage = Image.createImage("/background_grey.png");
        } catch (IOException ex) {}
    }
    
    private synchronized void markDirty(int x, int y) {
        // The row index equal to the grid size is the status box, so it only sets infoDirty and
        // takes no queue slot.
        if (y == StyleTable.gridSizes[board.level]) {
            infoDirty = true;
            return;
        }
        // With all seven slots used, any further change makes the next paint redraw the whole
        // screen. Each cursor move queues two cells, the old one and the new one, so about four
        // moves between paints fill the queue.
        if (dirtyCount == 6) {
            fullRedraw = true;
            return;
        }
        dirtyCells[++dirtyCount][0] = x;
        dirtyCells[dirtyCount][1] = y;
    }
    
    private synchronized int[] popDirty() {
        // Pops the most recent entry, so cells are redrawn in reverse order; the returned array is
        // the slot itself and is reused by a later push.
        return dirtyCount == -1 ? null : dirtyCells[dirtyCount--];
    }
    
    private synchronized void clearDirty() {
        dirtyCount = -1;
    }
    
    private void drawGrid(Graphics g) {
        // X and Y are the grid's top-left corner, W and H its size in pixels, all chosen by the
        // board's level.
        final int X = StyleTable.leftPads[board.level];
        final int Y = StyleTable.topPads[board.level];
        final int W = StyleTable.gridWidths[board.level];
        final int H = StyleTable.gridHeights[board.level];
        
        g.setColor(StyleTable.cellColors[board.level]);
        g.fillRect(X, Y, W, H);
        
        g.setColor(StyleTable.gridColors[board.level]);
        int offsetX = 0, offsetY = 0;
        // Draws gridSize + 1 lines in each direction. At every block boundary a second line is
        // drawn one pixel further on and all later lines shift by one, so block edges are two
        // pixels wide. With cell size 10 and block width 3 the vertical lines fall at 0 and 1, 11,
        // 21, then 31 and 32, then 42.
        for (int i = 0; i <= StyleTable.gridSizes[board.level]; ++i) {
            g.drawLine(offsetX + X, Y, offsetX + X, Y + H);
            g.drawLine(X, offsetY + Y, X + W, offsetY + Y);
            
            if (i % StyleTable.blockWidths[board.level] == 0) {
                g.drawLine(offsetX + X + 1, Y, offsetX + X + 1, Y + H);
                ++offsetX;
            }
            if (i % StyleTable.blockHeights[board.level] == 0) {
                g.drawLine(X, offsetY + Y + 1, X + W, offsetY + Y + 1);
                ++offsetY;
            }
            
            offsetX += StyleTable.cellSizes[board.level];
            offsetY += StyleTable.cellSizes[board.level];
        }
    }
    
    private void drawHeader(Graphics g) {
        final int WIDTH = getWidth(), HEIGHT = getHeight();
        
        String text = Texts.format(1,
                new String[]{
                    Integer.toString(board.puzzleIndex + 1),
                    Integer.toString(PuzzleState.countPuzzles(board.level))});
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                
        g.setFont(font);
        g.setColor(StyleTable.gridColors[board.level]);
        g.drawString(text, WIDTH / 2 - font.stringWidth(text) / 2, 2, Graphics.TOP | Graphics.LEFT);
    }
    
    private void fillCell(Graphics g, int i, int j) {
        final int X = StyleTable.leftPads[board.level];
        final int Y = StyleTable.topPads[board.level];
        final int TILE = StyleTable.cellSizes[board.level];
        final int I = StyleTable.blockWidths[board.level];
        final int J = StyleTable.blockHeights[board.level];
                
        // The cell's inner area starts two pixels past the grid origin plus one pixel for each
        // block boundary to its left, and is TILE - 1 wide. With TILE 10 and block width 3, column
        // 4 starts at X + 40 + 2 + 1 = X + 43, just right of the line at X + 42.
        g.fillRect(i * TILE + X + 2 + i / I, j * TILE + Y + 2 + j / J,
                   TILE - 1, TILE - 1);
    }
    
    private void drawCellBackground(Graphics g, int i, int j) {
        final int X = StyleTable.leftPads[board.level];
        final int Y = StyleTable.topPads[board.level];
        final int TILE = StyleTable.cellSizes[board.level];
        final int I = StyleTable.blockWidths[board.level];
        final int J = StyleTable.blockHeights[board.level];
        
        // First restores the background pixels under the cell, then lays the cached cell-coloured
        // image on top, with alpha processing turned on.
        g.drawRegion(backgroundImage, i * TILE + X + 2 + i / I,
                j * TILE + Y + 2 + j / J, TILE - 1, TILE - 1, 0,
                i * TILE + X + 2 + i / I, j * TILE + Y + 2 + j / J, Graphics.TOP | Graphics.LEFT);
        
        // The cached cell image is sized for this board's level and is never rebuilt, since the
        // board is set only in the constructors.
        if (cellImage == null) {
            int[] map = new int[(TILE - 1) * (TILE - 1)];
            for (int m = 0; m < (TILE - 1) * (TILE - 1); m++) {
                map[m] = StyleTable.cellColors[board.level];
            }
            cellImage = Image.createRGBImage(map, TILE - 1, TILE - 1, true);
        }
        
        g.drawImage(cellImage,
                i * TILE + X + 2 + i / I, j * TILE + Y + 2 + j / J, Graphics.TOP | Graphics.LEFT);
    }
    
    private void drawNumber(Graphics g, int i, int j, int value) {
        final int X = StyleTable.leftPads[board.level];
        final int Y = StyleTable.topPads[board.level];
        final int TILE = StyleTable.cellSizes[board.level];
        final int I = StyleTable.blockWidths[board.level];
        final int J = StyleTable.blockHeights[board.level];
        final int XOFF = StyleTable.textXOffsets[board.level];
        final int YOFF = StyleTable.textYOffsets[board.level];
                
        g.setFont(StyleTable.fonts[board.level]);
        // Text is placed by per-level offsets from the cell's corner plus the same
        // one-pixel-per-block shift that fillCell uses.
        g.drawString(Integer.toString(value),
                i * TILE + X + XOFF + i / I,
                j * TILE + Y + YOFF + j / J, Graphics.TOP | Graphics.LEFT);
    }
    
    private void drawCell(Graphics g, int i, int j) {
        // Each later fill covers the one before it, so the order sets priority: given cell, then
        // wrong entry while checking, then cursor, then mark; the number is drawn last, on top.
        drawCellBackground(g, i, j);
        
        if (board.skipMask[i][j]) {
            g.setColor(StyleTable.givenColors[board.level]);
            fillCell(g, i, j);
        }
        
        // While a check is showing, a player-entered cell whose value differs from the solution
        // gets the conflict colour; empty cells differ too (value 0), so they are coloured as
        // well.
        if (board.checking) {
            if (!board.skipMask[i][j]) {
                if (board.solution[i][j] != board.board[i][j]) {
                    g.setColor(StyleTable.conflictColors[board.level]);
                    fillCell(g, i, j);
                }
            }
        }
        
        if (board.cursorX == i && board.cursorY == j) {
            g.setColor(StyleTable.selectedColors[board.level]);
            fillCell(g, i, j);
        }
        
        if (board.marks[i][j]) {
            g.setColor(StyleTable.markColors[board.level]);
            fillCell(g, i, j);
        }
        
        g.setColor(StyleTable.textColors[board.level]);
        // Player entries are drawn only when non-zero; given cells always show their solution
        // value instead.
        if (board.board[i][j] > 0) {
            if (!board.skipMask[i][j]) {
                drawNumber(g, i, j, board.board[i][j]);
            }
        }
        
        if (board.skipMask[i][j]) {
            drawNumber(g, i, j, board.solution[i][j]);
        }
    }
    
    private void drawCells(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        
        if (fullRedraw) {
            for (int i = 0; i < StyleTable.gridSizes[board.level]; ++i) {
                for (int j = 0; j < StyleTable.gridSizes[board.level]; ++j) {
                    drawCell(g, i, j);
                }
            }
        } else {
            int[] xy;
            // Drains the whole queue; entries outside the grid are skipped, so the status-box
            // position never reaches drawCell.
            while ((xy = popDirty()) != null) {
                if (xy[0] < StyleTable.gridSizes[board.level]) {
                    if (xy[1] < StyleTable.gridSizes[board.level]) {
                        drawCell(g, xy[0], xy[1]);
                    }
                }
            }
        }
    }
    
    private void drawStatus(Graphics g) {
        final int WIDTH = getWidth(), HEIGHT = getHeight();
        final int X = StyleTable.leftPads[board.level];
        final int Y = StyleTable.topPads[board.level];
        final int W = StyleTable.gridWidths[board.level];
        final int H = StyleTable.gridHeights[board.level];
        final int TILE = StyleTable.cellSizes[board.level];
        final int TWO = 2;
                
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        
        g.setFont(font);
        
        g.setColor(StyleTable.textColors[board.level]);
        g.drawString(Texts.get(23), WIDTH - TWO, HEIGHT
                - TWO, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString(Texts.get(2), TWO, HEIGHT - TWO, Graphics.BOTTOM | Graphics.LEFT);
        
        // status box below the grid, showing the move count or the elapsed time
        g.setColor(StyleTable.gridColors[board.level]);
        // The box is three tiles wide when the grid size is odd and two tiles wide when it is
        // even. It is an outline in grid colour two pixels larger than the inner area, which is
        // filled with the cell colour, or with the selected colour when the cursor is on the
        // status row.
        if (StyleTable.gridSizes[board.level] % TWO == 1) {
            g.fillRect(X + (TILE * 3) + TWO - 1,
                    Y + H + TWO - 1,
                    (TILE * 3) + 3,
                    17);
            
            g.drawRegion(backgroundImage, X + (TILE * 3) + 3, Y + H
                    + TWO - 1,
                    (TILE * 3) - TWO + 1,
                    15, 0,
                    X + (TILE * 3) + 3, Y + H + TWO - 1, Graphics.TOP | Graphics.LEFT);
            
            if (noteBarImage == null) {
                int[] map = new int[((TILE * 3) - TWO + 1)
                        * 15];
                for (int m = 0; m < ((TILE * 3) - TWO + 1) * 15; m++) {
                    map[m] = StyleTable.cellColors[board.level];
                }
                noteBarImage = Image.createRGBImage(map,
                        (TILE * 3) - TWO + 1,
                        15,
                        true);
            }
            
            if (board.cursorY == StyleTable.gridSizes[board.level])
            {
                g.setColor(StyleTable.selectedColors[board.level]);
                g.fillRect(X + (TILE * 3) + 3, Y + H + TWO - 1,
                        (TILE * 3) - TWO + 1,
                        15);
            } else {
                g.drawImage(noteBarImage, X + (TILE * 3) + 3,
                        Y + H + TWO - 1, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.fillRect(X + W / TWO - TILE - TWO,
                    Y + H + TWO - 1, (TILE * TWO) + TWO * 2, 17);
            
            g.drawRegion(backgroundImage, X + W / TWO - TILE,
                    Y + H + TWO - 1, (TILE * TWO),
                    15, 0,
                    X + W / TWO - TILE, Y + H + TWO - 1, Graphics.TOP | Graphics.LEFT);
            
            if (noteBarImage == null) {
                int[] map = new int[(TILE * TWO) * 15];
                for (int m = 0; m < (TILE * TWO) * 15; m++) {
                    map[m] = StyleTable.cellColors[board.level];
                }
                noteBarImage = Image.createRGBImage(map,
                        (TILE * TWO),
                        15,
                        true);
            }
            
            if (board.cursorY == StyleTable.gridSizes[board.level]) {
                g.setColor(StyleTable.selectedColors[board.level]);
                g.fillRect(X + W / TWO - TILE, Y + H + TWO - 1,
                        (TILE * TWO), 15);
            } else {
                g.drawImage(noteBarImage, X + W / TWO - TILE,
                        Y + H + TWO - 1, Graphics.TOP | Graphics.LEFT);
            }
        }
        
        g.setColor(StyleTable.textColors[board.level]);
        String text = Integer.toString(board.moveCount);
        // When moves are hidden the elapsed time is shown instead as minutes and zero-padded
        // seconds, for example 125 seconds becomes "2:05".
        if (!board.showMoves) {
           text =
                   Integer.toString(board.seconds / 60) + ":" +
                   (board.seconds % 60 < 10 ? "0" : "") +
                   Integer.toString(board.seconds % 60);
        }
        g.drawString(text,
                WIDTH / TWO - font.stringWidth(text) / 2,
                Y + H + 3,
                Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Synchronized with markDirty, popDirty and the timer tasks' flag updates, so a flag set by
     * another thread during a paint is not lost when the flags are cleared at the end.
     */
    public final synchronized void paint(Graphics g) {
        final int WIDTH = getWidth(), HEIGHT = getHeight();
        
        if (fullRedraw) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            // The tint image is a 4 by 8 block in the level's tint colour; it is tiled 32 across
            // and 20 down, covering a 128 by 160 pixel area over the background.
            if (tileImage == null) {
                int[] map = new int[32];
                for (int m = 0; m < 32; m++) {
                    map[m] = StyleTable.tintColors[board.level];
                }
                tileImage = Image.createRGBImage(map, 4, 8, true);
            }
            
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 20; y++) {
                    g.drawImage(tileImage, x * 4, y * 8, Graphics.TOP | Graphics.LEFT);
                }
            }
            
            drawHeader(g);
            drawGrid(g);
            // Every cell is about to be redrawn, so the queued cells are dropped.
            clearDirty();
        }
        drawCells(g);
        if (infoDirty || fullRedraw) {
            drawStatus(g);
        }
        fullRedraw = false;
        infoDirty = false;
    }
    
    /**
     * Counts a change of value as one move and refreshes the status box only when it shows moves.
     * On a solved board the game is saved and the solved screen replaces this one.
     */
    private void recordMove() {
        ++board.moveCount;
        if (board.showMoves) infoDirty = true;
        if (board.isSolved()) {
            GameStorage.saveGame(board);
            StateCanvas canvas = StateCanvas.create(1, board);
            midlet.setScreen(canvas);
        }
    }
    
    // fills in every open cell from the solution except the last one, which is left empty
    private void solve() {
        int x = 0, y = 0;
        for (int i = 0; i < StyleTable.gridSizes[board.level]; ++i) {
            for (int j = 0; j < StyleTable.gridSizes[board.level]; ++j) {
                if (!board.skipMask[i][j]) {
                    board.board[i][j] = board.solution[i][j];
                    ++board.moveCount;
                    x = i;
                    y = j;
                }
            }
        }
        // Takes back the one move counted for the cell that is emptied again just after.
        --board.moveCount;
        board.board[x][y] = 0;
        fullRedraw = true;
        repaint();
    }
    
    protected final void keyPressed(int key) {
        // Digit keys change the value only while the cursor is on the grid and the cell is not
        // given; 7, 8 and 9 are ignored at level 0.
        if (board.cursorY < StyleTable.gridSizes[board.level]) {
            if (!board.skipMask[board.cursorX][board.cursorY]) {
                int oldvalue = board.board[board.cursorX][board.cursorY];
                
                switch (key) {
                    case KEY_NUM0: {
                        if (!board.skipMask[board.cursorX][board.cursorY]) {
                            board.board[board.cursorX][board.cursorY] = 0;
                        }
                        break;
                    }
                    case KEY_NUM1: {
                        board.board[board.cursorX][board.cursorY] = 1;
                        break;
                    }
                    case KEY_NUM2: {
                        board.board[board.cursorX][board.cursorY] = 2;
                        break;
                    }
                    case KEY_NUM3: {
                        board.board[board.cursorX][board.cursorY] = 3;
                        break;
                    }
                    case KEY_NUM4: {
                        board.board[board.cursorX][board.cursorY] = 4;
                        break;
                    }
                    case KEY_NUM5: {
                        board.board[board.cursorX][board.cursorY] = 5;
                        break;
                    }
                    case KEY_NUM6: {
                        board.board[board.cursorX][board.cursorY] = 6;
                        break;
                    }
                    case KEY_NUM7: {
                        if (board.level > 0) {
                            board.board[board.cursorX][board.cursorY] = 7;
                        }
                        break;
                    }
                    case KEY_NUM8: {
                        if (board.level > 0) {
                            board.board[board.cursorX][board.cursorY] = 8;
                        }
                        break;
                    }
                    case KEY_NUM9: {
                        if (board.level > 0) {
                            board.board[board.cursorX][board.cursorY] = 9;
                        }
                        break;
                    }
                }
                
                // A key that leaves the value unchanged, such as 0 on an empty cell, is not
                // counted as a move and causes no repaint.
                if (oldvalue != board.board[board.cursorX][board.cursorY]) {
                    recordMove();
                    markDirty(board.cursorX, board.cursorY);
                    repaint();
                    return;
                }
            }
        }
        
        // Digit keys stop here even when they changed nothing, so they never reach getGameAction,
        // which on many MIDP devices maps number keys to directions.
        if (key == KEY_NUM0) return;
        if (key == KEY_NUM1) return;
        if (key == KEY_NUM2) return;
        if (key == KEY_NUM3) return;
        if (key == KEY_NUM4) return;
        if (key == KEY_NUM5) return;
        if (key == KEY_NUM6) return;
        if (key == KEY_NUM7) return;
        if (key == KEY_NUM8) return;
        if (key == KEY_NUM9) return;
        
        switch (key) {
            case KEY_STAR: {
                // Going back is possible only after the first puzzle. If the board has any value
                // entered, the move must first be confirmed on a state screen; otherwise the
                // previous puzzle opens at once.
                if (board.puzzleIndex > 0) {
                    if (board.hasAnyValue()) {
                        navDirection = -1;
                        StateCanvas canvas = StateCanvas.create(7, this);
                        midlet.setScreen(canvas);
                    } else {
                        midlet.setScreen(new GameScreen(
                                board.level,
                                board.puzzleIndex - 1));
                    }
                }
                return;
            }
            case KEY_POUND: {
                // If the unlock count from the score store is below the next puzzle's 1-based
                // number, that puzzle is still locked and a state screen is shown instead; on the
                // last puzzle nothing happens. Example: unlock 3 on puzzle index 3 gives 3 - 4 <
                // 0, so it is locked.
                int progress = ScoreStore.getInstance().getUnlock(board.level);
                if (progress - (board.puzzleIndex + 1) < 0) {
                    if (((board.puzzleIndex + 1) >= PuzzleState
                            .countPuzzles(board
                            .level))) { return; }

                        StateCanvas canvas = StateCanvas.create(5, this);
                        midlet.setScreen(canvas);
                        return;
                } else {
                    if (!board.hasAnyValue()) {
                        midlet.setScreen(new GameScreen(
                                board.level,
                                board.puzzleIndex + 1));
                    } else {
                        navDirection = 1;
                        StateCanvas canvas = StateCanvas.create(7, this);
                        midlet.setScreen(canvas);
                    }
                    return;
                }
            }
            // This key code saves the game before going back to the menu.
            case -7: {
                GameStorage.saveGame(board);
                midlet.setScreen(new MenuScreen());
                return;
            }
            // This key code shows wrong entries for a limited time.
            case -6: {
                startFlash();
                return;
            }
        }
        
        int oldcursorx = board.cursorX, oldcursory = board.cursorY;
        
        switch (getGameAction(key)) {
            case LEFT: {
                markDirty(oldcursorx, oldcursory);
                // Moving sideways from the status row first puts the cursor on the last grid row.
                if (board.cursorY == StyleTable.gridSizes[board.level]) {
                    board.cursorY = StyleTable.gridSizes[board.level] - 1;
                }
                // Wraps from the first column to the last: with a grid size of 9, cursorX 0
                // becomes 9 - 1 = 8.
                board.cursorX = (board.cursorX == 0 ?
                    StyleTable.gridSizes[board.level] :
                    board.cursorX) - 1;
                break;
            }
            case RIGHT: {
                markDirty(oldcursorx, oldcursory);
                if (board.cursorY == StyleTable.gridSizes[board.level]) {
                    board.cursorY = StyleTable.gridSizes[board.level] - 1;
                }
                ++board.cursorX;
                board.cursorX %= StyleTable.gridSizes[board.level];
                break;
            }
            case UP: {
                markDirty(oldcursorx, oldcursory);
                // Going up from the top row wraps to the last grid row and skips the status row,
                // so the status row can be reached only by going down from the last grid row.
                board.cursorY = (board.cursorY == 0 ?
                    StyleTable.gridSizes[board.level] :
                    board.cursorY) - 1;
                break;
            }
            case DOWN: {
                markDirty(oldcursorx, oldcursory);
                ++board.cursorY;
                // Wraps modulo gridSize + 1 so that the extra status row is included: with a grid
                // size of 9, row 8 goes to 9 (the status box) and row 9 goes back to 0.
                board.cursorY %= StyleTable.gridSizes[board.level]
                        + 1;
                break;
            }
            case FIRE: {
                if (board.cursorY == StyleTable.gridSizes[board.level]) {
                    infoDirty = true;
                    board.showMoves = !board.showMoves;
                } else {
                    // hidden sequence: fire on (0,1), then twice on (0,0) solves the puzzle
                    if (board.cursorX == 0 && board.cursorY == 0) {
                        if (comboStep == 2) {
                            solve();
                        }
                    }
                    // Any FIRE on the grid that does not continue the sequence resets it,
                    // including the one that solves, since comboStep is then 2.
                    if ((board.cursorX == 0 && board.cursorY == 0
                            && comboStep == 1) ||
                            (board.cursorX == 0 && board.cursorY == 1
                            && comboStep == 0)) {
                        ++comboStep;
                    } else {
                        comboStep = 0;
                    }
                    // FIRE toggles a mark on non-given cells, also on the presses that make up the
                    // sequence.
                    if (!board.skipMask[board.cursorX][board
                            .cursorY]) {
                        board.marks[board.cursorX][board.cursorY] = !board.marks[board.cursorX][board.cursorY];
                    }
                }
                break;
            }
            default: {
                return;
            }
        }
        // Queues the new cursor cell after the old one, and for FIRE the cell whose mark changed.
        markDirty(board.cursorX, board.cursorY);
        repaint();
    }
    
    private void startFlash() {
        // The screen is fully redrawn so every cell picks up the conflict colouring at once; a
        // timer clears it after 8 seconds.
        board.checking = true;
        fullRedraw = true;
        repaint();
        TimerTask task = new TimerTask() {
            public final void run() {
                board.checking = false;
                synchronized (GameScreen.this) { // after a paint in progress, which clears the flags
                    fullRedraw = true;
                }
                repaint();
            }
        };
        // A Timer cannot be reused after it has been cancelled, so unload sets it to null and a
        // fresh one is created here on the next use.
        if (flashTimer == null) flashTimer = new Timer();
        flashTimer.schedule(task, 8000);
    }
    
    public final void load() {
        // Forces a full paint on showing, since any earlier frame may have been drawn over.
        running = true;
        fullRedraw = true;
        TimerTask task = new TimerTask() {
            public final void run() {
                ++board.seconds;
                // While moves are shown, ticks still count seconds but cause no repaint.
                if (!board.showMoves) {
                    synchronized (GameScreen.this) { // after a paint in progress, which clears the flags
                        infoDirty = true;
                    }
                    repaint();
                }
            }
        };
        clockTimer = new Timer();
        // First tick after one second, then one every second.
        clockTimer.schedule(task, 1000, 1000);
        // a check that unload cut short runs its 8 s again
        if (board.checking) startFlash();
    }
    
    public final void unload() {
        running = false;
        // A solved board was already saved by recordMove, so it is not saved again here.
        if (!board.isSolved()) {
            GameStorage.saveGame(board);
        }
        // clockTimer is set only by load, so unload must come after a load.
        clockTimer.cancel();
        if (flashTimer != null) flashTimer.cancel();
        flashTimer = null;
    }
    
    public final void pause() {
        // The seconds counted between pause and resume are thrown away, because resume writes this
        // value back.
        savedTime = board.seconds;
    }
    
    public final void resume() {
        fullRedraw = true;
        board.seconds = savedTime;
    }
}
