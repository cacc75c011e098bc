/*
 * Maps one RO_APPROLE row to nine bean properties through the DAO base class, which can be given a
 * Connection at construction. Each setter announces the change before storing the value.
 * setupFields ties every property to an unqualified column, names the table, and passes
 * APPROLEUUID to both addKey and addUUID. Fields never set stay null, including the boxed Integer
 * sequenceno and the Timestamp createtime.
 */
package com.bralalio.resourceone.application.dao;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.j2ee.dao.DAOException;

import java.sql.Connection;

public class RoApproleDAO extends DAO
{
    String approleuuid;
    String appuuid;
    String appname;
    String rolename;
    String rolecode;
    java.sql.Timestamp createtime;
    Integer sequenceno;
    String createby;
    String roledesc;

    public String getApproleuuid()
    {
        return approleuuid;
    }

    public void setApproleuuid( String approleuuid )
    {
        // Listeners get the old and new values while approleuuid still holds the old one.
        this.firePropertyChange( "approleuuid", this.approleuuid, approleuuid );
        this.approleuuid = approleuuid;
    }

    public String getAppuuid()
    {
        return appuuid;
    }

    public void setAppuuid( String appuuid )
    {
        this.firePropertyChange( "appuuid", this.appuuid, appuuid );
        this.appuuid = appuuid;
    }

    public String getAppname()
    {
        return appname;
    }

    public void setAppname( String appname )
    {
        this.firePropertyChange( "appname", this.appname, appname );
        this.appname = appname;
    }

    public String getRolename()
    {
        return rolename;
    }

    public void setRolename( String rolename )
    {
        this.firePropertyChange( "rolename", this.rolename, rolename );
        this.rolename = rolename;
    }

    public String getRolecode()
    {
        return rolecode;
    }

    public void setRolecode( String rolecode )
    {
        this.firePropertyChange( "rolecode", this.rolecode, rolecode );
        this.rolecode = rolecode;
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

    public Integer getSequenceno()
    {
        return sequenceno;
    }

    public void setSequenceno( Integer sequenceno )
    {
        this.firePropertyChange( "sequenceno", this.sequenceno, sequenceno );
        this.sequenceno = sequenceno;
    }

    public String getCreateby()
    {
        return createby;
    }

    public void setCreateby( String createby )
    {
        this.firePropertyChange( "createby", this.createby, createby );
        this.createby = createby;
    }

    protected void setupFields() throws DAOException
    {
        // Column names here are unqualified, unlike the TABLE.COLUMN names used by the search DAOs
        // in this package. The single table is named by setTableName below.
        addField( "approleuuid", "APPROLEUUID" );
        addField( "appuuid", "APPUUID" );
        addField( "appname", "APPNAME" );
        addField( "rolename", "ROLENAME" );
        addField( "rolecode", "ROLECODE" );
        addField( "createtime", "CREATETIME" );
        addField( "sequenceno", "SEQUENCENO" );
        addField( "createby", "CREATEBY" );
        addField( "roledesc", "ROLEDESC" );

        setTableName( "RO_APPROLE" );

        // The same APPROLEUUID column is passed to both addKey and addUUID.
        addKey("APPROLEUUID");
        addUUID("APPROLEUUID");
        
    }

    public RoApproleDAO( Connection conn )
    {
        // The given Connection goes straight to the DAO constructor, and this class keeps no
        // connection field of its own.
        super( conn );

    }

    /**
     * Leaves any connection handling to the DAO base class's no-argument constructor.
     */
    public RoApproleDAO()
    {
    }

    public String getRoledesc()
    {
        return roledesc;
    }

    public void setRoledesc( String roledesc )
    {
        // roledesc is declared with the other fields and mapped in setupFields, even though its
        // accessors come after the constructors.
        this.firePropertyChange( "roledesc", this.roledesc, roledesc );
        this.roledesc = roledesc;
    }

}
