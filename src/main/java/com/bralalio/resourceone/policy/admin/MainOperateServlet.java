/*
 * Saves the enable states edited on the policy page. performTask splits the totalname parameter on
 * semicolons into policy names. For each policy element in SystemConfig.xml whose name is listed,
 * it copies the request parameter of that name into the element's state. It then writes the whole
 * document back, clears the SecurityPolicyManager and PasswordPolicyHandler caches, and redirects
 * to MainInitServlet so the list is shown again.
 */
package com.bralalio.resourceone.policy.admin;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.policy.SecurityPolicyManager;
import com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MainOperateServlet extends ServletBase {
    /**
     * servletClass is declared after this field without an initializer, so the class assigned here
     * while computing module is kept.
     */
    private static final String module = (MainOperateServlet.servletClass == null ? (MainOperateServlet.servletClass =
                                                 classForName("com.bralalio.resourceone.policy.admin.MainOperateServlet")) : MainOperateServlet.servletClass).getName();
    Log log = LogFactory.getFactory().getInstance("system");
    static Class servletClass;

    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException, IOException {

        String totalname = request.getParameter("totalname");
        String[] totalnameArr = StringUtil.split(totalname, ";");

        SAXBuilder sb = new SAXBuilder(false); //不需要验证xml文档
        try {
            Document doc = sb.build(new File(Globals.resourceOneHome +
                                             File.separator +
                                             Globals.resourceOneCoreConfigPath +
                                             File.separator +
                                             "SystemConfig.xml"));
            Element root = doc.getRootElement();
            // Unlike MainInitServlet, no default section is created here; without one the loops do
            // nothing and the document is written back as parsed.
            List policyList = root.getChildren("R1SecurityPolicyConfig");
            for (int i = 0; i < policyList.size(); i++) {
                Element e1 = (Element) policyList.get(i);
                List policy = e1.getChildren("policy");
                for (int j = 0; j < policy.size(); j++) {
                    Element e2 = (Element) policy.get(j);
                    String value = e2.getChildText("name");
                    for (int k = 0; k < totalnameArr.length; k++) {
                        // For example, totalname "A;B" with parameter A=1 sets the state of the
                        // policy named A to 1; policies not named in the list keep their state.
                        if (value.equals(totalnameArr[k])) {
                            String name = totalnameArr[k];
                            String state = request.getParameter(name);
                            // Only the first state child is changed; PasswordPolicyHandler reads
                            // state 2 as disabled.
                            Element ee = e2.getChild("state"); //先找同名元素
                            ee.setText(state);

                        }
                    }
                }
            }
            // Indents with a run of spaces, puts elements on new lines, encodes as gb2312 and
            // normalizes text, the same settings SecurityPolicyHandler uses for this file.
            XMLOutputter outp = new XMLOutputter("       ", true);
            outp.setEncoding("gb2312");
            outp.setTextNormalize(true);
            FileOutputStream fos = new FileOutputStream(Globals.resourceOneHome +
                                             File.separator +
                                             Globals.resourceOneCoreConfigPath +
                                             File.separator +
                                             "SystemConfig.xml");
            try {
                outp.output(doc, fos);
            } finally {
                // Closing in finally releases the file even when output fails; the IOException
                // then reaches the catch below.
                fos.close();
            }
            // The caches are cleared only after the file is saved, so the next isPolicyEnabled
            // call rereads the new states rather than the old ones.
            SecurityPolicyManager.reload();
            PasswordPolicyHandler.reload();
            response.sendRedirect(request.getContextPath() +
                                  "/servlet/MainInitServlet");
        } catch (JDOMException ex) {
            log.error(ex.getMessage() + MainOperateServlet.module);
            throw new ServletException(ex.getMessage(), ex);
        } catch (IOException ex) {
            log.error(ex.getMessage() + MainOperateServlet.module);
            throw new ServletException(ex.getMessage(), ex);
        }

    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
