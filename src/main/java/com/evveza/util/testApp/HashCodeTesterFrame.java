/*
 * Shows a small Swing window for trying out TGlob.createHashCode on typed text. Pressing Enter in
 * the input field runs jTextField1_actionPerformed, which passes the field's text to that method,
 * shows the length of the returned string in the status label and appends the string to the text
 * area. Results accumulate one per line and are never cleared. Closing the window ends the whole
 * JVM.
 */
package com.evveza.util.testApp;

import com.evveza.util.TGlob;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class HashCodeTesterFrame
    extends JFrame {
  protected JPanel contentPane;
  protected BorderLayout borderLayout1 = new BorderLayout();
  protected JPanel jPanel1 = new JPanel();
  protected JLabel jLabel1 = new JLabel();
  protected JTextField jTextField1 = new JTextField();
  protected JPanel jPanel2 = new JPanel();
  protected BorderLayout borderLayout2 = new BorderLayout();
  protected JScrollPane jScrollPane1 = new JScrollPane();
  protected JTextArea txtHashCode = new JTextArea();
  protected JLabel jLabel2 = new JLabel();
  protected TitledBorder titledBorder1;
  protected JLabel lblStatus = new JLabel();

  /**
   * Enabling window events lets processWindowEvent see the closing event without a registered
   * listener; a failure while building components is only printed, so the frame may still appear
   * half built.
   */
  public HashCodeTesterFrame() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization.
   *
   * @throws java.lang.Exception if something happen during initialization
   */
  private void initComponents() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    titledBorder1 = new TitledBorder("");
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 300));
    this.setTitle("HashCode Tester");
    jLabel1.setText("Input String:");
    jTextField1.setPreferredSize(new Dimension(263, 21));
    jTextField1.setText("Type some here xx");
    // A JTextField fires this action when the user presses Enter.
    jTextField1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jPanel2.setLayout(borderLayout2);
    jLabel2.setText("Hash code:");
    jPanel1.setBorder(titledBorder1);
    // A single space gives the status label a text height before any result is shown.
    lblStatus.setText(" ");
    contentPane.add(jPanel1, BorderLayout.NORTH);

    jPanel1.add(jLabel1, null);
    jPanel1.add(jTextField1, null);
    contentPane.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jScrollPane1, BorderLayout.CENTER);
    jPanel2.add(jLabel2, BorderLayout.NORTH);
    jPanel2.add(lblStatus, BorderLayout.SOUTH);
    jScrollPane1.getViewport().add(txtHashCode, null);
  }

  /**
   * Overriden so we can exit when window is closed
   *
   * @param e the window event
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    // The superclass runs first so normal close handling happens before the process exits.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  void jTextField1_actionPerformed(ActionEvent e) {
    String s = TGlob.createHashCode(jTextField1.getText());

    lblStatus.setText("Code length = " + s.length());
    // The newline keeps each result on its own line in the log.
    txtHashCode.append(s + "\n");
  }

  public static void main(String[] args) {
    new HashCodeTesterFrame().setVisible(true);
  }
}
