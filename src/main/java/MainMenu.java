/*
 * Implicit List acting as the start menu, with two pages chosen by menuLevel: a root page and a
 * page of the three difficulty levels. rebuildItems refills the list for the current page and
 * restores a highlight saved in a static array shared by every MainMenu instance, so a menu
 * rebuilt after another screen returns to the row left. commandAction handles the select, exit and
 * back commands, switching pages, opening other screens through the MIDlet or starting a
 * SudokuCanvas. attach must run first, since until then the list is empty and no commands are
 * registered.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainMenu extends List implements CommandListener, GameScreen {
    private SudokuMIDlet midlet;
    private int menuLevel = 0;
    private Command selectCommand;
    private Command exitCommand;
    private Command backCommand;
    private boolean commandsAdded = false;
    /**
     * Static so the highlight survives across new MainMenu instances; saveSelection creates it on
     * first use, with -1 meaning nothing saved for a page.
     */
    private static int[] savedSelection; // [level0Index, level1Index]

    public MainMenu() {
        super(Strings.get(18), List.IMPLICIT);
    }

    private void rebuildItems() {
        // i counts the inserted items and bounds the saved index that may be restored below.
        int i = 0;
        deleteAll();
        switch (menuLevel) {
            case 0:
            	// Title
                setTitle(Strings.get(18));
                // "Continue" (only if save data exists)
                ScoreStore.getInstance();
                // Continue goes first only when a saved game exists, which shifts every later root
                // item down by one; commandAction therefore matches items by their text rather
                // than their index.
                if (ScoreStore.hasSaveData()) {
                    i++;
                    insert(0, Strings.get(2), null);
                }
                // "New Game"
                insert(i++, Strings.get(7), null);
                // "Level Select"
                insert(i++, Strings.get(5), null);
                // "About"
                insert(i++, Strings.get(6), null);
                break;

            case 1:
                setTitle(Strings.get(14));
                // One entry per level
                i++;
                insert(0, Strings.get(15), null);
                i++;
                insert(1, Strings.get(16), null);
                i++;
                insert(2, Strings.get(17), null);
                break;
            default:
            	break;
        }

        // A saved index is restored only if it still fits the rebuilt list: index 3 is dropped
        // when the root page holds just three items because no save exists.
        if ((savedSelection != null) && (savedSelection[menuLevel] >= 0)
                && (savedSelection[menuLevel] < i)) {
            setSelectedIndex(savedSelection[menuLevel], true);
        }
    }

    public final void attach(SudokuMIDlet m) {
        midlet = m;
        rebuildItems();

        // The flag keeps repeated attach calls from creating and registering a second set of
        // commands.
        if (!commandsAdded) {
            selectCommand = new Command(Strings.get(9), Command.ITEM, 1);
            setSelectCommand(selectCommand);
            exitCommand = new Command(Strings.get(4), Command.EXIT, 1);
            addCommand(exitCommand);
            // backCommand is only created here; it is added when the level page opens and swapped
            // back for exitCommand when returning to the root.
            backCommand = new Command(Strings.get(1), Command.EXIT, 1);
            setCommandListener(this);
            commandsAdded = true;
        }
    }

    public final void goToRoot(int level) {
        menuLevel = 0;
        removeCommand(backCommand);
        addCommand(exitCommand);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            try {
                // Exit to device
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            } catch (MIDletStateChangeException ex) {
            }
        }

        if (c == backCommand) {
            menuLevel = 0;
            removeCommand(backCommand);
            addCommand(exitCommand);
            rebuildItems();
        }

        if ((c == selectCommand)) {
            StageCanvas sc;
            SudokuCanvas scc;
            PuzzleState gs;
            String selectedString = getString(getSelectedIndex());
            switch (menuLevel) {
                case 0:
                	if (selectedString.equals(Strings.get(6))) {
                        midlet.setScreen(new AboutForm());
                        return;
                    }
                    if (selectedString.equals(Strings.get(5))) {
                    	// Difficulty level selector
                        midlet.setScreen(new LevelSelectCanvas());
                        return;
                    }
                    if (selectedString.equals(Strings.get(2))) {
                    	// Continue
                        gs = GameStorage.loadGame();
                        scc = new SudokuCanvas(gs);
                        midlet.setScreen(scc);
                        return;
                    }
                    if (selectedString.equals("RESET (debug)")) {
                        // Wipe all data and rebuild menu to reflect missing save data
                        try {
                            RecordStore.deleteRecordStore("settings");
                            RecordStore.deleteRecordStore("savegame");
                        } catch (RecordStoreException e) {
                        } catch (IllegalArgumentException e) {
                        }
                        rebuildItems();
                        return;
                    }
                    // New game
                    removeCommand(exitCommand);
                    addCommand(backCommand);
                    saveSelection();
                    menuLevel = 1;
                    rebuildItems();
                    // Show the stage screen when a saved game exists
                    ScoreStore.getInstance();
                    // The switch to the level page happens either way; when save data exists a
                    // StageCanvas is also created with this menu and made the current screen.
                    if (ScoreStore.hasSaveData()) {
                        sc = StageCanvas.create(6, this);
                        midlet.setScreen(sc);
                    }
                    break;
                case 1:
                    if (selectedString.equals(Strings.get(15))) {
                        scc = new SudokuCanvas(0, 0);
                        midlet.setScreen(scc);
                        return;
                    }
                    if (selectedString.equals(Strings.get(16))) {
                        scc = new SudokuCanvas(1, 0);
                        midlet.setScreen(scc);
                        return;
                    }
                    if (selectedString.equals(Strings.get(17))) {
                        scc = new SudokuCanvas(2, 0);
                        midlet.setScreen(scc);
                        return;
                    }
                    break;
                default:
                	break;
            }
        }
    }

    public final void onShow() {
    }

    private void saveSelection() {
        if (savedSelection == null) {
            savedSelection = new int[]{-1, -1};
        }
        savedSelection[menuLevel] = getSelectedIndex();
    }

    public final void onHide() {
        // Records the highlight of whichever page is current when another screen takes over, so
        // rebuildItems can restore it later.
        saveSelection();
    }

    public final void onPause() {
    }

    public final void onResume() {
    }
}
