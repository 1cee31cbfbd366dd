/*
 * Shows a dialog for editing the JDBC driver class, connection URL, user and password, and returns
 * whether the user pressed Ok. doModal fills the four fields and makes the dialog modal.
 * setVisible(true) then blocks until one of the button handlers hides the dialog. Only those two
 * handlers set the shared confirmed flag, and doModal reads it afterwards to decide whether to
 * copy the edited texts back. The DbConnParam overload packs the parameter's four settings into an
 * array in the same order and writes them back only on Ok.
 */
package com.evveza.tools;

import com.evveza.util.db.DbConnParam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login dialog: edits the JDBC driver class, connection URL, user and password. Ok hands the four
 * values back, Cancel leaves them as they were.
 */
public class DlgLogin extends JDialog
{
  /**
   * Ok sets this flag to true and Cancel sets it to false. doModal reads it after the modal
   * setVisible call returns.
   */
  private boolean confirmed = false;

  JPanel pnlFields = new JPanel();
  JPanel pnlButtons = new JPanel();
  /**
   * Four rows of two columns with 5-pixel gaps give one label/field pair per row, in the order the
   * pairs are added in jbInit.
   */
  GridLayout gridLayout1 = new GridLayout(4, 2, 5, 5);
  JLabel lblDriver = new JLabel();
  JTextField txtDriver = new JTextField();
  JLabel lblUrl = new JLabel();
  JTextField txtUrl = new JTextField();
  JLabel lblUser = new JLabel();
  JTextField txtUser = new JTextField();
  JLabel lblPassword = new JLabel();
  JPasswordField txtPassword = new JPasswordField();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();

  public DlgLogin(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    try
    {
      jbInit();
      // GridLayout gives every cell the largest preferred size, so the 300-pixel URL field also
      // sets the width of the label column.
      pack();
    }
    catch(Exception e)
    {
      // If layout setup fails, the trace is printed and the dialog is still constructed, possibly
      // incomplete.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    pnlFields.setLayout(gridLayout1);
    pnlFields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    lblDriver.setText("JDBC driver class:");
    lblUrl.setText("Connection URL:");
    lblUser.setText("User:");
    lblPassword.setText("Password:");
    txtUrl.setPreferredSize(new Dimension(300, 21));
    btnOk.setPreferredSize(new Dimension(100, 27));
    btnOk.setText("Ok");
    btnOk.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setPreferredSize(new Dimension(100, 27));
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCancel_actionPerformed(e);
      }
    });
    pnlFields.add(lblDriver, null);
    pnlFields.add(txtDriver, null);
    pnlFields.add(lblUrl, null);
    pnlFields.add(txtUrl, null);
    pnlFields.add(lblUser, null);
    pnlFields.add(txtUser, null);
    pnlFields.add(lblPassword, null);
    pnlFields.add(txtPassword, null);
    pnlButtons.add(btnOk, null);
    pnlButtons.add(btnCancel, null);
    this.getContentPane().add(pnlFields, BorderLayout.CENTER);
    this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    // Pressing Enter in any field acts as Ok.
    getRootPane().setDefaultButton(btnOk);
  }

  /**
   * Shows driver class, URL, user and password of params[0..3]; on Ok the four edited values are
   * written back into the same array.
   */
  public boolean doModal(String[] params)
  {
    // params must have at least four elements, ordered as driver class, URL, user, password; a
    // shorter array fails here.
    txtDriver.setText(params[0]);
    txtUrl.setText(params[1]);
    txtUser.setText(params[2]);
    txtPassword.setText(params[3]);
    this.setModal(true);
    // Because the dialog is modal, this call returns only after Ok or Cancel hides it.
    this.setVisible(true);
    if (confirmed)
    {
      params[0] = txtDriver.getText();
      params[1] = txtUrl.getText();
      params[2] = txtUser.getText();
      // getPassword returns a char array, so it is turned into a String to fit the array.
      params[3] = new String(txtPassword.getPassword());
    }
    return confirmed;
  }

  /**
   * Same as doModal(String[]) for the connection settings of a DbConnParam.
   */
  public boolean doModal(DbConnParam param)
  {
    // The array order matches the indices doModal(String[]) reads and writes.
    String[] params = {param.getJdbcDriverClass(), param.getConnectionUrl(), param.getUserId(), param.getPassword()};
    // On Cancel the DbConnParam is left untouched.
    if (!doModal(params))
      return false;
    param.setJdbcDriverClass(params[0]);
    param.setConnectionUrl(params[1]);
    param.setUserId(params[2]);
    param.setPassword(params[3]);
    return true;
  }

  void btnOk_actionPerformed(ActionEvent e)
  {
    confirmed = true;
    setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    confirmed = false;
    setVisible(false);
  }
}
