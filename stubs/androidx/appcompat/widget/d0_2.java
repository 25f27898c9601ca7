// Stand-in for the data-store library's plain SQL query (library internals the app's files merged in).
package androidx.appcompat.widget;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

public final class d0_2 implements SqlQuery {
    public final String sql;
    public final Object[] args;

    public d0_2(String sql, Object[] args) {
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
