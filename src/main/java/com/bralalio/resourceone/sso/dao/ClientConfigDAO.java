/*
 * Maps one row of table RO_CLIENT_CONFIG to a bean with seven properties: id, name, host, port,
 * context, description and state. Each setter fires a property change event with the old and new
 * values and then stores the new value. setupFields binds each property name to its column, then
 * names the table and marks CLIENTID as both key and auto-incremented column.
 */
package com.bralalio.resourceone.sso.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class ClientConfigDAO extends DAO {

    /**
     * Passes the connection on to DAO; the no-argument form leaves that to DAO's default.
     */
    public ClientConfigDAO(Connection conn) {
        super(conn);
    }

    public ClientConfigDAO() {
    }

    // CLIENTID
    private Integer clientid;

    public void setClientid(Integer _clientid) {
        // The event fires before the assignment, so it still reports the previous value as the old
        // one.
        firePropertyChange("clientid", this.clientid, _clientid);
        this.clientid = _clientid;
    }

    public Integer getClientid() {
        return this.clientid;
    }

    // CLIENTNAME
    private String clientname;

    public void setClientname(String _clientname) {
        firePropertyChange("clientname", this.clientname, _clientname);
        this.clientname = _clientname;
    }

    public String getClientname() {
        return this.clientname;
    }

    // CLIENTHOST
    private String clienthost;

    public void setClienthost(String _clienthost) {
        firePropertyChange("clienthost", this.clienthost, _clienthost);
        this.clienthost = _clienthost;
    }

    public String getClienthost() {
        return this.clienthost;
    }

    // CLIENTPORT
    private String clientport;

    public void setClientport(String _clientport) {
        firePropertyChange("clientport", this.clientport, _clientport);
        this.clientport = _clientport;
    }

    public String getClientport() {
        return this.clientport;
    }

    // CLIENTCONTEXT
    private String clientcontext;

    public void setClientcontext(String _clientcontext) {
        firePropertyChange("clientcontext", this.clientcontext, _clientcontext);
        this.clientcontext = _clientcontext;
    }

    public String getClientcontext() {
        return this.clientcontext;
    }

    // CLIENTDESC
    private String clientdesc;

    public void setClientdesc(String _clientdesc) {
        firePropertyChange("clientdesc", this.clientdesc, _clientdesc);
        this.clientdesc = _clientdesc;
    }

    public String getClientdesc() {
        return this.clientdesc;
    }

    //CLIENTSTATE
    private String clientstate;

    public String getClientstate() {
        return clientstate;
    }

    public void setClientstate(String _clientstate) {
        firePropertyChange("clientstate", this.clientstate, _clientstate);
        this.clientstate = _clientstate;
    }

    /**
     * Each first argument to addField is the same property name that the matching setter passes to
     * firePropertyChange.
     */
    protected void setupFields() throws DAOException {
        addField("clientid", "CLIENTID");
        addField("clientname", "CLIENTNAME");
        addField("clienthost", "CLIENTHOST");
        addField("clientport", "CLIENTPORT");
        addField("clientcontext", "CLIENTCONTEXT");
        addField("clientdesc", "CLIENTDESC");
        addField("clientstate", "CLIENTSTATE");
        setTableName("RO_CLIENT_CONFIG");
        addKey("CLIENTID");

        // The id column is auto-incremented as well as being the key.
        setAutoIncremented("CLIENTID");
    }

}
