package com.bralalio.j2ee.dao;

/**
 * A DAO over a query of its own: getSearchSQL gives the SELECT … FROM … (it may hold WHERE and
 * ORDER BY already); find adds the set properties, the where clause and the ordering to it.
 */
public abstract class SearchDAO extends DAO {
    protected abstract String getSearchSQL();

    String selectSql() {
        ensureSetup();
        return getSearchSQL();
    }
}
