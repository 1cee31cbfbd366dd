package com.evveza.tools;

import java.awt.Frame;

/**
 * About box of the Designer: the Studio's about box with the Designer's two lines.
 */
public class MainFrame_AboutBox extends DBAFrame_AboutBox
{
    public MainFrame_AboutBox(Frame parent)
    {
        super(parent, null, null, 0);
        lblLine1.setText("DBArchitect Designer");
        lblLine2.setText("Generates Java data-access code for database tables");
        pack();
    }
}
