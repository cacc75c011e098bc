/*
 * Finds policy rules through an organization name search and forwards them to the same result page
 * that the IP search uses. When findorgname is non-empty and not the text "null", FindOrgSearchDAO
 * returns matching FindOrgSearchVO rows. Each row's id is used as a rule id to load a
 * RoIpPolicyRuleVO. That rule is then paired with an organization cnname (type "1") or an assigned
 * instance list (type "2") in the same way as the other search servlets. Without a usable search
 * name, orglist stays null and no alllist attribute is set, but the page is still forwarded.
 */
package com.bralalio.resourceone.policy.ip.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.policy.ip.dao.FindInstanceSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.FindOrgSearchDAO;
import com.bralalio.resourceone.policy.ip.dao.RoIpPolicyRuleDAO;
import com.bralalio.resourceone.policy.ip.vo.FindInstanceSearchVO;
import com.bralalio.resourceone.policy.ip.vo.FindOrgSearchVO;
import com.bralalio.resourceone.policy.ip.vo.RoIpPolicyRuleVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IpFindOrgServlet extends ServletBase {
    private static final String module = IpFindOrgServlet.ipFindOrgServletClass == null
            ? (IpFindOrgServlet.ipFindOrgServletClass = loadClass("com.bralalio.resourceone.policy.ip.admin.IpFindOrgServlet"))
                    .getName() : IpFindOrgServlet.ipFindOrgServletClass.getName();

    Log log = LogFactory.getFactory().getInstance("system");

    protected void performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        Connection con = null;
        List orglist = null;
        String findorgname = req.getParameter("findorgname");
        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource");

            // The literal text "null" counts as no search value, the same as an absent or empty
            // parameter.
            if (findorgname != null && !findorgname.equals("") && !findorgname.equals("null")) {
                FindOrgSearchDAO findorg = new FindOrgSearchDAO();
                findorg.setCnname(findorgname);
                DAOFactory dao = new DAOFactory(con);
                dao.setDAO(findorg);
                // Matching on cnname is done inside FindOrgSearchDAO; only its result rows are
                // used here.
                orglist = dao.find(new FindOrgSearchVO());
                List alllist = new ArrayList();

                for (int i = 0; i < orglist.size(); i++) {
                    List newlist = new ArrayList();
                    // The search row's id is taken as a rule id and passed to
                    // RoIpPolicyRuleDAO.setId.
                    Integer assignedruleid = ((FindOrgSearchVO) orglist.get(i)).getId();
                    DAOFactory orgdao = new DAOFactory(con);
                    RoIpPolicyRuleDAO dao2 = new RoIpPolicyRuleDAO();
                    dao2.setId(assignedruleid);
                    orgdao.setDAO(dao2);
                    List rulelist = orgdao.find(new RoIpPolicyRuleVO());
                    // Only the first rule returned is used; an empty result throws and ends in
                    // handleError.
                    RoIpPolicyRuleVO rule = (RoIpPolicyRuleVO) rulelist.get(0);
                    String assignedtype = rule.getAssignedtype();
                    String assignedid = rule.getAssignedid();
                    if (assignedtype.equals("1")) {
                        String cnname = "";
                        OrgXmlDAO orgXmlDAO = new OrgXmlDAO();
                        orgXmlDAO.setOrguuid(assignedid);
                        // orgdao is reused by switching its DAO from the rule DAO to the
                        // organization DAO before findByPrimaryKey.
                        orgdao.setDAO(orgXmlDAO);
                        OrgXmlDAO sessionorg = (OrgXmlDAO) orgdao.findByPrimaryKey();
                        if (sessionorg != null) {
                            cnname = sessionorg.getCnname();
                        }
                        newlist.add(rulelist.get(0));
                        // The entry layout is [rule, cnname], matching the other search servlets.
                        newlist.add(cnname);
                    }
                    if (assignedtype.equals("2")) {
                        FindInstanceSearchDAO assigningSearchDAO = new FindInstanceSearchDAO();
                        // Instances are looked up by the same id that selected the rule.
                        assigningSearchDAO.setRuleid(assignedruleid);
                        DAOFactory dao3 = new DAOFactory(con);
                        dao3.setDAO(assigningSearchDAO);
                        List assignuserlist = dao3.find(new FindInstanceSearchVO());
                        newlist.add(rulelist.get(0));
                        newlist.add(assignuserlist);
                    }
                    // Positions in alllist match positions in orglist, one entry per search row.
                    alllist.add(newlist);
                }
                req.setAttribute("alllist", alllist);
            }
            // orglist is null here when no search was run.
            req.setAttribute("orglist", orglist);
            req.setAttribute("findorgname", findorgname);
            // The forward happens even without a search, so the page can show an empty form.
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
    static Class ipFindOrgServletClass;

}
