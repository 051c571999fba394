package app.dbadapter;

/**
 * Database adapter type that SqliteDelegate implements. Its callers use no members of it.
 */
public interface DbAdapter {
}
