/*
 * Builds the SQL text that searches RO_AUDIT from whichever filter properties are non-null, and
 * returns it through getSearchSQL for the DAO framework to run. With flag set to selectLoginUser
 * it selects distinct actor, action, object and message values with no ordering. Otherwise it
 * selects full rows ordered by ACT_TIME descending. Time filters compare ACT_TIME as numbers with
 * act_time and act_time2, and text filters are substring matches.
 */
package com.bralalio.resourceone.audit.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class AuditSearchDAO extends SearchDAO {

	// Fields
	private Long act_id;
	private String actor;
	private String act_action;
	private String act_obj;
	private Long act_time;
	/**
	 * Defaults to the empty string so the equals checks in getSearchSQL work before setFlag is
	 * ever called.
	 */
	private String flag="";
	private Long act_time2;  //如果按日或月等范围内查的话需要这一属性
	private String act_message;
	protected String getSearchSQL() {
		String sql=null;
		// The WHERE 1=1 base lets every filter below be appended the same way, as an and clause.
		if(this.getFlag().equals("selectLoginUser"))
			sql = "SELECT  distinct RO_AUDIT.ACTOR,RO_AUDIT.ACT_ACTION,RO_AUDIT.ACT_OBJ,RO_AUDIT.ACT_MESSAGE "
		     		+ "FROM RO_AUDIT WHERE 1=1 ";
		else 
			sql = "SELECT RO_AUDIT.ACT_ID,RO_AUDIT.ACTOR,RO_AUDIT.ACT_ACTION,RO_AUDIT.ACT_OBJ,RO_AUDIT.ACT_TIME,RO_AUDIT.ACT_MESSAGE FROM RO_AUDIT WHERE 1=1 ";
		if (act_id != null){
			sql = sql + " and RO_AUDIT.ACT_ID =" + act_id;
		}
		//这里根据起始和截至时间查询
		if(act_time!=null){
			// This is a half-open range: act_time is inclusive and act_time2 is exclusive.
			// Without act_time2 the range has no upper bound.
			sql= sql +" and "+ act_time +"<= RO_AUDIT.ACT_TIME";
			// This bound is only reached inside the act_time check, so act_time2 set alone adds no
			// time filter.
			if(act_time2!=null){
				sql= sql +" and  RO_AUDIT.ACT_TIME<"+act_time2;
			}
		}
	    if((actor!=null)){
	    	// Each text filter wraps the escaped value in % on both sides, so a value of a'b
	    	// becomes like '%a''b%' and matches anywhere in the column.
	    	sql=sql+"  and RO_AUDIT.ACTOR  like '%"+escapeSql(actor)+"%'";
	    }
	    if((act_action!=null)){
	    	sql=sql+"  and RO_AUDIT.ACT_ACTION  like '%"+escapeSql(act_action)+"%'";
	    }
	    if((act_obj!=null)){
	    	sql=sql+"  and RO_AUDIT.ACT_OBJ  like '%"+escapeSql(act_obj)+"%'";
	    }
	    if((act_message!=null)){
	    	sql=sql+"  and RO_AUDIT.ACT_MESSAGE  like '%"+escapeSql(act_message)+"%'";
	    }
		if(!this.getFlag().equals("selectLoginUser")) //不是选择登录的用户时按时间排序
			sql=sql+" order by RO_AUDIT.ACT_TIME desc"  ;
		return sql;
	}
	//转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Doubles every single quote; replaceAll takes its first argument as a regex, and a quote
		// has no special meaning there.
		return value.replaceAll("'", "''");
	}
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
	public Long getAct_time2() {
		return act_time2;
	}

	public String getAct_message() {
		return act_message;
	}

	public void setAct_id (Long act_id) {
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
	public void setAct_time2(Long act_time2) {
		this.act_time2 = act_time2;
	}

	public void setAct_message(String act_message) {
		this.act_message = act_message;
	}
	protected void setupFields() throws DAOException {
		addField("act_id","RO_AUDIT.ACT_ID");
		addField("actor","RO_AUDIT.ACTOR");
		addField("act_action","RO_AUDIT.ACT_ACTION");
		addField("act_obj","RO_AUDIT.ACT_OBJ");
		addField("act_time","RO_AUDIT.ACT_TIME");
		addField("act_message","RO_AUDIT.ACT_MESSAGE");
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
}
