package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Holds the complete state of a puzzle game.
 *
 * <b>Packed Puzzles</b>
 *
 * The puzzles are read from /gamedata.bin. For each of the 3 board types it
 * holds a puzzle count and a cell count, then for every puzzle the solution
 * (4 bits per cell) followed by the skip mask (1 bit per cell).
 */
public final class PuzzleState {
    public boolean checking = false; // wrong and empty cells are coloured

    // Player entries
    public int[][]     board;          // [x][y]
    public boolean[][] marks;          // [x][y] - marked cells
    public int   seconds;

    // Current puzzle
    public int   level;
    public int   puzzleIndex;
    public int   moveCount;
    public int   cursorX;
    public int   cursorY;
    public boolean showMoves = false; // the status line shows moveCount, not the clock

    public int[][]     solution;       // [x][y]
    public boolean[][] skipMask;       // [x][y]
    private static String[][][] gameData;
    private static int[] puzzleCounts = new int[3];

    public final boolean hasAnyValue(){
        int size = StyleTable.gridSizes[level];
        for(int y=0;y<size;y++){
            for(int x=0;x<size;x++){
                if(board[x][y]!=0){
                    return true;
                }
            }
        }
        return false;
    }
    // ---- Lifecycle ----

    public PuzzleState(int level, int puzzle) {
        this.level = level;
        puzzleIndex = puzzle;
        loadPuzzle();
        moveCount = 0;
        seconds = 0;
        // blank game board
        int s = StyleTable.gridSizes[level];
        cursorX = cursorY = s/2;
        board = new int[s][s];
        marks = new boolean[s][s];
        for (int x=0; x<s; x++) {
            for (int y=0; y<s; y++) {
                board[x][y] = 0;
                marks[x][y] = false;
            }
        }
    }

    public PuzzleState() {
    }

    // ---- Game Logic ----

    /** True if the player's board matches the solution (ignoring the given cells). */
    public final boolean isSolved() {
        for (int x=0; x<StyleTable.gridSizes[level]; x++) {
            for (int y=0; y<StyleTable.gridSizes[level]; y++) {
                if (!skipMask[x][y] && board[x][y] != solution[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- Serialization ----

    /** Pack the full game state into a byte array for saving to RMS. */
    public final byte[] toBytes() {
        String s = "";
        s = Integer.toString(level)+"|";
        s += Integer.toString(puzzleIndex)+"|";
        s += Integer.toString(moveCount)+"|";
        s += Integer.toString(seconds)+"|";
        s += Integer.toString(cursorX)+"|";
        s += Integer.toString(cursorY)+"|";
        for (int x=0; x<StyleTable.gridSizes[level]; x++) {
            for (int y=0; y<StyleTable.gridSizes[level]; y++) {
                s += Integer.toString(board[x][y])+"|";
                s += (marks[x][y]?"y":"n")+"|";
            }
        }
        return s.getBytes();
    }

    /** Restore game state from a byte array loaded from RMS. */
    public final void fromBytes(byte[] data) {
        String s = new String(data);
        int from = 0;
        int to = s.indexOf('|');
        level = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        puzzleIndex = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        moveCount = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        seconds = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        cursorX = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        cursorY = Integer.parseInt(s.substring(from, to));
        from = to+1;
        to = s.indexOf('|',from);
        loadPuzzle();
        board = new int[StyleTable.gridSizes[level]][StyleTable.gridSizes[level]];
        marks = new boolean[StyleTable.gridSizes[level]][StyleTable.gridSizes[level]];
        for (int x=0; x<StyleTable.gridSizes[level]; x++) {
            for (int y=0; y<StyleTable.gridSizes[level]; y++) {
                board[x][y] = Integer.parseInt(s.substring(from, to));
                from = to+1;
                to = s.indexOf('|',from);
                marks[x][y] = s.substring(from, to).equals("y");
                from = to+1;
                to = s.indexOf('|',from);
            }
        }
    }

    /** Advance to the next puzzle. Returns the new state. */
    public final PuzzleState nextPuzzle() {
        if (puzzleIndex == countPuzzles(level) - 1) {
            if (level == 2) {
                return new PuzzleState(0, 0);
            }
            return new PuzzleState(level+1, 0);
        }
        // Unlock the next puzzle of this board type
        ScoreStore.getInstance().setUnlock(level, puzzleIndex+1);
        return new PuzzleState(level, puzzleIndex+1);
    }

    // ---- Puzzle Loading ----

    private void loadPuzzle() {
        int size = StyleTable.gridSizes[level];
        loadGameData();
        skipMask = new boolean[size][size];
        solution = new int[size][size];
        synchronized(gameData) {
            for (int y=0; y<size; y++) {
                for (int x=0; x<size; x++) {
                    solution[x][y] = gameData[level][puzzleIndex][1].charAt(x+(y*size)) - '0';
                    skipMask[x][y] = gameData[level][puzzleIndex][0].charAt(x + (y*size)) == 'y';
                }
            }
        }
    }

    public static int countPuzzles(int board) {
        loadGameData();
        return puzzleCounts[board];
    }

    public static void loadGameData(){
        if(gameData != null){
            return;
        }
        gameData = new String[3][100][2];
        // 3 board types, room for 100 puzzles per board type
        InputStream boardStream = null;
        synchronized(gameData) {
            try {
                Class objClass = Class.forName("java.lang.Object");
                boardStream = objClass.getResourceAsStream("/gamedata.bin");
                if(boardStream == null){
                    System.out.println("DAMN");
                    return;
                }
                for(int b=0;b<3;b++){
                    int puzzlecount = boardStream.read();
                    int boardsize   = boardStream.read();
                    puzzleCounts[b] = puzzlecount;
                    for(int p=0;p<puzzlecount;p++){
                        char[] bdata = new char[boardsize];
                        char[] xmask = new char[boardsize];
                        int data=0;
                        for(int x=0;x<boardsize;x+=2){ // 4 bits per cell
                            data = boardStream.read();
                            bdata[x  ] = (char)('0' + (data >> 4 & 0xf));
                            if(x+1 < boardsize){
                                bdata[x+1] = (char)('0' + (data  & 0xf));
                            }
                        }
                        for(int x=0;x<boardsize;x++){ // 1 bit per cell
                            if(x%8 == 0){
                                data = boardStream.read();
                            }
                            xmask[x]   = (data >> (x+1)%8 & 1) > 0?'y':'n';
                        }
                        gameData[b][p][1] = new String(bdata);
                        gameData[b][p][0] = new String(xmask);
                    }
                }
            } catch (IOException ex) {
                System.out.println("IOException "+ex.getMessage());
            } catch (ClassNotFoundException ex) {
                System.out.println("ClassNotFoundException "+ex.getMessage());
            } finally {
                try {
                    if(boardStream != null) boardStream.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
