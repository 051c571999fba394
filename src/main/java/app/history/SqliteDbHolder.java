/*
 * Shares one SQLiteDatabase handle among callers by reference counting. Only the first
 * openWritable opens the handle and only the matching last close releases it, so every open must
 * be paired with one close.
 */
package app.history;

import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SqliteDbHolder
{
	protected SQLiteDatabase database;
	
	final String noFilter = "_id!=0";
	
	private final AtomicInteger	openCount = new AtomicInteger();

	public abstract SQLiteOpenHelper getOpenHelper();

	public synchronized void openWritable()
	{
		// Only the call that takes the count from 0 to 1 opens the handle; later calls reuse it.
		if (acquire())
		{
			try
			{
				database = getOpenHelper().getWritableDatabase();
			}
			catch (SQLiteException t)
			{
				t.printStackTrace();
				FirebaseCrashlytics.getInstance().log("open writable database failed.");
				FirebaseCrashlytics.getInstance().recordException(t);
				// On a failed writable open, it falls back to a read-only handle. If that also
				// fails, database keeps its previous value.
				openReadable();
			}
		}
	}

	public synchronized void close()
	{
		// The handle is closed only when the count drops back to 0; an extra close would push the
		// count below zero.
		if (release())
		{
			SQLiteClosable database = this.database;
			if (database != null)
				database.close();
		}
	}
	
	private boolean acquire()
	{
	    return (openCount.incrementAndGet()==1);
	}
	
	private boolean release()
	{
	    return (openCount.decrementAndGet()==0);
	}

	private void openReadable()
	{
		try
		{
			database = getOpenHelper().getReadableDatabase();
		}
		catch (SQLiteException t)
		{
			t.printStackTrace();
			FirebaseCrashlytics.getInstance().log("open readable database failed.");
			FirebaseCrashlytics.getInstance().recordException(t);
		}
	}

}
