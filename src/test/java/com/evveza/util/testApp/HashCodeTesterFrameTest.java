/*
 * Drives HashCodeTesterFrame on the event thread: pressing Enter in its text field appends the
 * TGlob hash of the text as a new line and shows that hash's length in the status label.
 */
package com.evveza.util.testApp;

import static org.junit.Assert.assertEquals;

import com.evveza.util.TGlob;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class HashCodeTesterFrameTest {
    @Test
    public void enterAppendsHashAndShowsItsLength() throws Exception {
        HashCodeTesterFrame frame = new HashCodeTesterFrame();
        try {
            // All Swing calls share one invokeAndWait, and postActionEvent handles each event at
            // once, so both hashes are in place before the asserts read the fields.
            SwingUtilities.invokeAndWait(() -> {
                frame.setVisible(true);
                frame.jTextField1.setText("hello");
                frame.jTextField1.postActionEvent();
                frame.jTextField1.setText("world");
                frame.jTextField1.postActionEvent();
            });
            String first = TGlob.createHashCode("hello");
            String second = TGlob.createHashCode("world");
            assertEquals(first + "\n" + second + "\n", frame.txtHashCode.getText());
            assertEquals("Code length = " + second.length(), frame.lblStatus.getText());
        } finally {
            // The frame is disposed even when an assert fails.
            frame.dispose();
        }
    }
}
