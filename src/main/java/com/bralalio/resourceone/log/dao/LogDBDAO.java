/*
 * Holds one row of the CO_LOG table and builds part of a batch delete. Setters report each change
 * through firePropertyChange before storing it, and setupFields pairs each property with its
 * column and names logid as the key. For a batch delete, inString carries a comma-separated list
 * of ids. getBatchDeleteWhereClause checks that list through idList and rejoins it into an IN
 * clause.
 */
package com.bralalio.resourceone.log.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

public class LogDBDAO extends DAO {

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

    public String getInString() {
        return inString;
    }

    public void setInString(String tmp) {
        firePropertyChange("inString", inString, tmp);
        inString = tmp;
    }

    public void setLogid(Integer tmp) {
        firePropertyChange("logid", logid, tmp);
        logid = tmp;
    }

    public void setPrio(String tmp) {
        firePropertyChange("prio", prio, tmp);
        prio = tmp;
    }

    public void setCat(String tmp) {
        firePropertyChange("cat", cat, tmp);
        cat = tmp;
    }

    public void setThread(String tmp) {
        firePropertyChange("thread", thread, tmp);
        thread = tmp;
    }

    public void setMsg(String tmp) {
        firePropertyChange("msg", msg, tmp);
        msg = tmp;
    }

    public void setInfo(String tmp) {
        firePropertyChange("info", info, tmp);
        info = tmp;
    }

    public void setAddon(String tmp) {
        firePropertyChange("addon", addon, tmp);
        addon = tmp;
    }

    public void setCreated_on(String tmp) {
        firePropertyChange("created_on", created_on, tmp);
        created_on = tmp;
    }

    public void setCreated_by(String tmp) {
        firePropertyChange("created_by", created_by, tmp);
        created_by = tmp;
    }

    /**
     * Example: inString " 3, 5 ,'7'" gives " logId IN(3,5,'7')". With the default empty inString,
     * idList returns it unchanged and the result is " logId IN()".
     */
    public String getBatchDeleteWhereClause() {
        return new StringBuffer().append(" logId IN(").append(idList(getInString())).
            append(")").toString();
    }

    /**
     * Returns null or blank input as it is. Otherwise it trims each entry, requires it to be an
     * optional minus sign and digits, bare or inside single quotes, and joins the entries with
     * commas and no spaces.
     */
    private static String idList(String value) {
        if (value == null || value.trim().length() == 0) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        // The limit of -1 keeps trailing empty entries, so "1,2," yields an empty last id that
        // fails the pattern and throws instead of being dropped.
        String[] ids = value.split(",", -1);
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i].trim();
            // An entry that fails the pattern, such as "1;x" or "abc", throws
            // IllegalArgumentException, so only digit tokens reach the IN list.
            if (!id.matches("-?\\d+|'-?\\d+'")) {
                throw new IllegalArgumentException("Invalid log id: " + id);
            }
            if (i > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public String getBatchDeleteSqlString() {
        return "";
    }

    public String getOrderBy() {
        return " Order by CO_Log.created_on desc";
    }

    private Integer logid;
    private String prio;
    private String cat;
    private String thread;
    private String msg;
    private String info;
    /**
     * Starts empty so that idList sees an empty string, not null, before setInString is called.
     */
    private String inString = "";
    private String addon;
    private String created_on;
    private String created_by;

    protected void setupFields() throws DAOException {
        addField("logid", "LOGID");
        addField("prio", "PRIO");
        addField("cat", "CAT");
        addField("thread", "THREAD");
        addField("msg", "MSG");
        addField("info", "INFO");
        addField("addon", "ADDON");
        addField("created_on", "CREATED_ON");
        addField("created_by", "CREATED_BY");
        setTableName("CO_LOG");
        addKey("logid");
    }
}
