// Stand-in for the data-store library's database interface (library internals the app's files merged in).
package sqlite;

import android.database.Cursor;

import java.io.Closeable;

public interface SqlDatabase extends Closeable {
    Cursor query(SqlQuery query);

    @Override
    void close();
}
