/*
 * Shows the security policy list. performTask parses SystemConfig.xml and, when the file has no
 * policy section, writes the default one through SecurityPolicyHandler. It turns every policy
 * element into a RoSecurityPolicyVO and forwards to MainInit.jsp with the list in the request
 * attribute securityPolicyList. Parse and I/O errors are logged with the class name appended and
 * rethrown as ServletException.
 */
package com.bralalio.resourceone.policy.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.policy.vo.RoSecurityPolicyVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <p>Description: 安全策略模块</p>
 */
public class MainInitServlet extends ServletBase {
    /**
     * Computing module assigns servletClass as a side effect; servletClass is declared later
     * without an initializer, so static initialization keeps that assigned value.
     */
    private static final String module = (MainInitServlet.servletClass == null ? (MainInitServlet.servletClass =
                                                 classForName("com.bralalio.resourceone.policy.admin.MainInitServlet")) : MainInitServlet.servletClass).getName();
    Log log = LogFactory.getFactory().getInstance("system");
    static Class servletClass;
    public MainInitServlet() {
    }


    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException {
        // Passing false turns off validation, so the file only has to be well-formed.
        SAXBuilder sb = new SAXBuilder(false);
        try {
            Document doc = sb.build(new File(Globals.resourceOneHome +
                                             File.separator +
                                             Globals.resourceOneCoreConfigPath +
                                             File.separator +
                                             "SystemConfig.xml"));
            Element root = doc.getRootElement();
            List policyList = root.getChildren("R1SecurityPolicyConfig");
            List sList = new ArrayList();
            if (policyList.size() == 0) {
                SecurityPolicyHandler.writeSecurityConfigFile(doc, root);
                // The list is fetched again because the earlier one was taken before the default
                // section was added to root.
                policyList = root.getChildren("R1SecurityPolicyConfig");
            }
            for (int i = 0; i < policyList.size(); i++) {
                Element e = (Element) policyList.get(i);
                List policy = e.getChildren("policy");
                for (int j = 0; j < policy.size(); j++) {
                    Element e1 = (Element) policy.get(j);
                    RoSecurityPolicyVO vo = new RoSecurityPolicyVO();
                    // A missing child element gives a null field in the value object rather than
                    // an error, since getChildText returns null for an absent child.
                    vo.setClassname(e1.getChildText("classname"));
                    vo.setDescription(e1.getChildText("description"));
                    vo.setUrl(e1.getChildText("url"));
                    vo.setName(e1.getChildText("name"));
                    vo.setState(e1.getChildText("state"));

                    sList.add(vo);
                }
            }
            request.setAttribute("securityPolicyList", sList);

            forward(request, response, "/resourceone/policy/MainInit.jsp");
        } catch (JDOMException ex) {
            // The class name is appended straight after the message, with no separator.
            log.error(ex.getMessage() + MainInitServlet.module);
            throw new ServletException(ex.getMessage(), ex);
        } catch (IOException ex) {
            log.error(ex.getMessage() + MainInitServlet.module);
            throw new ServletException(ex.getMessage(), ex);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so the static field initializer needs no
     * catch.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
