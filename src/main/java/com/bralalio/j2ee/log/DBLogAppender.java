package com.bralalio.j2ee.log;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.log.dao.LogDAO;
import com.bralalio.resourceone.sdk.framework.Context;

/**
 * Writes each entry as a row of the system log RO_LOG (LogDAO, which takes LOG_ID from the
 * identifier generator) on its own connection of the application's data source: LOG_SOURCE the
 * module the caller passes to Log, LOG_TYPE the logger, LOG_WRITOR the thread's logged-in user or
 * else "system", LOG_MESSAGE the message with the exception's stack trace. Where the data source
 * is absent (a program outside the web application) it writes nothing.
 */
public class DBLogAppender extends AppenderSkeleton {
    private static final String DATASOURCE = "java:comp/env/ResourceOne/DataSource";

    protected void append(LoggingEvent event) {
        Connection conn;
        try {
            conn = DBConnectionLocator.getInstance().getConnection(DATASOURCE);
        } catch (DBConnectionLocatorException e) {
            return;
        }
        try {
            conn.setAutoCommit(true);
            Object message = event.getMessage();
            LogFactory.Entry entry = message instanceof LogFactory.Entry ? (LogFactory.Entry) message : null;
            StringBuffer text = new StringBuffer(entry == null ? event.getRenderedMessage() : entry.msg);
            String[] thrown = event.getThrowableStrRep();
            for (int i = 0; thrown != null && i < thrown.length; i++) {
                text.append('\n').append(thrown[i]);
            }
            UserInfo user = Context.getInstance().getCurrentLoginInfo();
            LogDAO dao = new LogDAO();
            dao.setConnection(conn);
            dao.setLog_time(new Long(event.getTimeStamp()));
            dao.setLog_level(event.getLevel().toString());
            dao.setLog_source(entry == null ? null : entry.module);
            dao.setLog_type(event.getLoggerName());
            dao.setLog_writor(user == null ? "system" : user.getUserID());
            // LOG_MESSAGE holds 4000 characters; a long stack trace is cut there.
            dao.setLog_message(text.length() > 4000 ? text.substring(0, 4000) : text.toString());
            dao.create();
        } catch (Exception e) {
            errorHandler.error("No row in RO_LOG: " + e, e, ErrorCode.WRITE_FAILURE);
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                // already closed
            }
        }
    }

    public boolean requiresLayout() {
        return false;
    }

    public void close() {
        closed = true;
    }
}
