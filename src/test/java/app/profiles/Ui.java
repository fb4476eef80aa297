package app.profiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Test helper: drives the shown dialogs on the Swing thread, as a user would. */
final class Ui {
    private static final ExecutorService host = Executors.newCachedThreadPool();

    /** Runs a call that shows a dialog on a thread of its own, as the host calls a module. */
    static <T> Future<T> inBackground(Callable<T> call) {
        return host.submit(call);
    }

    static <T> T result(Future<T> future) throws Exception {
        return future.get(20, TimeUnit.SECONDS);
    }

    /** Waits for a shown window of the given class. */
    static <T extends Window> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (type.isInstance(windows[j]) && windows[j].isShowing())
                    return type.cast(windows[j]);
            Thread.sleep(25);
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    /** Waits for a component of the type in a shown window, such as a JOptionPane. */
    static <T extends Component> T awaitComponent(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                T found = windows[j].isShowing() ? find(windows[j], type, new int[] { 0 }) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    /** The index-th component of the type under root, depth first. */
    static <T extends Component> T find(Container root, Class<T> type, int index) {
        int[] left = { index };
        T found = find(root, type, left);
        if (found == null)
            throw new AssertionError("no " + type.getSimpleName() + " #" + index + " in " + root.getClass().getSimpleName());
        return found;
    }

    private static <T extends Component> T find(Container root, Class<T> type, int[] left) {
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && left[0]-- == 0)
                return type.cast(children[i]);
            if (children[i] instanceof Container) {
                T found = find((Container) children[i], type, left);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static AbstractButton button(Container root, String text) {
        for (int i = 0;; i++) {
            AbstractButton button = find(root, AbstractButton.class, i);
            if (text.equals(button.getText()))
                return button;
        }
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Clicks later on the Swing thread, so a modal dialog that the click opens does not block the test. */
    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(() -> button.doClick());
        Thread.sleep(100);
    }

    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A new drop behind the serial check: what onDrop sets, then prepareComponent(1). */
    static Future<Boolean> drop(AbstractComponent module) {
        module.layout = new com.almenix.nfc.api.DLayout();
        module.drawObject = new com.almenix.nfc.api.DDrawPicture();
        return inBackground(() -> {
            Method prepare = AbstractComponent.class.getDeclaredMethod("prepareComponent", int.class);
            prepare.setAccessible(true);
            return (Boolean) prepare.invoke(module, new Integer(1));
        });
    }

    private static int suites = 0;

    /** A suite made from the Default profile, put into ProfileStore, with the module's settingsKey set. */
    static SiteSettings suite(AbstractComponent module) {
        SiteSettings suite = module.createSettings("Default");
        suite.title = "Suite " + (++suites);
        module.settingsKey = "key" + suites;
        ProfileStore.setEntry(module.folderName, module.settingsKey, suite);
        suite.incrementRefCount();
        suite.addPropertyChangeListener(module);
        return suite;
    }

    /** Standard output of the action: what the host's message boxes print. */
    static String output(Callable<?> action) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.call();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }
}
