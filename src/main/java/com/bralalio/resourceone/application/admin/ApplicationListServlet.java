/*
 * Lists applications for the current user, split into public and non-public ones. An application
 * is public if it belongs to an application group through ro_appgrpres or is attached to a system
 * whose sysprop is 'admin'. The second query uses the negation of that test. Accounts of type 2
 * see only the applications of the current subsystem. The page also receives the account type and
 * the uuids of the applications the user administers.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.application.dao.RoAppAppadminDAO;
import com.bralalio.resourceone.application.model.ApplicationVO;
import com.bralalio.resourceone.application.model.RoAppAppadminVO;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.util.CommonUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 本程序实现应用查询
 *
 */

public class ApplicationListServlet extends ServletBase {
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        Connection con = null;
        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource");

            //判断公共应用条件
            String pubCondition = " (appuuid in(select appuuid from ro_appgrpres where id in(select id from ro_appgroup"
                    +
                    ")) or appuuid in(select ro_sysapp.appuuid from ro_sysapp,ro_system where ro_sysapp.sysid = ro_system.sysid and ro_system.sysprop='admin' ))";

            // Negates pubCondition term by term (in becomes not in, or becomes and), so
            // applications found in neither subquery land in this list.
            String notPubCondition = " (appuuid not in(select appuuid from ro_appgrpres where id in(select id from ro_appgroup"
                    +
                    ")) and appuuid not in(select ro_sysapp.appuuid from ro_sysapp,ro_system where ro_sysapp.sysid = ro_system.sysid and ro_system.sysprop='admin' ))";

            String extraCondition = "";

            Integer sysid = Context.getInstance().getCurrentSubsystemId();
            UserInfo userInfo = (UserInfo) getUser(request);
            Integer i = userInfo.getIdType();

            DAOFactory daofactory = new DAOFactory(con);
            ApplicationDAO app = new ApplicationDAO();
            // Only account type 2 gets an extra filter; type 3 and every other type see
            // applications from all subsystems.
            if (i.intValue() != 3) {
                //账户类型为2时只显示当前子系统的应用
                if (i.intValue() == 2) {
                    // The subsystem id is concatenated into the SQL; if it is null the text
                    // becomes sysid=null, which matches no row, so both lists come back empty.
                    extraCondition = new StringBuffer()
                            .append(
                                    " and exists (select 1 from RO_SYSAPP where  RO_SYSAPP.appuuid=ro_application.appuuid and sysid=")
                            .append(sysid).append(")")
                            .toString();
                }
            }

            app.addOrderBy("serialIndex", true);
            app.setWhereClause(pubCondition + extraCondition);
            daofactory.setDAO(app);
            List applist = daofactory.find(new ApplicationVO());

            // The same DAO is reused: the where clause is replaced, and the serialIndex ordering
            // added earlier stays on the object.
            app.setWhereClause(notPubCondition + extraCondition);
            daofactory.setDAO(app);
            List notPublist = daofactory.find(new ApplicationVO());

            //查询当前用户的应用管理员的应用列表
            String personuuid = userInfo.getPersonUuid();
            RoAppAppadminDAO rad = new RoAppAppadminDAO();
            rad.setPersonuuid(personuuid);
            daofactory.setDAO(rad);
            List rlist = daofactory.find(new RoAppAppadminVO());
            List adminlist = new ArrayList();
            // adminlist keeps only app uuids, one per assignment row of the current person.
            for (int j = 0; j < rlist.size(); j++) {
                RoAppAppadminVO rav = (RoAppAppadminVO) rlist.get(j);
                String appuuid = rav.getAppuuid();
                adminlist.add(appuuid);
            }

            request.setAttribute("pubAppList", applist);
            request.setAttribute("adminapplist", adminlist);
            request.setAttribute("accountType", i);
            request.setAttribute("notPubAppList", notPublist);

            forward(request, response, "/resourceone/application/applicationlist.jsp");
            con.close();
        } catch (Exception ex) {
            handleError(ex);
        } finally {
            CommonUtils.closeConnection(con);
            CommonUtils.finalHandle();
        }
    }

}
