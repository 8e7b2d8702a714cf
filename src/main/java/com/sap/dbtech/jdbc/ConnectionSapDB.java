package com.sap.dbtech.jdbc;

import java.sql.Connection;

/**
 * the connection that a connection item belongs to; the package's caller hands it in
 */
public interface ConnectionSapDB extends Connection {
}
