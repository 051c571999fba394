package app.sqlite;

/**
 * Pairs SQL text with a binder that fills its parameters on a compiled program.
 */
public interface SqliteQuery {
    /** Binds args. */
    void bindTo(SqliteProgram statement);

    /** The SQL query. */
    String getSql();
}
