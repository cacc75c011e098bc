/*
 * Loads the province code rows through ProvinceCodeDAO, sorted on provinceId, stores them in the
 * request as provinceList and forwards to ProvinceCode.jsp. Any failure becomes a
 * ServletException, and the connection is closed in every case with close errors ignored.
 */
package com.bralalio.resourceone.maintain.province.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.province.dao.ProvinceCodeDAO;
import com.bralalio.resourceone.maintain.province.model.ProvinceCodeVO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProvinceCodeListServlet extends ServletBase {

  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    Connection conn = null;
    try {
    	// 取得相依的连接池
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
      // 取得DAO Factory
      DAOFactory daoFactory = new DAOFactory(conn);
      //设置DAO
      ProvinceCodeDAO dao = new ProvinceCodeDAO();
      daoFactory.setDAO(dao);
      dao.addOrderBy("provinceId", true);
      ProvinceCodeVO vo = new ProvinceCodeVO();
      // The empty ProvinceCodeVO gives the result type; no filter values are set on the DAO before
      // find.
      request.setAttribute("provinceList", daoFactory.find(vo));// 执行查询以查询该对象
      forward(request,response,"/resourceone/maintain/province/ProvinceCode.jsp");
    }
    catch(Exception e) {
      throw new ServletException(e);
    }
    finally{
      try {
        conn.close();
      }
      catch (Exception e){}
    }
  }
}
