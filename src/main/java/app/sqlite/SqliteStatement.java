/*
 * Adds three execution forms to the parameter binding that SqliteProgram provides.
 */
package app.sqlite;

public interface SqliteStatement extends SqliteProgram {
    void execute();

    long executeInsert();

    int executeUpdateDelete();
}
