package com.bralalio.j2ee.dao;

import java.util.regex.Pattern;

/**
 * A DAO over a query of its own: getSearchSQL gives the SELECT … FROM … (it may hold WHERE and
 * ORDER BY already); find adds the set properties, the where clause and the ordering to it. A set
 * property whose value the query already holds as a condition of its own (a quoted text, e.g. in a
 * LIKE or a join's ON, or a number after an operator) is left to the query.
 */
public abstract class SearchDAO extends DAO {
    protected abstract String getSearchSQL();

    boolean conditionedBySql(Object value) {
        String sql = getSearchSQL();
        int from = sql.toLowerCase().indexOf(" from ");
        String conditions = from < 0 ? sql : sql.substring(from);
        String text = value.toString();
        String pattern = value instanceof String
            ? "'[^']*" + Pattern.quote(text.replaceAll("'", "''")) + "[^']*'"
            : "[=<>]\\s*'?" + Pattern.quote(text) + "\\b";
        return Pattern.compile(pattern).matcher(conditions).find();
    }

    String selectSql() {
        ensureSetup();
        return getSearchSQL();
    }
}
