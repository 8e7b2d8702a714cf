/*
 * Checks ConnectionItem's warning chain, its open check and its not-supported error. It goes
 * through Item, a minimal subclass that only hands the connection to the superclass constructor.
 */
package com.sap.dbtech.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.dbtech.jdbc.exceptions.JDBCDriverException;
import com.sap.dbtech.jdbc.exceptions.ObjectIsClosedException;
import java.lang.reflect.Proxy;
import java.sql.SQLWarning;
import org.junit.jupiter.api.Test;

class ConnectionItemTest {
  static class Item extends ConnectionItem {
    Item(ConnectionSapDB connection) {
      super(connection);
    }
  }

  @Test
  void warningsChainFromTheFirstAndClearDropsTheChain() throws Exception {
    Item item = new Item(null);
    SQLWarning first = new SQLWarning("first"), second = new SQLWarning("second"),
        third = new SQLWarning("third");
    item.addWarning(first);
    item.addWarning(second);
    item.addWarning(third);
    // The first warning added stays the head, and later ones hang off it in call order, so
    // getNextWarning walks first, second, third.
    assertSame(first, item.getWarnings());
    assertSame(second, first.getNextWarning());
    assertSame(third, second.getNextWarning());
    item.clearWarnings();
    assertNull(item.getWarnings());
  }

  @Test
  void assertOpenThrowsOnlyWhenClosed() throws Exception {
    // A null connection fails the open check. A proxy connection whose handler answers every call
    // with null passes it.
    assertThrows(ObjectIsClosedException.class, () -> new Item(null).assertOpen());
    ConnectionSapDB connection = (ConnectionSapDB) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {ConnectionSapDB.class}, (p, m, a) -> null);
    new Item(connection).assertOpen();
  }

  @Test
  void throwNotSupportedNamesTheFeature() {
    JDBCDriverException e = assertThrows(JDBCDriverException.class,
        () -> new Item(null).throwNotSupported("savepoints"));
    // The message is the feature name followed by " not supported by database".
    assertEquals("savepoints not supported by database", e.getMessage());
  }
}
