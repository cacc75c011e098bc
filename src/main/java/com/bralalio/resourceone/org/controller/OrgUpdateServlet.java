/*
 * Handles the submitted organization edit form: it copies the request fields into an OrgDAO, turns
 * that into a stream with OrgsInfoManager.CreateTempData and hands the stream to the sync class's
 * updateOrg. When the Chinese name changed, a rename row is added to the history table. The same
 * stream is then parsed into an HrOrg and passed to the extension hooks, where failures are only
 * logged. The stream is closed in a finally block, and after that an audit entry is written and
 * the browser is redirected to the parent organization's list page.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.audit.Audit;
import com.bralalio.j2ee.audit.AuditConfigurationException;
import com.bralalio.j2ee.audit.AuditFactory;
import com.bralalio.j2ee.audit.core.Parameters;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgHistoryDAO;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;
import com.bralalio.resourceone.org.synchronization.OrgInfo;
import com.bralalio.resourceone.org.synchronization.OrgsInfoManager;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 组织修改
 */
public class OrgUpdateServlet extends ServletBase
{
    /**
     * 执行操作
     * 
     * @param request
     * @param response
     */
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException
    {
        // SerialIndex and SequenceNO are read with a default of 0; every other field is read as a
        // plain string.
        String CunrentCnName = ParamUtils.getParameter(request, "CunrentCnName");
        String CunrentEnName = ParamUtils.getParameter(request, "CunrentEnName");
        Integer SerialIndex = ParamUtils.getIntegerParameter(request, "SerialIndex", new Integer(0));
        String CunrentOrgID = ParamUtils.getParameter(request, "CunrentOrgID");
        String ParentOrgID = ParamUtils.getParameter(request, "ParentOrgID");
        String OrgProp = ParamUtils.getParameter(request, "OrgProp");
        String Contact = ParamUtils.getParameter(request, "Contact");
        String OrgCode = ParamUtils.getParameter(request, "OrgCode");
        String Memo = ParamUtils.getParameter(request, "Memo");
        String OrgGrade = ParamUtils.getParameter(request, "OrgGrade");
        Integer SequenceNO = ParamUtils.getIntegerParameter(request, "SequenceNO", new Integer(0));
        String _page_num = ParamUtils.getParameter(request, "_page_num");

        // The user ID is used only in the audit actor below.
        String userID = ((UserInfo) this.getUser(request)).getUserID();

        try 
        {
            OrgDAO o_dao = new OrgDAO();
            o_dao.setOrguuid(CunrentOrgID);
            o_dao.setCnname(CunrentCnName);
            o_dao.setEnname(CunrentEnName);
            o_dao.setOrgcode(OrgCode);
            o_dao.setSerialindex(SerialIndex);
            o_dao.setContact(Contact);
            o_dao.setMemo(Memo);
            o_dao.setOrgprop(OrgProp);
            o_dao.setSequenceno(SequenceNO);
            o_dao.setParentorguuid(ParentOrgID);
            o_dao.setOrggrade(OrgGrade);
            // Deltag is set to "0", the same value the tree servlet filters on when it lists
            // organizations.
            o_dao.setDeltag("0");
            
            // One stream is created here and used twice: updateOrg reads it, and so does
            // parseOrgInfo further down. Only the inner finally closes it, so an exception before
            // that try leaves it open.
            InputStream is=OrgsInfoManager.CreateTempData(o_dao,"update");
            OrgsInfoManager.getSyncClass().updateOrg(is);

            // 修改org_history表信息
            String oldOrgName = ParamUtils.getParameter(request, "oldOrgName");
            // A history row is written only when the submitted name differs from oldOrgName. It
            // records the old name, the new name, flag 1 and the current time. Changes to other
            // fields leave no history.
            if (!oldOrgName.equals(CunrentCnName))
            {
                OrgHistoryDAO orgHistoryDAO = new OrgHistoryDAO();
                orgHistoryDAO.setOrguuid(CunrentOrgID);
                orgHistoryDAO.setCurcnname(CunrentCnName);
                orgHistoryDAO.setOldcnname(oldOrgName);
                Integer flag = new Integer(1);
                orgHistoryDAO.setFlag(flag);
                orgHistoryDAO.setUpdatetime(new Timestamp(System.currentTimeMillis()));
                OrgHistoryRecordHandler orgHistoryRecordHandler = new OrgHistoryRecordHandler();
                orgHistoryRecordHandler.addRecord(orgHistoryDAO);
            }
          try {

				// The extension hooks get a one-element list. The exInfos map holds the live
				// request under the key "request", so extensions can read the form data.
				List<HrOrg> lis = new ArrayList<HrOrg>();
				List<OrgInfo> list=OrgsInfoManager.parseOrgInfo(is);
				// This takes the first parsed OrgInfo and expects parseOrgInfo to return at least
				// one entry.
				OrgInfo info=list.get(0);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("request", request);
				HrOrg hrOrg=info.convertToHrOrg();
				hrOrg.setExInfos(map);
				lis.add(hrOrg);
				OrgExtensionManager.doUpdateOrgExtended(lis);

			} catch (OrgManageExtendException e) {

				// An extension failure is only logged, so the main update and history write stand
				// and the audit and redirect still run. The name in the log message comes from the
				// orgCnName parameter, not from CunrentCnName.
				LogFactory.getFactory().getInstance("system").error(
						"组织管理扩展管理类（组织"
								+ ParamUtils.getParameter(request, "orgCnName")
										.trim() + "更新时出错）" + "错误信息为："
								+ e.getMessage() + ":" + e.toString());

			}
			finally{

			   // The stream is closed whether or not the extension call succeeds. Other exceptions
			   // still reach the outer catch after the close.
			   is.close();
			}
         
            // 调用审计
            Audit m_audit = AuditFactory.getFactory().getInstance("system");
            Parameters m_params = new Parameters();
            // The actor is the client's remote address and the user ID joined by a colon.
            m_params.setParameter("ACTOR", request.getRemoteAddr() + ":" + userID);
            m_params.setParameter("OBJECT", "组织人员组织维护");
            m_params.setParameter("ACTION", "组织修改");
            m_params.setParameter("MESSAGE", "组织人员_组织" + CunrentCnName + "修改成功");
            m_audit.record(m_params);
            // The redirect returns to the list for the parent organization and keeps the caller's
            // page number.
            response.sendRedirect(request.getContextPath() + "/servlet/OrgListServlet?orgid=" + ParentOrgID + "&"
                    + "_page_num=" + _page_num);

        }

        catch (AuditConfigurationException e)
        {
            // Audit configuration errors are rethrown as a new exception with the same message
            // rather than going through handleError.
            throw new AuditConfigurationException(e.getMessage());
        }

        catch (Exception e)
        {
            // Any other failure goes to handleError and no redirect is sent.
            handleError(e);
        }
    }
}
