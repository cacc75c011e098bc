/*
 * Tracks logins and logouts by watching the "_j2ee_user" session attribute. When a user object
 * appears, at session creation or when the attribute is added, the user's id and name go into
 * LoginConstants.LoginPool and every single sign-on app gets a LOGIN notice. When it leaves,
 * through session destruction or attribute removal, the pool entry is dropped, a logout record is
 * written if recording is enabled, the user's DB status is updated in cluster mode, and a LOGOUT
 * notice goes out. The loggedOut set links the two logout paths: sessionDestroyed marks the
 * session id first, so a later attributeRemoved for that session returns early and the logout is
 * not handled twice.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.actionrecord.handler.ActionRecordHandler;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.sso.util.SsoUtil;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * <p>
 * 用户登录及退出的时候会响应此Listener
 * </p>
 * <p>
 * 记录用户登录的信息
 * </p>
 */

public class LoginListener
        implements HttpSessionListener,HttpSessionAttributeListener {
    /**
     * Ids of the sessions whose logout sessionDestroyed has handled. The container then removes
     * "_j2ee_user" from the invalidated session, and attributeRemoved skips that second notice.
     */
    private final Set loggedOut = Collections.synchronizedSet(new HashSet());

    /**
     * Acts only if "_j2ee_user" is already present in the new session, and then takes the same
     * login steps as attributeAdded.
     */
    public void sessionCreated(HttpSessionEvent se) {
        UserInfo user = (UserInfo) se.getSession().getAttribute("_j2ee_user");
        //先判断是否为成功登录的用户
        if (user != null) {
            //将此对象放到登录用户池中
            LoginConstants.LoginPool.put(user.getUserID(), user.getCnName());
            LogFactory.getFactory().getInstance("system").
                    debug("平台登录侦听器|侦听登入|LoginListener|" +
                          user.getUserID() + "-->Login");
            //使用单点登录功能，通知各个子系统进行登入
            SsoUtil.notifyAllApps(user.getUserID()+"*"+user.getSysId()+"*"+user.getLastLoginIP(), SsoUtil.LOGIN);
        }
    }

    /**
     * 用户退出时
     * @param se HttpSessionEvent
     */
    public void sessionDestroyed(HttpSessionEvent se) {
        // The user is read while the session still holds it; a session without "_j2ee_user" is
        // ignored and its id never enters loggedOut.
        UserInfo user = (UserInfo) se.getSession().getAttribute("_j2ee_user");
        //先判断是否为成功登录的用户
        if (user != null) {
            // Marked before any other step, so even if a later step throws, the attributeRemoved
            // notice for this session is still skipped.
            loggedOut.add(se.getSession().getId());
            //将此对象从登录用户池中除去
            LoginConstants.LoginPool.remove(user.getUserID());
            LogFactory.getFactory().getInstance("system").
                    debug("平台登录侦听器|侦听登出|LoginListener|" +
                          user.getUserID() + "-->Logout");

            //记录用户退出日志
            try {
                //如果启用了记录，那么记录用户退出
                if (RecordConf.isEnabled()) {
                    // The logout record carries only the action type, the user id and the time
                    // this listener runs; a BadConfigException from the check or the write is
                    // printed and the remaining steps still run.
                    RoActionRecord record = new RoActionRecord();
                    record.setActiontype(new Integer(RoActionRecord.ACTION_TYPE_LOGOUT));
                    java.sql.Timestamp logouttime = new java.sql.Timestamp(System.
                            currentTimeMillis());
                    record.setRtime(logouttime);
                    record.setUserid(user.getUserID());
                    ActionRecordHandler ach = new ActionRecordHandler();
                    ach.record(record);
                }
            } catch (BadConfigException ex) {
                System.out.println("用户退出记录失败:" + ex.toString());
                ex.printStackTrace();
            }

            try {
                String serverMode = SysConfigManager.getInstance().
                                    getLogInOutConfig().
                                    getLogInConfig().getServerMode();
                // Only the mode "cluster", in any letter case, triggers the DB status update; a
                // BadConfigException here is printed and does not stop the SSO logout notice that
                // follows.
                if (serverMode.equalsIgnoreCase("cluster")) {
                    //更新用户DB状态
                    LoginHelper.updateUserDBStatus(user.getUserID());
                }
            }
            catch (BadConfigException ex1) {
                ex1.printStackTrace();
            }
            //使用单点退出功能，通知各个子系统进行登出
            SsoUtil.notifyAllApps(user.getUserID()+"*"+user.getSysId()+"*"+user.getLastLoginIP(), SsoUtil.LOGOUT);

        }
    }

    /**
     * Covers logins that put the user into a session that already exists; attributes with any
     * other name are ignored.
     */
    public void attributeAdded(HttpSessionBindingEvent se) {
        //不是_j2ee_user直接返回
        if (!se.getName().equals("_j2ee_user"))
            return;

        UserInfo user = (UserInfo) se.getSession().getAttribute("_j2ee_user");
        //先判断是否为成功登录的用户
        if (user != null) {
            //将此对象放到登录用户池中
            LoginConstants.LoginPool.put(user.getUserID(), user.getCnName());
            LogFactory.getFactory().getInstance("system").
                    debug("平台登录侦听器|侦听登入|LoginListener|" +
                          user.getUserID() + "-->Login");
            //使用单点登录功能，通知各个子系统进行登入
            SsoUtil.notifyAllApps(user.getUserID()+"*"+user.getSysId()+"*"+user.getLastLoginIP(), SsoUtil.LOGIN);
        }
    }

    /**
     * Replacing "_j2ee_user" with another user is not treated as a logout or a login, so neither
     * the pool nor the SSO apps are told.
     */
    public void attributeReplaced(HttpSessionBindingEvent se){
    }

    /**
     * The remove call on loggedOut both tests and clears the mark: if sessionDestroyed already
     * handled this session it returns true, the method stops, and the id leaves the set so the set
     * does not grow. Because of the short-circuit, the set is only touched for "_j2ee_user".
     */
    public void attributeRemoved(HttpSessionBindingEvent se){
        //不是_j2ee_user直接返回
        if (!se.getName().equals("_j2ee_user") || loggedOut.remove(se.getSession().getId()))
            return;
        // The user comes from the event, because the attribute is no longer in the session at this
        // point.
        UserInfo user = (UserInfo) se.getValue();
        //先判断是否为成功登录的用户
        if (user != null) {
            //将此对象从登录用户池中除去
            LoginConstants.LoginPool.remove(user.getUserID());
            LogFactory.getFactory().getInstance("system").
                    debug("平台登录侦听器|侦听登出|LoginListener|" +
                          user.getUserID() + "-->Logout");

            //记录用户退出日志
            try {
                //如果启用了记录，那么记录用户退出
                if (RecordConf.isEnabled()) {
                    // These steps repeat the sessionDestroyed logout path, but this path sets no
                    // loggedOut mark.
                    RoActionRecord record = new RoActionRecord();
                    record.setActiontype(new Integer(RoActionRecord.ACTION_TYPE_LOGOUT));
                    java.sql.Timestamp logouttime = new java.sql.Timestamp(System.
                            currentTimeMillis());
                    record.setRtime(logouttime);
                    record.setUserid(user.getUserID());
                    ActionRecordHandler ach = new ActionRecordHandler();
                    ach.record(record);
                }
            } catch (BadConfigException ex) {
                System.out.println("用户退出记录失败:" + ex.toString());
                ex.printStackTrace();
            }

            try {
                String serverMode = SysConfigManager.getInstance().
                                    getLogInOutConfig().
                                    getLogInConfig().getServerMode();
                if (serverMode.equalsIgnoreCase("cluster")) {
                    //更新用户DB状态
                    LoginHelper.updateUserDBStatus(user.getUserID());
                }
            } catch (BadConfigException ex1) {
                ex1.printStackTrace();
            }
            //使用单点退出功能，通知各个子系统进行退出
            SsoUtil.notifyAllApps(user.getUserID()+"*"+user.getSysId()+"*"+user.getLastLoginIP(), SsoUtil.LOGOUT);
        }
    }

}
