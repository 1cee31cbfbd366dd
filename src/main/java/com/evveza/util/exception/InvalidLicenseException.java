package com.evveza.util.exception;

/**
 * <p>Thrown in absence of a license for any purpose.</p>
 */
public class InvalidLicenseException
    extends Exception {
  /**
   * The message goes to Exception, so getMessage returns it unchanged.
   */
  public InvalidLicenseException(String msg) {
    super(msg);
  }
}
