/*
 * Servlet action that creates a role in several selected systems at once and can replace that
 * role's resource and operation rights. It loads a RoleSystemDAO for each system id posted as
 * "sys". It then turns the comma-separated module and act lists into arrays without repeats. With
 * auto-commit off, each system gets its role rows, and its right rows are deleted and re-inserted
 * through DAOs on the same connection. All of this is committed once, or rolled back together if
 * anything fails. After the commit it records an audit entry and redirects to the role list for
 * the posted sysId.
 */
package com.bralalio.resourceone.role.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.role.dao.RoleDAO;
import com.bralalio.resourceone.role.dao.RoleModulesActSearchDAO;
import com.bralalio.resourceone.role.dao.RoleRightDAO;
import com.bralalio.resourceone.role.dao.RoleRightMatrixDAO;
import com.bralalio.resourceone.role.dao.RoleSystemDAO;
import com.bralalio.resourceone.role.model.RoleModulesActSearchVO;
import com.bralalio.resourceone.sdk.framework.Context;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RoleBatchInsertServlet extends ServletBase {

    /**
     * RoleBatchInsertServlet 构造子注解。
     */
    public RoleBatchInsertServlet() {
    }

    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        Connection conn = null;
        try {
            Context context = Context.getInstance();
            UserInfo userInfo = (UserInfo) getUser(request);
            // The user's id type, as a String, becomes the createby value of every role created
            // below.
            Integer idType = userInfo.getIdType();

            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory df = new DAOFactory(conn);

            RoleSystemDAO roleSystemDAO = null;  //操作的系统

            //得到操作的系统
            String selectSystem[] = request.getParameterValues("sys");
            // Nothing was selected: the connection is closed directly, because there is no finally
            // block, and no redirect or response body is sent.
            if (selectSystem == null || selectSystem.length == 0) {
                conn.close();
                return; //一个也没有选中
            }

            List list = new ArrayList();
            for (int i = 0; i < selectSystem.length; i++) {
                // A non-numeric value throws NumberFormatException and goes to the outer catch
                // before any data is written.
                Integer systemId = new Integer(selectSystem[i]); //操作对象系统ID
                roleSystemDAO = new RoleSystemDAO();
                roleSystemDAO.setSysid(systemId);
                df.setDAO(roleSystemDAO);
                // The DAO returned by findByPrimaryKey is the one kept; later only its sysid is
                // read.
                roleSystemDAO = (RoleSystemDAO) df.findByPrimaryKey();
                list.add(roleSystemDAO);
            }

            String AllRoleModuls = this.getParameter(request, "AllRoleModuls", true, false, false, "");
            String strRoleAct = this.getParameter(request, "AllRoleAct", true, false, false, "");

            String FlagAdd = this.getParameter(request, "FlagAdd", true, false, false, "");
            // Defaults to "-1"; when FlagAdd is "1", it is replaced inside the loop by the id of
            // the role just created.
            String strRoleId = this.getParameter(request, "roleId", true, false, false, "-1");
            // Used only to build the redirect URL back to the role list.
            String sysId = this.getParameter(request, "sysId", true, false, false, "-1");
            String strRoleName = this.getParameter(request, "CNNAME", true, false, false, "");
            String strDesc = this.getParameter(request, "ROLEDESC", true, false, false, "");
            String strRoleCode = this.getParameter(request, "ROLECODE", true, false, false, "");
            String strSequenceno = this.getParameter(request, "SEQUENCENO", true, false, false, "");

            //得到要添加的Act
            boolean flag = true;
            // Removes repeated act ids while keeping first-seen order: the first item is always
            // added, and each later item is added only if a linear scan finds no equal string.
            // Example: "3,5,3,7" gives {"3","5","7"}.
            String RoleAct[] = new String[0];
            if (!strRoleAct.equals("")) {
                String[] RoleActsource = StringUtil.split(strRoleAct, ","); //得到ROLEACT
                ArrayList arrayList = new ArrayList();

                for (int i = 0, k = 1; i < RoleActsource.length; i++) {
                    //清除已经出现了的重复的ACT编号
                    String actid = RoleActsource[i];
                    if (i != 0) {
                        flag = true;
                        for (int index = 0; index < arrayList.size(); index++) {
                            if (actid.equals((String) arrayList.get(index))) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) { //添加数组里没有的编号串
                            arrayList.add(actid);
                        }

                    } else { //把第一个编号串放到数组中
                        arrayList.add(actid);
                    }
                }

                RoleAct = new String[arrayList.size()];
                arrayList.toArray(RoleAct);
            }

            //得到要添加的Module
            flag = true;
            // Same order-keeping removal of repeats as for acts, for example "a,b,a" gives
            // {"a","b"}; the array stays empty when no modules were posted.
            String RoleModuls[] = new String[0];
            if (!AllRoleModuls.equals("")) {
                String[] RoleModulssource = StringUtil.split(AllRoleModuls, ","); //得到ROLEMODULE
                ArrayList arrayList = new ArrayList();

                for (int i = 0, k = 1; i < RoleModulssource.length; i++) {
                    //清除已经出现了的重复的module编号
                    String modid = RoleModulssource[i];
                    if (i != 0) {
                        flag = true;
                        for (int index = 0; index < arrayList.size(); index++) {
                            if (modid.equals((String) arrayList.get(index))) {
                                flag = false;
                                break;
                            }
                        }

                        //添加数组里没有的编号串
                        if (flag)
                            arrayList.add(modid);

                    } else { //把第一个编号串放到数组中
                        arrayList.add(modid);
                    }
                }

                RoleModuls = new String[arrayList.size()];

                arrayList.toArray(RoleModuls);
            }

            // From here on every create and delete belongs to one transaction, so a failure in any
            // system undoes the work done for the earlier systems as well.
            conn.setAutoCommit(false);

            // One iterator over the loaded systems; only one of the two branches below consumes
            // it.
            Iterator iter = list.iterator(); //循环选中的系统
            //选中了资源授权操作

            if (!AllRoleModuls.equals("")) {
                while (iter.hasNext()) {
                    roleSystemDAO = (RoleSystemDAO) iter.next();
                    Integer sysid = roleSystemDAO.getSysid();

                    //新增角色
                    if (FlagAdd.equals("1")) { // 如果为1 则需要新增加角色到角色表
                        RoleDAO rd = new RoleDAO();
                        rd.setConnection(conn);
                        rd.setCnname(strRoleName);
                        rd.setRolecode(strRoleCode);
                        rd.setStatus("0");
                        rd.setCreatetime(
                            new Timestamp(System.currentTimeMillis()));
                        rd.setSysid(sysid);
                        // Description and sequence number are set only when non-empty; a
                        // non-numeric SEQUENCENO throws and causes a rollback.
                        if (!strDesc.equals(""))
                            rd.setRoledesc(strDesc);
                        if (!strSequenceno.equals(""))
                            rd.setSequenceno( new Integer(strSequenceno));
                        rd.setCreateby(idType.toString());
                        rd.create();
                        // Reads the role id back from rd after create(), so the deletes and
                        // inserts below target the role just made for this system.
                        strRoleId = rd.getRoleid() + "";
                    }

                    //先删除此角色授予的资源权限
                    RoleRightDAO roleRightDAO = new RoleRightDAO();
                    roleRightDAO.setConnection(conn);
                    roleRightDAO.setRoleid(new Long(strRoleId));
                    df.setDAO(roleRightDAO);
                    df.batchDelete();

                    // The same roleRightDAO is reused: each pass overwrites its fields and inserts
                    // one row per module, with rightid 0 and today's date.
                    for (int i = 0; i < RoleModuls.length; i++) //遍历选中的Module/resource
                    {
                        roleRightDAO.setConnection(conn);
                        roleRightDAO.setRoleid(new Long(strRoleId));
                        roleRightDAO.setResuuid(new String(RoleModuls[i]));
                        roleRightDAO.setRightid(new Long(0));
                        roleRightDAO.setCreatetime(new Date(System.
                            currentTimeMillis()));
                        roleRightDAO.create();
                    }

                    // Operation rights are touched only when acts were posted; without them, the
                    // role's existing matrix rows are left as they are.
                    if (!strRoleAct.equals("")) { //有此选择,说明选择了资源授权和操作授权
                        //先删除此角色授予的操作权限

                        RoleRightMatrixDAO roleMatrixDAO = new RoleRightMatrixDAO();
                        roleMatrixDAO.setConnection(conn);
                        roleMatrixDAO.setRoleid(new Long(strRoleId));
                        df.setDAO(roleMatrixDAO);
                        df.batchDelete();

                        RoleModulesActSearchDAO roleActSearchDAO = new RoleModulesActSearchDAO();
                        // The module-to-act relations are looked up using the current system id,
                        // as a String, as the condition.
                        roleActSearchDAO.setCondition(sysid.toString());
                        df.setDAO(roleActSearchDAO);
                        RoleModulesActSearchVO roleActSearchVO = new
                            RoleModulesActSearchVO();
                        //模块与操作的关系
                        Collection RoleAllAct = (Collection) df.find(
                            roleActSearchVO);

                        // One matrix DAO is reused for every insert; its fields are overwritten
                        // before each create().
                        RoleRightMatrixDAO roleRightMatrixDAO1 = new
                            RoleRightMatrixDAO();

                        //遍历选中的操作
                        for (int k = 0; k < RoleAct.length; k++) {
                            String actId = new String(RoleAct[k]);
                            Iterator iter1 = RoleAllAct.iterator();
                            RoleModulesActSearchVO roleActSearchVO1 = null;
                            boolean finded = false;
                            // Stops at the first relation whose act id matches, so each selected
                            // act yields at most one matrix row, using that relation's resuuid. An
                            // act with no matching relation inserts nothing. For example,
                            // relations (resA,12) and (resB,12) with act "12" give only a resA
                            // row.
                            while (iter1.hasNext()) //遍历此系统下所有的模块与操作的关系
                            {
                                roleActSearchVO1 = (RoleModulesActSearchVO)
                                    iter1.next();

                                if (actId.equals(roleActSearchVO1.getActid().
                                    toString())) {

                                    roleRightMatrixDAO1.setConnection(conn);
                                    roleRightMatrixDAO1.setRoleid(new Long(
                                        strRoleId));
                                    roleRightMatrixDAO1.setResuuid(roleActSearchVO1.
                                        getResuuid());
                                    roleRightMatrixDAO1.setActid(new Long(actId));
                                    roleRightMatrixDAO1.setCreatetime(new Date(System.
                                        currentTimeMillis()));
                                    roleRightMatrixDAO1.create();

                                    break;
                                }

                            } //end 遍历所有关系
                            if (finded == true)
                                break;
                        } //end 遍历选中的所有操作符号

                    } //end 是否选中了授权
                } //end 遍历 roleSysList

            } else { //没有选中资源直接新增角色
                // Without modules, a role row is created for each system whatever FlagAdd holds;
                // posted acts are ignored and no rights are deleted.
                while (iter.hasNext()) {
                    roleSystemDAO = (RoleSystemDAO) iter.next();

                    Integer sysid = roleSystemDAO.getSysid();

                    RoleDAO rd = new RoleDAO();
                    rd.setConnection(conn);
                    rd.setCnname(strRoleName);
                    // Unlike the other branch, the description is set even when it is an empty
                    // string.
                    rd.setRoledesc(strDesc);
                    rd.setRolecode(strRoleCode);
                    if (!strSequenceno.equals(""))
                        rd.setSequenceno( new Integer(strSequenceno));
                    rd.setStatus("0");
                    rd.setCreatetime(new Timestamp(System.currentTimeMillis()));
                    rd.setSysid(sysid);
                    rd.setCreateby(idType.toString());
                    rd.create();

                }
            } //end else 没有选中资源授权和操作

            // One commit covers the roles and rights of all selected systems.
            conn.commit();


            // Closed before auditing, since the audit step does not use this connection.
            conn.close();


            //添加审计对象
            try {
                Audit audit = AuditFactory.getFactory().getInstance("system");
                // The actor is taken from the "_j2ee_user" session attribute and recorded as
                // remote address, a colon, then that user's id.
                UserInfo user = (UserInfo) request.getSession(true).getAttribute("_j2ee_user");
                Parameters parameters = new Parameters();
                parameters.setParameter("ACTOR",request.getRemoteAddr()+":"+user.getUserID());
                parameters.setParameter("OBJECT", "角色管理");
                parameters.setParameter("ACTION", "批量添加角色");
                parameters.setParameter("MESSAGE","成功的给选定的子系统批量添加了角色");
                audit.record(parameters);
            } catch (AuditConfigurationException ex) {
                // Rethrown with only the original message; it reaches the outer catch after the
                // commit, so the saved role changes stay in place.
                throw new AuditConfigurationException(ex.getMessage());
            }

            // Sends the browser back to the limited role list for the posted sysId, which is "-1"
            // when none was given.
            response.sendRedirect(request.getContextPath() +
                "/servlet/RoleLimitedListServlet?sysId=" + sysId);

        } catch (Exception e) {
            // Undoes every uncommitted change and closes the connection; if the rollback itself
            // fails, the trace is printed and a second close is attempted.
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                try {
                    conn.close();
                } catch (SQLException ignore) {
                }
            }
            // Reported only after the connection cleanup has been attempted.
            handleError(e);
        }
    }

}
