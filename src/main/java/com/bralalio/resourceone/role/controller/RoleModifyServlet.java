/*
 * Saves an edited role and rewrites which modules and actions it grants, all on one JDBC
 * connection in one transaction. performTask reads the form, removes duplicate selections, loads
 * the action/resource pairs of the chosen system, updates the role row and then changes
 * RO_ROLERIGHT and RO_ROLERIGHTMATRIX rows. For users whose id type is 5, only rows tied to
 * applications that user administers within sysId are diffed or deleted. For other users, the
 * role's rows are deleted wholesale and recreated from the selection. createRoleRight turns a
 * selected action id into a matrix row using the preloaded pairs. After the commit it writes an
 * audit record and redirects to the role list for the same system.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleModulesActSearchDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.role.dao.RoleRightMatrixDAO;
import com.bralalio.resourceone.role.model.RoleModulesActSearchVO;
import com.bralalio.resourceone.sdk.framework.Context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 修改角色及其模块、操作权限
 */

public class RoleModifyServlet
    extends com.bralalio.j2ee.servlet.ServletBase
{
    /**
     * Logger named "system"; only debug output of the SQL text and of the add/delete lists goes
     * through it.
     */
    Log log = LogFactory.getFactory().getInstance("system");

    public void performTask(HttpServletRequest request,
                            HttpServletResponse response) throws
        ServletException
    {
        // Declared outside the try so the catch can roll back and close it; it is set to null
        // after a successful commit so that a later failure (audit, redirect) neither rolls back
        // nor closes it again.
        Connection con = null;
        try
        {
            con = this.getConnection("java:comp/env/ResourceOne/DataSource");
            // The factory is built on con, and each DAO below is also given con, so all their
            // writes share the transaction begun with setAutoCommit(false).
            DAOFactory factory = new DAOFactory(con);

            //***********获取所有的参数
            //获取系统ID
            String sysId = this.getParameter(request, "sysId", true, false, false,
                                             "-1");

            //获取角色ID
            String roleId = this.getParameter(request, "roleId", true, false,
                                              false, "");
            //获取角色名字
            String cnName = this.getParameter(request, "CNNAME", true, false,
                                              false, "");
            //获取角色描述
            String roleDesc = this.getParameter(request, "ROLEDESC", true, false,
                false, "");
            //获取角色编码
            String roleCode = this.getParameter(request, "ROLECODE", true, false,
                false, "");
            //获取角色排序
            String sequenceNo = this.getParameter(request, "SEQUENCENO", true, false,
                false, "");
            //获取所有模块的标志，非空时提交模块
            String allRoleModuls = this.getParameter(request, "AllRoleModuls",
                true, false,
                false, "");
            //获取所有模块下操作的标志，非空时提交操作
            String allRoleAct = this.getParameter(request, "AllRoleAct",
                true, false,
                false, "");
            //每个模块下选中的操作
            String[] roleModulsAct;
            // An empty AllRoleAct flag means the action checkboxes were not submitted;
            // roleModulsAct then becomes an empty array and the "no actions" branches further down
            // handle the matrix rows.
            if ( !allRoleAct.equals(""))
            {
                //获得所有选中的操作

                roleModulsAct = request.getParameterValues("RoleModulsAct");

                // 除去重复项
                String[] getModulAct = roleModulsAct;
                // Duplicate removal keeps the first occurrence of each id in request order: for
                // ["7","3","7","9"] the list ends as ["7","3","9"]; the scan is quadratic in the
                // number of values.
                ArrayList act1 = new ArrayList();
                // b is a found-flag: 0 once the current value equals an element already kept, 1
                // otherwise; the inner loop sets it on every comparison, so the previous element's
                // value never carries over.
                int b = 1;
                for (int i = 0; i < getModulAct.length; i++)
                {
                    String al = getModulAct[i]; //得到每一个元素
                    // The first value is kept unconditionally, which also guarantees the kept list
                    // is non-empty so the inner loop always runs and sets b.
                    if ( (i == 0)) //如果第1个元素的话
                        act1.add(al); //将第1个元素加入集合中
                    else //否则
                    {
                        for (int a = 0; a < act1.size(); a++) //遍历一遍集合中的元素
                        {
                            if (al.equals( (String) act1.get(a)))
                            { //如果当前元素和之中的任何一个元素以往相同的话
                                b = 0; //将flag置为0
                                // Stopping at the first match leaves b at 0; without the break, a
                                // later non-matching element would reset b to 1 and the duplicate
                                // would be added.
                                break; //跳出循环
                            }
                            else
                                b = 1; //当前元素与该元素不同
                        }
                        if (b == 1) //判断flag ,如果为1的话则将元素加入集合，为0的则不加入集合
                            act1.add(al);
                    }
                }
                // The list is copied back into a String array sized to the unique count so the
                // later code treats both branches alike.
                roleModulsAct = new String[act1.size()];
                act1.toArray(roleModulsAct);
            }
            else
            {
                // An empty array lets the later loops run zero times instead of needing null
                // checks.
                roleModulsAct = new String[0]; //如果没有的话设置成大小为0的数组
            }

            //获得所有选中的模块
            String[] roleModuls;

            // Same duplicate removal as for actions, applied to the selected module resource ids
            // from RoleModuls.
            if ( !allRoleModuls.equals(""))
            {
                //获得所有选中的模块
                roleModuls = request.getParameterValues("RoleModuls");

                // 除去重复项
                String[] getModul = roleModuls;
                ArrayList al1 = new ArrayList();
                int b1 = 1;
                for (int i = 0; i < getModul.length; i++)
                {
                    String al2 = getModul[i]; //得到每一个元素
                    if ( (i == 0)) //如果第1个元素的话
                        al1.add(al2); //将第1个元素加入集合中
                    else //否则
                    {
                        for (int a = 0; a < al1.size(); a++) //遍历一遍集合中的元素
                        {
                            if (al2.equals( (String) al1.get(a)))
                            { //如果当前元素和之中的任何一个元素以往相同的话
                                b1 = 0; //将flag置为0
                                break; //跳出循环
                            }
                            else
                                b1 = 1; //当前元素与该元素不同
                        }
                        if (b1 == 1) //判断flag ,如果为1的话则将元素加入集合，为0的则不加入集合
                            al1.add(al2);
                    }
                }
                roleModuls = new String[al1.size()];
                al1.toArray(roleModuls);
            }
            else
            {
                roleModuls = new String[0];
            }

            // The action/resource pairs for sysId are read before the transaction starts;
            // createRoleRight later looks up each selected action in this collection to find the
            // resource it belongs to.
            RoleModulesActSearchDAO roleSearch = new RoleModulesActSearchDAO();
            roleSearch.setCondition(sysId);
            factory.setDAO(roleSearch);
            Collection roleSearchList = factory.find(new
                RoleModulesActSearchVO());

            //修改完毕以后事务处理
            con.setAutoCommit(false);

                // Autocommit is off from here on, so the role update and all right changes below
                // are committed together at con.commit() or rolled back together in the outer
                // catch.
                RoleDAO roleUpdate = new RoleDAO();
                roleUpdate.setConnection(con);
                // new Integer(roleId) throws NumberFormatException for the default empty roleId or
                // any non-numeric value; the outer catch then rolls back and reports through
                // handleError.
                roleUpdate.setRoleid(new Integer(roleId));
                roleUpdate.setCnname(cnName);
                roleUpdate.setRoledesc(roleDesc);
                roleUpdate.setRolecode(roleCode);
                // An empty SEQUENCENO leaves the sequence number unset on the DAO instead of
                // failing the integer parse.
                if(!sequenceNo.equals(""))
                roleUpdate.setSequenceno(new Integer(sequenceNo));
                roleUpdate.update(true);

            Context.getInstance();
            UserInfo ui =(UserInfo)this.getUser(request);   //***得到登录用户个人信息
            // The id type selects the scoped or the wholesale path, and the person uuid limits the
            // scoped queries to applications that this person administers.
            Integer pType=ui.getIdType();

                    // Cases: modules submitted (with or without actions), or no modules submitted,
                    // in which case the role's module rights are removed.
                    if( !allRoleModuls.equals(""))
                    {
                        // Id type 5 takes the scoped path: only rights whose resources belong to
                        // applications in sysId administered by this person are compared, deleted
                        // or added; rights outside that scope are left untouched.
                        if(pType.intValue()==5)
                         {
                        //////////将角色下的权限的交集部分删除//////////////// 开始//////
                        String sql = "select distinct RO_ROLERIGHT.id, "+
                                             "RO_ROLERIGHT.RESUUID, "+
                                             "RO_ROLERIGHT.ROLEID "+
                                             " from RO_ROLERIGHT, RO_SYSAPP, RO_APPMODULE, RO_MODULERES," +
                                             "RO_APP_APPADMIN " +
                                             " where roleid=? and RO_SYSAPP.APPUUID = RO_APPMODULE.APPUUID "+
                                             "AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID "+
                                             "AND  RO_MODULERES.RESUUID = RO_ROLERIGHT.RESUUID" +
                                             " and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID and " +
                                             "RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?";
                        log.debug("RoleModifyServlet sql=" + sql);
                        PreparedStatement st = null;
                        ResultSet rs = null;
                        try
                        {
                       st = con.prepareStatement(sql);
                        // roleId, the person uuid and sysId are bound in that order to the three
                        // placeholders; parseInt fails on non-numeric input and the exception
                        // reaches the outer catch.
                        st.setInt(1,Integer.parseInt(roleId));
                        st.setString(2,ui.getPersonUuid());
                        st.setInt(3,Integer.parseInt(sysId));
                        rs = st.executeQuery();

                        // addList starts as the full selection and ends holding only selections
                        // with no existing row; delList collects ids of existing rows that were
                        // not selected.
                        List addList = new ArrayList();//此List保存要增加的模块resuuid
                        for (int i = 0; i < roleModuls.length; i++) //将roleModuls放入到List中
                             addList.add(roleModuls[i]);
                        log.debug("RoleModifyServlet before addList=" + addList);
                        List delList = new ArrayList();//此List保存要删除的权限id
                        // Example: selected [A, B, C], existing rows (11, A) and (12, D). Row A
                        // matches, so A is removed from addList; row D matches nothing, so id 12
                        // goes to delList. Result: delete row 12, create rows for B and C.
                        while( rs.next())
                        {
                            int id= rs.getInt("id");
                            // The stored resuuid is trimmed before comparing, so column padding
                            // does not cause a mismatch; request values are compared as submitted.
                            String resuuid = rs.getString("resuuid").trim();
                            boolean flag = true;
                            for (int i = 0; i < addList.size(); i++)
                            {
                                String tmpUuid = (String) addList.get(i);
                                if (resuuid.equals(tmpUuid))
                                {
                                    flag = false;
                                    // Removing the matched entry stops an already-present resource
                                    // from being created again; the break is required because the
                                    // removal shifts later indexes.
                                    addList.remove(i);
                                    break;
                                }
                                else
                                {
                                    flag = true;
                                }
                            }
                            if (flag == true)
                            {
                               // An existing row whose resource is absent from the selection is
                               // scheduled for deletion by its primary id.
                               delList.add(new Long(id));
                            }

                        }
                        log.debug("RoleModifyServlet after addList=" + addList);
                        log.debug("RoleModifyServlet delList=" + delList);

                        //只能删除在RO_ROLERIGHT.ROLEID所对应应用系统下模块的权限，也就是删除
                        //符合条件的 RO_ROLERIGHT表中的记录。
                        RoleRightDAO roleDelete = new RoleRightDAO();
                        //删除delList中的权限
                        for (int i = 0; i < delList.size(); i++)
                        {
                            // One RoleRightDAO instance is reused: each pass sets an id and
                            // deletes, and the add loop below sets role, resource, right id and
                            // creation date before each create.
                            roleDelete.setConnection(con);
                            roleDelete.setId((Long) delList.get(i));
                            roleDelete.delete();
                        }
                        //增加到addList中的权限
                        for (int i = 0; i < addList.size(); i++)
                        {
                            roleDelete.setConnection(con);
                            roleDelete.setRoleid(new Long(roleId));
                            roleDelete.setResuuid(new String(addList.get(i).toString()));
                            // New module rights get right id 0, the same value the wholesale path
                            // uses.
                            roleDelete.setRightid(new Long(0));
                            roleDelete.setCreatetime(new java.sql.Date(System.currentTimeMillis()));
                            //增加角色权对应的控制范围
                            roleDelete.create();
                        }
                       }
                        catch (Exception e)
                        {
                            // The stack trace is printed and the exception rethrown so the outer
                            // catch still rolls back.
                            e.printStackTrace();
                            throw e;
                        }
                        finally
                        {
                            // Statement and result set are closed whether or not the query
                            // succeeded.
                            if (st != null)
                                st.close();
                            if (rs != null)
                                rs.close();

                        }                          //////////将角色下的权限的交集部分删除//////////////// 结束//////
                        }
                        else
                        {
                                //将角色对应的模块权限删除
                                                        RoleRightDAO roleRightDelete = new RoleRightDAO();
                                                        // Wholesale path: every RO_ROLERIGHT row of the role
                                                        // is deleted through the factory, then one row is
                                                        // created per selected module, so the stored set
                                                        // equals the selection exactly.
                                                        roleRightDelete.setConnection(con);
                                                        roleRightDelete.setRoleid(new Long(roleId));
                                                        factory.setDAO(roleRightDelete);
                                                        factory.batchDelete();

                              for (int i = 0; i < roleModuls.length; i++)
                              {
                                RoleRightDAO update = new RoleRightDAO();
                                update.setConnection(con);
                                update.setRoleid(new Long(roleId));
                                update.setResuuid(new String(roleModuls[i]));
                                update.setRightid(new Long(0));
                                update.setCreatetime(new java.sql.
                                    Date(System.
                                         currentTimeMillis()));
                                update.create();
                            }
                     }

                        // With modules submitted, a non-empty AllRoleAct means action checkboxes
                        // were sent and the action matrix is synced; otherwise the role's actions
                        // are removed.
                        if( !allRoleAct.equals(""))
                        {
                            // The scoped action sync mirrors the module diff above, but works on
                            // ACTID values from RO_ROLERIGHTMATRIX limited to this person's
                            // applications in sysId.
                            if(pType.intValue()==5)
                            {
                            PreparedStatement st = null;
                            ResultSet rs = null;
                         //////////将角色下的权限的交集部分删除//////////////// 开始//////
                             String sql = "select distinct RO_ROLERIGHTMATRIX.ACTID from RO_ROLERIGHTMATRIX, " +
                                          "RO_SYSAPP, RO_APPMODULE, RO_MODULERES,RO_APP_APPADMIN  " +
                                          "where roleid=? and RO_SYSAPP.APPUUID = RO_APPMODULE.APPUUID AND  " +
                                          "RO_APPMODULE.MUUID = RO_MODULERES.MUUID AND  RO_MODULERES.RESUUID = " +
                                          "RO_ROLERIGHTMATRIX.RESUUID and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID " +
                                          "and RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?";
                            try
                            {
                             st = con.prepareStatement(sql);
                             st.setInt(1,Integer.parseInt(roleId));
                             st.setString(2,ui.getPersonUuid());
                             st.setInt(3,Integer.parseInt(sysId));

                             rs = st.executeQuery();

                             // addList holds action ids as strings and each existing ACTID is
                             // matched by parsing them, so a non-numeric value throws and aborts
                             // the whole transaction.
                             List addList = new ArrayList(); //此List保存要增加的actid
                             for (int i = 0; i < roleModulsAct.length; i++)
                                  addList.add(roleModulsAct[i]); //将roleModulsAct放入到List中
                             log.debug("RoleModifyServlet before addActList=" + addList);

                             List delList = new ArrayList();//此List保存要删除的actid
                             // Example: selected ["4","8"], existing actids 4 and 6. Action 4
                             // matches and "4" is removed; 6 matches nothing and goes to delList.
                             // Result: delete action 6 for the role, create action 8.
                             while( rs.next())
                             {
                                 int actid = rs.getInt("ACTID");
                                 boolean flag = true;
                                 for (int i = 0; i < addList.size(); i++)
                                 {
                                     int tmpact = Integer.parseInt((String) addList.get(i));
                                     if (actid == tmpact)
                                     {
                                         flag = false;
                                         addList.remove(i);
                                         break;
                                     }
                                     else
                                     {
                                         flag = true;
                                     }
                                 }
                                 if (flag == true)
                                 {
                                     delList.add(new Long(actid));
                                 }

                             }

                             log.debug("RoleModifyServlet after addActList=" + addList);
                             log.debug("RoleModifyServlet delActList=" + delList);

                             // One matrix DAO serves both loops: for deletion it carries the role
                             // id and one action id and is run through factory.batchDelete, and
                             // createRoleRight overwrites its fields before each create.
                             RoleRightMatrixDAO roleDelete = new RoleRightMatrixDAO();
                             //删除delList中的权限
                             for (int i = 0; i < delList.size(); i++)
                             {
                                 roleDelete.setConnection(con);
                                 roleDelete.setActid((Long) delList.get(i));
                                 roleDelete.setRoleid(new Long(roleId));
                                 factory.setDAO(roleDelete);
                                 factory.batchDelete();
                             }

                             //增加到addList中的权限
                             for (int i = 0; i < addList.size(); i++)
                             {
                                 String addAct = addList.get(i).toString();
                                 // A selected action that does not appear in roleSearchList for
                                 // sysId produces no row.
                                 createRoleRight(roleDelete, con, roleId, roleSearchList, addAct);
                             }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            throw e;
                        }
                        finally
                        {
                            if (st != null)
                                st.close();
                            if (rs != null)
                                rs.close();
                        }                      //////////将角色下的权限的交集部分删除//////////////// 结束//////
                        }
                   else
                   {
                                           //将角色对应的操作全部删除
                                           RoleRightMatrixDAO roleRightMatrixDelete = new RoleRightMatrixDAO();
                                           // Wholesale action path: all matrix rows of the role
                                           // are deleted, then each selected action is recreated
                                           // through createRoleRight with its resource taken from
                                           // roleSearchList.
                                           roleRightMatrixDelete.setConnection(con);
                                           roleRightMatrixDelete.setRoleid(new Long(roleId));
                                           factory.setDAO(roleRightMatrixDelete);
                                           factory.batchDelete();

                                           //模块对应的操作
                                           RoleRightMatrixDAO roleSearchInsert = new RoleRightMatrixDAO();

                                           for (int i = 0; i < roleModulsAct.length; i++)
                                           {
                                               String rolemodluact = new String(roleModulsAct[i]);
                                               createRoleRight(roleSearchInsert, con, roleId, roleSearchList, rolemodluact);
                                          }
                                       }
                                }
                         else
                        {  if(pType.intValue()==5)
                             {
                                 // Modules were submitted without actions. For id type 5, the
                                 // role's actions inside this person's applications in sysId are
                                 // deleted, and a role-wide delete follows only when the role has
                                 // no action rows outside that scope.
                                 PreparedStatement st = null;PreparedStatement st2=null;
                                 ResultSet rs = null;
                                 // flag_01 stays true only if the first query returns no rows,
                                 // meaning the role has no matrix rows whose resource lies outside
                                 // the scope.
                                 boolean flag_01=true;
                                 //////////将角色下的权限的交集部分删除//////////////// 开始//////
                                 String sql = "select RO_ROLERIGHTMATRIX.actid from RO_ROLERIGHTMATRIX where roleid=? "+
                                             "and resuuid not in (select RO_MODULERES.RESUUID from RO_SYSAPP, "+
                                             "RO_APPMODULE, RO_MODULERES,RO_APP_APPADMIN where RO_SYSAPP.APPUUID"+
                                             " = RO_APPMODULE.APPUUID AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID"+
                                             " and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID and "+
                                             "RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?)";
                                 try
                                 {
                                              st = con.prepareStatement(sql);
                                              st.setInt(1,Integer.parseInt(roleId));
                                              st.setString(2,ui.getPersonUuid());
                                              st.setInt(3,Integer.parseInt(sysId));
                                              rs = st.executeQuery();
                                            //角色还有其他系统下的操作时不全部删除
                                            while(rs.next())
                                               {flag_01=false;
                                               }
                                              // st2 deletes the in-scope action rows regardless of
                                              // flag_01; the flag only decides whether the
                                              // role-wide batch delete below also runs.
                                              st2 = con.prepareStatement("delete from RO_ROLERIGHTMATRIX where roleid=? and resuuid in " +
                                                                         "(select RO_MODULERES.RESUUID from RO_SYSAPP, RO_APPMODULE, " +
                                                                         "RO_MODULERES,RO_APP_APPADMIN where RO_SYSAPP.APPUUID = " +
                                                                         "RO_APPMODULE.APPUUID AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID " +
                                                                         "and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID and " +
                                                                         "RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?)");
                                              st2.setInt(1,Integer.parseInt(roleId));
                                              st2.setString(2,ui.getPersonUuid());
                                              st2.setInt(3,Integer.parseInt(sysId));
                                              st2.executeUpdate();
                                  }
                                 catch (Exception e)
                                 {
                                   e.printStackTrace();
                                   throw e;
                                 }
                                 finally
                                 {
                                   if (st != null)
                                       st.close();
                                   if (rs != null)
                                       rs.close();
                                   if(st2!=null)
                                     st2.close();
                                 } //////////将角色下的权限的交集部分删除//////////////// 结束//////
                                // With nothing outside the scope, the role-wide delete through the
                                // DAO also removes any remaining matrix rows of the role.
                                if(flag_01)
                                    {
                                        RoleRightMatrixDAO roleRightMatrixDelete= new RoleRightMatrixDAO();
                                        roleRightMatrixDelete.setConnection(con);
                                        roleRightMatrixDelete.setRoleid(new Long(roleId));
                                        factory.setDAO(roleRightMatrixDelete);
                                        factory.batchDelete();
                                     }
                         }
                         else
                        {   //将角色对应的操作全部删除
                            // Wholesale path with no actions submitted: every action row of the
                            // role is removed.
                            RoleRightMatrixDAO roleRightMatrixDelete = new RoleRightMatrixDAO();
                            roleRightMatrixDelete.setConnection(con);
                            roleRightMatrixDelete.setRoleid(new Long(roleId));
                            factory.setDAO(roleRightMatrixDelete);
                            factory.batchDelete();
                          }

                    }
                    }
                    else
                    {
                        //没有选中模块时删除角色对应的模块权限
                        if(pType.intValue()==5)
                        {
                            // No modules were submitted. The scoped path deletes the role's module
                            // rights inside this person's applications in sysId; a role-wide
                            // delete follows only when the role has no rights outside that scope.
                            PreparedStatement st = null;PreparedStatement st2=null;
                            ResultSet rs = null;
                            boolean flag_02=true;
                            String sql = "select RO_ROLERIGHT.id, RO_ROLERIGHT.RESUUID, RO_ROLERIGHT.ROLEID from RO_ROLERIGHT where roleid=? "+
                                        "and resuuid not in (select RO_MODULERES.RESUUID from RO_SYSAPP, "+
                                        "RO_APPMODULE, RO_MODULERES,RO_APP_APPADMIN where RO_SYSAPP.APPUUID"+
                                        " = RO_APPMODULE.APPUUID AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID"+
                                        " and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID and "+
                                        "RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?)";
                            try
                            {
                                st = con.prepareStatement(sql);
                                st.setInt(1,Integer.parseInt(roleId));
                                st.setString(2,ui.getPersonUuid());
                                st.setInt(3,Integer.parseInt(sysId));
                                rs = st.executeQuery();
                                //角色还有其他系统下的模块时不全部删除
                                if(rs.next())
                                {
                                    // One row is enough to show that the role still holds rights
                                    // outside the scope, so a single rs.next() stands in for the
                                    // loop used for actions.
                                    flag_02=false;
                                }
                                // st2 removes the in-scope RO_ROLERIGHT rows; it runs even when
                                // flag_02 is false.
                                st2 = con.prepareStatement("delete from RO_ROLERIGHT where roleid=? and resuuid in " +
                                                           "(select RO_MODULERES.RESUUID from RO_SYSAPP, RO_APPMODULE, " +
                                                           "RO_MODULERES,RO_APP_APPADMIN where RO_SYSAPP.APPUUID = " +
                                                           "RO_APPMODULE.APPUUID AND  RO_APPMODULE.MUUID = RO_MODULERES.MUUID " +
                                                           "and RO_APP_APPADMIN.appuuid=RO_SYSAPP.APPUUID and " +
                                                           "RO_APP_APPADMIN.personuuid=? and RO_SYSAPP.sysid=?)");
                                st2.setInt(1,Integer.parseInt(roleId));
                                st2.setString(2,ui.getPersonUuid());
                                st2.setInt(3,Integer.parseInt(sysId));
                                st2.executeUpdate();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                throw e;
                            }
                            finally
                            {
                                if (st != null)
                                    st.close();
                                if (rs != null)
                                    rs.close();
                                if(st2!=null)
                                    st2.close();
                            }
                            if(flag_02)
                            {
                                RoleRightDAO roleRightDelete = new RoleRightDAO();
                                roleRightDelete.setConnection(con);
                                roleRightDelete.setRoleid(new Long(roleId));
                                factory.setDAO(roleRightDelete);
                                factory.batchDelete();
                            }
                        }
                        else
                        {
                            // Wholesale path: all module rights of the role are removed, while the
                            // role's action matrix rows are not touched in this case.
                            RoleRightDAO roleRightDelete = new RoleRightDAO();
                            roleRightDelete.setConnection(con);
                            roleRightDelete.setRoleid(new Long(roleId));
                            factory.setDAO(roleRightDelete);
                            factory.batchDelete();
                        }
                    }

            // The commit covers the role update and all right changes; con is then closed and
            // nulled so the catch below does not roll back work that is already committed.
            con.commit();
            con.close();
            con = null;

            //审计角色的修改
          try
          {
              // Auditing runs after the commit, so an audit failure leaves the saved changes in
              // place and is only reported through handleError.
              Audit aud = AuditFactory.getFactory().getInstance("system");
              Parameters parameters = new Parameters();
              // ACTOR is the client's remote address and the user id, joined by a colon.
              parameters.setParameter("ACTOR",
                                      request.getRemoteAddr() + ":" +
                                      ui.getUserID());
              parameters.setParameter("OBJECT", "角色管理");
              parameters.setParameter("ACTION", "修改角色的权限");
              parameters.setParameter("MESSAGE", "成功的修改了角色" + cnName);

              aud.record(parameters);

          }
          catch (com.bralalio.j2ee.audit.AuditConfigurationException aex)
          {
              // A configuration failure is rethrown with the same message; the outer catch then
              // passes it to handleError.
              throw new AuditConfigurationException(aex.getMessage());
          }

         // The redirect returns to the role list for the same sysId and is reached only when both
         // commit and audit succeed.
         response.sendRedirect(request.getContextPath()+"/servlet/RoleLimitedListServlet?sysId="+sysId
      );
        }
      catch (Exception ex)
        {
            // con is non-null only when the failure came before the commit, so the rollback undoes
            // the role update and any right changes made so far; rollback and close errors are
            // swallowed so that handleError still runs.
            if (con != null)
            {
                try { con.rollback(); } catch (Exception e) {}
                try { con.close(); } catch (Exception e) {}
            }
            handleError(ex);
        }
    }

    /**
     * Creates the role's right row for the action actId with the resource of the first entry of
     * roleSearchList that has this action; nothing when there is none.
     */
    private static void createRoleRight(RoleRightMatrixDAO matrix, Connection con, String roleId,
                                        Collection roleSearchList, String actId) throws DAOException
    {
        // Linear scan that compares the action id string with each entry's actid via toString; a
        // differently formatted number such as "08" against 8 does not match.
        for (Iterator it = roleSearchList.iterator(); it.hasNext(); )
        {
            RoleModulesActSearchVO roleModulesAct = (RoleModulesActSearchVO) it.next();
            if (actId.equals(roleModulesAct.getActid().toString()))
            {
                matrix.setConnection(con);
                matrix.setRoleid(new Long(roleId));
                matrix.setResuuid(roleModulesAct.getResuuid());
                matrix.setActid(new Long(actId));
                matrix.setCreatetime(new java.sql.Date(System.currentTimeMillis()));
                //增加角色权对应的控制范围
                matrix.create();
                // Only the first matching entry is used, so an action listed under several
                // resources gets one row.
                break;
            }
        }
    }
}
