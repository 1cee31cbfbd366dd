package com.evveza.tools;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * List cell renderer that shows the item's text with the icon of its kind.
 * Types: 1 = tables, 2 = fields.
 */
public class ImageListRenderer extends DefaultListCellRenderer
{
  private ImageIcon icon;

  public ImageListRenderer(int type)
  {
    this(type == 1 ? "images/Table.gif" : "images/Fields.gif");
  }

  protected ImageListRenderer(String iconPath)
  {
    icon = new ImageIcon(ClassLoader.getSystemResource(iconPath));
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus)
  {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setIcon(icon);
    return this;
  }
}
