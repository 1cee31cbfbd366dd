/*
 * A frame whose content is a vertical split pane holding two empty panels, with the divider 100
 * pixels down. The constructor builds it through jbInit and prints any exception instead of
 * throwing it.
 */
package com.evveza.tools;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class PracticeFrame extends JFrame
{
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();

  public PracticeFrame()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    // In a vertical split, TOP and BOTTOM place jPanel1 above jPanel2.
    jSplitPane1.add(jPanel1, JSplitPane.TOP);
    jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
    jSplitPane1.setDividerLocation(100);
  }
}
