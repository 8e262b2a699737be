package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;

import com.nokia.mid.appl.sudoku.Texts;

public final class MenuScreen extends List implements CommandListener, Screen {
    
    /** The current SudokuMIDlet reference. */
    private SudokuMIDlet midlet;
    
    public int menuState = 0;
    
    /** The 'Select' command. */
    private Command selectCommand;
    
    /** The 'Exit' command. */
    private Command exitCommand;
    
    /** The 'Back' command. */
    private Command backCommand;
    
    // initialization of commands and setting command listener has to be done only once
    private boolean initialized = false;
    
    /** The remember selection store. */
    private static int[] savedSelection;
    
    
    /** Initializes a new instance of the MenuScreen class. */
    public MenuScreen() {
        super(Texts.get(9), Choice.IMPLICIT);
    }
    
    private void rebuildItems() {
        int itemCount = 0;
        this.deleteAll();
        switch (menuState) {
            case 0: { // main menu
                setTitle(Texts.get(9));
                
                ScoreStore.getInstance();
                if (ScoreStore.hasStorage()) {
                    insert(itemCount++, Texts.get(24), null);
                }
                insert(itemCount++, Texts.get(28), null);
                insert(itemCount++, Texts.get(26), null);
                insert(itemCount++, Texts.get(27), null);
                break;
            }
            case 1: { // transitioning from main menu
                setTitle(Texts.get(5));
                
                insert(itemCount++, Texts.get(6), null);
                insert(itemCount++, Texts.get(7), null);
                insert(itemCount++, Texts.get(8), null);
                break;
            }
        }
        // now, when the items are recreated, we could go back to the most recent user selection
        if (savedSelection != null) {
            // savedSelection[0] = main menu, savedSelection[1] = submenu
            if (savedSelection[menuState] >= 0 && savedSelection[menuState] < itemCount) {
                setSelectedIndex(savedSelection[menuState], true);
            }
        }
    }
    
    public final void setMidlet(SudokuMIDlet mid) {
        midlet = mid;
        rebuildItems();
        
        if (!initialized) {
            selectCommand = new Command(Texts.get(30), Command.ITEM, 1);
            this.setSelectCommand(selectCommand);
            
            exitCommand = new Command(Texts.get(25), Command.EXIT, 1);
            this.addCommand(exitCommand);
            
            backCommand = new Command(Texts.get(23), Command.EXIT, 1);
            
            setCommandListener(this);
            initialized = true;
        }
    }
    
    /**
     * Called by the system to notify a Screen that one of its commands was activated by the user.
     * @param c The Command activated by the user.
     * @param d The Displayable on which the Command occurred.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            try {
                midlet.destroyApp(true);
                midlet.notifyDestroyed();
            } catch (MIDletStateChangeException ex) {}
        }

        if (c == backCommand) {
            menuState = 0;
            this.removeCommand(backCommand);
            this.addCommand(exitCommand);
            rebuildItems();
        }
        
        if (c == selectCommand) {
            Screen canvas = null;

            int n = this.getSelectedIndex();
            String s = this.getString(n);
            switch (menuState) {
                case 0: {
                    if (s.equals(Texts.get(27))) {
                        midlet.setScreen(new InfoForm());
                        break;
                    }
                    if (s.equals(Texts.get(26))) {
                        midlet.setScreen(new AboutScreen());
                        break;
                    }
                    if (s.equals(Texts.get(24))) {
                        PuzzleState state = GameStorage.loadGame();
                        
                        midlet.setScreen(new GameScreen(state));
                        break;
                    }
                    if (s.equals("RESET (debug)")) {
                        GameStorage.deleteAll();
                        rebuildItems();
                        break;
                    }
                    removeCommand(exitCommand);
                    this.addCommand(backCommand);
                    saveSelection();
                    menuState = 1;
                    // transition to page requested by user (if possible)
                    rebuildItems();
                    ScoreStore.getInstance();
                    if (ScoreStore.hasStorage()) {
                        canvas = StateCanvas.create(6, this);
                    } else {
                        break; //do nothing
                    }
                    midlet.setScreen(canvas);
                    break;
                }
                case 1: {
                    if (s.equals(Texts.get(6))) {
                        canvas = new GameScreen(0, 0);
                    } else if (s.equals(Texts.get(7))) {
                        canvas = new GameScreen(1, 0);
                    } else if (s.equals(Texts.get(8))) {
                        canvas = new GameScreen(2, 0);
                    } else {
                        break;
                    }
                    midlet.setScreen(canvas);
                }
            }
        }
    }
    
    public final void load() {
    }
    
    private void saveSelection() {
        // creates and initializes the remember selection store
        if (savedSelection == null) {
            savedSelection = new int[2];
            savedSelection[0] = -1;
            savedSelection[1] = -1;
        }
        savedSelection[menuState] = this.getSelectedIndex();
    }
    
    public final void unload() {
        saveSelection();
    }
    
    public final void pause() {
    }
    
    public final void resume() {
    }
}
