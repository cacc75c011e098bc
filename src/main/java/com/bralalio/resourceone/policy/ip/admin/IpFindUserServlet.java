/*
 * Lists the policy rules recorded for a given user id and forwards them to the policy result page.
 * RoIpPolicyShortcutSearchDAO returns shortcut rows for finduserid, and each row's ruleid loads
 * its rule. The rule is then paired with an organization cnname (type "1") or an assigned instance
 * list (type "2"), as in the other searches. When finduserid is "*", the rule is added one extra
 * time at the start of each entry. Only alllist and finduserid are set as request attributes.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.policy.ip.dao.FindInstanceSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyShortcutSearchDAO;
import com.bralalio.resourceone.policy.ip.vo.FindInstanceSearchVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyRuleVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyShortcutSearchVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IpFindUserServlet extends ServletBase {
    /**
     * Log messages from this servlet end with IpAssigningServlet's class name, which is loaded and
     * cached through the field below.
     */
    private static final String module = IpFindUserServlet.ipAssigningServletClass == null
            ? (IpFindUserServlet.ipAssigningServletClass = loadClass("com.bralalio.resourceone.policy.ip.admin.IpAssigningServlet"))
                    .getName() : IpFindUserServlet.ipAssigningServletClass.getName();

    Log log = LogFactory.getFactory().getInstance("system");

    protected void performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        Connection con = null;
        List instancelist = null;
        List newlist = null;
        List alllist = new ArrayList();

        // If no shortcut rows match, the loop never runs and the page gets an empty alllist.
        String finduserid = req.getParameter("finduserid");

        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            RoIpPolicyShortcutSearchDAO shortcutsearch = new RoIpPolicyShortcutSearchDAO();
            shortcutsearch.setUserid(finduserid);
            DAOFactory dao = new DAOFactory(con);
            dao.setDAO(shortcutsearch);

            // Each shortcut row links the user to one rule through its ruleid.
            instancelist = dao.find(new RoIpPolicyShortcutSearchVO());

            for (int i = 0; i < instancelist.size(); i++) {
                newlist = new ArrayList();
                Integer ruleid = new Integer(0);

                // The rule id comes from the shortcut row, so a user with several shortcuts for
                // one rule gets one entry per row.
                ruleid = ((RoIpPolicyShortcutSearchVO) instancelist.get(i)).getRuleid();
                DAOFactory dao2 = new DAOFactory(con);
                RoIpPolicyRuleDAO ruledao = new RoIpPolicyRuleDAO();

                ruledao.setId(ruleid);
                dao2.setDAO(ruledao);

                List rulelist = dao2.find(new RoIpPolicyRuleVO());
                // Only the first rule returned is used; an empty result throws and ends in
                // handleError.
                RoIpPolicyRuleVO rule = (RoIpPolicyRuleVO) rulelist.get(0);
                String assignedtype = rule.getAssignedtype();
                String assignedid = rule.getAssignedid();
                // With "*" an entry is laid out as [rule, rule, detail] instead of [rule, detail];
                // for a type other than "1" or "2" it is just [rule].
                if (finduserid.equals("*")) {
                    newlist.add(rulelist.get(0));
                }

                if (assignedtype.equals("1")) {
                    OrgXmlDAO orgXmlDAO = new OrgXmlDAO();
                    String cnname = "";
                    orgXmlDAO.setOrguuid(assignedid);
                    // dao2 is reused by switching its DAO from the rule DAO to the organization
                    // DAO.
                    dao2.setDAO(orgXmlDAO);
                    OrgXmlDAO sessionorg = (OrgXmlDAO) dao2.findByPrimaryKey();
                    if (sessionorg != null) {
                        cnname = sessionorg.getCnname();
                    }
                    // If no organization matches, cnname stays "" and the entry still holds the
                    // rule.
                    newlist.add(rulelist.get(0));
                    newlist.add(cnname);
                }
                if (assignedtype.equals("2")) {
                    FindInstanceSearchDAO findinstancesearchdao = new FindInstanceSearchDAO();
                    // Instances are looked up by the rule id taken from the shortcut row.
                    findinstancesearchdao.setRuleid(ruleid);

                    DAOFactory instancedao = new DAOFactory(con);
                    instancedao.setDAO(findinstancesearchdao);

                    List assignuserlist = instancedao.find(new FindInstanceSearchVO());
                    newlist.add(rulelist.get(0));
                    newlist.add(assignuserlist);

                }
                // One entry is added for each shortcut row, so alllist is index-aligned with
                // instancelist.
                alllist.add(newlist);
            }
            req.setAttribute("alllist", alllist);
            req.setAttribute("finduserid", finduserid);
            // Forwarding happens only after alllist and finduserid are set.
            super.forward(req, res, "/resourceone/policy/FindPolicyResult.jsp");
        } catch (Exception e) {
            // On failure the error goes to the base class handler and the log, and no forward
            // takes place.
            super.handleError(e);
            log.error(e.getMessage() + module);
        } finally {
            try {
                // The connection is closed on every path.
                con.close();
            } catch (Exception e1) {
                System.out.println(e1.toString());
                log.error(e1.getMessage() + module);
            }
        }
    }

    /**
     * 创建此类的Class，用于记日志进用
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrowing as an Error lets loadClass be called from a static field initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds the Class object once the module initializer has loaded it.
     */
    static Class ipAssigningServletClass;

}
