/*
 * Deletes a province and every city stored under it, in one transaction on a single pooled
 * connection. The province ID comes from the provinceRadio parameter; cities are listed through
 * CityCodeDAO, each is reloaded by its city ID and deleted, then the province is reloaded and
 * deleted, and only after that is the transaction committed.
 */
package com.bralalio.resourceone.maintain.province.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.city.dao.CityCodeDAO;
import com.bralalio.resourceone.maintain.city.model.CityCodeVO;
import com.bralalio.resourceone.maintain.province.dao.ProvinceCodeDAO;

import java.io.IOException;
import java.sql.Connection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteProvinceCodeServlet extends ServletBase {

  protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    Connection conn = null;
    String provinceId = "";
    try {
      // 取得相依的连接池
      conn = this.getConnection("java:comp/env/ResourceOne/DataSource");
      // With auto-commit off, the city deletes and the province delete are committed together or
      // rolled back together.
      conn.setAutoCommit(false);
      // 取得DAO Factory
      DAOFactory daoFactory = new DAOFactory(conn);
      provinceId = request.getParameter("provinceRadio");
      
      //删除所有与该省份下关联的城市
      CityCodeDAO cityCodeDAO = new CityCodeDAO();
      daoFactory.setDAO(cityCodeDAO);
      cityCodeDAO.setProvinceId(provinceId);
      // The find runs with provinceId set on the DAO, and each result is read as a CityCodeVO.
      Iterator cityIit = daoFactory.find(new CityCodeVO()).iterator();
      while(cityIit.hasNext()){
      	CityCodeVO cityCodeVO = (CityCodeVO) cityIit.next();
      	String cityId = cityCodeVO.getCityId();
      	
      	cityCodeDAO.setConnection(conn);
      	daoFactory.setDAO(cityCodeDAO);
      	cityCodeDAO.setCityId(cityId);
      	// findByPrimaryKey returns the loaded DAO, which replaces the loop variable and is the
      	// object whose delete removes the row.
      	cityCodeDAO = (CityCodeDAO)daoFactory.findByPrimaryKey();
      	cityCodeDAO.delete();
      }
      
      ProvinceCodeDAO provinceCodeDAO = new ProvinceCodeDAO();      
      provinceCodeDAO.setConnection(conn);
      daoFactory.setDAO(provinceCodeDAO);
      provinceCodeDAO.setProvinceId(provinceId);
      provinceCodeDAO = (ProvinceCodeDAO)daoFactory.findByPrimaryKey();      
      provinceCodeDAO.delete();
      conn.commit();
      // The redirect is sent only after everything is deleted; on an exception the deletes are
      // rolled back and it goes to the container as a ServletException.
      response.sendRedirect(request.getContextPath() + "/servlet/ProvinceCodeListServlet");
    } catch (Exception e) {
      // Rollback errors are ignored so that the original exception is the one wrapped in the
      // ServletException.
      try { conn.rollback(); } catch (Exception re) {}
      throw new ServletException(e);
    } finally {
      try {
        conn.close();
      } catch (Exception e) {}
    }
  }
}
