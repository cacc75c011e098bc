/*
 * Holds one audit log entry as a value object: its id, the operator, the command, the target
 * object, the time as a Long and the message text. Fields are read and written only through the
 * getter and setter pairs. The private writeObject and readObject hooks pass Java serialization
 * straight to the default form, so nothing beyond the default field handling is written or read.
 */
package com.bralalio.resourceone.audit.vo;

import com.bralalio.j2ee.vo.ValueObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p/> 审计的VO类。
 * <p/> <p>包含审计日志ID、操作员、操作命令、操作对象、操作时间、操作内容。.</p>
 */

public class AuditVO extends ValueObject {
    //审计日志ID
    private Long act_id;
    //操作员
    private String actor;
    //操作命令
    private String act_action;
    //操作对象
    private String act_obj;
    //操作时间
    private Long act_time;
    //操作内容
    private String act_message;

    public Long getAct_id() {
        return this.act_id;
    }

    public String getActor() {
        return this.actor;
    }

    public String getAct_action() {
        return this.act_action;
    }

    public String getAct_obj() {
        return this.act_obj;
    }

    public Long getAct_time() {
        return this.act_time;
    }

    public String getAct_message() {
        return this.act_message;
    }

    public void setAct_id(Long act_id) {
        this.act_id = act_id;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setAct_action(String act_action) {
        this.act_action = act_action;
    }

    public void setAct_obj(String act_obj) {
        this.act_obj = act_obj;
    }

    public void setAct_time(Long act_time) {
        this.act_time = act_time;
    }

    public void setAct_message(String act_message) {
        this.act_message = act_message;
    }

    /**
     * Only calls the default mechanism, so the stream holds exactly what default serialization
     * writes; any custom format added here must be matched in readObject below.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        in.defaultReadObject();
    }

}
