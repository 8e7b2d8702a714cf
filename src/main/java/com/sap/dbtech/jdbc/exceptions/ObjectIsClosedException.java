package com.sap.dbtech.jdbc.exceptions;

/**
 * origin was used after it was closed
 */
public class ObjectIsClosedException extends SQLExceptionSapDB {
  public ObjectIsClosedException(Object origin) {
    super("Object is closed");
  }
}
