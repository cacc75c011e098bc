/*
 * Searches IP policy rules whose ip column contains the findipname request parameter and forwards
 * the matches to the policy result page. performTask opens one connection and finds matching
 * RoIpPolicyRuleVO rows through a DAOFactory. For each rule it builds a small list holding the
 * rule plus either an organization cnname (assigned type "1") or a list of assigned instances
 * (type "2"). Those lists go into the "alllist" request attribute, along with the raw rule list
 * and the search text. Every lookup shares the one connection, which is closed in the finally
 * block.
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

public class IpAssigningServlet extends ServletBase {
    /**
     * The log suffix is this class's fully qualified name, resolved once through loadClass and
     * cached in the static field below.
     */
    private static final String module = IpAssigningServlet.ipAssigningServletClass == null
            ? (IpAssigningServlet.ipAssigningServletClass = loadClass("com.bralalio.resourceone.policy.ip.admin.IpAssigningServlet"))
                    .getName() : IpAssigningServlet.ipAssigningServletClass.getName();

    /**
     * Each servlet of this group logs to the logger named "system".
     */
    Log log = LogFactory.getFactory().getInstance("system");

    protected void performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        Connection con = null;
        List instancelist = null;
        List alllist = new ArrayList();

        // If the parameter is absent this is null, and the concatenation below turns it into the
        // pattern "%null%".
        String findipname = req.getParameter("findipname");

        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            RoIpPolicyRuleDAO ruleDAO = new RoIpPolicyRuleDAO();
            ruleDAO.addCondition("ip", " LIKE ", "%" + findipname + "%");
            DAOFactory dao = new DAOFactory(con);
            dao.setDAO(ruleDAO);
            instancelist = dao.find(new RoIpPolicyRuleVO());
            for (int i = 0; i < instancelist.size(); i++) {
                List newlist = new ArrayList();

                RoIpPolicyRuleVO rule = (RoIpPolicyRuleVO) instancelist.get(i);
                String assignedtype = rule.getAssignedtype();
                String assignedid = rule.getAssignedid();
                Integer assignedruleid = rule.getId();

                // For type "1" the assignedid is used as an organization uuid to look up its
                // display name; if no organization is found, cnname stays "".
                if (assignedtype.equals("1")) {
                    String cnname = "";
                    OrgXmlDAO orgXmlDAO = new OrgXmlDAO();
                    orgXmlDAO.setOrguuid(assignedid);
                    DAOFactory dao2 = new DAOFactory(con);
                    dao2.setDAO(orgXmlDAO);
                    OrgXmlDAO sessionorg = (OrgXmlDAO) dao2.findByPrimaryKey();
                    if (sessionorg != null) {
                        cnname = sessionorg.getCnname();
                    }
                    // Element 0 is the rule and element 1 the assignee detail; the type "2" branch
                    // keeps the same layout.
                    newlist.add(instancelist.get(i));
                    newlist.add(cnname);
                }
                // Type "2" detail is looked up by the rule's own id, not by assignedid.
                if (assignedtype.equals("2")) {
                    FindInstanceSearchDAO assigningSearchDAO = new FindInstanceSearchDAO();
                    assigningSearchDAO.setRuleid(assignedruleid);
                    DAOFactory dao3 = new DAOFactory(con);
                    dao3.setDAO(assigningSearchDAO);
                    List assignuserlist = dao3.find(new FindInstanceSearchVO());
                    newlist.add(instancelist.get(i));
                    newlist.add(assignuserlist);

                }
                // A rule of any other type still adds an empty list, so alllist stays
                // index-aligned with instancelist.
                alllist.add(newlist);
            }
            req.setAttribute("alllist", alllist);
            req.setAttribute("findipname", findipname);
            req.setAttribute("instancelist", instancelist);
            // Forwarding happens only after all three attributes are set.
            super.forward(req, res, "/resourceone/policy/FindPolicyResult.jsp");
        } catch (Exception e) {
            // On any failure the base class handler and the log receive the error, and no forward
            // takes place.
            super.handleError(e);
            log.error(e.getMessage() + module);
        } finally {
            try {
                // The shared connection is closed whether the search succeeded or failed.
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
            // Rethrowing as an Error lets loadClass be called from a static field initializer,
            // which cannot throw a checked ClassNotFoundException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds the Class object once the module initializer has loaded it.
     */
    static Class ipAssigningServletClass;

}
