/*
 * Holds one log entry as a serializable value object: an id, a time kept as a Long, the writer,
 * type, level, source and message, each behind a plain getter and setter. The setters store the
 * given reference with no checks, so any field may be null. Serialization uses the default
 * field-by-field form through the private writeObject and readObject hooks.
 */
package com.bralalio.resourceone.log.model;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LogVO extends ValueObject {

    private Long log_id;
    /**
     * Stored as a Long number rather than a date object; no unit is set in this class.
     */
    private Long log_time;
    private String log_writor;
    private String log_type;
    private String log_level; 
           private String log_source;
    private String log_message;

    //---- Accessors ------------------------------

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

    public void setLog_id(Long log_id) {
        this.log_id = log_id;
    }

    public void setLog_time(Long log_time) {
        this.log_time = log_time;
    }

    public void setLog_writor(String log_writor) {
        this.log_writor = log_writor;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setLog_level(String log_level) {
        this.log_level = log_level;
    }

    public void setLog_source(String log_source) {
        this.log_source = log_source;
    }

    public void setLog_message(String log_message) {
        this.log_message = log_message;
    }

    /**
     * Called by Java serialization; defaultWriteObject writes every non-transient field, so adding
     * a field changes the stream form unless these hooks are extended.
     */
    private void writeObject(ObjectOutputStream out) throws IOException  {
        out.defaultWriteObject();
    }
 
    /**
     * Mirror of writeObject; fields must be read back in the same default form they were written
     * in.
     */
    private void readObject(ObjectInputStream in) 
        throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

}
