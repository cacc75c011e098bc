/*
 * Holds one row of the RO_LOG table as a bean of seven properties. Each setter passes the property
 * name, its old value and its new value to firePropertyChange before storing the value.
 * setupFields pairs those same names with their columns, names the table and marks LOG_ID as the
 * auto-incremented key. A property name used in a setter must therefore match the one given to
 * addField.
 */
package com.bralalio.resourceone.log.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class LogDAO extends DAO{

    public Long getLog_id() {
        return log_id;
    }

    public Long getLog_time() {
        return log_time;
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
    
    /**
     * firePropertyChange runs before the assignment, so it still receives the previous log_id as
     * the old value.
     */
    public void setLog_id(Long pk) {
        firePropertyChange("log_id",log_id,pk); 
        log_id = pk;
    }


    public void setLog_time(Long pk) {
        firePropertyChange("log_time",log_time,pk); 
        log_time = pk;
    }



    public void setLog_writor(String pk) {
        firePropertyChange("log_writor",log_writor,pk); 
        log_writor = pk;
    }



    public void setLog_type(String pk) {
        firePropertyChange("log_type",log_type,pk); 
        log_type = pk;
    }



    public void setLog_level(String pk) {
        firePropertyChange("log_level",log_level,pk); 
        log_level = pk;
    }



    public void setLog_source(String pk) {
        firePropertyChange("log_source",log_source,pk); 
        log_source = pk;
    }



    public void setLog_message(String pk) {
        firePropertyChange("log_message",log_message,pk); 
        log_message = pk;
    }


   
    private Long log_id;
    private Long log_time;
    private String log_writor;
    private String log_type;
    private String log_level;
    private String log_source;
    private String log_message;
    

    /**
     * The first argument of each addField is the property string used by the matching setter;
     * renaming one without the other breaks that pairing.
     */
    protected void setupFields() throws DAOException {
        addField("log_id", "LOG_ID");
        addField("log_time", "LOG_TIME");
        addField("log_writor", "LOG_WRITOR");
        addField("log_type", "LOG_TYPE");
        addField("log_level", "LOG_LEVEL");
        addField("log_source", "LOG_SOURCE");
        addField("log_message", "LOG_MESSAGE");
        setTableName("RO_LOG");
        addKey("LOG_ID");
        setAutoIncremented("LOG_ID");
    }
}
