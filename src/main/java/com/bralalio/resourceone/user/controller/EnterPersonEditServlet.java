/*
 * Loads one person by the "pid" request parameter, along with everything the edit page needs, then
 * forwards to EditPerson.jsp. One connection backs a single DAOFactory that every step reuses:
 * each step points it at a new DAO with setDAO and then calls findByPrimaryKey, find or findAll.
 * The page receives these request attributes: the person record, the code lists for marriage, card
 * type, education, party, degree, province and city, and the position grades sorted by sequence
 * number. It also receives the person's current grade id and a map of extension columns read by a
 * hand-built JDBC query.
 */
package com.bralalio.resourceone.user.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.positiongrade.dao.PersonPGDAO;
import com.bralalio.resourceone.positiongrade.dao.PositionGradeDAO;
import com.bralalio.resourceone.positiongrade.model.PersonPGVO;
import com.bralalio.resourceone.positiongrade.model.PositionGradeVO;
import com.bralalio.resourceone.user.UserConstants;
import com.bralalio.resourceone.user.dao.CodeCardTypeDAO;
import com.bralalio.resourceone.user.dao.CodeCityDAO;
import com.bralalio.resourceone.user.dao.CodeDegreeDAO;
import com.bralalio.resourceone.user.dao.CodeEducationDAO;
import com.bralalio.resourceone.user.dao.CodeMarryDAO;
import com.bralalio.resourceone.user.dao.CodePoliticalDAO;
import com.bralalio.resourceone.user.dao.CodeProvinceDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.user.model.CodeCardTypeVO;
import com.bralalio.resourceone.user.model.CodeCityVO;
import com.bralalio.resourceone.user.model.CodeDegreeVO;
import com.bralalio.resourceone.user.model.CodeEducationVO;
import com.bralalio.resourceone.user.model.CodeMarryVO;
import com.bralalio.resourceone.user.model.CodePoliticalVO;
import com.bralalio.resourceone.user.model.CodeProvinceVO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类名称：EnterPersonEditServlet
 * 类描述：根据用户id返回用户详细信息到修改页面
 */
public class EnterPersonEditServlet extends ServletBase {
	protected void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			// The connection is opened first. The finally block closes it, together with rs and
			// pstmt if they were created.
			conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
			String personuuid = ParamUtils.getParameter(request, "pid");
			// pgId stays empty when the person has no grade link row, so the page then receives ""
			// as "pgid".
			String pgId = "";
			
			DAOFactory dfactory = new DAOFactory(conn);

			PersonDAO personDao = new PersonDAO();
			personDao.setPersonuuid(personuuid);
			dfactory.setDAO(personDao);

			// findByPrimaryKey returns the loaded record, which replaces the local reference and
			// is what the page gets as "personInfo".
			personDao = (PersonDAO) dfactory.findByPrimaryKey();

			// 设置返回值
			request.setAttribute("personInfo", personDao);

			// 婚姻状况
			CodeMarryDAO codemarryDao = new CodeMarryDAO();
			dfactory.setDAO(codemarryDao);
			CodeMarryVO codemarryVo = new CodeMarryVO();
			List codemarryList = dfactory.find(codemarryVo);
			request.setAttribute("codemarrylist", codemarryList);

			// 证件类型
			CodeCardTypeDAO cardDao = new CodeCardTypeDAO();
			dfactory.setDAO(cardDao);
			CodeCardTypeVO cardVo = new CodeCardTypeVO();
			List codecardList = dfactory.find(cardVo);
			request.setAttribute("codecardlist", codecardList);

			// 文化程度
			CodeEducationDAO codeeducationDao = new CodeEducationDAO();
			dfactory.setDAO(codeeducationDao);
			CodeEducationVO codeeducationVo = new CodeEducationVO();
			List codeeducationList = dfactory.find(codeeducationVo);
			request.setAttribute("codeeducationlist", codeeducationList);

			// 党派
			CodePoliticalDAO codepoliticalDao = new CodePoliticalDAO();
			dfactory.setDAO(codepoliticalDao);
			CodePoliticalVO codepoliticalVo = new CodePoliticalVO();
			List codepoliticalList = dfactory.find(codepoliticalVo);
			request.setAttribute("codepoliticallist", codepoliticalList);

