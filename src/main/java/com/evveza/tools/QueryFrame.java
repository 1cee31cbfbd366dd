/*
 * A modal dialog that collects a query name, SQL text typed into a syntax-highlighting editor, and
 * a file name. doModal makes the dialog modal and shows it, which blocks until Ok or Cancel hides
 * it. It then copies the three fields into the caller's array and returns whether Ok was pressed.
 * jbInit builds the layout and ends by setting up SQL keyword colouring and the editor's starting
 * text.
 */
package com.evveza.tools;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.SQLTokenMarker;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.SyntaxDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class QueryFrame extends JDialog
{
  /**
   * Set just before hiding by Ok (true) or Cancel (false). Closing the window by its frame changes
   * nothing, so doModal returns the last value, which is false on first use.
   */
  private boolean confirmed = false;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField txtQueryName = new JTextField();
  BorderLayout borderLayout1 = new BorderLayout();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditTextArea txtMain = new JEditTextArea();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JTextField txtFileName = new JTextField();

  /**
   * The title is set only after jbInit succeeds. If jbInit throws, the exception is printed and
   * the dialog keeps no title.
   */
  public QueryFrame(String title)
  {
    try
    {
      jbInit();
      this.setTitle(title);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    jLabel1.setPreferredSize(new Dimension(130, 17));
    jLabel1.setText("Query Name:");
    txtQueryName.setPreferredSize(new Dimension(200, 21));
    jPanel2.setLayout(borderLayout1);
    btnOk.setPreferredSize(new Dimension(100, 27));
    btnOk.setToolTipText("");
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
    jLabel2.setToolTipText("");
    jLabel2.setText("   SQL Query");
    txtMain.setPreferredSize(new Dimension(350, 17));
    txtMain.setFont(new Font("Monospaced", Font.PLAIN, 12));
    jPanel2.setPreferredSize(new Dimension(400, 250));
    jLabel3.setText("Query File Name:");
    txtFileName.setPreferredSize(new Dimension(275, 21));
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jLabel1, null);
    jPanel1.add(txtQueryName, null);
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel2, BorderLayout.NORTH);
    jPanel2.add(jScrollPane1, BorderLayout.CENTER);
    jPanel2.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jLabel3, null);
    jPanel4.add(txtFileName, null);
    jScrollPane1.getViewport().add(txtMain, null);
    this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(btnOk, null);
    jPanel3.add(btnCancel, null);

    initSyntaxMarker();
  }

  /**
   * values needs at least three slots: name, SQL text and file name, in that order. They are
   * filled whether the user confirmed or cancelled, so callers must check the return value before
   * using them.
   */
  public boolean doModal(String[] values)
  {
    this.setModal(true);
    this.setVisible(true);

    values[0] = txtQueryName.getText();
    values[1] = txtMain.getText();
    values[2] = txtFileName.getText();

    return confirmed;
  }

  private void initSyntaxMarker()
  {
    // The true flag makes keyword matching ignore case, so "SELECT" and "select" are coloured
    // alike.
    KeywordMap keywordMap = new KeywordMap(true);

    keywordMap.add("select", Token.KEYWORD2);
    keywordMap.add("insert", Token.KEYWORD2);
    keywordMap.add("update", Token.KEYWORD2);
    keywordMap.add("from", Token.KEYWORD2);
    keywordMap.add("where", Token.KEYWORD2);
    keywordMap.add("into", Token.KEYWORD2);
    keywordMap.add("order", Token.KEYWORD2);
    keywordMap.add("group", Token.KEYWORD2);
    keywordMap.add("having", Token.KEYWORD2);
    keywordMap.add("and", Token.KEYWORD2);
    keywordMap.add("or", Token.KEYWORD2);
    keywordMap.add("in", Token.KEYWORD2);

    keywordMap.add("group", Token.LITERAL2);

    keywordMap.add("min", Token.KEYWORD3);
    keywordMap.add("max", Token.KEYWORD3);
    keywordMap.add("avg", Token.KEYWORD3);
    keywordMap.add("count", Token.KEYWORD3);
    keywordMap.add("sum", Token.KEYWORD3);

    // The fresh SyntaxDocument is installed before the token marker, so the marker applies to the
    // document the editor actually uses.
    txtMain.setDocument(new SyntaxDocument());
    txtMain.setTokenMarker(new SQLTokenMarker(keywordMap, false));

    txtMain.getPainter().setEOLMarkersPainted(false);
    txtMain.getPainter().setLineHighlightEnabled(false);

    // If the user never edits the text, values[1] comes back as this line. The query is typed on
    // the line after it.
    txtMain.setText("-- Enter your query here\n");
    // Scrolls the view so the first visible line is index 1, the empty line after the prompt
    // comment.
    txtMain.setFirstLine(1);
  }

  void btnOk_actionPerformed(ActionEvent e)
  {
    // The flag must be set before hiding, because hiding is what lets doModal's blocked setVisible
    // return and read it.
    confirmed = true;
    setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    confirmed = false;
    setVisible(false);
  }
}
