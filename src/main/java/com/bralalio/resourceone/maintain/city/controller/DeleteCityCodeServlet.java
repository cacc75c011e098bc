/*
 * Deletes the city whose id arrives in CityRadio and redirects to the city list for the same
 * ProvinceId. The id is set on a fresh CityCodeDAO, findByPrimaryKey returns the matching DAO, and
 * delete runs on that returned object over the shared connection, which is closed in finally.
 */
package com.bralalio.resourceone.maintain.city.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.city.dao.CityCodeDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteCityCodeServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    Connection con = null;
    String provinceId = request.getParameter("ProvinceId");
    String cityRadio = request.getParameter("CityRadio");

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      CityCodeDAO dao = new CityCodeDAO();
      dao.setConnection(con);
      factory.setDAO(dao);
      dao.setCityId(cityRadio);
      CityCodeDAO CityCode = (CityCodeDAO) factory.findByPrimaryKey(); // find the city record in the db
      CityCode.delete();  // delete this object from db

      // A redirect rather than a forward, so the browser sends a new request; provinceId is
      // appended unencoded and becomes the text "null" if the parameter was absent.
      response.sendRedirect(request.getContextPath() +
                                   "/servlet/CityCodeListServlet"+"?ProvinceId="+provinceId);
    }
    catch (Exception e) {
      // Lookup or delete failures are rethrown with the original message and cause.
      throw new ServletException(e.getMessage(), e);
    }
    finally {
      try {
        con.close();
      }
      catch (Exception e) {
      }
    }
  }

}
