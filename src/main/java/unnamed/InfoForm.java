/*
 * Shows a form with one small-font block of text and a Back command that replaces it with a new
 * menu screen.
 */
package unnamed;

import com.nokia.mid.appl.sudoku.Texts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class InfoForm extends Form implements CommandListener, Screen {
    private SudokuMIDlet midlet;
    private String text;
    private Command command;
    private StringItem textItem;

    /**
     * The title and body come from the shared text table at indices 27 and 0; the body is set once
     * here and not changed afterwards.
     */
    public InfoForm() {
        super(Texts.get(27));
        text = Texts.get(0);
        textItem = new StringItem(null, text);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textItem.setFont(f);
        append(textItem);
    }

    /**
     * The Back command and the listener are attached only here, so the form has no way back until
     * setMidlet has run.
     */
    public final void setMidlet(SudokuMIDlet mid) {
        midlet = mid;
        command = new Command(Texts.get(23), Command.BACK, 1);
        addCommand(command);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == command) {
            midlet.setScreen(new MenuScreen());
        }
    }

    public final void load() {
    }

    public final void unload() {
    }

    public final void pause() {
    }

    public final void resume() {
    }
}
