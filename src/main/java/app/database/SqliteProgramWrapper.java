/*
 * Wraps an Android SQLiteProgram as a sqlite.SqlProgram, and close passes straight through to it.
 */
package app.database;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramWrapper implements sqlite.SqlProgram{
  public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
    this.program = program;
  }

  @Override
   public void close() {
    this.program.close();
  }
}
