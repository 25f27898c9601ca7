// Stand-in for the data-store library's query interface (library internals the app's files merged in).
package sqlite;

public interface SqlQuery {
    String getSql();

    /** Binds the query's arguments to the compiled program. */
    void bindTo(SqlProgram program);
}
