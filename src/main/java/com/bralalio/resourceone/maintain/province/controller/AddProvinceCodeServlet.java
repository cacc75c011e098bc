/*
 * Creates a province code row from the prCnName, prEnName, prCode and ProvinceId request
 * parameters through ProvinceCodeDAO, then redirects to ProvinceCodeListServlet. A failed create
 * does not stop the redirect; it only fills errInfo, which is sent along with the submitted values
 * so the list page can show them again.
 */
package com.bralalio.resourceone.maintain.province.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.province.dao.ProvinceCodeDAO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddProvinceCodeServlet extends ServletBase {

  protected void performTask(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {

    Connection conn = null;
    String prCnName = "";
    String prEnName = "";
    String prCode = "";
    String provinceId = "";
    String errInfo = "";

    try {
      // 取得相依的连接池
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
      // 取得DAO Factory
      DAOFactory daoFactory = new DAOFactory(conn);
      ProvinceCodeDAO dao = new ProvinceCodeDAO();
      dao.setConnection(conn);
      daoFactory.setDAO(dao);
      // 设置DAO
      prCnName = request.getParameter("prCnName");
      prEnName = request.getParameter("prEnName");
      prCode = request.getParameter("prCode");
      provinceId = request.getParameter("ProvinceId");
      dao.setProvinceId(provinceId);
      dao.setPCnName(prCnName);
      dao.setPEnName(prEnName);
      dao.setPCode(prCode);
      try{
      	// Any DAOException from the insert is reported as a duplicate province ID; other
      	// exceptions go to the outer catch.
      	dao.create();
      }catch(DAOException e){
      	errInfo = "省份ID重复，请重新输入";
      }
     
      // Each value goes through URLEncoder.encode with the platform default charset; a missing
      // parameter is null here, which throws and lands in the outer catch.
      response.sendRedirect(request.getContextPath()
                          + "/servlet/ProvinceCodeListServlet"
                          + "?errInfo=" +URLEncoder.encode(errInfo)
                          + "&prCnName=" +URLEncoder.encode(prCnName)
                          +"&prEnName=" +URLEncoder.encode(prEnName)
                          +"&prCode="+URLEncoder.encode(prCode)+"&ProvinceId="
                          +URLEncoder.encode(provinceId));
                          
    }catch(Exception e){
    	// This redirect carries no error text and none of the submitted values.
    	response.sendRedirect(request.getContextPath()+"/servlet/ProvinceCodeListServlet");

    }
    finally{
      // Also runs when getConnection failed and conn is still null; the resulting exception is
      // swallowed.
      try{conn.close();}catch(Exception e){}
    }
  }
}
