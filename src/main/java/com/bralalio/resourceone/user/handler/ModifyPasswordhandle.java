/*
 * Keeps a Base64-encoded password per uuid in RO_SYSACCOUNT, creating that table on first use, and
 * changes a directory password through DirectoryManager. updatePasswordField checks that the table
 * exists only until the static ifExist flag turns true, then updates the uuid's row or inserts
 * one. updatePassword turns the directory call's outcome into a boolean.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ModifyPasswordhandle
{
    /**
     * Shared across all callers in the JVM; once true, later calls skip the metadata scan and
     * table creation.
     */
    public static boolean ifExist=false;
    public ModifyPasswordhandle()
    {
    }

    public static void updatePasswordField(Connection con,String uuid,String password)throws SQLException
    {
        DatabaseMetaData dmd;
        // The password is trimmed before encoding, so leading and trailing spaces are never
        // stored; a null password throws NullPointerException here.
        password=StringUtil.encodeBase64(password.trim());
        Statement st=con.createStatement();
        PreparedStatement query=null;
        ResultSet ret=null;
        try
        {
        if(!ifExist)
        {
          synchronized (ModifyPasswordhandle.class)
          {
            String[] dataType ={"", "", "", "", "", ""};
            //如果表不存在，就创建这个表
            dmd=con.getMetaData();
            // In JDBC getTables results, column 3 is TABLE_NAME and column 4 is TABLE_TYPE; the
            // name is compared ignoring case because databases may store it upper or lower case.
            ResultSet tableret=dmd.getTables(null, null, "%", null);
            try
            {
            while (tableret.next())
            {
              dataType[3] = tableret.getString(3); //表名
              dataType[4] = tableret.getString(4); //表的类型
              if (dataType[3].equalsIgnoreCase("RO_SYSACCOUNT") &&
                  dataType[4].equals("TABLE")) //检测表是否存在
              {
                ifExist=true;
                break;
              }
            }
            }
            finally
            {
            tableret.close();
            }
            if(!ifExist)
            {
              // The table is created with a lowercase name; the case-insensitive scan above still
              // finds it on later runs.
              st.executeUpdate("create table ro_sysaccount(uuid char(64) ,uucode varchar(64))");
              ifExist=true;
            }
          }
        }
        query=con.prepareStatement("select * from ro_sysaccount where uuid=?");
        query.setString(1,uuid);
        ret=query.executeQuery();
        // An existing row only has its uucode overwritten; otherwise a new row is inserted, so
        // after the call the uuid has a stored password.
        if(ret.next())
        {
          //要更新的表中存在该数据，只需更新已有数据的uucode field
          PreparedStatement update=con.prepareStatement("update ro_sysaccount set uucode=? where uuid=?");
          try
          {
          update.setString(1,password);
          update.setString(2,uuid);
          update.executeUpdate();
          }
          finally
          {
          update.close();
          }
        }
        else
        {
          //要更新的表中不存在该数据，需在该表中添加一条新数据
          PreparedStatement insert=con.prepareStatement("insert into ro_sysaccount (uuid,uucode) values(?,?)");
          try
          {
          insert.setString(1,uuid);
          insert.setString(2,password);
          insert.execute();
          }
          finally
          {
          insert.close();
          }
        }
        }
        finally
        {
        // Releases the result set, the query and the Statement used for table creation, even when
        // a step above throws.
        if(ret!=null) ret.close();
        if(query!=null) query.close();
        st.close();
        }
      }
    public static boolean updatePassword(String uuid,String oldpassword,String newpassword,DirectoryPerson dapp)
    {
      try
      {
        // Both a false result from the directory and any exception, which is printed and then
        // swallowed, give false.
        if(!DirectoryManager.getInstance().modifyUserPassword(dapp,oldpassword,newpassword))
          return false;
        else
          return true;
      }catch(Exception e)
      {
        e.printStackTrace();
        return false;
      }
    }
}
