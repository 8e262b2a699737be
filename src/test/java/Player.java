import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

/**
 * One of the two programs, with the names its classes and fields have, and the moves of a player
 * through it.
 */
final class Player {
    final String midlet, pkg, menu, menuLevel, about, aboutBack, levels, selected, scores,
            scoresLevel, stage, canvas, game, values, givens, x, y, time, count, check, progress,
            showCount;

    private Player(String[] n) {
        midlet = n[0]; pkg = n[1]; menu = n[2]; menuLevel = n[3]; about = n[4]; aboutBack = n[5];
        levels = n[6]; selected = n[7]; scores = n[8]; scoresLevel = n[9]; stage = n[10];
        canvas = n[11]; game = n[12]; values = n[13]; givens = n[14]; x = n[15]; y = n[16];
        time = n[17]; count = n[18]; check = n[19]; progress = n[20]; showCount = n[21];
    }

    static final Player DEFAULT = new Player(new String[] {"SudokuMIDlet", "", "MainMenu",
        "menuLevel", "AboutForm", "backCommand", "LevelSelectCanvas", "selectedIndex",
        "HighScoreCanvas", "level", "StageCanvas", "SudokuCanvas", "game", "values", "givens",
        "cursorX", "cursorY", "seconds", "changes", "checking", "getLevelProgress", "showChanges"});

    static final Player UNNAMED = new Player(new String[] {"unnamed.SudokuMIDlet", "unnamed.",
        "MenuScreen", "menuState", "InfoForm", "command", "AboutScreen", "selected",
        "ScoreCanvas", "category", "StateCanvas", "GameScreen", "board", "board", "skipMask",
        "cursorX", "cursorY", "seconds", "moveCount", "checking", "getUnlock", "showMoves"});

    /** Both programs, as the parameters of a test class. */
    static java.util.List<Object[]> both() {
        return java.util.Arrays.asList(new Object[][] {{DEFAULT}, {UNNAMED}});
    }

    public String toString() {
        return midlet;
    }

    String cls(String name) {
        return name.indexOf('.') < 0 ? pkg + name : name;
    }

    /** Starts with empty record stores and leaves the splash with a key. */
    void start() throws Exception {
        Emu.startClean(midlet);
        Emu.toMenu(cls(menu));
    }

    /** Starts again, keeping the record stores. */
    void restart() throws Exception {
        Emu.restart();
        Emu.toMenu(cls(menu));
    }

    boolean on(String screen) {
        return Emu.screen().equals(cls(screen));
    }

    String[] items() {
        List l = (List) Emu.current();
        String[] s = new String[l.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = l.getString(i);
        }
        return s;
    }

    /** Picks a menu item by its text. */
    void choose(String text) throws Exception {
        String[] s = items();
        int i = java.util.Arrays.asList(s).indexOf(text);
        if (i < 0) {
            throw new AssertionError(text + " not in " + java.util.Arrays.asList(s));
        }
        ((List) Emu.current()).setSelectedIndex(i, true);
        Emu.command("selectCommand");
    }

    /** From the main menu: New game (past the warning of a saved game), then the level. */
    void newGame(String level) throws Exception {
        choose("New game");
        if (on(stage)) {
            Emu.key(Emu.SELECT);
        }
        choose(level);
        Emu.waitFor(cls(canvas), 2000);
    }

    Object game() throws Exception {
        return Emu.get(Emu.current(), game);
    }

    int get(String field) throws Exception {
        return Emu.getInt(game(), field);
    }

    int[][] grid(String field) throws Exception {
        return (int[][]) Emu.get(game(), field);
    }

    boolean[][] flags(String field) throws Exception {
        return (boolean[][]) Emu.get(game(), field);
    }

    int state() throws Exception {
        return Emu.getInt(Emu.current(), "state");
    }

    void moveTo(int tx, int ty) throws Exception {
        while (get(x) != tx) {
            Emu.action(Canvas.RIGHT);
        }
        while (get(y) != ty) {
            Emu.action(Canvas.DOWN);
        }
    }

    /** The first cell that is not given, as {x, y}. */
    int[] openCell() throws Exception {
        boolean[][] g = flags(givens);
        for (int j = 0; j < g.length; j++) {
            for (int i = 0; i < g.length; i++) {
                if (!g[i][j]) {
                    return new int[] {i, j};
                }
            }
        }
        throw new AssertionError("no open cell");
    }

    void type(int digit) throws InterruptedException {
        Emu.key(Canvas.KEY_NUM0 + digit);
    }

    /** FIRE at (0, 1), then twice at (0, 0). */
    void reveal() throws Exception {
        moveTo(0, 1);
        Emu.action(Canvas.FIRE);
        moveTo(0, 0);
        Emu.action(Canvas.FIRE);
        Emu.action(Canvas.FIRE);
    }

    /** Reveals, then types the last right digit; the stage screen follows. */
    void solve() throws Exception {
        reveal();
        int[][] v = grid(values), s = grid("solution");
        boolean[][] g = flags(givens);
        for (int i = 0; i < v.length; i++) {
            for (int j = 0; j < v.length; j++) {
                if (!g[i][j] && v[i][j] == 0) {
                    moveTo(i, j);
                    type(s[i][j]);
                    Emu.waitFor(cls(stage), 2000);
                    return;
                }
            }
        }
        throw new AssertionError("nothing left open");
    }

    Object scoreStore() throws Exception {
        return Emu.call(Emu.type(cls("ScoreStore")), "getInstance");
    }

    Vector scores(int level) throws Exception {
        return (Vector) Emu.call(scoreStore(), "getScores", level);
    }

    int progress(int level) throws Exception {
        return ((Integer) Emu.call(scoreStore(), progress, level)).intValue();
    }

    Object loadGame() throws Exception {
        return Emu.call(Emu.type(cls("GameStorage")), "loadGame");
    }

    /** A new game of that puzzle, as the program makes it. */
    Object puzzle(int level, int puzzle) throws Exception {
        return Emu.create(cls("PuzzleState"), level, puzzle);
    }

    /** Saves a game, then starts again with it saved. */
    void save(Object puzzle) throws Exception {
        Emu.call(Emu.type(cls("GameStorage")), "saveGame", puzzle);
        restart();
    }

    /** Fills every open cell of a game with its right digit, as solving it does. */
    void fill(Object p) throws Exception {
        int[][] v = (int[][]) Emu.get(p, values), s = (int[][]) Emu.get(p, "solution");
        boolean[][] g = (boolean[][]) Emu.get(p, givens);
        for (int i = 0; i < v.length; i++) {
            for (int j = 0; j < v.length; j++) {
                v[i][j] = g[i][j] ? 0 : s[i][j];
            }
        }
    }
}
