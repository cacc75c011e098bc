/*
 * Builds the query that lists CO_LOG rows filtered by category, priority and creation date,
 * highest LogID first. The setters store criteria with no change events. getSearchSQL reads only
 * cat, prio, date1 and date2, and treats an empty string as no filter. Each value is passed
 * through escape before it is placed inside single quotes.
 */
package com.bralalio.resourceone.log.dao;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.SearchDAO;

public class LogDBSearchDAO extends SearchDAO {

    protected String getSearchSQL() {
        String sql =
            "SELECT co_log.LogID,co_log.prio,co_log.cat,co_log.thread,co_log.msg,co_log.info,co_log.addon,co_log.created_on,co_log.created_by " +
            "FROM co_log ";
        // WHERE 1=1 lets every filter below start with " and", whether or not an earlier one was
        // added.
        sql += "WHERE 1=1 ";
        if(!cat.equals("")){
            sql = sql+" and co_log.cat ='"+ escape(cat.toString()) +"'";
        }
        if(!prio.equals("")){
            sql = sql+" and co_log.prio ='"+ escape(prio.toString()) +"'";
        }
        // When both dates are set, they give an inclusive BETWEEN range and the method returns at
        // once, skipping the date2 block below. When only date1 is set, it gives a substring
        // match, so any created_on containing date1 is selected.
        if(!date1.equals("")){
            if(!date2.equals("")){
                sql = sql+"  and co_log.created_on  between "+"'"+ escape(date1.toString())+"' and '"+escape(date2.toString())+"'" ;
                return sql + " order by co_log.LogID desc";
            }else{
                sql = sql+"  and co_log.created_on  like "+"'%"+ escape(date1.toString())+"%'" ;    
            }
        }
        // date2 is reached here only when date1 is empty, because the both-set case returned
        // above. date2 alone then gives the same substring match as date1 alone.
        if(!date2.equals("")){
                sql = sql+"  and co_log.created_on  like "+"'%"+ escape(date2.toString())+"%'" ;
        }

        return sql + " order by co_log.LogID desc";
    }

    // Doubles single quotes so a value cannot end the SQL string literal.
    private static String escape(String value) {
        // Example: a'b becomes a''b; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public LogDBSearchDAO() {
    }

    private Integer logid;
    /**
     * Criteria default to empty strings, which getSearchSQL reads as no filter.
     */
    private String prio="";
    private String cat="";
    private String thread="";
    private String msg="";
    private String info="";
    private String addon="";
    private String created_on ="";
    private String created_by ="";
    private String date1="";
    private String date2="";
    
    public Integer getLogid() {
        return logid;
    }

    public String getPrio() {
        return prio;
    }

    public String getCat() {
        return cat;
    }

    public String getThread() {
        return thread;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }

    public String getAddon() {
        return addon;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getDate1() {
        return date1;
    }
    

    public String getDate2() {
        return date2;
    }
    

    public void setLogid(Integer tmp) {
         this.logid = tmp;
    }
    

    public void setPrio(String tmp) {
       this.prio = tmp;
    }
    

    public void setDate1(String tmp) {
       this.date1 = tmp;
    }
    
    
    public void setDate2(String tmp) {
           this.date2 = tmp;
        }
    

    public void setCat(String tmp) {
           this.cat = tmp;
    }

    public void setThread(String tmp) {
           this.thread = tmp;
    }

    public void setMsg(String tmp) {
         this.msg = tmp;
    }

    public void setInfo(String tmp) {
           this.info = tmp;
    }

    public void setAddon(String tmp) {
           this.addon = tmp;
    }

    public void setCreated_on(String tmp) {
           this.created_on = tmp;
    }

    public void setCreated_by(String tmp) {
            this.created_by = tmp;
    }

    /**
     * Columns are qualified with CO_LOG, the table named in the FROM clause of getSearchSQL.
     */
    protected void setupFields() throws DAOException {
        addField("logid", "CO_LOG.LOGID");
        addField("prio", "CO_LOG.PRIO");
        addField("cat", "CO_LOG.CAT");
        addField("thread", "CO_LOG.THREAD");
        addField("msg", "CO_LOG.MSG");
        addField("info", "CO_LOG.INFO");
        addField("addon", "CO_LOG.ADDON");
        addField("created_on", "CO_LOG.CREATED_ON");
        addField("created_by", "CO_LOG.CREATED_BY");
    }
}
