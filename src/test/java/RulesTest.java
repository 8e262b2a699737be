/*
 * Parameterized JUnit tests run every test once for each entry that Player.both() returns, driving
 * a game program through the Player wrapper and the Emu helper. Emu.call, Emu.get and Emu.set
 * reach the game's methods and fields by name, and Emu.key, Emu.action and Emu.paint feed it
 * input. The score test fills the score store and reads ranked entries back as name-plus-seconds
 * strings. The other tests fill, type into or save puzzles, then check level, puzzle index, state
 * and counts. Each test calls start, or startClean and toMenu, before anything else.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/** The rules the jobs rest on, for both programs. */
@RunWith(Parameterized.class)
public class RulesTest {
    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> programs() {
        return Player.both();
    }

    private final Player p;

    public RulesTest(Player p) {
        this.p = p;
    }

    /**
     * Builds a fresh level-0 puzzle with its time field set to seconds and hands it to addScore
     * under name, so every score here lands in level 0.
     */
    private void addTime(String name, int seconds) throws Exception {
        Object game = p.puzzle(0, 0);
        Emu.set(game, p.time, Integer.valueOf(seconds));
        Emu.call(p.scoreStore(), "addScore", name, game);
    }

    /**
     * Joins each entry's name and seconds, so "b" with 30 becomes "b30", and one array check
     * covers both order and values.
     */
    private String[] names(int level) throws Exception {
        Vector v = p.scores(level);
        String[] s = new String[v.size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = (String) Emu.call(v.elementAt(i), "getName") + Emu.call(v.elementAt(i), "getSeconds");
        }
        return s;
    }

    @Test
    public void scoresRankFastestFirstKeepTenAndSurviveARestart() throws Exception {
        p.start();
        addTime("a", 50);
        addTime("b", 30);
        addTime("c", 40);
        addTime("d", 30);
        // b and d tie at 30, and b, added first, ranks first.
        assertArrayEquals(new String[] {"b30", "d30", "c40", "a50"}, names(0));
        // These six bring the list to ten entries. The 70-second game is then slower than all of
        // them and must not qualify, while f10 enters first and pushes e65 off the end.
        for (int i = 0; i < 6; i++) {
            addTime("e", 60 + i);
        }
        Object slow = p.puzzle(0, 0);
        Emu.set(slow, p.time, Integer.valueOf(70));
        assertFalse(((Boolean) Emu.call(p.scoreStore(), "qualifies", slow)).booleanValue());
        addTime("f", 10);
        String[] kept = {"f10", "b30", "d30", "c40", "a50", "e60", "e61", "e62", "e63", "e64"};
        assertArrayEquals(kept, names(0));
        // The same list after a restart shows the scores are kept across runs.
        p.restart();
        assertArrayEquals(kept, names(0));
        assertEquals(0, p.scores(1).size());
    }

