/*
 * Pairs a node-kind code (one of the constants 0 to 6) with any payload object; the node's display
 * text is the payload's toString.
 */
package com.evveza.tools;

public class TreeNodeObject {
  public static final int ROOT_NODE = 0;
  public static final int DATABASE_NODE = 1;
  public static final int TABLE_NODE = 2;
  public static final int VIEW_NODE = 3;
  public static final int PROC_NODE = 4;
  public static final int FIELD_NODE = 5;
  public static final int GARBAGE = 6;

  private int type;
  private Object payload;


  public TreeNodeObject(int type, Object payLoad) {
    this.type = type;
    this.payload = payLoad;
  }

  public int getType(){return type;}
  public Object getPayLoad() {return payload;}

  /**
   * The payload must not be null, or this throws NullPointerException.
   */
  public String toString() {
    return payload.toString();
  }
}
