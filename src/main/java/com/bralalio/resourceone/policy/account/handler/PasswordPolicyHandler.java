/*
 * Supplies the password policy and records when a user last changed a password. isPolicyEnabled
 * parses SystemConfig.xml once and caches the answer in flag. getAccountPolicy checks that answer
 * and, when the policy is enabled, loads the first RO_ACCOUNT_POLICY row once into accountPolicy.
 * Both caches are handled while holding the handler's Class object, the same monitor reload locks
 * when it clears them, so after a reload the next call rereads the file and the table.
 */
package com.bralalio.resourceone.policy.account.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.policy.account.dao.RoAccountPolicyDAO;
import com.bralalio.resourceone.policy.account.vo.RoAccountPolicyVO;
import com.bralalio.resourceone.policy.admin.SecurityPolicyHandler;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class PasswordPolicyHandler {
    private static RoAccountPolicyVO accountPolicy = null;
    /**
     * Cached enabled state; null means not yet decided, so the next isPolicyEnabled call parses
     * the configuration file again.
     */
    private static Boolean flag = null;
    static Class handlerClass;

    // 更新用户密码更新时间
    public static void updateUserPasswordHistory(Connection con, String userid) {
        PreparedStatement pst = null;
        try {
            pst = con
                    .prepareStatement("update RO_UPDATE_PASSWORD_TIME set updatetime=? where userid=?");
            pst.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            pst.setString(2, userid);
            // Zero updated rows means the user has no entry yet, so one is inserted instead: a
            // user's first password change inserts, and later ones update.
            if (pst.executeUpdate() == 0) {
                // The update statement is closed before pst is reassigned, because the finally
                // block only closes the statement pst refers to last.
                pst.close();
                pst = con.prepareStatement("insert into RO_UPDATE_PASSWORD_TIME(USERID, UPDATETIME) values(?, ?)");
                pst.setString(1, userid);
                pst.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                pst.executeUpdate();
            }
        } catch (SQLException ex) {
            // SQL failures are printed and swallowed, so callers get no sign that the time was not
            // recorded.
            ex.printStackTrace();
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    // 返回密码策略对象(单例)
    public static RoAccountPolicyVO getAccountPolicy(java.sql.Connection con) {
        Class lock;
        if (isPolicyEnabled(con)) {
            // handlerClass is filled lazily through Class.forName on this class's own name, so the
            // monitor is the same Class object that reload synchronizes on.
            if (PasswordPolicyHandler.handlerClass == null) {
                lock = PasswordPolicyHandler.handlerClass = classForName("com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler");
            } else {
                lock = PasswordPolicyHandler.handlerClass;
            }
            synchronized (lock) {
                if (accountPolicy == null) {
                    try {
                        DAOFactory daf = new DAOFactory(con);
                        daf.setDAO(new RoAccountPolicyDAO());
                        RoAccountPolicyVO acpvo = new RoAccountPolicyVO();
                        // The first row of the result becomes the policy; with no rows
                        // accountPolicy stays null and the next enabled call queries again.
                        java.util.List result = daf.find(acpvo);
                        if (result != null && result.size() > 0) {
                            accountPolicy = (RoAccountPolicyVO)result.get(0);
                        }
                    } catch (DAOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // When the policy is disabled this returns whatever is cached, which is null after a
        // reload.
        return accountPolicy;
    }
    // 返回是否生效
    public static boolean isPolicyEnabled(java.sql.Connection con) {
        Class lock;
        if (PasswordPolicyHandler.handlerClass == null) {
            lock = PasswordPolicyHandler.handlerClass = classForName("com.bralalio.resourceone.policy.account.handler.PasswordPolicyHandler");
        } else {
            lock = PasswordPolicyHandler.handlerClass;
        }
        synchronized (lock) {
            if (flag == null) {
                boolean f = true;
                SAXBuilder sb = new SAXBuilder(false);
                try {
                    Document doc = sb.build(new File(
                            Globals.resourceOneHome + File.separator +
                            Globals.resourceOneCoreConfigPath + File.separator +
                            "SystemConfig.xml"));
                    Element root = doc.getRootElement();
                    List policyList = root.getChildren("R1SecurityPolicyConfig");
                    // A file without the config section gets the default section written by
                    // SecurityPolicyHandler, whose states are all 2, so the outcome here is false.
                    if (policyList.size() == 0) {
                        SecurityPolicyHandler.writeSecurityConfigFile(doc, root);
                        policyList = root.getChildren("R1SecurityPolicyConfig");
                    }
                    for (int i = 0; i < policyList.size(); i++) {
                        Element e1 = (Element)policyList.get(i);
                        List policy = e1.getChildren("policy");
                        for (int j = 0; j < policy.size(); j++) {
                            Element e2 = (Element)policy.get(j);
                            // Any password-policy entry whose state is present and not 2 enables
                            // the policy: state 1 gives true, while state 2 or a missing state
                            // leaves f true and the result false.
                            if (e2.getChildText("name").equals("密码策略") &&
                                e2.getChildText("state") != null &&
                                !"2".equals(e2.getChildText("state"))) {
                                flag = new Boolean(true);
                                f = false;
                            }
                        }
                    }
                } catch (JDOMException ex) {
                    ex.printStackTrace();
                    // Parse and read failures return false without setting flag, so the file is
                    // tried again on the next call.
                    return false;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return false;
                }
                if (f)
                    flag = new Boolean(false);
            }
            return flag.booleanValue();
        }
    }
    // 重新加载密码策略(单例)
    public static void reload() {
        synchronized (PasswordPolicyHandler.class) {
            accountPolicy = null;
            flag = null;
        }
    }
    public static void main(String args[]) {
    }
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookups
     * need no catch.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
