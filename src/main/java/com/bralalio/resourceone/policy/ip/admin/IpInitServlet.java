/*
 * Loads every IP policy rule without a filter and forwards the rules with their assignee details
 * to the IpInitPolicy.jsp page. Each rule is paired with an organization cnname (type "1") or an
 * assigned instance list (type "2"), and the pairs are collected in alllist. The repeatname
 * parameter is passed through to the page unchanged. IpBrushServlet redirects here after it
 * rebuilds the shortcuts.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.policy.ip.dao.FindInstanceSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.vo.FindInstanceSearchVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyRuleVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IpInitServlet extends ServletBase {
    private static final String module = IpInitServlet.ipInitServletClass == null
            ? (IpInitServlet.ipInitServletClass = loadClass("com.bralalio.resourceone.policy.ip.admin.IpInitServlet"))
                    .getName() : IpInitServlet.ipInitServletClass.getName();

    Log log = LogFactory.getFactory().getInstance("system");

    protected void performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        Connection con = null;
        try {
            // repeatname is read before the connection is opened and is forwarded exactly as
            // received, null included.
            String repeatname = req.getParameter("repeatname");
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory dao = new DAOFactory(con);
            RoIpPolicyRuleDAO ruleDAO = new RoIpPolicyRuleDAO();
            // No conditions are set on ruleDAO, so find returns every rule row.
            dao.setDAO(ruleDAO);
            List instancelist = dao.find(new RoIpPolicyRuleVO());
            List alllist = new ArrayList();

            for (int i = 0; i < instancelist.size(); i++) {
                List newlist = new ArrayList();
                RoIpPolicyRuleVO rule = (RoIpPolicyRuleVO) instancelist.get(i);
                Integer assignedruleid = rule.getId();
                String assignedtype = rule.getAssignedtype();
                String assignedid = rule.getAssignedid();
                if (assignedtype.equals("1")) {
                    OrgXmlDAO orgXmlDAO = new OrgXmlDAO();
                    orgXmlDAO.setOrguuid(assignedid);
                    // instancelist has already been fetched, so switching dao's DAO to the
                    // organization DAO does not affect the loop; each type "1" rule sets it again.
                    dao.setDAO(orgXmlDAO);
                    String cnname = "";
                    // If no organization matches the uuid, cnname stays "".
                    OrgXmlDAO sessionorg = (OrgXmlDAO) dao.findByPrimaryKey();
                    if (sessionorg != null) {
                        cnname = sessionorg.getCnname();
                    }
                    newlist.add(instancelist.get(i));
                    newlist.add(cnname);
                }
                if (assignedtype.equals("2")) {
                    FindInstanceSearchDAO assigningSearchDAO = new FindInstanceSearchDAO();
                    // Type "2" instances are looked up by the rule's own id, not by assignedid.
                    assigningSearchDAO.setRuleid(assignedruleid);
                    DAOFactory dao2 = new DAOFactory(con);
                    dao2.setDAO(assigningSearchDAO);
                    List assignuserlist = dao2.find(new FindInstanceSearchVO());
                    newlist.add(instancelist.get(i));
                    newlist.add(assignuserlist);

                }
                // Rules of any other type add an empty list, which keeps alllist index-aligned
                // with instancelist.
                alllist.add(newlist);
            }
            req.setAttribute("alllist", alllist);
            //判断该策略是否是重复,如果为重复则param为非null，传回该重复项。
            req.setAttribute("repeatname", repeatname);

            // The forward happens only after alllist and repeatname are set.
            super.forward(req, res, "/resourceone/policy/IpInitPolicy.jsp");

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
    static Class ipInitServletClass;

}
