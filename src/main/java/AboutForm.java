/*
 * Shows a text page in a small font, with one back command that returns to a new main menu. The
 * text is built in the constructor, but the command and its listener are set up only when attach
 * hands the form the MIDlet. The show, hide, pause and resume hooks do nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Displays about information.
 */
public final class AboutForm extends Form implements CommandListener,
		GameScreen
{
	private SudokuMIDlet midlet;
	private String helpText = Strings.get(0);

	private Command backCommand;

	private StringItem textItem;

	public AboutForm() {
		super(Strings.get(6));

		textItem = new StringItem(null, helpText);
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		textItem.setFont(f);
		this.append(textItem);
	}

	public final void attach(SudokuMIDlet midlet) {
		this.midlet = midlet;
		backCommand = new Command(Strings.get(1), Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == backCommand) {
			// A new MainMenu is built on every back press rather than reusing an earlier one.
			midlet.setScreen(new MainMenu());
		}
	}

	public final void onShow() {
	}

	public final void onHide() {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}
}
