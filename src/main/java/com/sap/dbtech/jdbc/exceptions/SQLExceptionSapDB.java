package com.sap.dbtech.jdbc.exceptions;

import java.sql.SQLException;

/**
 * superclass of the driver's own SQL exceptions
 */
public class SQLExceptionSapDB extends SQLException {
  public SQLExceptionSapDB(String message) {
    super(message);
  }
}