    @Test
    public void isSolvedIgnoresGivens() throws Exception {
        p.start();
        Object game = p.puzzle(1, 3);
        p.fill(game);
        assertTrue(((Boolean) Emu.call(game, "isSolved")).booleanValue());
        int[][] v = (int[][]) Emu.get(game, p.values);
        boolean[][] g = (boolean[][]) Emu.get(game, p.givens);
        // Every given cell is cleared and the grid still counts as solved, so isSolved skips
        // givens.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                v[i][j] = g[i][j] ? 0 : v[i][j];
            }
        }
        assertTrue(((Boolean) Emu.call(game, "isSolved")).booleanValue());
        // Steps c[0] along from [0][0] to the first cell in that line that is not a given. Zeroing
        // that cell must make the grid unsolved.
        int[] c = {0, 0};
        while (g[c[0]][c[1]]) {
            c[0]++;
        }
        v[c[0]][c[1]] = 0;
        assertFalse(((Boolean) Emu.call(game, "isSolved")).booleanValue());
    }

    @Test
    public void nineByNineTakesSevenToNineAndGivensStay() throws Exception {
        p.start();
        p.newGame("Hard");
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        p.type(9);
        assertEquals(9, p.grid(p.values)[c[0]][c[1]]);
        boolean[][] g = p.flags(p.givens);
        int x = 0, y = 0;
        // Scans with x changing fastest and wrapping at 9 to find the first given cell.
        while (!g[x][y]) {
            x = (x + 1) % 9;
            y += x == 0 ? 1 : 0;
        }
        p.moveTo(x, y);
        // solution % 9 + 1 always differs from the solution digit, for example 9 becomes 1 and 4
        // becomes 5.
        p.type(p.grid("solution")[x][y] % 9 + 1);
        Emu.action(Canvas.FIRE);
        assertEquals(0, p.grid(p.values)[x][y]);
        assertFalse(p.flags("marks")[x][y]);
        assertEquals(1, p.get(p.count));
    }

    @Test
    public void revealNeedsTheWholeSequence() throws Exception {
        p.start();
        p.newGame("Easy");
        p.moveTo(0, 1);
        Emu.action(Canvas.FIRE);
        p.moveTo(0, 0);
        Emu.action(Canvas.FIRE);
        p.moveTo(1, 0);
        Emu.action(Canvas.FIRE);
        p.moveTo(0, 0);
        Emu.action(Canvas.FIRE);
        assertEquals(0, p.get(p.count));
    }

    @Test
    public void aSolvedSaveOpensTheNextPuzzleOrLevel() throws Exception {
        p.start();
        // Each row is {level, puzzle, expected level, expected index}. Puzzle 99 of a level opens
        // the next level, and level 2 wraps to level 0.
        int[][] cases = {{1, 5, 1, 6}, {0, 99, 1, 0}, {2, 99, 0, 0}};
        for (int[] k : cases) {
            Object game = p.puzzle(k[0], k[1]);
            p.fill(game);
            p.save(game);
            p.choose("Continue");
            assertEquals(k[2], p.get("level"));
            assertEquals(k[3], p.get("puzzleIndex"));
            Emu.key(Emu.RIGHT_SOFT);
        }
        assertEquals(6, p.progress(1));
    }

    @Test
    public void theLastPuzzleOfALevelAndOfTheGame() throws Exception {
        p.start();
        // Each row is {level, expected state, next level} after solving a level's last puzzle.
        int[][] cases = {{0, 3, 1}, {2, 4, 0}};
        for (int[] k : cases) {
            p.save(p.puzzle(k[0], 99));
            p.choose("Continue");
            p.solve();
            Emu.key(Emu.SELECT);
            Emu.key(Emu.SELECT);
            assertEquals(k[1], p.state());
            Emu.paint();
            Emu.key(Emu.SELECT);
            assertTrue(p.on(p.canvas));
            assertEquals(k[2], p.get("level"));
            assertEquals(0, p.get("puzzleIndex"));
            Emu.key(Emu.RIGHT_SOFT);
        }
    }

    @Test
    public void aLevelWithFewerPuzzlesEndsAtItsLast() throws Exception {
        // The data file with only the first two of the 100 Easy puzzles: count byte, size byte,
        // then 23 bytes a puzzle, followed by the other levels as they are.
        byte[] all = Files.readAllBytes(Paths.get("target/classes/gamedata.bin"));
        ByteArrayOutputStream two = new ByteArrayOutputStream();
        two.write(2);
        two.write(all, 1, 1 + 2 * 23);
        // 2 + 100 * 23 = 2302 is the offset where the Easy block ends.
        two.write(all, 2 + 100 * 23, all.length - 2 - 100 * 23);
        Path dir = Files.createDirectories(Paths.get("target/two-easy"));
        Files.write(dir.resolve("gamedata.bin"), two.toByteArray());
        // With only two Easy puzzles, solving puzzle 1 must reach state 3, the same state level
        // 0's puzzle 99 reaches above.
        Emu.startClean(p.midlet, dir.toString());
        Emu.toMenu(p.cls(p.menu));
        p.save(p.puzzle(0, 1));
        p.choose("Continue");
        p.solve();
        Emu.key(Emu.SELECT);
        Emu.key(Emu.SELECT);
        assertEquals(3, p.state());
    }
}
