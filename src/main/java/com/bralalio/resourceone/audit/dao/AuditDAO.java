/*
 * Maps one row of the RO_AUDIT table to bean properties for the DAO framework. Each setter passes
 * the old and new value to firePropertyChange before storing the new one. setupFields binds each
 * property to its column, names the table and marks ACT_ID as the auto-incremented key. The
 * servlets set act_id on an instance and then delete or look up through it.
 */
package com.bralalio.resourceone.audit.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

/**
*<p>Title: 实现对象关系映射的类</p>
*/

public class AuditDAO  extends DAO {
	// Fields
	private Long act_id;

	private String actor;

	private String act_action;

	private String act_obj;

	private Long act_time;

	private String act_message;
	
	public Long getAct_id() {
		return act_id;
	}

	public String getActor() {
		return actor;
	}

	public String getAct_action() {
		return act_action;
	}

	public String getAct_obj() {
		return act_obj;
	}

	public Long getAct_time() {
		return act_time;
	}

	public String getAct_message() {
		return act_message;
	}

	/**
	 * The change is fired while this.act_id still holds the old value, so the call receives both
	 * the old and new value; every setter below keeps this same order.
	 */
	public void setAct_id (Long act_id) {
		firePropertyChange ("act_id", this.act_id,act_id);
		this.act_id = act_id;
	}

	public void setActor(String actor) {
		firePropertyChange("actor",this.actor,actor);
		this.actor = actor;
	}

	public void setAct_action(String act_action) {
		firePropertyChange("act_action",this.act_action,act_action);
		this.act_action = act_action;
	}

	public void setAct_obj(String act_obj) {
		firePropertyChange("act_obj",this.act_obj,act_obj);
		this.act_obj = act_obj;
	}

	public void setAct_time(Long act_time) {
		firePropertyChange("act_time",this.act_time,act_time);
		this.act_time = act_time;
	}

	public void setAct_message(String act_message) {
		firePropertyChange("act_message",this.act_message,act_message);
		this.act_message = act_message;
	}

	protected void setupFields() throws DAOException {
		addField("act_id","ACT_ID");
		addField("actor","ACTOR");
		addField("act_action","ACT_ACTION");
		addField("act_obj","ACT_OBJ");
		addField("act_time","ACT_TIME");
		addField("act_message","ACT_MESSAGE");
		setTableName("RO_AUDIT");
		addKey ("ACT_ID");
		setAutoIncremented("ACT_ID");
	}
}
