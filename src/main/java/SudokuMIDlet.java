/*
 * Starts the game and sends every screen change through setScreen. On the first startApp it
 * restores the score settings from the settings store and then shows the splash screen. Later
 * startApp calls only resume the current screen. pauseApp and destroyApp pass these lifecycle
 * events on to whichever screen is current.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SudokuMIDlet extends MIDlet {
	private Display display;
	private GameScreen screen;
	private boolean firstStart = true;

	public SudokuMIDlet() {
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		if (firstStart) {
			firstStart = false;
			RecordStore store = null;
			try {
				store = RecordStore.openRecordStore("settings", true);
				if (store.getNumRecords() != 0) {
					// The next record id minus one is the newest record, which is id 1 while the
					// store only ever receives one addRecord.
					byte[] data = store.getRecord(store.getNextRecordID() - 1);
					ScoreStore.getInstance().deserialize(data);
				}
			} catch (RecordStoreException e) {
			} catch (IllegalArgumentException e) {
			} finally {
				GameStorage.close(store);
			}
			setScreen(new SplashCanvas());
		} else if (screen != null) {
			screen.onResume();
		}
		DeviceControl.setLights(0, 100);
	}

	protected void pauseApp() {
		if (screen != null) {
			screen.onPause();
		}
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		if (screen != null) {
			screen.onHide();
		}
	}

	public final void setScreen(GameScreen next) {
		if (screen != null) {
			screen.onHide();
		}
		screen = next;
		// attach runs before setCurrent and onShow, so a screen already holds the MIDlet when it
		// is displayed.
		screen.attach(this);
		display.setCurrent((Displayable) screen);
		screen.onShow();
	}
}
