/*
 * Maps an RO_SYSAPP row, made of an APPUUID string and an Integer SYSID, to two bean properties.
 * Each setter fires a change event before storing its value.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class RoSysappDAO extends DAO
{
    String appuuid;
    Integer sysid;

    public String getAppuuid()
    {
        return appuuid;
    }

    public void setAppuuid( String appuuid )
    {
        this.firePropertyChange( "appuuid", this.appuuid, appuuid );

        this.appuuid = appuuid;
    }

    public Integer getSysid()
    {
        return sysid;
    }

    public void setSysid( Integer sysid )
    {
        this.firePropertyChange( "sysid", this.sysid, sysid );

        this.sysid = sysid;
    }

    protected void setupFields() throws DAOException
    {
        addField( "appuuid", "APPUUID" );
        addField( "sysid", "SYSID" );

        // As in RoApprolerightDAO, no key column is declared here; setupFields only maps the two
        // columns and names the table.
        setTableName( "RO_SYSAPP" );

    }

    public RoSysappDAO( Connection conn )
    {
        super( conn );
    }

    public RoSysappDAO()
    {
    }
}
