/*
 * Moves one organisation or department under a new parent. The org's new level code comes from the
 * new parent's current children, and its new level is the parent's level plus one.
 * OrgHistoryRecordHandler rewrites the codes and levels for the moved org, and then the org row
 * itself is updated. Each affected person is passed to UserExtensionManager, a flag-3 history row
 * stores the old and new parent uuids, and OrgExtensionManager receives before-move and
 * target-parent HrOrg objects. All steps share one connection, which is closed in the finally
 * block, and the request is forwarded to FindMoveOrgServlet.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgHistoryDAO;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.handler.UserExtensionManager;
import com.bralalio.resourceone.user.util.PersonUtil;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 组织移动</p>
 */

public class OrgMoveServlet extends ServletBase
{
	/**
	 * MovePOrgLevel and MoveOrgLevel must be integer strings: a bad MovePOrgLevel fails at step 1
	 * before any write, but a bad MoveOrgLevel fails only after the level codes have been updated.
	 */
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		String MoveOrgName = ParamUtils.getParameter(request, "MoveOrgName"); //组织或部门的名称
		String MoveOrguuid = ParamUtils.getParameter(request, "MoveOrguuid"); //组织或部门的uuid
		String MoveOrgPuuid = ParamUtils.getParameter(request, "MoveOrgPuuid"); //组织或部门的父类的uuid
		String MoveOrgLevelCode = ParamUtils.getParameter(request,
				"MoveOrgLevelCode"); //组织或部门的级别LevelCode
		String MoveOrgLevel = ParamUtils.getParameter(request, "MoveOrgLevel"); //组织或部门的层次

		//要接收移动组织的组织的名称、uuid、LevelCode及层次
		String MoveParentName = ParamUtils.getParameter(request,
				"MoveParentName"); //移动到的新父组织的名称
		String MoveParentuuid = ParamUtils.getParameter(request,
				"MoveParentuuid"); //获得移动到的树上的组织的父节点,为 uuid
		String MovePPuuid = ParamUtils.getParameter(request, "MovePPuuid"); //相应父节点的父节点。
		String MovePOrgLevelCode = ParamUtils.getParameter(request,
				"MovePOrgLevelCode"); //要移动到的新组织或者部门的父节点的LevelCode
		String MovePOrgLevel = ParamUtils.getParameter(request, "MovePOrgLevel"); //移动到的新组织或者部门的父节点的层次

