/*
 * Maps the RO_DATACHANNAL_LOG table like DCLogAllDAO but without the MESSAGE_OBJECT column, so it
 * holds only the seven scalar fields. Setters fire a property change with the old and new value
 * before assigning. setupFields pairs each property with its column, keyed on the auto-incremented
 * LOGID.
 */
package com.bralalio.resourceone.jms.admin.log;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

/**
 * DAO 记录DC日志
 */
public class DCLogDAO extends DAO{

    private Integer logid;
    private String source;
    private String destination;
    private String type;
    private String logMessage;
    /**
     * Held as a Long wrapper, so it stays null until set.
     */
    private Long time;
    private String redo;
    public Integer getLogid()
    {
        return logid;
    }
    public void setLogid(Integer _logid)
    {
        // The old value is read before the field is overwritten, which is why firePropertyChange
        // precedes the assignment in each setter.
        firePropertyChange("logid", this.logid, _logid);
        this.logid = _logid;
    }
    public String getSource()
    {
        return source;
    }
    public void setSource(String _source)
    {
        firePropertyChange("source", this.source, _source);
        this.source = _source;
    }
    public String getDestination()
    {
        return destination;
    }
    public void setDestination(String _destination)
    {
        firePropertyChange("destination", this.destination, _destination);
        this.destination = _destination;
    }
    public String getType()
    {
        return type;
    }
    public void setType(String _type)
    {
        firePropertyChange("type", this.type, _type);
        this.type = _type;
    }
    public String getLogMessage()
    {
        return logMessage;
    }
    public void setLogMessage(String _logMessage)
    {
        firePropertyChange("logMessage", this.logMessage, _logMessage);
        this.logMessage = _logMessage;
    }
    public Long getTime()
    {
        return time;
    }
    public void setTime(Long _time)
    {
        firePropertyChange("time", this.time, _time);
        this.time = _time;
    }
    public String getRedo()
    {
        return redo;
    }
    public void setRedo(String _redo)
    {
        firePropertyChange("redo", this.redo, _redo);
        this.redo = _redo;
    }
    
    /**
     * The column list matches DCLogAllDAO's except for MESSAGE_OBJECT, and the property names
     * repeat the strings used in the setters' firePropertyChange calls.
     */
    protected void setupFields() throws DAOException {
        addField("logid", "LOGID");
        addField("source", "SOURCE");
        addField("destination", "DESTINATION");
        addField("type", "TYPE");
        addField("logMessage", "LOG_MESSAGE");
        addField("time", "TIME");
        addField("redo", "REDO");
        setTableName("RO_DATACHANNAL_LOG");
        addKey("LOGID");
        setAutoIncremented("LOGID");
    }

    /**
     * Passes the caller's JDBC connection to the DAO base.
     */
    public DCLogDAO(Connection conn) {
        super(conn);
    }

    public DCLogDAO() {
    }
}
