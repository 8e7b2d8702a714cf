package com.sap.dbtech.jdbc.exceptions;

/**
 * an error found by the driver itself, raised on behalf of origin
 */
public class JDBCDriverException extends SQLExceptionSapDB {
  public JDBCDriverException(String message, Object origin) {
    super(message);
  }
}
