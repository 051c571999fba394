package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();

    /**
     * By default a read-only begin is an ordinary transaction; implementations override this to
     * give it any other behaviour.
     */
    default void beginReadOnlyTransaction() {
        beginTransaction();
    }

    void closeDb();

    SqliteStatement compileStatement(String sql);

    Cursor query(SqliteQuery query);

    Cursor queryWithSignal(SqliteQuery query, android.os.CancellationSignal signal);

    void execSql(String sql, Object[] bindArgs);

    List getAttachedDbs();

    boolean inTransaction();

    /**
     * Pairs with beginTransaction; setTransactionSuccessful marks the work as successful before
     * this call.
     */
    void endTransaction();

    void execPragma(String sql);

    boolean isOpen();

    boolean isReadOnly();

    boolean isWalEnabled();

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();

    int updateRows(String table, int algorithm, ContentValues values, String whereClause, Object[] whereArgs);

    void yieldIfContended();

    String getPath();
}
