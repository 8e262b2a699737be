/*
 * Runs each job as a JUnit test once per program given by Player.both(), driving the MIDlet
 * through Emu as a player would and reading the program's fields by the names the Player holds.
 * Most tests begin with p.start(), which clears the record stores, so no results carry over
 * between tests; restarts inside a test keep them. Screen states are checked as the bare numbers
 * the program keeps in its state field.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.microemu.MIDletBridge;

/** One test for each job of ../shared/jobs.md, run for both programs. */
@RunWith(Parameterized.class)
public class JobsTest {
    /**
     * The test name shows the Player's toString, which is the MIDlet class name.
     */
    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> programs() {
        return Player.both();
    }

    private final Player p;

    public JobsTest(Player p) {
        this.p = p;
    }

    @Test
    public void job01SplashShowsTheMenuByItself() throws Exception {
        Emu.startClean(p.midlet);
        assertTrue(p.on("SplashCanvas"));
        Emu.paint();
        Emu.waitFor(p.cls(p.menu), 6000);
    }

    @Test
    public void job02MainMenuKeepsSelectionAndExits() throws Exception {
        p.start();
        assertArrayEquals(new String[] {"New game", "High scores", "About"}, p.items());
        p.choose("About");
        Emu.command(p.aboutBack);
        assertTrue(p.on(p.menu));
        // Coming back from About keeps the About item selected, at index 2.
        assertEquals(2, ((List) Emu.current()).getSelectedIndex());
        // The last item is kept while Continue stands above it; then the saved game is gone.
        p.newGame("Easy");
        Emu.key(Emu.RIGHT_SOFT);
        p.choose("About");
        // Deleting the saved game while About is open makes the menu drop Continue when it is
        // shown again.
        RecordStore.deleteRecordStore("savegame");
        Emu.command(p.aboutBack);
        assertArrayEquals(new String[] {"New game", "High scores", "About"}, p.items());
        Emu.command("exitCommand");
        // After exit, the host no longer runs the program's MIDlet.
        assertNotEquals(p.midlet, MIDletBridge.getCurrentMIDlet().getClass().getName());
    }

    @Test
    public void job03NewGameWarnsOfASavedGame() throws Exception {
        p.start();
        p.choose("New game");
        assertArrayEquals(new String[] {"Easy", "Medium", "Hard"}, p.items());
        Emu.command("backCommand");
        p.choose("New game");
        p.choose("Easy");
        assertTrue(p.on(p.canvas));
        assertEquals(0, Emu.getInt(p.loadGame(), "level"));
        Emu.key(Emu.RIGHT_SOFT);
        p.choose("New game");
        // With a game saved, New game first shows the stage screen in state 6. The right soft key
        // declines and returns to a menu with Continue first, and SELECT goes on to the level
        // list.
        assertTrue(p.on(p.stage));
        assertEquals(6, p.state());
        Emu.key(Emu.RIGHT_SOFT);
        assertEquals("Continue", p.items()[0]);
        p.choose("New game");
        Emu.key(Emu.SELECT);
        p.choose("Medium");
        // Medium gives a 9 by 9 grid and level 1, where Easy gave level 0.
        assertEquals(9, p.grid(p.values).length);
        assertEquals(1, Emu.getInt(p.loadGame(), "level"));
    }

    @Test
    public void job04PlayMovesWrapsEntersAndTicks() throws Exception {
        p.start();
        p.newGame("Easy");
        p.moveTo(0, 0);
        Emu.action(Canvas.LEFT);
        // Easy has a 6 by 6 grid, so x wraps between 0 and 5. UP from row 0 wraps to 5, yet DOWN
        // from 5 reaches a row 6 below the grid, and DOWN again wraps to 0.
        assertEquals(5, p.get(p.x));
        Emu.action(Canvas.RIGHT);
        assertEquals(0, p.get(p.x));
        Emu.action(Canvas.UP);
        assertEquals(5, p.get(p.y));
        Emu.action(Canvas.DOWN);
        assertEquals(6, p.get(p.y));
        Emu.action(Canvas.DOWN);
        assertEquals(0, p.get(p.y));
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        p.type(6);
        // 7 is beyond Easy's digits, so the cell keeps 6, and the count grows only for the 6 and
        // the 0, giving 2.
        p.type(7);
        assertEquals(6, p.grid(p.values)[c[0]][c[1]]);
        p.type(0);
        assertEquals(0, p.grid(p.values)[c[0]][c[1]]);
        assertEquals(2, p.get(p.count));
        // Waits over a second so the clock has ticked at least once.
        Thread.sleep(1300);
        assertTrue(p.get(p.time) >= 1);
        Emu.paint();
    }

