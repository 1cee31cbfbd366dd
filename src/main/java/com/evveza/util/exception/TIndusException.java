package com.evveza.util.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <strong>ALL</strong> exceptions other than inbuilt exceptions
 * which are to be thrown in an application using this should be
 * sub-classed from this one directly or indirectly. Important point is
 * that, it implements the functionality to support error level.
 */
public class TIndusException
    extends Exception {
  /**
   * Kept apart from Throwable's own cause; the printStackTrace overrides below print it.
   */
  private Throwable cause = null;
  /**
   * Zero means no level was given; the defined levels run from 1 to 3.
   */
  private int errorLevel = 0;
  private int errorNum = 0;

  /**
   * constants which could be used throughout the system to describe error levels
   */
  public static final int FATAL_ERROR = 1;
  public static final int ERROR = 2;
  public static final int WARNING = 3;

  /**
   * Creates a new TIndusException with null as its error detail message.
   */
  public TIndusException() {
  }

  /**
   * Constructs an TIndusException with the specified detail message.
   * @param s The detail message.
   */
  public TIndusException(String s) {
    super(s);
  }

  /**
   * The detail message stays null here; only the cause is kept.
   */
  public TIndusException(Throwable pEx) {
    cause = pEx;
  }

  public TIndusException(String s, Throwable pEx) {
    super(s);
    cause = pEx;
  }

  /**
   * Constructs an TIndusException with the specified detail message and the
   * error level.
   * @param s The detail message.
   * @param eLevel Error level to indicate severity of the error
   */
  public TIndusException(String s, int eLevel) {
    super(s);

    errorLevel = eLevel;
  }

  public TIndusException(String s, int eLevel, Throwable pEx) {
    super(s);

    errorLevel = eLevel;
    cause = pEx;
  }

  public TIndusException(String s, int eLevel, int eNum) {
    super(s);

    // Only this constructor writes the message to standard error when the exception is created.
    System.err.println("Inside TIndusException constructor, " + s);

    errorLevel = eLevel;
    errorNum = eNum;
  }

  public TIndusException(String s, int eLevel, int eNum, Throwable pEx) {
    super(s);

    errorLevel = eLevel;
    errorNum = eNum;
    cause = pEx;
  }

  /**
   * Returns level of error to describe how severe it is
   * @return Error level
   */
  public int getErrorLevel() {
    return errorLevel;
  }

  /**
  * Prints this exception and its backtrace to the standard error stream.
  */
  public void printStackTrace() {
    // Goes through the PrintStream overload so that the cause's trace is printed as well.
    printStackTrace(System.err);
  }

  /**
   * Prints this exception and its backtrace to the specified print stream.
   */
  public void printStackTrace(PrintStream pPS) {
    super.printStackTrace(pPS);

    // The wrapped exception's trace follows this one's, and only when a cause was given.
    if (cause != null) {
      cause.printStackTrace(pPS);
    }
  }

  /**
   * Prints this exception and its backtrace to the specified print writer.
   */
  public void printStackTrace(PrintWriter pPW) {
    super.printStackTrace(pPW);

    if (cause != null) {
      cause.printStackTrace(pPW);
    }
  }
}
