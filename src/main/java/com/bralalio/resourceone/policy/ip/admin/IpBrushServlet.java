/*
 * Rebuilds the per-user shortcut rows for every organization-assigned IP rule and then redirects
 * to IpInitServlet. It loads all rules with assignedtype "1" and, within a single transaction,
 * handles each rule in turn. It deletes that rule's ro_ip_policy_shortcut rows, then creates one
 * RoIpPolicyShortcutDAO row for each user that RoOrgpersonSearchDAO returns for the rule's
 * organization. The work is either committed as a whole or rolled back, and both paths end in the
 * same redirect.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyShortcutDAO;
import com.bralalio.resourceone.policy.ip.dao.RoOrgpersonSearchDAO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyRuleVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IpBrushServlet extends ServletBase {
    private static final String module = IpBrushServlet.ipBrushServletClass == null
            ? (IpBrushServlet.ipBrushServletClass = loadClass("com.bralalio.resourceone.policy.ip.admin.IpBrushServlet"))
                    .getName() : IpBrushServlet.ipBrushServletClass.getName();

    Log log = LogFactory.getFactory().getInstance("system");

    protected void performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        Connection con = null;
        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory dao = new DAOFactory(con);
            RoIpPolicyRuleDAO ruleDAO = new RoIpPolicyRuleDAO();
            // Only type "1" rules are refreshed; type "2" rules are not touched.
            ruleDAO.setAssignedtype("1");
            dao.setDAO(ruleDAO);
            List ruleCol = dao.find(new RoIpPolicyRuleVO());
            PreparedStatement ps = null;
            // Turning auto-commit off groups every delete and insert below into one transaction.
            con.setAutoCommit(false);
            try {
                for (int n = 0; n < ruleCol.size(); n++) {
                    RoIpPolicyRuleVO ruleVO = (RoIpPolicyRuleVO) ruleCol.get(n);
                    // Deleting first makes a rerun replace rows rather than add to them; a rule
                    // whose organization has 3 users ends with exactly 3 shortcut rows.
                    ps = con.prepareStatement("delete from ro_ip_policy_shortcut where ruleid="
                            + ruleVO.getId());
                    ps.executeUpdate();
                    ps.close();
                    RoOrgpersonSearchDAO orgPersonDAO = new RoOrgpersonSearchDAO();
                    DAOFactory dao2 = new DAOFactory(con);
                    dao2.setDAO(orgPersonDAO);
                    orgPersonDAO.setOrguuid(ruleVO.getAssignedid());
                    // Each element is a RoOrgpersonSearchDAO that carries one member's userid.
                    List userlist = dao2.find();
                    for (int i = 0; i < userlist.size(); i++) {
                        RoOrgpersonSearchDAO userDAO = (RoOrgpersonSearchDAO) userlist.get(i);
                        RoIpPolicyShortcutDAO newDAO = new RoIpPolicyShortcutDAO();
                        newDAO.setIp(ruleVO.getIp());
                        newDAO.setRuleid(ruleVO.getId());
                        // Each row is stamped with the current time when it is created.
                        newDAO.setTime(new Timestamp(System.currentTimeMillis()));
                        newDAO.setUserid(userDAO.getUserid());
                        newDAO.setType(ruleVO.getType());
                        // The insert must use the same connection so that it joins the open
                        // transaction.
                        newDAO.setConnection(con);
                        newDAO.create();
                    }
                }
                // The commit runs only after every rule has been processed.
                con.commit();
            } catch (Exception e) {
                // Rolling back also undoes this run's deletes, so a failure leaves the earlier
                // shortcut rows in place.
                con.rollback();
                super.handleError(e);
                log.error(e.getMessage() + module);
            } finally {
                // Auto-commit is restored before the connection is closed.
                con.setAutoCommit(true);
            }
            // The redirect lets IpInitServlet reload and show the rule list.
            res.sendRedirect(req.getContextPath() + "/servlet/IpInitServlet");
        } catch (Exception e) {
            // A failure outside the transaction, such as getting the connection or the rule query,
            // also redirects, but it skips handleError.
            res.sendRedirect(req.getContextPath() + "/servlet/IpInitServlet");
            log.error(e.getMessage() + module);
        } finally {
            try {
                con.close();
            } catch (Exception e1) {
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
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds the Class object once the module initializer has loaded it.
     */
    static Class ipBrushServletClass;

}
