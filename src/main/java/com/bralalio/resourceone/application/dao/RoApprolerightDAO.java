/*
 * Maps an RO_APPROLERIGHT row of three columns, APPROLEUUID, RESUUID and CREATETIME, to bean
 * properties through the DAO base class. Each setter fires a property change before storing the
 * new value.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class RoApprolerightDAO extends DAO
{
    String approleuuid;
    String resuuid;
    java.sql.Timestamp createtime;

    public String getApproleuuid()
    {
        return approleuuid;
    }

    public void setApproleuuid( String approleuuid )
    {
        this.firePropertyChange( "approleuuid", this.approleuuid, approleuuid );

        this.approleuuid = approleuuid;
    }

    public String getResuuid()
    {
        return resuuid;
    }

    public void setResuuid( String resuuid )
    {
        this.firePropertyChange( "resuuid", this.resuuid, resuuid );

        this.resuuid = resuuid;
    }

    public java.sql.Timestamp getCreatetime()
    {
        return createtime;
    }

    public void setCreatetime( java.sql.Timestamp createtime )
    {
        this.firePropertyChange( "createtime", this.createtime, createtime );

        this.createtime = createtime;
    }

    protected void setupFields() throws DAOException
    {
        addField( "approleuuid", "APPROLEUUID" );
        addField( "resuuid", "RESUUID" );
        addField( "createtime", "CREATETIME" );

        // Unlike RoApproleDAO, this class makes no addKey or addUUID call, so only the columns and
        // the table name are declared.
        setTableName( "RO_APPROLERIGHT" );
    }

    public RoApprolerightDAO( Connection conn )
    {
        // The Connection is handed to the DAO constructor unchanged.
        super( conn );
    }

    public RoApprolerightDAO()
    {
    }
}
