import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives a MIDlet in MicroEmulator's headless host, as a player would: keys and commands go through
 * the host's event queue, and each call waits until the queue has handled them. The program's
 * classes live in the MIDlet class loader, so they are reached by name and reflection.
 */
final class Emu {
    static final int SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Starts the MIDlet as the host does; record stores live on between starts in one JVM. The
     * folders, if any, come before target/classes, so their resources are found first.
     */
    static MIDlet start(String midletClass, String... folders) throws Exception {
        java.util.List<String> args = new java.util.ArrayList<>(Arrays.asList("--resizableDevice", "128", "160"));
        for (String folder : folders) {
            args.addAll(Arrays.asList("--appclasspath", folder));
        }
        args.addAll(Arrays.asList("--appclasspath", "target/classes", midletClass));
        Headless.main(args.toArray(new String[0]));
        for (int i = 0; i < 100; i++) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m.getClass().getName().equals(midletClass) && current() != null) {
                sync();
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(midletClass + " did not start");
    }

    /**
     * Starts the MIDlet again in the same host, as a phone does after the program was closed: a
     * new MIDlet in a new class loader, with the record stores kept.
     */
    static MIDlet restart() throws Exception {
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        for (int i = 0; i < 100; i++) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m != old && current() != null) {
                sync();
                return m;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no restart");
    }

    /** Starts with empty record stores: they are deleted while a first start of it runs. */
    static MIDlet startClean(String midletClass, String... folders) throws Exception {
        start(midletClass, folders);
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            RecordStore.deleteRecordStore(names[i]);
        }
        return start(midletClass, folders);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static String screen() {
        return current().getClass().getName();
    }

    /** Waits until the host's event queue has handled everything put on it before. */
    static void sync() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            display().getDisplay().callSerially(done::countDown);
            if (!done.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("event queue stuck");
            }
        }
    }

    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        sync();
    }

    /** Presses the key of a game action (UP, DOWN, LEFT, RIGHT, FIRE) of the canvas shown. */
    static void action(int gameAction) throws InterruptedException {
        key(((Canvas) current()).getKeyCode(gameAction));
    }

    /** Fires a command held in a field of the screen shown. */
    static void command(String field) throws Exception {
        Displayable d = current();
        display().commandAction((Command) get(d, field), d);
        sync();
    }

    /** Ends the splash with a key and waits for the main menu. */
    static void toMenu(String menuClass) throws Exception {
        key(Canvas.KEY_NUM5);
        waitFor(menuClass, 2000);
    }

    static void waitFor(String screenClass, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!screen().equals(screenClass)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + screenClass + ", shown: " + screen());
            }
            Thread.sleep(50);
        }
        sync();
    }

    /** Paints the screen shown into an image of the screen's size; fails if painting throws. */
    static void paint() {
        Canvas c = (Canvas) current();
        Image img = Image.createImage(128, 160);
        try {
            Method m = c.getClass().getMethod("paint", javax.microedition.lcdui.Graphics.class);
            m.invoke(c, img.getGraphics());
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    static Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
    }

    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A field of an object, or a static one when o is a Class. */
    static Object get(Object o, String name) throws Exception {
        return o instanceof Class ? field((Class<?>) o, name).get(null) : field(o.getClass(), name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    static int getInt(Object o, String name) throws Exception {
        return ((Number) get(o, name)).intValue();
    }

    /** Calls a method by name and argument count; a static one when o is a Class. */
    static Object call(Object o, String name, Object... args) throws Exception {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(o instanceof Class ? null : o, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** A new object of a program class, by its constructor with that many arguments. */
    static Object create(String className, Object... args) throws Exception {
        for (java.lang.reflect.Constructor<?> k : type(className).getDeclaredConstructors()) {
            if (k.getParameterTypes().length == args.length) {
                k.setAccessible(true);
                return k.newInstance(args);
            }
        }
        throw new NoSuchMethodException(className);
    }
}
