/*
 * Builds the query that lists RO_LOG rows matching optional criteria, highest LOG_ID first.
 * Setters store each criterion with no change events. getSearchSQL adds one clause per non-null
 * field: an exact match on log_id, a time range from log_time and log_time2, and a substring LIKE
 * for each text field after escape doubles its single quotes. A null field adds no clause, so a
 * new instance with nothing set yields a query with no filter beyond 1=1.
 */
package com.bralalio.resourceone.log.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class LogSearchDAO extends SearchDAO {
    protected String getSearchSQL() {
        String sql =
                "SELECT RO_LOG.LOG_ID,RO_LOG.LOG_TIME,RO_LOG.LOG_WRITOR," +
                "RO_LOG.LOG_TYPE,RO_LOG.LOG_LEVEL,RO_LOG.LOG_SOURCE," +
                "RO_LOG.LOG_MESSAGE " +
                "FROM RO_LOG ";

        // WHERE 1=1 lets each optional clause begin with " and".
        sql += "WHERE 1=1 ";

        // log_id is a Long, so it is appended as a bare number without quotes or escaping.
        if (log_id!=null) {
            sql +=
                    " and RO_LOG.LOG_ID =" + log_id;
        }
        
        // Half-open range log_time <= LOG_TIME < log_time2. Only log_time decides whether the
        // clause is added; without log_time2 the range has no upper bound.
        // Example: 1000 and 2000 give " and 1000<= RO_LOG.LOG_TIME and
        // RO_LOG.LOG_TIME<2000".
        if (log_time !=null) {
            sql +=" and "+log_time+"<= RO_LOG.LOG_TIME";
            if (log_time2 != null) {
                sql +=" and  RO_LOG.LOG_TIME<"+log_time2;
            }
        }
        
        // Each text filter wraps its value in % on both sides, so it matches anywhere in the
        // column. An empty string gives like '%%', which matches every non-null value.
        if (log_writor!=null) {
            sql +=
                    "  and RO_LOG.LOG_WRITOR  like '%" + escape(log_writor.toString()) +
                    "%'";

        }
        
        if (log_type!=null) {
            sql +=
                    "  and RO_LOG.LOG_TYPE  like '%" + escape(log_type.toString()) +
                    "%'";

        }
        
        if (log_level!=null) {
            sql +=
                    "  and RO_LOG.LOG_LEVEL  like '%" + escape(log_level.toString())+
                    "%'";

        }
        
        if (log_source!=null) {
            sql +=
                    "  and RO_LOG.LOG_SOURCE  like '%" + escape(log_source.toString()) +
                    "%'";

        }
        
        if (log_message!=null) {
            sql +=
                    "  and RO_LOG.LOG_MESSAGE  like '%" + escape(log_message.toString()) +
                    "%'";

        }
        return sql + " order by RO_LOG.LOG_ID desc";
    }

    // Doubles single quotes so a value cannot end the SQL string literal.
    private static String escape(String value) {
        // Example: a'b becomes a''b inside the quotes; null stays null.
        return value == null ? null : value.replace("'", "''");
    }


    public LogSearchDAO() {
    }

    private Long log_id;
    private Long log_time;
    /**
     * Upper bound of the time range. It has no addField entry in setupFields and is read only by
     * getSearchSQL, and only when log_time is also set.
     */
    private Long log_time2;
    private String log_writor;
    private String log_type;
    private String log_level;
    private String log_source;
    private String log_message;


    public Long getLog_id() {
        return log_id;
    }

    public Long getLog_time() {
        return log_time;
    }

    public Long getLog_time2() {
        return log_time2;
    }
    

    public String getLog_writor() {
        return log_writor;
    }

    public String getLog_type() {
        return log_type;
    }

    public String getLog_level() {
        return log_level;
    }

    public String getLog_source() {
        return log_source;
    }

    public String getLog_message() {
        return log_message;
    }

    public void setLog_id(Long tmp) {
        this.log_id = tmp;
    }

    public void setLog_time(Long tmp) {
        this.log_time = tmp;
    }
    
    
    public void setLog_time2(Long tmp) {
        this.log_time2 = tmp;
    }

    public void setLog_writor(String tmp) {
        this.log_writor = tmp;
    }

    public void setLog_type(String tmp) {
        this.log_type = tmp;
    }

    public void setLog_level(String tmp) {
        this.log_level = tmp;
    }

    public void setLog_source(String tmp) {
        this.log_source = tmp;
    }

    public void setLog_message(String tmp) {
        this.log_message = tmp;
    }


    /**
     * Columns are qualified with RO_LOG, the table named in the FROM clause of getSearchSQL.
     */
    protected void setupFields() throws DAOException {
        addField("log_id", "RO_LOG.LOG_ID");
        addField("log_time", "RO_LOG.LOG_TIME");
        addField("log_writor", "RO_LOG.LOG_WRITOR");
        addField("log_type", "RO_LOG.LOG_TYPE");
        addField("log_level", "RO_LOG.LOG_LEVEL");
        addField("log_source", "RO_LOG.LOG_SOURCE");
        addField("log_message", "RO_LOG.LOG_MESSAGE");
    }
}
