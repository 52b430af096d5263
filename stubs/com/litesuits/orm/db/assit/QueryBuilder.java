// Stand-in for QueryBuilder (com.litesuits.orm.db.assit), which is not served: holds the entity
// class, a where clause with ? arguments and a LIMIT for LiteOrm.query(QueryBuilder).
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    // Read by LiteOrm.
    public final Class<T> clazz;
    public String selection;
    public String[] selectionArgs;
    public String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public QueryBuilder<T> where(String clause, Object[] args) {
        selection = clause;
        selectionArgs = null;
        if (args != null) {
            selectionArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                selectionArgs[i] = String.valueOf(args[i]);
            }
        }
        return this;
    }

    /** LIMIT start,length: skips start rows and returns at most length rows. */
    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }
}
