// Stand-in for the data-store library's compiled-statement interface (library internals the app's files merged in).
package sqlite;

import java.io.Closeable;

public interface SqlProgram extends Closeable {
    @Override
    void close();
}
