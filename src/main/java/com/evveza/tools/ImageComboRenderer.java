package com.evveza.tools;

/**
 * Combo box renderer that shows the item's text with the icon of its kind.
 * Types: 1 = tables, 2 = schemas.
 */
public class ImageComboRenderer extends ImageListRenderer
{
  public ImageComboRenderer(int type)
  {
    super(type == 1 ? "images/Table.gif" : "images/DBUp.gif");
  }
}
