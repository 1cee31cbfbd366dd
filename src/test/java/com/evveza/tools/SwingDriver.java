package com.evveza.tools;

import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: waits, never forever, for windows and conditions, and runs code on the event thread.
 */
final class SwingDriver {
    static final long TIMEOUT_MS = 20000;

    private SwingDriver() {
    }

    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window of the given class and returns it. */
    static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        Window[] found = new Window[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits for a showing message box, closes it and returns its message. */
    static String closeMessage() throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        waitUntil("message box", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            return pane[0] != null;
        });
        onEdt(() -> SwingUtilities.getWindowAncestor(pane[0]).setVisible(false));
        return String.valueOf(pane[0].getMessage());
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    static void onEdtLater(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Runs the action on a daemon thread, for code that blocks in a modal dialog. */
    static Thread inBackground(ThrowingRunnable action) {
        Thread t = new Thread(() -> {
            try {
                action.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
