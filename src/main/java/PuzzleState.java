/*
 * Holds one game: the player's entries and marks, the solution and given cells of the chosen
 * puzzle, the timer, change count and cursor. Solutions and given masks come from a resource file
 * unpacked once into a static table shared by all instances; initPuzzle copies one puzzle out of
 * it using level and puzzleIndex, so both must be set first. A new game comes from the
 * two-argument constructor, a saved one from load parsing the '|'-separated text.
 */
import java.io.IOException;
import java.io.InputStream;

public final class PuzzleState {
    public int[][] values;          // Current cell values (0 = empty)
    public boolean[][] marks;       // Per-cell flag, saved as y/n
    public int[][] solution;        // The solved puzzle grid (0-9 digits)
    public boolean[][] givens;      // Marks which cells are pre-filled (can't be edited)
    public int seconds;             // Elapsed time counter
    public int level;               // Difficulty level (0-2)
    public int puzzleIndex;         // Which puzzle from that level's collection (0-99)
    public int changes;             // Entries changed, right or wrong
    public int cursorX;             // Cursor column, the first index of the grid arrays
    public int cursorY;             // Cursor row; gridSizes[level] is the button row
    public boolean showChanges = false; // The status line shows changes, not the clock
    public boolean checking = false; // Wrong and empty cells are coloured

    private static String[][][] puzzleData;
    /**
     * Puzzles per level as read from the file; zero until loadPuzzles has read that level.
     */
    private static int[] puzzleCounts = new int[3];

    /**
     * True as soon as any cell holds a non-zero value, so a grid of only empty cells gives false.
     */
    public final boolean hasAnyValue() {
        int size = GameTheme.gridSizes[level];
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (this.values[r][c] != 0) return true;
            }
        }
        return false;
    }

    public PuzzleState(int lvl, int idx) {
        level = lvl;
        puzzleIndex = idx;
        initPuzzle();

        changes = 0;
        seconds = 0;

        int size = GameTheme.gridSizes[level];
        // The cursor starts on the middle cell: 3,3 on the 6 by 6 grid and 4,4 on the 9 by 9 grid.
        cursorX = size / 2;
        cursorY = size  / 2;

        values = new int[size][size];
        marks = new boolean[size][size];
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                values[r][c] = 0;
                marks[r][c] = false;
            }
        }
    }

    public PuzzleState() {
    }

    /**
     * Only non-given cells are compared with the solution, so any empty cell (0) makes the result
     * false, while given cells are never checked.
     */
    public final boolean isSolved() {
        for (int r = 0; r < GameTheme.gridSizes[level]; r++) {
            for (int c = 0; c < GameTheme.gridSizes[level]; c++) {
                if (!givens[r][c]) {
                    if (values[r][c] != solution[r][c]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Format: level, puzzleIndex, changes, seconds, cursorX and cursorY, then for each cell in
     * row-major order a value and a y/n mark. Every field ends in '|'. A missing separator makes
     * indexOf return -1 and substring throw.
     */
    public final void load(byte[] data) {
        String input = new String(data);
        int start = 0, end = input.indexOf('|');
        level = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);
        puzzleIndex = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);
        changes = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);
        seconds = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);
        cursorX = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);
        cursorY = Integer.parseInt(input.substring(start, end));
        start = end + 1;
        end = input.indexOf('|', start);

        // Load puzzle data file
        initPuzzle();

        values = new int[GameTheme.gridSizes[level]][GameTheme.gridSizes[level]];
        marks = new boolean[GameTheme.gridSizes[level]][GameTheme.gridSizes[level]];
        for (int i = 0; i < GameTheme.gridSizes[level]; i++) {
            for (int j = 0; j < GameTheme.gridSizes[level]; j++) {
                // On entry end already points at the separator after the first cell value, found
                // by the indexOf just after cursorY.
                values[i][j] = Integer.parseInt(input.substring(start, end));
                start = end + 1;
                end = input.indexOf('|', start);

                marks[i][j] = input.substring(start, end).equals("y");

                start = end + 1;
                end = input.indexOf('|', start);
            }
        }
    }

    private void initPuzzle() {
        int size = GameTheme.gridSizes[level];
        loadPuzzles();

        givens = new boolean[size][size];
        solution = new int[size][size];

        // Locks the same table that loadPuzzles locks while filling it.
        synchronized (PuzzleState.puzzleData) {
            for (int r = 0; r < size; r++) {
                for (int c = 0; c < size; c++) {
                    // The strings are read column by column at index r + c*size: on a 9 by 9 grid
                    // row 2, column 1 reads character 11. Subtracting 48, the code of '0', turns
                    // each digit character into its value.
                    solution[r][c] = PuzzleState.puzzleData[level][puzzleIndex][1].charAt(r + c*size)-48;
                    givens[r][c] = PuzzleState.puzzleData[level][puzzleIndex][0].charAt(r + c*size) == 'y';
                }
            }
        }
    }

    /**
     * The count the file gives for the level. The table has room for 100, and slots past the count
     * stay null.
     */
    public static int getPuzzleCount(int level) {
        PuzzleState.loadPuzzles();
        return PuzzleState.puzzleCounts[level];
    }

    public static void loadPuzzles() {
        if (PuzzleState.puzzleData != null) {
            return;
        }
        // The table is allocated before reading, so later calls return at once even if the read
        // below stops early; the file is read at most once per run.
        PuzzleState.puzzleData = new String[3][100][2];

        synchronized (PuzzleState.puzzleData) {
            InputStream is = null;
            try {
                is = Class.forName("java.lang.Object").getResourceAsStream("/gamedata.bin");
                if (is == null) {
                    System.out.println("DAMN");
                    return;
                }

                for (int l = 0; l < 3; l++) {
                    // Read count/length
                    int count = is.read();
                    int length = is.read();
                    PuzzleState.puzzleCounts[l] = count;

                    for (int p = 0; p < count; p++) {
                        char[] data = new char[length];
                        char[] mask = new char[length];

                        int raw = 0;
                        // Digits are packed two per byte, high nibble first, so 81 cells take 41
                        // bytes and the last low nibble is unused.
                        for (int j = 0; j < length; j += 2) {
                            raw = is.read();
                            data[j] = (char)('0'+ ((raw >> 4) & 0xf));
                            if (j+1 < length) {
                                data[j+1] = (char)('0'+ (raw & 0xf));
                            }
                        }
                        for (int j = 0; j < length; j++) {
                            // The given mask has one bit per cell, with a new byte every 8 cells:
                            // cell j reads bit (j+1)%8, so cells 0 to 6 use bits 1 to 7 and cell 7
                            // uses bit 0; 81 cells take 11 bytes.
                            if (j%8 == 0) {
                                raw = is.read();
                            }
                            mask[j] = (((raw >> ((j+1)%8)) & 0x1) > 0) ? 'y' : 'n';
                        }
                        // Slot 1 holds the solution digits and slot 0 the y/n given mask, the
                        // layout initPuzzle reads.
                        PuzzleState.puzzleData[l][p][1] = new String(data);
                        PuzzleState.puzzleData[l][p][0] = new String(mask);
                    }
                }
            } catch (IOException e) {
                System.out.println("IOException " + e.getMessage());
            } catch (ClassNotFoundException e) {
                System.out.println("ClassNotFoundException " + e.getMessage());
            } finally {
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