    @Test
    public void job05StatusButtonSwitchesClockAndCount() throws Exception {
        p.start();
        p.newGame("Easy");
        p.moveTo(0, 6);
        // Row 6 holds the status button, where FIRE switches between the clock and the count.
        Emu.action(Canvas.FIRE);
        assertTrue(((Boolean) Emu.get(p.game(), p.showCount)).booleanValue());
        Emu.paint();
        Emu.action(Canvas.FIRE);
        assertFalse(((Boolean) Emu.get(p.game(), p.showCount)).booleanValue());
    }

    @Test
    public void job06FireTogglesTheMark() throws Exception {
        p.start();
        p.newGame("Easy");
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        Emu.action(Canvas.FIRE);
        assertTrue(p.flags("marks")[c[0]][c[1]]);
        Emu.action(Canvas.FIRE);
        assertFalse(p.flags("marks")[c[0]][c[1]]);
    }

    @Test
    public void job07CheckColoursForEightSeconds() throws Exception {
        p.start();
        p.newGame("Easy");
        Emu.key(Emu.LEFT_SOFT);
        assertTrue(((Boolean) Emu.get(p.game(), p.check)).booleanValue());
        Emu.paint();
        // Still checking after 7 s and done by 8.5 s, which brackets the eight-second check.
        Thread.sleep(7000);
        assertTrue(((Boolean) Emu.get(p.game(), p.check)).booleanValue());
        Thread.sleep(1500);
        assertFalse(((Boolean) Emu.get(p.game(), p.check)).booleanValue());
    }

