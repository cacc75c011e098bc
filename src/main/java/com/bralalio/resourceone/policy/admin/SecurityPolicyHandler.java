/*
 * Adds the default security policy section to a parsed SystemConfig.xml and saves it. The section
 * is an R1SecurityPolicyConfig element holding a password policy and an IP policy, each with name,
 * excutepoint, state, classname, url and description children. MainInitServlet and
 * PasswordPolicyHandler call it when the section is missing, then query root again to see the new
 * entries.
 */
package com.bralalio.resourceone.policy.admin;

import com.bralalio.j2ee.util.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class SecurityPolicyHandler {
    public static void writeSecurityConfigFile(Document doc, Element root) {
        try {
            Element e = new Element("R1SecurityPolicyConfig");
            Element ele = new Element("policy");
            Element child = new Element("name");
            child.setText("密码策略");
            ele.addContent(child);
            child = new Element("excutepoint");
            child.setText("1");
            ele.addContent(child);
            child = new Element("state");
            // Both defaults start with state 2, which PasswordPolicyHandler reads as disabled.
            child.setText("2");
            ele.addContent(child);
            child = new Element("classname");
            child.setText(
                    "com.bralalio.resourceone.policy.account.UserPasswordPolicy");
            ele.addContent(child);
            child = new Element("url");
            child.setText("AccountInitServlet");
            ele.addContent(child);
            child = new Element("description");
            child.setText(
                    "密码策略用于本地用户。它们确定密码设置，例如强制执行和有效期限。这部分包含：密码最长使用期限、最短使用期限、  密码长度最小值、密码复杂性级别。");
            ele.addContent(child);
            e.addContent(ele);
            ele = new Element("policy");
            child = new Element("name");
            child.setText("IP策略");
            ele.addContent(child);
            child = new Element("excutepoint");
            child.setText("1");
            ele.addContent(child);
            child = new Element("state");
            child.setText("2");
            ele.addContent(child);
            child = new Element("classname");
            child.setText("com.bralalio.resourceone.policy.ip.IPSecurityPloicy");
            ele.addContent(child);
            child = new Element("url");
            child.setText("IpInitServlet");
            ele.addContent(child);
            child = new Element("description");
            child.setText("IP策略用于限制用户登录IP。");
            ele.addContent(child);
            e.addContent(ele);
            // root is changed before the file is written, so callers see the new section in memory
            // even if saving fails.
            root.addContent(e);

            XMLOutputter outp = new XMLOutputter("       ", true);
            outp.setEncoding("gb2312");
            outp.setTextNormalize(true);
            // The whole document passed in overwrites the file at the path the callers parsed,
            // with the same output settings as MainOperateServlet.
            FileOutputStream fos = new FileOutputStream(Globals.resourceOneHome +
                                             File.separator +
                                             Globals.resourceOneCoreConfigPath +
                                             File.separator +
                                             "SystemConfig.xml");
            try {
                outp.output(doc, fos);
            } finally {
                fos.close();
            }
        } catch (IOException ex) {
            // Write errors are printed and not rethrown, so callers carry on as if the file had
            // been saved.
            ex.printStackTrace();
        }
    }
}
