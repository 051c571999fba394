package app.dbhelper;

/**
 * The database helper that a SqliteDelegate is built from. Its callers use no members of it.
 */
public interface DbHelper {
}
