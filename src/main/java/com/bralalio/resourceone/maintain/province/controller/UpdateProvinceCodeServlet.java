/*
 * Updates the names and code of one province: the row is loaded by the ID in provinceRadio, its
 * fields are overwritten with the prCnName, prEnName and prCode parameters, and the change is
 * written with update(true) before the redirect to the list.
 */
package com.bralalio.resourceone.maintain.province.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.province.dao.ProvinceCodeDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateProvinceCodeServlet extends ServletBase {

  protected void performTask(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

    Connection conn = null;
    String provinceId = "";
    String provinceCnName = "";
    String provinceEnName = "";
    String provinceCode = "";
    
    try {
    	// 取得相依的连接池
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
      // 取得DAO Factory
      DAOFactory daoFactory = new DAOFactory(conn);
      //设置DAO
      ProvinceCodeDAO provinceCodeDAO = new ProvinceCodeDAO();
      daoFactory.setDAO(provinceCodeDAO);
      // The ID serves only for the lookup; no parameter read here can change it.
      provinceId = request.getParameter("provinceRadio");
      provinceCnName = request.getParameter("prCnName");
      provinceEnName = request.getParameter("prEnName");
      provinceCode = request.getParameter("prCode");
      provinceCodeDAO.setProvinceId(provinceId);
      // The DAO returned by findByPrimaryKey replaces the one built above, so the setters below
      // act on the loaded row.
      provinceCodeDAO = (ProvinceCodeDAO)daoFactory.findByPrimaryKey();
      
      provinceCodeDAO.setPCode(provinceCode);
      provinceCodeDAO.setPCnName(provinceCnName);
      provinceCodeDAO.setPEnName(provinceEnName);
      provinceCodeDAO.setPCode(provinceCode);
      provinceCodeDAO.update(true);
      // The list page is reached only after a successful update; an exception goes to the
      // container as a ServletException.
      response.sendRedirect(request.getContextPath() + "/servlet/ProvinceCodeListServlet");
    }
    catch(Exception e) {
      throw new ServletException(e);
    }
    finally{
      try{
        conn.close();
      }
      catch(Exception e){}
    } //for finally
  } //end task
}
