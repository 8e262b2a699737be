/*
 * Full-screen message screen whose content and key handling are chosen by a state number from 1 to
 * 8 and a payload that is a PuzzleState, a GameScreen or another screen, depending on state.
 * Instances come only from create, which first fills shared static tables that map each state to
 * text ids for title, body and three bottom labels, plus an icon path. paint draws a framed panel
 * from those tables, and keyPressed maps the select and right soft keys to the next screen per
 * state. nextStateFor picks the follow-up state after a puzzle.
 */
package unnamed;

import com.nokia.mid.appl.sudoku.Texts;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class StateCanvas extends GameCanvas implements unnamed.Screen {
    private SudokuMIDlet midlet;
    private int state;
    private Object payload;
    /**
     * Both images are set in load, and only when the state has an icon path.
     */
    Image icon  = null;
    Image background = null;
    /**
     * Ten rows indexed by state; rows 0 and 9 stay all zero, and a zero in columns 1 to 4 means
     * paint draws nothing for that slot.
     */
    private static short[][] textIds = new short[10][5];
    private static String[] iconPaths = new String[10];
    private static boolean initialized = false;

    private StateCanvas(int state, Object payload) {
        super(false);
        setFullScreenMode(true);
        this.state = state;
        this.payload = payload;
    }

    public final void setMidlet(SudokuMIDlet mid) {
        midlet = mid;
    }

    protected final void keyPressed(int key) {
        switch(key) {
        case -5: // select key
            // Select leaves for a new screen in states 1 to 4 and 6 to 8; state 5 and any other
            // state stay here.
            Screen next = null;
            switch(state) {
            case 1:
                // State 1 checks the payload's time: a qualifying one is stored under the fixed
                // name "aaa" and state 2 shows it, otherwise nextStateFor picks the next screen
                // directly.
                if (ScoreStore.getInstance().qualifies((PuzzleState)payload)) {
                    ScoreStore.getInstance().addScore("aaa", (PuzzleState)payload);
                    next = create(2, payload);
                } else {
                    next = nextStateFor(((PuzzleState)payload));
                }
                break;
            case 2:
                next = nextStateFor(((PuzzleState)payload));
                break;
            case 3:
                // Opens puzzle 0 of the next level; nextStateFor creates state 3 only when the
                // level is not 2.
                next = new GameScreen(((PuzzleState)payload).level+1, 0);
                break;
            case 4:
                next = new GameScreen(0, 0);
                break;
            case 5:
                return;
            case 6:
                next = ((Screen)payload);
                break;
            case 7:
                // Reopens the payload game's level at its puzzle index moved by navDirection.
                next = new GameScreen(((GameScreen)payload).board.level, ((GameScreen)payload).board.puzzleIndex+((GameScreen)payload).navDirection);
                break;
            case 8:
                next = new GameScreen(((PuzzleState)payload).level, ((PuzzleState)payload).puzzleIndex + 1);
                break;
            default:
                return;
            }
            midlet.setScreen(next);
            break;
        case -6: // left soft key
            break;
        case -7: // right soft key
            // States 2, 3, 4 and 8 go to a new menu, 5 and 7 return to the payload screen, and 6
            // first resets the payload menu's menuState to 0, so state 6 needs a MenuScreen
            // payload.
            switch(state) {
            case 2:
            case 3:
            case 4:
            case 8:
                midlet.setScreen(new MenuScreen());
                break;
            case 5:
            case 7:
                midlet.setScreen((Screen)payload);
                break;
            case 6:
                ((MenuScreen)payload).menuState = 0;
                midlet.setScreen((Screen)payload);
                break;
            default:
                break;
            }
            break;
        }
    }

    private void drawFrame( Graphics g, int width, int height ) {
        g.drawImage( background, 0, 0, Graphics.LEFT | Graphics.TOP );
        g.setColor(0x009C0000);
        // A red border 3 pixels wide around a grey panel, with the bottom 35 pixels left free for
        // the labels.
        g.fillRect(5, 5, width - 10, height - 40);
        g.setColor(0x00AAAAAA);
        g.fillRect(8, 8, width - 16, height - 46);
    }

    /**
     * Draws text centred within maxWidth from y: one line when it fits, otherwise broken at
     * spaces, each following line font height plus 3 pixels lower.
     */
    private static void drawWrapped( String text, Graphics g, Font f, int x, int y, int maxWidth ) {
        int cy = y;
        if (f.stringWidth(text) < maxWidth) { g.drawString(text, x+maxWidth/2-f.stringWidth(text)/2, cy, Graphics.LEFT | Graphics.TOP); return; }
        String currentLine = "";
        String nextWord = "";
        int pos = 0;
        while (pos < text.length()) {
            nextWord = "";
            if (text.indexOf(' ', pos) != -1) {
                nextWord = text.substring(pos, text.indexOf(' ', pos));
                pos = text.indexOf(' ', pos) + 1;
            } else if (pos < text.length()) {
                nextWord = text.substring(pos, text.length());
                pos = text.length();
            }
            // A word that would push the line past maxWidth flushes the current line and starts
            // the next one.
            if (f.stringWidth(currentLine + " " + nextWord) > maxWidth) {
                g.drawString(currentLine, x + maxWidth/2 - f.stringWidth(currentLine)/2, cy, Graphics.LEFT | Graphics.TOP);
                currentLine = nextWord;
                cy += f.getHeight() + 3;
            } else currentLine += ( " " + nextWord );
        }
        // No word break fitted: wrap character by character instead
        if (currentLine.equals(text)) {
            // Steps back one line and lays the text out again character by character, flushing
            // whenever the next character would pass maxWidth.
            cy -= f.getHeight() + 3;
            currentLine = "";
            for (int c = 0; c < text.length(); c++) {
                System.out.println("offset = " + c + " length = " + text.length() + " substring = " + text.substring(c, c+1));
                if (f.stringWidth(currentLine + text.substring(c,c+1)) > maxWidth) {
                    g.drawString(currentLine, x + maxWidth/2 - f.stringWidth(currentLine)/2, cy, Graphics.LEFT | Graphics.TOP);
                    currentLine = text.substring(c, c+1);
                    cy += f.getHeight() + 3;
                } else {
                    currentLine += text.substring(c,c+1);
                }
            }
            if (currentLine.equals("")) return;
        }
        g.drawString(currentLine, x+maxWidth/2-f.stringWidth(currentLine)/2, cy, Graphics.LEFT | Graphics.TOP);
    }

    public final void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        drawFrame(g, width, height);

        Font mainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(mainFont);
        g.setColor(0);
        // The title wraps from y 10 with a 10-pixel margin on each side.
        drawWrapped(Texts.get(textIds[state][0]), g, mainFont, 10, 10, width - 20);

        if (icon != null) {
            // The icon sits higher, bottom at height minus 78, when a body text or the state 2
            // score lines fill the area from height minus 75; otherwise its bottom is at height
            // minus 47.
            if (textIds[state][1] != 0 || state == 2) g.drawImage(icon, width/2, height - 78, Graphics.BOTTOM | Graphics.HCENTER);
            else g.drawImage(icon, width/2, height - 47, Graphics.BOTTOM | Graphics.HCENTER);
        }

        Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(smallFont);
        g.setColor(0);
        if (textIds[state][2] != 0) g.drawString(Texts.get(textIds[state][2]), 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
        if (textIds[state][4] != 0) g.drawString(Texts.get(textIds[state][4]), width - smallFont.stringWidth(Texts.get(textIds[state][4])) - 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);

        Font milFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(milFont);
        g.setColor(0);
        if (textIds[state][3] != 0) g.drawString(Texts.get(textIds[state][3]), width/2 - milFont.stringWidth(Texts.get(textIds[state][3]))/2, height - 2, Graphics.BOTTOM | Graphics.LEFT);

        Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(tinyFont);
        g.setColor(0);
        if (textIds[state][1] != 0) {
            drawWrapped( Texts.get(textIds[state][1]), g, tinyFont, 10, height - 75, width - 20 );
        } else if (state == 2) {
            g.drawString(Texts.get(4), width/2-tinyFont.stringWidth(Texts.get(4))/2, height-75, Graphics.LEFT | Graphics.TOP);
            ScoreEntry se = new ScoreEntry( (PuzzleState)payload );
            g.drawString(se.toString(), width/2-tinyFont.stringWidth(se.toString())/2, height-75+tinyFont.getHeight()+3, Graphics.LEFT | Graphics.TOP);
        }
    }

    public final void load() {
        // Returns early when the state has no icon path; past this check a read failure is
        // swallowed.
        if ( iconPaths[state] == null || iconPaths[state].equals("") ) return;
        try {
            icon = Image.createImage( iconPaths[state] );
            background = Image.createImage("/background_grey.png");
        } catch ( IOException e ) { }
    }

    public final void unload() {
        icon = null;
    }

    public final void pause() {
    }

    public final void resume() {
    }

    /**
     * Last puzzle of level 2 gives state 4, last puzzle of any other level gives state 3;
     * otherwise index plus 1 is unlocked for the level and state 8 follows. With 10 puzzles, index
     * 9 on level 0 gives state 3, and index 4 unlocks 5.
     */
    private static StateCanvas nextStateFor( PuzzleState state ) {
        if (state.puzzleIndex == PuzzleState.countPuzzles(state.level)-1) {
            if (state.level == 2) return create(4, state);
            else return create(3, state);
        } else {
            ScoreStore.getInstance().setUnlock(state.level, state.puzzleIndex + 1);
            return create(8, state);
        }
    }

    // Text ids per state: [0] title, [1] body, [2] left, [3] centre and [4] right button
    private static void initTables() {
        // The tables are static and filled once; later calls return at once.
        if (initialized) return;
        for (int c = 0; c < 10; c++) {
            textIds[c][0] = 0;
            textIds[c][1] = 0;
            textIds[c][2] = 0;
            textIds[c][3] = 0;
            textIds[c][4] = 0;
            iconPaths[c]  = null;
        }
        textIds[1][0] = 10;
        textIds[2][0] = 11;
        textIds[3][0] = 12;
        textIds[4][0] = 14;
        textIds[5][0] = 16;
        textIds[6][0] = 18;
        textIds[7][0] = 20;
        textIds[8][0] = 22;

        // Body ids exist only for states 3 to 7.
        textIds[3][1] = 13;
        textIds[4][1] = 15;
        textIds[5][1] = 17;
        textIds[6][1] = 19;
        textIds[7][1] = 21;

        iconPaths[1] = "/state1_icon.png";
        iconPaths[2] = "/state34_icon_small.png";
        iconPaths[3] = "/state34_icon.png";
        iconPaths[4] = "/state34_icon_small.png";
        iconPaths[5] = "/state5_icon.png";
        iconPaths[6] = "/state67_icon.png";
        iconPaths[7] = "/state67_icon.png";
        iconPaths[8] = "/state8_icon.png";

        // Centre label ids; state 5 gets none.
        textIds[1][3] = 29;
        textIds[2][3] = 24;
        textIds[3][3] = 29;
        textIds[4][3] = 29;
        textIds[6][3] = 29;
        textIds[7][3] = 29;
        textIds[8][3] = 24;

        // Right label for states 2 to 8; state 1 has none and its right key does nothing.
        textIds[2][4] = 23;
        textIds[3][4] = 23;
        textIds[4][4] = 23;
        textIds[5][4] = 23;
        textIds[6][4] = 23;
        textIds[7][4] = 23;
        textIds[8][4] = 23;
        initialized = true;
    }

    /**
     * The only way to construct one, as the constructor is private; the tables are ready before
     * the first paint.
     */
    public static StateCanvas create(int state, Object param) {
        initTables();
        return new StateCanvas(state, param);
    }
}