    @Test
    public void job08RevealFillsAllOpenCellsButOne() throws Exception {
        p.start();
        p.newGame("Medium");
        p.reveal();
        int[][] v = p.grid(p.values), s = p.grid("solution");
        boolean[][] g = p.flags(p.givens);
        int open = 0, right = 0;
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                open += g[i][j] ? 0 : 1;
                right += !g[i][j] && v[i][j] == s[i][j] ? 1 : 0;
            }
        }
        // Reveal leaves exactly one open cell without its solution digit.
        assertEquals(open - 1, right);
    }

    @Test
    public void job09LeavingOrHidingSavesTheGame() throws Exception {
        p.start();
        p.newGame("Easy");
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        p.type(3);
        Emu.key(Emu.RIGHT_SOFT);
        assertTrue(p.on(p.menu));
        assertEquals(3, ((int[][]) Emu.get(p.loadGame(), p.values))[c[0]][c[1]]);
        p.choose("Continue");
        p.type(4);
        // Showing another screen hides the game canvas; the program must return to the menu and
        // must have saved the newer entry.
        Emu.display().getDisplay().setCurrent(new Form("call"));
        Emu.waitFor(p.cls(p.menu), 2000);
        assertEquals(4, ((int[][]) Emu.get(p.loadGame(), p.values))[c[0]][c[1]]);
    }

    @Test
    public void job10ContinueReopensTheGameAsItWasLeft() throws Exception {
        p.start();
        p.newGame("Medium");
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        p.type(9);
        Emu.action(Canvas.FIRE);
        Emu.action(Canvas.RIGHT);
        Object before = p.game();
        Emu.key(Emu.RIGHT_SOFT);
        p.choose("Continue");
        Object after = p.game();
        assertArrayEquals((int[][]) Emu.get(before, p.values), (int[][]) Emu.get(after, p.values));
        assertArrayEquals((boolean[][]) Emu.get(before, "marks"), (boolean[][]) Emu.get(after, "marks"));
        // Cursor, counters, level and puzzle come back unchanged.
        for (String f : new String[] {"level", "puzzleIndex", p.x, p.y, p.count, p.time}) {
            assertEquals(f, Emu.getInt(before, f), Emu.getInt(after, f));
        }
        p.solve();
        // After a restart, Continue opens index 1 at level 1, which solving made the current
        // puzzle.
        p.restart();
        p.choose("Continue");
        assertEquals(1, p.get("puzzleIndex"));
        assertEquals(1, p.get("level"));
    }

    @Test
    public void job11SolvingStoresTheTimeAndUnlocksTheNext() throws Exception {
        p.start();
        p.newGame("Easy");
        p.solve();
        // After solving, the screen is in state 1. SELECT moves to state 2 with the time stored
        // under the name "aaa", then to state 8 with level 0's progress at 1, then back to play on
        // puzzle 1.
        assertEquals(1, p.state());
        Emu.paint();
        Emu.key(Emu.SELECT);
        assertEquals(2, p.state());
        Emu.paint();
        Vector v = p.scores(0);
        assertEquals(1, v.size());
        assertEquals("aaa", Emu.call(v.elementAt(0), "getName"));
        Emu.key(Emu.SELECT);
        assertEquals(8, p.state());
        assertEquals(1, p.progress(0));
        Emu.key(Emu.SELECT);
        assertTrue(p.on(p.canvas));
        assertEquals(1, p.get("puzzleIndex"));
    }

    @Test
    public void job12BrowsePuzzles() throws Exception {
        p.start();
        p.newGame("Easy");
        Emu.key(Canvas.KEY_POUND);
        // # on a puzzle not yet solved shows state 5, and the right soft key dismisses it.
        assertEquals(5, p.state());
        Emu.paint();
        Emu.key(Emu.RIGHT_SOFT);
        assertTrue(p.on(p.canvas));
        p.solve();
        // Three SELECTs pass the stage screens to puzzle 1, so * and # now move between puzzles 0
        // and 1.
        Emu.key(Emu.SELECT);
        Emu.key(Emu.SELECT);
        Emu.key(Emu.SELECT);
        assertEquals(1, p.get("puzzleIndex"));
        Emu.key(Canvas.KEY_STAR);
        assertEquals(0, p.get("puzzleIndex"));
        Emu.key(Canvas.KEY_POUND);
        assertEquals(1, p.get("puzzleIndex"));
        int[] c = p.openCell();
        p.moveTo(c[0], c[1]);
        p.type(1);
        Emu.key(Canvas.KEY_STAR);
        // With an entry made, * first shows state 7. The right soft key stays on the puzzle with
        // the entry kept, and SELECT leaves it.
        assertEquals(7, p.state());
        Emu.key(Emu.RIGHT_SOFT);
        assertEquals(1, p.grid(p.values)[c[0]][c[1]]);
        Emu.key(Canvas.KEY_STAR);
        Emu.key(Emu.SELECT);
        assertTrue(p.on(p.canvas));
        assertEquals(0, p.get("puzzleIndex"));
    }

    @Test
    public void job13HighScoresByLevel() throws Exception {
        p.start();
        p.choose("High scores");
        assertTrue(p.on(p.levels));
        Emu.action(Canvas.FIRE);
        // With no times stored, FIRE leaves the level list open.
        assertTrue(p.on(p.levels));
        Emu.key(Emu.RIGHT_SOFT);
        p.newGame("Easy");
        p.solve();
        Emu.key(Emu.SELECT);
        Emu.key(Emu.RIGHT_SOFT);
        p.choose("High scores");
        Emu.paint();
        Emu.action(Canvas.UP);
        // UP from the first level stays at 0, and DOWN stops at 2.
        assertEquals(0, Emu.getInt(Emu.current(), p.selected));
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.DOWN);
        Emu.action(Canvas.DOWN);
        assertEquals(2, Emu.getInt(Emu.current(), p.selected));
        Emu.action(Canvas.FIRE);
        // Hard has no times, so FIRE does nothing.
        assertTrue(p.on(p.levels));
        Emu.action(Canvas.UP);
        Emu.action(Canvas.UP);
        Emu.action(Canvas.FIRE);
        assertTrue(p.on(p.scores));
        assertEquals(0, Emu.getInt(Emu.current(), p.scoresLevel));
        Emu.paint();
        // The right soft key steps back one screen at a time: scores, levels, then the menu.
        Emu.key(Emu.RIGHT_SOFT);
        assertTrue(p.on(p.levels));
        Emu.key(Emu.RIGHT_SOFT);
        assertTrue(p.on(p.menu));
    }

    @Test
    public void job14AboutShowsTheHelp() throws Exception {
        p.start();
        p.choose("About");
        assertTrue(p.on(p.about));
        // The help text is read from the form's text item and must explain FIRE.
        assertTrue(((StringItem) Emu.get(Emu.current(), "textItem")).getText().indexOf("FIRE") >= 0);
        Emu.command(p.aboutBack);
        assertTrue(p.on(p.menu));
    }

    @Test
    public void job15RestartKeepsDataAndPauseKeepsTheClock() throws Exception {
        p.start();
        p.newGame("Easy");
        p.solve();
        Emu.key(Emu.SELECT);
        Emu.key(Emu.SELECT);
        Thread.sleep(1100);
        p.restart();
        // Scores and unlocks survive the restart, and Continue resumes puzzle 1.
        assertEquals(1, p.scores(0).size());
        assertEquals(1, p.progress(0));
        p.choose("Continue");
        assertEquals(1, p.get("puzzleIndex"));
        Thread.sleep(1100);
        // Pausing for 2.5 s may add at most a second to the clock, so the clock stops while
        // paused, and the game canvas is back after resume.
        MIDletBridge.getMIDletAccess().pauseApp();
        int atPause = p.get(p.time);
        Thread.sleep(2500);
        MIDletBridge.getMIDletAccess().startApp();
        Emu.sync();
        assertTrue(p.on(p.canvas));
        assertTrue(p.get(p.time) <= atPause + 1);
    }
}