		Connection conn = null;
		String sql = "";
		Object args = null;
		try
		{
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			OrgDAO orgdao = new OrgDAO();
			String orgLevelcode = "";
			String orgLevel = "";

			OrgHistoryRecordHandler ohrh = new OrgHistoryRecordHandler();

			//1.计算所移动组织或部门位置的LevelCode和new OrgLevel
			factory.setDAO(orgdao);
			// Lists the current children of the new parent, which getOrgLevelCode combines with
			// the parent's level code to produce the moved org's new code.
			orgdao.setParentorguuid(MoveParentuuid);
			orgLevelcode = ohrh.getOrgLevelCode(factory.find(),
					MovePOrgLevelCode);
			// For example, a target parent at level 2 puts the moved org at level 3.
			orgLevel = (new Integer(Integer.parseInt(MovePOrgLevel) + 1)).toString();

			//2.更新所移动的组织与部门的LevelCode和层次，获得受影响的人员记录
			List vec = ohrh.updateOrgLevelCode(MoveOrguuid, MoveOrgLevelCode,
					orgLevelcode, conn, factory);
			// Passes the old and new levels, for example 4 and 3, so the handler can apply the
			// level change for the moved org.
			ohrh.updateOrgLevel(MoveOrguuid, Integer.valueOf(MoveOrgLevel),
					Integer.valueOf(orgLevel), conn, factory); //更新层次

			//3.更新组织表，组织或者部门的父类
			orgdao.setConnection(conn);
			// orgdao only carries the key here; findByPrimaryKey returns the stored row, and that
			// returned object is the one changed and written back.
			orgdao.setOrguuid(MoveOrguuid);
			factory.setDAO(orgdao);
			OrgDAO dao = (OrgDAO) factory.findByPrimaryKey();
			dao.setParentorguuid(MoveParentuuid);
			dao.setOrglevelcode(orgLevelcode);
			dao.setOrglevel(Integer.valueOf(orgLevel));
			dao.update(); //parentorguuid、levelcode、orglevel分别改变为：MoveParentuuid、orgLevelcode、orgLevel

			//4.更新每个人员，调用UserExtensionManager中对人员的操作
			String[] ai = new String[2];
			ai[0] = "modify";
			ai[1] = "";
			if (null != vec && vec.size() != 0)
			{
				for (int i = 0; i < vec.size(); i++)
				{
					//系统需要在人员修改后同步目录树
					PersonDAO userdao = (PersonDAO)vec.get(i);
					// Each person goes to the extension in its own one-element list, so the
					// extension is called once per affected person.
					List personList=new ArrayList(); 
					personList.add(PersonUtil.personDaoToHrPerson(userdao));
					UserExtensionManager.doUpdateUserExtended(personList);
				}
			}

			//5.加入条新记录在组织变化表中。flag字段是2表示合并3是移动
			//按组移动时插入一条组织历史记录
			OrgHistoryDAO orgHisdao = new OrgHistoryDAO();
			orgHisdao.setOrguuid(MoveOrguuid);
			// The name fields of this history row hold parent uuids, not names.
			orgHisdao.setCurcnname(MoveParentuuid); //新插入的父类组织uuid
			orgHisdao.setOldcnname(MoveOrgPuuid); //原来父节点的uuid
			orgHisdao.setFlag(new Integer(3));
			orgHisdao.setUpdatetime(new java.sql.Timestamp(System.currentTimeMillis()));
			ohrh.addRecord(orgHisdao);
			//在此处加外部系统扩展
			try
			{
                HrOrg orgObj = new HrOrg();
                HrOrg orgParentObj = new HrOrg();
                // orgObj carries the moved org's pre-move parent, level and level code, while
                // orgParentObj describes the target parent.
                orgObj.setOrgUuid(MoveOrguuid);
                orgObj.setName(MoveOrgName);
                orgObj.setParantUuid(MoveOrgPuuid);
                orgObj.setOrglevel(Integer.valueOf(MoveOrgLevel));
                orgObj.setOrgLevelCode(MoveOrgLevelCode);

                orgParentObj.setOrgUuid(MoveParentuuid);
                orgParentObj.setName(MoveParentName);
                orgParentObj.setParantUuid(MovePPuuid);
                orgParentObj.setOrglevel(Integer.valueOf(MovePOrgLevel));
                orgParentObj.setOrgLevelCode(MovePOrgLevelCode);
                
                OrgExtensionManager.doMoveToOrg(orgObj,orgParentObj);
			}
			catch (OrgManageExtendException e)
			{
				// Extension errors are only logged, so the move and its history row remain and the
				// forward still takes place.
				LogFactory.getFactory().getInstance(
						"system").error(
						"组织管理扩展管理类（组织移动时出错）错误信息为："
								+ e.getMessage() + ":" + e.toString());
			}

			
			String sRedirectURI = "/servlet/FindMoveOrgServlet?operflag=changetree&OldPOrgid="
					+ MoveOrgPuuid + "&NewOrgPuuid=" + MoveParentuuid;
			this.forward(request,response,sRedirectURI);

		}
		catch (Exception e)
		{
			this.handleError(e);
		}
		finally
		{
			try
			{
				// Closes the connection only if it is still open, and a failure while closing is
				// printed without being rethrown.
				if (conn != null && !conn.isClosed())
				{
					conn.close();
				}
			} catch (SQLException e1)
			{
				System.out.println("connection 关闭异常");
			}
		}
	}
}
