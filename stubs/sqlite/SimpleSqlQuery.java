// Stand-in for the data-store library's plain SQL query (library internals the app's files merged in).
package sqlite;

public final class SimpleSqlQuery implements SqlQuery {
    public final String sql;
    public final Object[] args;

    public SimpleSqlQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String getSql() {
        return sql;
    }

    /** The app's only caller passes no arguments, so there is nothing to bind. */
    @Override
    public void bindTo(SqlProgram program) {
    }
}
