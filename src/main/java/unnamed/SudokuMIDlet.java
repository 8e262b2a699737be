package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Start of this version: loads the settings and shows the splash on the first startApp, then
 * drives one Screen at a time.
 */
public final class SudokuMIDlet extends MIDlet {
    private Display display;
    private Screen screen;
    private boolean started = false;

    public SudokuMIDlet() {
        display = Display.getDisplay(this);
    }

    protected final void startApp() {
        if (!started) {
            started = true;
            GameStorage.loadSettings();
            setScreen(new SplashCanvas());
        } else if (screen != null) {
            screen.resume();
        }
        DeviceControl.setLights(0, 100);
    }

    protected final void pauseApp() {
        if (screen != null) {
            screen.pause();
        }
    }

    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (screen != null) {
            screen.unload();
        }
    }

    /** The old screen is unloaded before the new one gets the midlet, is shown and loaded. */
    public final void setScreen(Screen next) {
        if (screen != null) {
            screen.unload();
        }
        screen = next;
        screen.setMidlet(this);
        display.setCurrent((Displayable) screen);
        screen.load();
    }
}
