/*
 * Adapts an Android SQLiteDatabase to the sqlite.SqlDatabase interface, so queries arrive as
 * sqlite.SqlQuery objects. The query's SQL text goes to rawQueryWithFactory. Its parameters are
 * bound inside the cursor factory, through a SqliteProgramWrapper around the compiled SQLiteQuery,
 * not through a selection-args array.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import sqlite.SimpleSqlQuery;

public class SqliteDatabaseWrapper implements sqlite.SqlDatabase {
  public final SQLiteDatabase database;
  public static final String[] EMPTY_ARGS = new String[0];

  public SqliteDatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public String getPath() {
    return this.database.getPath();
  }

  public Cursor queryText(String sql) {
    return query(new SimpleSqlQuery(sql, null));
  }

  public Cursor query(sqlite.SqlQuery supportQuery) {
    // The factory runs after the SQL is compiled and before the cursor exists. That lets
    // supportQuery bind its own values, so the args array passed to rawQueryWithFactory stays
    // empty.
    return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
      @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
      public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        supportQuery.bindTo(new SqliteProgramWrapper(query));
        return new SQLiteCursor(driver, editTable, query);
      }
    }, supportQuery.getSql(), EMPTY_ARGS, null);
  }

  @Override
  public void close() {
    this.database.close();
  }
}
