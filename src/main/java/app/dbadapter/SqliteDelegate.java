/*
 * Implements DbAdapter and is constructed from a DbHelper argument.
 */
package app.dbadapter;

import app.dbhelper.DbHelper;

public final class SqliteDelegate implements DbAdapter {
    public SqliteDelegate(DbHelper delegate) {
    }
}
