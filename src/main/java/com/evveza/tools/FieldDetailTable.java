package com.evveza.tools;

/**
 * The Studio's field grid: the same grid as the Designer's EasyTable. Primary key, ignored and
 * auto increment are Boolean check boxes; the Java type column uses the editor DBAFrame installs.
 */
public class FieldDetailTable extends EasyTable
{
  public FieldDetailTable(int rows, int columns)
  {
    super(rows, columns);
  }
}
