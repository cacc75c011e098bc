/*
 * Creates a person with a login account in the org given by orgid. It builds a PersonDAO from the
 * form with a new UUID and a PersonAccountDAO linked to it, and hands both as one data stream,
 * together with a connection, to the person synchronisation class. It then runs the
 * user-management extensions on the same stream, records an audit entry and redirects to the org's
 * person list. Any exception goes to handleError, and the connection is closed at the end.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.user.synchronization.PersonInfo;
import com.bralalio.resourceone.user.synchronization.PersonsInfoManager;
import com.bralalio.resourceone.user.util.PersonUtil;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 保存新增人员：AddPerson.jsp 的人员、帐号和所在组织（orgid），经人员同步类写入，再回到该组织的人员列表。
 */
public class PersonAddServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Connection conn = null;
        //组织单元的UUID
        String orgid = ParamUtils.getParameter(request, "orgid");
        String cnName = ParamUtils.getParameter(request, "CnName").trim();
        //获得当前用户信息
        UserInfo ui = (UserInfo) this.getUser(request);
        // The current user's id becomes part of the audit ACTOR entry.
        String userID = ui.getUserID();

        try {
            //准备各种DAO
            PersonDAO person = PersonUtil.fromForm(request);
            // The new key is made before the account, so account.personuuid below links the
            // account to this person.
            person.setPersonuuid(new UUID().toString());
            person.setOrguuid(orgid);
            person.setPgId(ParamUtils.getParameter(request, "pgId"));

            PersonAccountDAO account = new PersonAccountDAO();
            account.setPersonuuid(person.getPersonuuid());
            // The user id is trimmed, while the password is passed on as typed.
            account.setUserid(ParamUtils.getParameter(request, "UserID").trim());
            account.setPassword(ParamUtils.getParameter(request, "Password"));
            account.setTtlflag(ParamUtils.getIntegerParameter(request, "TTLFlag", new Integer(0)));
            account.setAccountttl(ParamUtils.getIntegerParameter(request, "AccountTTL", new Integer(0)));
            // Deltag "0" marks the account as not deleted; DBSSOManager looks up only accounts
            // with that value.
            account.setDeltag("0");
            //根据当前用户的管理员类型设置更新类型
            int roleFlag = Integer.parseInt(ui.getIdType().toString());
            if (roleFlag == 3) {
                account.setFlag(UserConstants.WEBMASTER_UPDATE);
            } else if (roleFlag == 5) {
                account.setFlag(UserConstants.APPADMIN_UPDATE);
            } else {
                account.setFlag(UserConstants.SUBADMIN_UPDATE);
            }

            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            //产生一个XML的文件流（包含着要生成XML文档的数据），传递给Person模块中的类
            InputStream is = PersonsInfoManager.CreateTempData(person, account, "add");//增加Person
            // Writes the person through the sync class on this connection; a failure here skips
            // the extensions, the audit and the redirect.
            PersonsInfoManager.getSyncClass().addPerson(is, conn);

            try {
                //用户管理扩展接口---<<新增账号>>
                UserExtensionManager.addUsersExtended(is);
                List list = new ArrayList();
                list.add(((PersonInfo) PersonsInfoManager.parsePersonInfo(is).get(0)).convertToHrPerson());
                UserExtensionManager.doAddUsersExtended(list);
            } catch (UserManageExtendException ex) {
                // Extension failures of this type are only logged, so the person stays added and
                // the audit and redirect still happen; other exceptions reach handleError.
                LogFactory.getFactory().getInstance("system").error("用户管理扩展管理类（用户" + cnName + "添加时出错）错误信息为：" + ex.getMessage() + ":" + ex.toString());
            } finally {
                is.close();
            }

            //记录审计日志
            Audit audit = AuditFactory.getFactory().getInstance("system");
            Parameters parameters = new Parameters();
            parameters.setParameter("ACTOR", request.getRemoteAddr() + ":" + userID);
            parameters.setParameter("OBJECT", "组织人员人员维护");
            parameters.setParameter("ACTION", "人员添加");
            parameters.setParameter("MESSAGE", "组织人员_人员" + cnName + "添加成功");
            audit.record(parameters);
            // orgid is URL-encoded so it arrives intact as the list's query value.
            response.sendRedirect(request.getContextPath() + "/servlet/PersonListServlet?orgid=" + URLEncoder.encode(orgid, "UTF-8"));
        } catch (Exception e) {
            this.handleError(e);
        } finally {
            try {
                // Closes only a connection that was opened and is still open, for example not when
                // the admin type failed to parse.
                if (conn != null && !conn.isClosed())
                    conn.close();
            } catch (SQLException e) {
                this.handleError(e);
            }
        }
    }
}
