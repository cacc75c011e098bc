/*
 * Maps the RO_UPDATE_PASSWORD_TIME table, which is keyed by user and holds the time of that user's
 * last password change. Its setters fire a property change carrying the old value before they
 * store the new one.
 */
package com.bralalio.resourceone.policy.account.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * @Comments 该对象是用于 上次修改密码时间 的数据项访问类，
 *           包含一个来自数据表 RO_UPDATE_PASSWORD_TIME 的字段集
 */
public class RoUpdatePasswordTimeDAO extends DAO {
    private String userid;
    private Timestamp updatetime;

    public RoUpdatePasswordTimeDAO() {
       super();
    }
    public RoUpdatePasswordTimeDAO(Connection connection) {
       super(connection);
    }

    public String getUserid(){
        return userid;
     }	
     public void setUserid(String userid){
        firePropertyChange("userid", this.userid, userid);
        this.userid  = userid;
     }
    public Timestamp getUpdatetime(){
        return updatetime;
     }	
     public void setUpdatetime(Timestamp updatetime){
        firePropertyChange("updatetime", this.updatetime, updatetime);
        this.updatetime  = updatetime;
     }
     
    protected void setupFields() throws DAOException {
        addField("userid","USERID");  
        addField("updatetime","UPDATETIME");

        setTableName("RO_UPDATE_PASSWORD_TIME");
        // USERID is the key and is also registered with addUUID, unlike RoAccountPolicyDAO, whose
        // ID key is set as auto-incremented.
        addKey("USERID");
        addUUID("USERID");
    }    
}
