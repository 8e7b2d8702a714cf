/*
 * Base for objects that belong to a connection, holding that connection and a chain of SQL
 * warnings. A null connection counts as closed: assertOpen then throws, and throwNotSupported
 * always throws a driver exception.
 */
package com.sap.dbtech.jdbc;

import com.sap.dbtech.jdbc.exceptions.JDBCDriverException;
import com.sap.dbtech.jdbc.exceptions.ObjectIsClosedException;
import com.sap.dbtech.jdbc.exceptions.SQLExceptionSapDB;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 *
 * superclass for subitems of a connection item (statement, metadata, ...)
 */
abstract class ConnectionItem {
  protected ConnectionSapDB connection;
  protected SQLWarning warningList;

  public ConnectionItem(ConnectionSapDB connection) {
    this.connection = connection;
    this.warningList = null;
  }

  /**
   * The first warning becomes the head; later ones go to the head's setNextWarning, which appends
   * at the end of the chain, keeping the arrival order.
   */
  public final void addWarning(SQLWarning warning) {
    if (warningList == null)
      warningList = warning;
    else
      warningList.setNextWarning(warning);
  }

  protected final void assertOpen() throws SQLExceptionSapDB {
    if (connection == null)
      throw new ObjectIsClosedException(this);
  }

  public final void clearWarnings() throws SQLException {
    warningList = null;
  }

  public final void closeDummy() throws SQLException {
    // does nothing!
  }

  public final Connection getConnection() throws SQLException {
    return connection;
  }

  public final ConnectionSapDB getConnectionSapDB() {
    return connection;
  }

  public final SQLWarning getWarnings() throws SQLException {
    return warningList;
  }

  /**
   * The message is the parameter followed by " not supported by database", with this object passed
   * along.
   */
  protected final void throwNotSupported(String sParam) throws JDBCDriverException {
    throw new JDBCDriverException(sParam + " not supported by database", this);
  }
}
