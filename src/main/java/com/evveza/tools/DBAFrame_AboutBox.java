/*
 * Shows an About dialog with an optional logo, a registration line and a trial-period line. The
 * constructor builds the layout, then overwrites the placeholder label texts with the registered
 * name, company and days left. Ok or closing the window disposes the dialog.
 */
package com.evveza.tools;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DBAFrame_AboutBox extends JDialog implements ActionListener
{
    JPanel panel1 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JButton button1 = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel lblImage = new JLabel();
    protected BorderLayout borderLayout2 = new BorderLayout();
    protected JPanel jPanel1 = new JPanel();
    protected JPanel jPanel2 = new JPanel();
    protected GridLayout gridLayout1 = new GridLayout();
    protected JLabel lblLine1 = new JLabel();
    protected JLabel lblLine2 = new JLabel();
    protected JPanel jPanel3 = new JPanel();

    /**
     * A daysLeft of 5 gives "30 days trial period ends in 5 day(s)"; zero or negative shows a
     * single space, so no trial message appears.
     */
    public DBAFrame_AboutBox(Frame parent, String userName, String company, int daysLeft)
    {
        super(parent);
        // Enabling window events lets processWindowEvent receive them without any listener being
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            initLayout();

            lblLine1.setText("Registered to " + userName + " (" + company + ")");
            if(daysLeft > 0)
                lblLine2.setText("30 days trial period ends in " + daysLeft + " day(s)");
            else
                lblLine2.setText(" ");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // pack runs after the texts are set so the dialog is sized to fit them, and it still runs
        // if layout setup threw.
        pack();
    }

    private void initLayout() throws Exception
    {
        this.setTitle("About");
        setResizable(false);
        panel1.setLayout(borderLayout1);
        button1.setText("Ok");
        button1.addActionListener(this);
        lblImage.setBorder(BorderFactory.createEtchedBorder());
        insetsPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(gridLayout1);
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(5);
        // Placeholder texts, replaced by the constructor as soon as initLayout returns.
        lblLine1.setText("jLabel1");
        lblLine2.setText("Trial period");
        this.getContentPane().add(panel1, null);
        insetsPanel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(button1, null);
        insetsPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(lblLine1, null);
        jPanel2.add(lblLine2, null);
        insetsPanel1.add(jPanel3, BorderLayout.WEST);
        panel1.add(lblImage, BorderLayout.CENTER);
        panel1.add(insetsPanel1, BorderLayout.SOUTH);

        loadLogo();
    }

    /**
     * A missing logo resource leaves the image label without an icon instead of failing.
     */
    private void loadLogo()
    {
        ImageIcon icon = null;
        URL iconURL;

        iconURL = ClassLoader.getSystemResource("images/Logo.gif");
        if (iconURL != null)
        {
            icon = new ImageIcon(iconURL);
            lblImage.setIcon(icon);
        }
    }


    /**
     * A close request disposes the dialog before the default handling runs, so closing the window
     * releases it the same way Ok does.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            cancel();
        }
        super.processWindowEvent(e);
    }

    void cancel()
    {
        dispose();
    }

    /**
     * Only button1 registers this listener, and the source check confirms it before disposing.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == button1)
        {
            cancel();
        }
    }
}
