/*
 * Merges up to three organisations or departments, given by request parameters, into one. It marks
 * every given org deleted through a single IN clause, then either revives the org whose uuid
 * equals AfterMergeUuid or creates a new org under AfterMergePOrguuid, with a level code from
 * OrgHistoryRecordHandler. It then rewrites level codes under each source org and moves person-org
 * mappings to the surviving uuid. Each affected person goes through UserExtendHandler, a flag-2
 * history row is written, and the before and after HrOrg data go to OrgExtensionManager. One
 * connection serves every step, is closed in the finally block, and the request is then forwarded
 * to FindMergeOrgServlet.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.org.dao.OrgHistoryDAO;
import com.bralalio.resourceone.org.handler.OrgExtensionManager;
import com.bralalio.resourceone.org.handler.OrgHistoryRecordHandler;
import com.bralalio.resourceone.sdk.extension.HrOrg;
import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.sdk.extension.OrgManageExtendException;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.dao.PersonOrgDAO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * Description: 组织合并之合并操作
 * </p>
 */

public class OrgMergeOperationServlet extends ServletBase
{
    /**
     * A slot takes part only when its uuid parameter is non-null and non-empty, so one, two or
     * three orgs can be merged; a slot's name, level code and parent uuid travel with its uuid
     * into an HrOrg object and the IN clause.
     */
    protected void performTask(HttpServletRequest request,
                               HttpServletResponse response)
            throws ServletException, IOException
    {
        //要合并的三个组织或部门的名称、uuid、LevelCode以及父节点的uuid
        String MergeOrgName1 = ParamUtils.getParameter(request, "MergeOrgName1"); //要合并的第一个组织或者部门的名称
        String MergeOrguuid1 = ParamUtils.getParameter(request, "MergeOrguuid1"); //要合并的第一个组织或部门的uuid
        String MergeOrgLevelCode1 = ParamUtils.getParameter(request, "MergeOrgLevelCode1"); //要合并的第一个组织或部门的LevelCode
        String MergePOrguuid1 = ParamUtils.getParameter(request, "MergePOrguuid1"); //要合并的第一个组织或部门的父类的uuid

        String MergeOrgName2 = ParamUtils.getParameter(request, "MergeOrgName2"); //要合并的第二个组织或者部门的名称
        String MergeOrguuid2 = ParamUtils.getParameter(request, "MergeOrguuid2"); //要合并的第二个组织或部门的uuid
        String MergeOrgLevelCode2 = ParamUtils.getParameter(request, "MergeOrgLevelCode2"); //要合并的第二个组织或部门的LevelCode
        String MergePOrguuid2 = ParamUtils.getParameter(request, "MergePOrguuid2"); //要合并的第二个组织或部门的父类的uuid

        String MergeOrgName3 = ParamUtils.getParameter(request, "MergeOrgName3"); //要合并的第三个组织或者部门的名称
        String MergeOrguuid3 = ParamUtils.getParameter(request, "MergeOrguuid3"); //要合并的第三个组织或部门的uuid
        String MergeOrgLevelCode3 = ParamUtils.getParameter(request, "MergeOrgLevelCode3"); //要合并的第三个组织或部门的LevelCode
        String MergePOrguuid3 = ParamUtils.getParameter(request, "MergePOrguuid3"); //要合并的第三个组织或部门的父类的uuid

        //合并后的组织或部门的名称、uuid、LevelCode以及父节点的uuid
        String AfterMergeName = ParamUtils.getParameter(request,
                "AfterMergeName"); //合并后的组织或者部门的名称
        // When this equals one of the three source uuids after trimming, that org is reused as the
        // merged org; otherwise step 2.1 replaces it with a newly generated uuid.
        String AfterMergeUuid = ParamUtils.getParameter(request,
                "AfterMergeUuid"); //合并后的组织或部门的uuid
        ParamUtils.getParameter(request,
                "AfterMergePName"); //合并后的组织或部门的父类的名称（未使用）
        String AfterMergePOrguuid = ParamUtils.getParameter(request,
                "AfterMergePOrguuid"); //合并后的组织或部门的父类的uuid
        String AfterMergePLevelCode = ParamUtils.getParameter(request,
                "AfterMergePLevelCode"); //合并后的父类的levelcode

        // Set inside the try so that the finally block can close it whether or not the merge
        // succeeds.
        Connection conn = null;
        
        try
        {
			// 合并前的组织信息，供外部系统扩展使用
			List orgInfoList = new ArrayList();

			// Describes the merged result and is filled in just before the extension call, once
			// the final uuid and level code are known.
			HrOrg hrOrg = new HrOrg();
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			DAOFactory factory = new DAOFactory(conn);
			OrgDAO orgdao = new OrgDAO();

			OrgHistoryRecordHandler ohrh = new OrgHistoryRecordHandler();

			// Builds the IN clause one slot at a time, with each uuid quoted and any single quote
			// doubled; for example, uuids A and O'B with slot 3 empty give " orguuid in
			// ('A','O''B'," before the trailing comma is removed.
			String orgIdStrs = " orguuid in (";
			if (null != MergeOrguuid1
					&& !MergeOrguuid1.equals(""))
			{
				orgIdStrs = orgIdStrs + "'" + MergeOrguuid1.replace("'", "''") + "'"
						+ ",";
				HrOrg hrOrg2 = new HrOrg();
				hrOrg2.setOrgUuid(MergeOrguuid1);
				hrOrg2.setName(MergeOrgName1);
				hrOrg2.setOrgLevelCode(MergeOrgLevelCode1);
				hrOrg2.setParantUuid(MergePOrguuid1);
				orgInfoList.add(hrOrg2);
			}

			if (null != MergeOrguuid2
					&& !MergeOrguuid2.equals(""))
			{
				orgIdStrs = orgIdStrs + "'" + MergeOrguuid2.replace("'", "''") + "'"
						+ ",";
				HrOrg hrOrg2 = new HrOrg();
				hrOrg2.setOrgUuid(MergeOrguuid2);
				hrOrg2.setName(MergeOrgName2);
				hrOrg2.setOrgLevelCode(MergeOrgLevelCode2);
				hrOrg2.setParantUuid(MergePOrguuid2);
				orgInfoList.add(hrOrg2);
			}

			if (null != MergeOrguuid3
					&& !MergeOrguuid3.equals(""))
			{
				// Slot 3 adds no trailing comma, so the check below strips only a comma left by
				// slot 1 or slot 2.
				orgIdStrs = orgIdStrs + "'" + MergeOrguuid3.replace("'", "''") + "'";
				HrOrg hrOrg2 = new HrOrg();
				hrOrg2.setOrgUuid(MergeOrguuid3);
				hrOrg2.setName(MergeOrgName3);
				hrOrg2.setOrgLevelCode(MergeOrgLevelCode3);
				hrOrg2.setParantUuid(MergePOrguuid3);
				orgInfoList.add(hrOrg2);
			}
			// Removes a dangling comma, so " orguuid in ('A','B'," becomes " orguuid in ('A','B'";
			// if no slot was filled, the string ends in '(' and is left as it is.
			if (orgIdStrs.substring(orgIdStrs.length() - 1).equals(","))
				orgIdStrs = orgIdStrs.substring(0, orgIdStrs.length() - 1);

			// whereClause is reused in step 5, so it keeps naming the original source orgs even
			// after the merged org has been chosen.
			String whereClause = orgIdStrs + ")";
			orgdao.setConnection(conn);
			orgdao.setDeltag("1");
			orgdao.setWhereClause(whereClause);
			// Runs before the reuse branch, so a reused survivor that is reset to deltag 0 below
			// is not left marked deleted.
			orgdao.update(false); // 更新组织表，原始组织或者部门都变为无效

			//1.在组织表新建一新组织或部门，并得到唯一的一个orguuid
			String AfterMergeLevelCode = "";
			if (null != AfterMergeUuid
					&& !AfterMergeUuid.equals(""))
			{  //如果合并后的组织或部门存在于原始的三个组织或部门中，表示不需要新建，更新即可
				// AfterMergeUuid is trimmed but the source uuids are not, so a match needs the
				// source parameter to have no surrounding spaces; the first matching slot wins,
				// and its level code becomes the merged level code.
				if (AfterMergeUuid.trim().equals(
						MergeOrguuid1))
				{
					AfterMergeLevelCode = MergeOrgLevelCode1;
					orgdao.setOrguuid(MergeOrguuid1);
					orgdao.setDeltag("0");
					orgdao.update(true); //更新指定的组织或部门为有效
				}
				else if (AfterMergeUuid.trim().equals(
						MergeOrguuid2))
				{
					AfterMergeLevelCode = MergeOrgLevelCode2;
					orgdao.setOrguuid(MergeOrguuid2);
					orgdao.setDeltag("0");
					orgdao.update(true); //更新指定的组织或部门为有效
				}
				else if (AfterMergeUuid.trim().equals(
						MergeOrguuid3))
				{
					AfterMergeLevelCode = MergeOrgLevelCode3;
					orgdao.setOrguuid(MergeOrguuid3);
					orgdao.setDeltag("0");
					orgdao.update(true); //更新指定的组织或部门为有效
				}
			}

			Vector vc = new Vector();
			Integer orgLev = new Integer(0);

			// The level code is still empty here when no source org was reused, either because
			// AfterMergeUuid was blank or because it matched none of the three slots.
			if (AfterMergeLevelCode.equals(""))
			{  //2.1 如果没有重复使用原来的组织，则AfterMergeLevelCode为空，调用getOrgLevelCode方法取得LevelCode
				OrgDAO siblingdao = new OrgDAO(); //orgdao still carries the where clause of the merged orgs
				factory.setDAO(siblingdao);
				siblingdao.setParentorguuid(AfterMergePOrguuid);
				siblingdao.setDeltag("0");
				// Finds the still-valid children of the target parent and passes them, with the
				// parent's level code, to getOrgLevelCode to produce the new org's code.
				AfterMergeLevelCode = ohrh.getOrgLevelCode(factory.find(), AfterMergePLevelCode);

				OrgDAO orgdao2 = new OrgDAO();
				factory.setDAO(orgdao2);
				orgdao2.setOrguuid(AfterMergePOrguuid);
				orgdao2 = (OrgDAO) factory.findByPrimaryKey(); //在组织表中根据父节点编号取该组织或者部门的OrgLevel

				// orgLev stays 0 when the parent row is not found; otherwise it is the parent's
				// level plus one, so a parent at level 2 gives 3.
				if (orgdao2 != null)
					orgLev = new Integer(orgdao2.getOrglevel()
							.intValue() + 1); //OrgLevel加1

				OrgDAO orgOrgdao = new OrgDAO();
				orgOrgdao.setConnection(conn);
				// The generated uuid replaces AfterMergeUuid, so the mapping update, the history
				// row and the extension data below all refer to the new org.
				AfterMergeUuid = new UUID().toString();
				orgOrgdao.setCnname(AfterMergeName); //设置组织或部门的名称
				orgOrgdao.setOrguuid(AfterMergeUuid); //设置组织或部门的ID
				orgOrgdao.setOrglevel(orgLev);
				orgOrgdao.setOrglevelcode(AfterMergeLevelCode); //设置组织或部门的级别
				orgOrgdao.setStatus(new Integer(0));
				orgOrgdao.setSequenceno(new Integer(0));
				orgOrgdao.setSerialindex(new Integer(0));
				orgOrgdao.setParentorguuid(AfterMergePOrguuid); //设置父类
				orgOrgdao.setDeltag("0");
				orgOrgdao.create(); //增加合并后的组织或者部门
			}

			//3.移动与合并组织有关的位置信息
			List personList1 = new Vector();
			List personList2 = new Vector();
			List personList3 = new Vector();
			// The lists start empty, so a skipped slot leaves nothing for the person loops below;
			// each call moves level codes under one source org from its old code to
			// AfterMergeLevelCode and returns the affected PersonDAO records.
			if (null != MergeOrguuid1
					&& !MergeOrguuid1.equals(""))
			{
				personList1 = ohrh.updateOrgLevelCode(
						MergeOrguuid1, MergeOrgLevelCode1,
						AfterMergeLevelCode, conn, factory); //获得受影响的人员记录
			}
			if (null != MergeOrguuid2
					&& !MergeOrguuid2.equals(""))
			{
				personList2 = ohrh.updateOrgLevelCode(
						MergeOrguuid2, MergeOrgLevelCode2,
						AfterMergeLevelCode, conn, factory);
			}
			if (null != MergeOrguuid3
					&& !MergeOrguuid3.equals(""))
			{
				personList3 = ohrh.updateOrgLevelCode(
						MergeOrguuid3, MergeOrgLevelCode3,
						AfterMergeLevelCode, conn, factory);
			}

			//5.更新合并组织表中的orgpersonmap
			PersonOrgDAO orgperdao = new PersonOrgDAO();
			// Must run after step 2, because it writes the final AfterMergeUuid into every mapping
			// row matched by the source-org IN clause.
			orgperdao.setConnection(conn);
			orgperdao.setOrguuid(AfterMergeUuid);
			orgperdao.setWhereClause(whereClause);
			orgperdao.update(false); //把原有的组织表中的人员数据更新到新增的组织中去

			//6.更新合并组织表中每个人员
			String[] ai = new String[2];
			// The same two-element action array, with operation "modify" and an empty second
			// entry, is passed for every affected person in all three slots.
			ai[0] = "modify";
			ai[1] = "";
			if (null != personList1
					&& personList1.size() != 0)
			{
				for (int i = 0; i < personList1.size(); i++)
				{
					com.bralalio.resourceone.user.handler.UserExtendHandler
							.updateFieldHandler(
									(PersonDAO) personList1.get(i), "",
									ai, conn);
				}
			}
			if (null != personList2
					&& personList2.size() != 0)
			{
				for (int i = 0; i < personList2.size(); i++)
				{
					com.bralalio.resourceone.user.handler.UserExtendHandler
							.updateFieldHandler(
									(PersonDAO) personList2.get(i), "",
									ai, conn);
				}
			}

			if (null != personList3
					&& personList3.size() != 0)
			{
				for (int i = 0; i < personList3.size(); i++)
				{
					com.bralalio.resourceone.user.handler.UserExtendHandler
							.updateFieldHandler(
									(PersonDAO) personList3.get(i), "",
									ai, conn);
				}
			}

			//4.在组织历史表增加一条合并记录

			OrgHistoryDAO orgHisdao = new OrgHistoryDAO();
			orgHisdao.setOrguuid(AfterMergeUuid); //合并后的组织id
			orgHisdao.setCurcnname(AfterMergeName); //合并后的名称
			// Joins the present source uuids with slashes, with no leading slash when earlier
			// slots are empty; for example, A and C with slot 2 empty give "A/C".
			String oldorguuid = "";
			if (!MergeOrguuid1.equals(""))
			{
				oldorguuid = MergeOrguuid1;
			}
			if (!MergeOrguuid2.equals(""))
			{
				if (!oldorguuid.equals(""))
					oldorguuid = oldorguuid + "/" + MergeOrguuid2;
				else
					oldorguuid = MergeOrguuid2;
			}
			if (!MergeOrguuid3.equals(""))
			{
				if (!oldorguuid.equals(""))
					oldorguuid = oldorguuid + "/" + MergeOrguuid3;
				else
					oldorguuid = MergeOrguuid3;
			}
			orgHisdao.setOldcnname(oldorguuid); //合并前的组织id用/分割
			orgHisdao.setFlag(new Integer(2)); //合并是flag设2
			orgHisdao.setUpdatetime(new java.sql.Timestamp(System.currentTimeMillis()));

			ohrh.addRecord(orgHisdao); //在组织人员变化历史表中增加一条合并记录

			//在此处加外部系统扩展
			try
			{
				// Each source HrOrg is matched back to its slot by uuid and given an
				// ex_belong_persons map entry; that entry lists the slot's affected persons as
				// HrPerson objects copied field by field from their PersonDAO records.
				if (orgInfoList != null)
				{
					for (int i = 0; i < orgInfoList.size(); i++)
					{
						HrOrg obj = (HrOrg) orgInfoList.get(i);
						if (MergeOrguuid1.equals(obj.getUuid()))
						{
							Map amap =new HashMap();
							if (personList1 != null)
							{
								List belong_persons = new ArrayList();

								for (int k = 0; k < personList1.size(); k++)
								{
									HrPerson accp = new HrPerson();
									PersonDAO dao = (PersonDAO) personList1
											.get(k);
									accp.setFullName(dao.getCnname());
									accp.setEnName(dao.getEnname());
									accp.setFirstName(dao.getFirstname());
									accp.setLastName(dao.getLastname());
									accp.setSequenceno(dao.getSequenceno());
									accp.setUuid(dao.getPersonuuid());
									accp.setPersoncode(dao.getPersoncode());
									accp.setIdnum(dao.getIdnum());
									accp.setCardcode(dao.getCardcode());
									accp.setMarrycode(dao.getMarrycode());
									accp.setHometel(dao.getHometel());
									accp.setOfficetel(dao.getOfficetel());
									accp.setOfficefax(dao.getHomefax());
									accp.setMobile(dao.getMobile());
									accp.setEmail1(dao.getEmail1());
									accp.setEducode(dao.getEducode());
									accp.setDegreecode(dao.getDegreecode());

									belong_persons.add(accp);
								}
								amap.put("ex_belong_persons",belong_persons);

								obj.setExInfos(amap);
							}
						}

						if (MergeOrguuid2.equals(obj.getUuid()))
						{
							Map amap =new HashMap();
							List belong_persons = new ArrayList();

							for (int k = 0; k < personList2.size(); k++)
							{
								HrPerson accp = new HrPerson();
								PersonDAO dao = (PersonDAO) personList2
										.get(k);
								accp.setFullName(dao.getCnname());
								accp.setEnName(dao.getEnname());
								accp.setFirstName(dao.getFirstname());
								accp.setLastName(dao.getLastname());
								accp.setSequenceno(dao.getSequenceno());
								accp.setUuid(dao.getPersonuuid());
								accp.setPersoncode(dao.getPersoncode());
								accp.setIdnum(dao.getIdnum());
								accp.setCardcode(dao.getCardcode());
								accp.setMarrycode(dao.getMarrycode());
								accp.setHometel(dao.getHometel());
								accp.setOfficetel(dao.getOfficetel());
								accp.setOfficefax(dao.getHomefax());
								accp.setMobile(dao.getMobile());
								accp.setEmail1(dao.getEmail1());
								accp.setEducode(dao.getEducode());
								accp.setDegreecode(dao.getDegreecode());

								belong_persons.add(accp);
							}
							amap.put("ex_belong_persons",belong_persons);
							obj.setExInfos(amap);
						}
						if (MergeOrguuid3.equals(obj.getUuid()))
						{
							Map amap =new HashMap();
							List belong_persons = new ArrayList();

							for (int k = 0; k < personList3.size(); k++)
							{
								HrPerson accp = new HrPerson();
								PersonDAO dao = (PersonDAO) personList3
										.get(k);
								accp.setFullName(dao.getCnname());
								accp.setEnName(dao.getEnname());
								accp.setFirstName(dao.getFirstname());
								accp.setLastName(dao.getLastname());
								accp.setSequenceno(dao.getSequenceno());
								accp.setUuid(dao.getPersonuuid());
								accp.setPersoncode(dao.getPersoncode());
								accp.setIdnum(dao.getIdnum());
								accp.setCardcode(dao.getCardcode());
								accp.setMarrycode(dao.getMarrycode());
								accp.setHometel(dao.getHometel());
								accp.setOfficetel(dao.getOfficetel());
								accp.setOfficefax(dao.getHomefax());
								accp.setMobile(dao.getMobile());
								accp.setEmail1(dao.getEmail1());
								accp.setEducode(dao.getEducode());
								accp.setDegreecode(dao.getDegreecode());

								belong_persons.add(accp);
							}
							amap.put("ex_belong_persons",belong_persons);

							obj.setExInfos(amap);
						}
					}
				}

				// Gives the extension the merged org's final uuid, name, level code and parent
				// uuid, alongside the list of source orgs.
				hrOrg.setOrgUuid(AfterMergeUuid);
				hrOrg.setName(AfterMergeName);
				hrOrg.setOrgLevelCode(AfterMergeLevelCode);
				hrOrg.setParantUuid(AfterMergePOrguuid);

				
				OrgExtensionManager.doMergeOrg(orgInfoList, hrOrg);
			}
			catch (OrgManageExtendException e)
			{
				// Extension failures are only logged, so the database changes above remain and the
				// forward below still takes place.
				LogFactory.getFactory().getInstance(
						"system").error(
						"组织管理扩展管理类（组织合并时出错）错误信息为："
								+ e.getMessage() + ":" + e.toString());
			}

		// Passes every parent whose children changed, with operflag=changetree, to the servlet
		// that handles the next view.
		String sRedirectURI = "/servlet/FindMergeOrgServlet?operflag=changetree&MergePOrguuid1="
				+ MergePOrguuid1
				+ "&MergePOrguuid2="
				+ MergePOrguuid2
				+ "&MergePOrguuid3="
				+ MergePOrguuid3
				+ "&AfterMergePOrguuid=" + AfterMergePOrguuid;
			
			this.forward(request,response,sRedirectURI);

        }
        catch (Exception e)
        {
            // Any other exception, including one from a DAO call, skips the forward and goes to
            // handleError; the connection is still closed in the finally block.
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