			// 学位
			CodeDegreeDAO codedegreeDao = new CodeDegreeDAO();
			dfactory.setDAO(codedegreeDao);
			CodeDegreeVO codedegreeVo = new CodeDegreeVO();
			List codedegreeList = dfactory.find(codedegreeVo);
			request.setAttribute("codedegreelist", codedegreeList);

			// 省份
			CodeProvinceDAO codeprovinceDao = new CodeProvinceDAO();
			dfactory.setDAO(codeprovinceDao);
			CodeProvinceVO codeprovinceVo = new CodeProvinceVO();
			List codeprovinceList = dfactory.find(codeprovinceVo);
			request.setAttribute("codeprovincelist", codeprovinceList);

			// 城市
			CodeCityDAO codecityDao = new CodeCityDAO();
			dfactory.setDAO(codecityDao);
			CodeCityVO codecityVo = new CodeCityVO();
			List codecityList = dfactory.find(codecityVo);
			request.setAttribute("codecitylist", codecityList);
			
			PositionGradeDAO pgdao = new PositionGradeDAO();
			// The sort column is set on the DAO before findAll runs, so the grade list arrives
			// ordered by sequenceno.
			pgdao.addOrderBy("sequenceno", true);
			dfactory.setDAO(pgdao);
			
			PositionGradeVO pgvo = new PositionGradeVO();
			List pgList = dfactory.findAll(pgvo);
			
			request.setAttribute("pgList", pgList);
			
			PersonPGDAO pPgdao = new PersonPGDAO();
			// The uuid is taken from the loaded person record rather than from the raw parameter.
			pPgdao.setPersonUuid(personDao.getPersonuuid());
			dfactory.setDAO(pPgdao);
			PersonPGVO pPgVo = new PersonPGVO();
			List  pPgList = dfactory.find(pPgVo);
			// Only the first link row is used. Any further rows are ignored, and with none pgId
			// stays "".
			if(pPgList.size()>0){
				pPgVo = (PersonPGVO) pPgList.iterator().next();
				pgId = pPgVo.getPgId().toString();
				
			}
			
			// 读取人员表中的扩展字段
			Collection fList = UserConstants.exFields.values();
			// When no extension fields are configured, no query runs and "exInfo" is never set.
			if (fList.size() > 0) {
				Iterator iter = fList.iterator();
				String temp = null;
				int i = 0;
				StringBuffer sql = new StringBuffer();
				sql.append("select ");
				// The first field is appended bare and the rest with a leading comma. For fields a
				// and b the SQL becomes "select a,b from ro_person where personuuid=?".
				while (iter.hasNext()) {
					temp = iter.next().toString();
					if (i == 0) {
						sql.append(temp);
					} else {
						sql.append(",").append(temp);
					}
					i++;
				}
				sql.append(" from ro_person").append(
						" where personuuid=?");
				pstmt = conn.prepareStatement(sql.toString());
				// The uuid is bound as a statement parameter rather than concatenated into the
				// SQL.
				pstmt.setString(1, personuuid);
				rs = pstmt.executeQuery();
				i = 0;
				Object obj = null;
				Map map = new HashMap();
				// Every row writes the same keys, so the map holds the last matching row's values.
				// With no matching person it stays empty.
				while (rs.next()) {
					for(Object fobj :fList){
						String fie = fobj.toString();
						map.put(fie, rs.getString(fie));
						++i;
					}
				}
				request.setAttribute("exInfo", map);
			}
			
			request.setAttribute("pgid", pgId);
			forward(request, response,
					"/resourceone/user/EditPerson.jsp");
		} catch (Exception e) {
			// Any failure, including SQL errors, goes to handleError, and the finally block still
			// runs.
			handleError(e);
		} finally {
			// The result set and statement are closed silently. Only a failure to close the
			// connection is printed to stdout.
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException sqle) {
				}
			if (pstmt != null)
				try {
					pstmt.close();
				} catch (SQLException sqle) {
				}
			try {
				conn.close();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}
}
