package com.evveza.tools;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files ending in one of its extensions.
 */
public class CustomFileFilter extends FileFilter
{
  private ArrayList extensions = new ArrayList(5);
  private String description = "";

  /**
   * Adds an extension, given without the dot, for example "dbp".
   */
  public void addExtension(String extension)
  {
    extensions.add("." + extension.toLowerCase());
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean accept(File f)
  {
    if (f.isDirectory())
      return true;
    String name = f.getName().toLowerCase();
    for (int i = 0; i < extensions.size(); i++)
    {
      if (name.endsWith((String) extensions.get(i)))
        return true;
    }
    return false;
  }
}
