/*
 * Maps one row of the RO_DATACHANNAL_LOG table to bean properties, including the MESSAGE_OBJECT
 * column held as a stream, which DCLogDAO leaves out. Each setter reports the old and new value
 * through firePropertyChange before storing the new one. setupFields ties every property name to
 * its column and makes LOGID the auto-incremented key.
 */
package com.bralalio.resourceone.jms.admin.log;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.io.InputStream;
import java.sql.Connection;

/**
 * DAO 记录DC日志
 */
public class DCLogAllDAO extends DAO{

    private Integer logid;
    private String source;
    private String destination;
    private String type;
    private String logMessage;
    private Long time;
    /**
     * Same InputStream type that DCLog.getMessageObject returns, mapped here to the MESSAGE_OBJECT
     * column.
     */
    private InputStream messageObject;
    private String redo;
    public Integer getLogid()
    {
        return logid;
    }
    public void setLogid(Integer _logid)
    {
        // The event is fired before the assignment so that this.logid still holds the old value
        // when it is passed; every setter below keeps this order.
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
    public InputStream getMessageObject()
    {
        return messageObject;
    }
    public void setMessageObject(InputStream _messageObject)
    {
        firePropertyChange("messageObject", this.messageObject, _messageObject);
        this.messageObject = _messageObject;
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
     * The first argument of each addField is the same string the setters pass to
     * firePropertyChange. For example, "logMessage" is paired with column LOG_MESSAGE, and
     * renaming one side alone breaks that pairing.
     */
    protected void setupFields() throws DAOException {
        addField("logid", "LOGID");
        addField("source", "SOURCE");
        addField("destination", "DESTINATION");
        addField("type", "TYPE");
        addField("logMessage", "LOG_MESSAGE");
        addField("time", "TIME");
        addField("messageObject", "MESSAGE_OBJECT");
        addField("redo", "REDO");
        setTableName("RO_DATACHANNAL_LOG");
        addKey("LOGID");
        setAutoIncremented("LOGID");
    }

    /**
     * Binds the DAO to a caller-supplied JDBC connection; the no-argument constructor below passes
     * no connection to the base class.
     */
    public DCLogAllDAO(Connection conn) {
        super(conn);
    }

    public DCLogAllDAO() {
    }
}
