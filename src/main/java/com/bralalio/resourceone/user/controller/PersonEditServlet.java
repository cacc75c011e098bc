/*
 * Saves an edited person. PersonUtil.fromForm builds a PersonDAO from the form, and the post ids
 * and alias are set on it only when they changed. Through one DAOFactory on one connection, the
 * account and the stored person record are loaded by primary key. The stored record receives any
 * signature upload or reset. The form person and account are turned into an "update" XML stream,
 * which feeds the sync class's updatePerson and the extension hooks. The outcome is then audited
 * and the browser redirected through localRedirectTarget, and the connection is closed in finally.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.sdk.extension.UserManageExtendException;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.user.synchronization.PersonInfo;
import com.bralalio.resourceone.user.synchronization.PersonsInfoManager;
import com.bralalio.resourceone.user.util.PersonUtil;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonEditServlet extends ServletBase {
    protected void performTask(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Connection conn = null;
        String flag = ParamUtils.getParameter(request, "flag");
        //组织单元的UUID
        String orgid = ParamUtils.getParameter(request, "orgid");
        //返回人员列表的url
        String backurl = request.getParameter("backurl");

        //人员UUID
        String pid = ParamUtils.getParameter(request, "pid");
        //用户岗位UUID
        String pgId = ParamUtils.getParameter(request, "pgId");
        //用于判断更改后是不是同一种工种
        String oldPgId = ParamUtils.getParameter(request, "oldpgid");
        //获得当前用户信息
        UserInfo ui = (UserInfo) this.getUser(request);
        String userID = ui.getUserID();

        // The trimmed name is compared with personOName below and used in audit messages.
        String cnName = ParamUtils.getParameter(request, "CnName").trim();
        String snoPrefix = request.getParameter("SnoPrefix");
        // Integer 0 is the default passed to getIntegerParameter.
        Integer sequenceNo = ParamUtils.getIntegerParameter(request, "Sequenceno", new Integer(0));
        
        String personOName = request.getParameter("personOName");

        try {

            //准备各种DAO
            PersonDAO person = PersonUtil.fromForm(request);
            person.setPersonuuid(pid);
            person.setOrguuid(orgid);
            // Both post ids are set only when they differ, so an unchanged post leaves them unset
            // on the DAO.
            if (!pgId.equals(oldPgId)) {
                person.setPgId(pgId);
                person.setOldPgId(oldPgId);
            }
            // When the submitted name differs from personOName, the previous name is stored as the
            // alias.
            if (!personOName.equals(cnName))
            	person.setAliasname(personOName);

            conn = getConnection("java:comp/env/ResourceOne/DataSource");
            //准备DAOFactory
            DAOFactory factory = new DAOFactory(conn);
            //新建对象
            PersonAccountDAO tm = new PersonAccountDAO();
            //放入factory
            factory.setDAO(tm);
            // findByPrimaryKey uses the uuid set on the DAO registered with setDAO, and its result
            // replaces tm.
            tm.setPersonuuid(pid);
            //按主键查询账号信息
            tm = (PersonAccountDAO) factory.findByPrimaryKey();
            //根据当前用户的管理员类型设置更新类型
            int roleFlag = Integer.parseInt(ui.getIdType().toString());
            // The flag mapping is 3 to WEBMASTER_UPDATE, 5 to APPADMIN_UPDATE and any other value
            // to SUBADMIN_UPDATE.
            if (roleFlag == 3) {
                tm.setFlag(UserConstants.WEBMASTER_UPDATE);
            } else if (roleFlag == 5) {
                tm.setFlag(UserConstants.APPADMIN_UPDATE);
            } else {
                tm.setFlag(UserConstants.SUBADMIN_UPDATE);
            }

            // The same factory is reused with a new DAO; this loaded record, not the form-built
            // person, is the one whose signature is saved.
            PersonDAO personue = new PersonDAO();
            personue.setPersonuuid(pid);
            personue.setConnection(conn);
            factory.setDAO(personue);
            personue = (PersonDAO) factory.findByPrimaryKey();

            //保存上传的签名图片
            try {
                // A FileNotFoundException here means no readable upload and leads to the reset
                // branch; otherwise the stream is closed in finally after update(true).
                FileInputStream streamPic = new FileInputStream(new File(this.getUploadFileFullName(request, "signature")));
                try {
                    personue.setSignature(streamPic);
                    personue.update(true);
                } finally {
                    streamPic.close();
                }
            } catch (FileNotFoundException ex) {
                //当前人员有签名文件，而前台要求清空时候，做如下处理
                if (personue.getSignature() != null) {
                    // The signature is cleared only when one is stored and resetpicflag is "1", by
                    // writing an empty byte stream; otherwise it is left unchanged.
                    if(ParamUtils.getParameter(request,"resetpicflag").equals("1")){
                      byte[] b = new byte[0];
                      personue.setSignature(new ByteArrayInputStream(b));
                      personue.update(true);
                    }
                }
            }

            String strSno = "";
            if (sequenceNo.toString().length() == 1) {
                strSno = snoPrefix + "0" + sequenceNo.toString();
            } else {
                strSno = snoPrefix + sequenceNo.toString();
            }

            //产生一个XML的文件流（包含着要生成XML文档的数据），传递给Person模块中的类
            InputStream is = PersonsInfoManager.CreateTempData(person, tm, "update");//更新Person
            PersonsInfoManager.getSyncClass().updatePerson(is, conn);

            try{
                //用户管理扩展接口---<<修改账号>>
                UserExtensionManager.updateUsersExtended(is);
                List list = new ArrayList();
                // The first parsed PersonInfo is converted to an HrPerson for the batch update
                // hook.
                list.add(((PersonInfo) PersonsInfoManager.parsePersonInfo(is).get(0)).convertToHrPerson());
			    //用户管理扩展接口---<<批量插入用户或者更新用户信息>>
			    UserExtensionManager.doUpdateUserExtended(list);
			}catch(UserManageExtendException ex){
				// Extension failures are logged with the name and are not rethrown, so the success
				// audit still runs.
				LogFactory.getFactory().getInstance("system").error("用户管理扩展管理类（用户" + ParamUtils.getParameter(request, "CnName").trim() + "修改时出错）错误信息为：" + ex.getMessage() + ":" + ex.toString());
			}finally{			    
			    is.close();              	
			}

            //记录审计日志
            Audit audit = AuditFactory.getFactory().getInstance("system");
            Parameters parameters = new Parameters();
            parameters.setParameter("ACTOR", request.getRemoteAddr() + ":" + userID);
            parameters.setParameter("OBJECT", "组织人员人员维护");
            parameters.setParameter("ACTION", "人员修改");
            parameters.setParameter("MESSAGE", "组织人员_人员" + cnName+"修改成功");
            //将记录记入审计文件
            audit.record(parameters);
            response.sendRedirect(localRedirectTarget(request, backurl));
        } catch (DAOException e) {
            //失败添加审计日志
            try {
                // A DAOException records a failure audit before handleError; an
                // AuditConfigurationException raised while recording it is rethrown out of
                // performTask after finally runs.
                Audit audit = AuditFactory.getFactory().getInstance("system");
                Parameters parameters = new Parameters();
                parameters.setParameter("ACTOR", request.getRemoteAddr() + ":" + userID);
                parameters.setParameter("OBJECT", "组织人员人员维护");
                parameters.setParameter("ACTION", "人员修改");
                parameters.setParameter("MESSAGE", "组织人员_人员" + cnName+"修改失败");
                audit.record(parameters);
            } catch (AuditConfigurationException ex) {
                throw new AuditConfigurationException(ex.getMessage());
            }
            this.handleError(e);
        } catch (AuditConfigurationException e) {
            // An audit configuration failure in the success path is rethrown rather than handled
            // by handleError.
            throw new AuditConfigurationException(e.getMessage());
        } catch (Exception e) {
            this.handleError(e);
        } finally {
            try {
                // Close is skipped when the connection was never opened or is already closed.
                if (conn != null && !conn.isClosed())
                    conn.close();
            } catch (SQLException e) {
                this.handleError(e);
            }
        }
    }

    private static String localRedirectTarget(HttpServletRequest request, String url) {
        // With no backurl, the redirect goes to the context root.
        if (url == null) {
            return request.getContextPath() + "/";
        }
        // Control characters are stripped and backslashes normalised only for the checks; the
        // untouched url is what gets returned.
        String u = url.replaceAll("[\\t\\r\\n]", "").trim().replace('\\', '/');
        boolean hasScheme = u.matches("[A-Za-z][A-Za-z0-9+.\\-]*:.*");
        // A value without a scheme and without a leading "//" counts as relative and is returned
        // unchanged.
        if (!hasScheme && !u.startsWith("//")) {
            return url;
        }
        try {
            // A protocol-relative value is parsed with the request's scheme prepended.
            URL target = hasScheme ? new URL(u) : new URL(request.getScheme() + ":" + u);
            String protocol = target.getProtocol();
            // The url is returned only for http or https on the request's own server name; any
            // other case falls through to the context root.
            if (("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                    && request.getServerName().equalsIgnoreCase(target.getHost())) {
                return url;
            }
        } catch (MalformedURLException e) {
            // not a usable absolute URL
        }
        return request.getContextPath() + "/";
    }


}
