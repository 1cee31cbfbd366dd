/*
 * Shows a borderless window, centred on the screen, holding a logo, an optional trial notice and a
 * registration line for a set number of seconds. The constructor starts a thread on this object;
 * run shows the window, sleeps, then hides and disposes it and shows the parent frame.
 */
package com.evveza.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.ImageIcon;

/**
 * Purpose : Company Splash Screen
 */

public class SplashScreen
    extends Window implements Runnable  {
  private static String logoPath = "images/Logo.gif";
  private Toolkit toolkit = null;
  private Thread thread = null;
  private Frame parentFrame = null;
  private int delayMillis = 0;
  private String companyName;
  private int daysLeft;
  private String userName;

  public SplashScreen(
      Frame f,
      int width,
      int height,
      int delaySeconds,
      String userName,
      String companyName,
      int daysLeft) {
    super(f);

    toolkit = Toolkit.getDefaultToolkit();
    Dimension d = toolkit.getScreenSize();

    setSize(width, height);
    // Centring example: on a screen 1024 pixels wide with a 400-pixel window, x = 512 - 200 = 312.
    setLocation(d.width / 2 - width / 2, d.height / 2 - height / 2);

    delayMillis = delaySeconds * 1000;
    parentFrame = f;

    this.companyName = companyName;
    this.daysLeft = daysLeft;
    this.userName = userName;

    thread = new Thread(this);
    thread.start();
  }

  public void paint(Graphics g) {
    ImageIcon myImage = null;
    try {
      // If loading the logo throws, the exception is printed and no image is drawn, but the text
      // lines are still painted.
      myImage = new ImageIcon(ClassLoader.getSystemResource(logoPath));
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (myImage != null)
      g.drawImage(myImage.getImage(), 0, 0, this);

    // The trial line appears only when daysLeft is positive. Both lines use fixed positions (x=25,
    // y=160 and y=180) whatever the window size.
    if (daysLeft > 0) {
      Font oldFont = g.getFont();
      Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
      g.setFont(newFont);
      g.setColor(new Color(99,0,0));
      g.drawString("30 days trial license. Expires in " + daysLeft + " day(s)",25,160);
      g.setFont(oldFont);
    }
    g.setColor(new Color(0,0,99));
    g.drawString("Registered to " + userName + " (" + companyName + ")", 25, 180);
  }
  public void run() {
    if (thread instanceof Thread) {
      setVisible(true);
      try {
        Thread.sleep(delayMillis);
      } catch (Exception e) {
        return;
      }
      finally {
        // This block also runs when the sleep is interrupted and run returns early, so the parent
        // frame is shown and the window disposed either way. parentFrame is dereferenced here, so
        // the splash needs a non-null parent.
        setVisible(false);
        thread = null ;
        parentFrame.setVisible(true);
        dispose();
      }
    }
  }
}
