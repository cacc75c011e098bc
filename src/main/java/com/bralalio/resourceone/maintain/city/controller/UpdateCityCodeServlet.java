/*
 * Updates a city's fields: it finds the record by the CityRadio id, copies the names,
 * abbreviation, codes and province id from the request onto the returned DAO, calls update(true)
 * and redirects to the city list for the submitted province. The city id is only the lookup key
 * and is not changed.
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

public class UpdateCityCodeServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    Connection con = null;
    String cityRadio = request.getParameter("CityRadio");
    // Used both as the city's new province and as the list filter after the redirect, so a moved
    // city is shown under its new province.
    String provinceId = request.getParameter("ProvinceId");
    String cnName = request.getParameter("CnName");
    String enName = request.getParameter("EnName");
    String abbreviate = request.getParameter("Abbreviate");
    String code = request.getParameter("Code");
    String cityCode = request.getParameter("CityCode");

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      CityCodeDAO dao = new CityCodeDAO();
      factory.setDAO(dao);
      dao.setCityId(cityRadio);
      CityCodeDAO CityCode = (CityCodeDAO) factory.findByPrimaryKey(); // find the city record in the db

      // set the new values on the city record, and update it
      CityCode.setAbbreviate(abbreviate);
      CityCode.setCeName(enName);
      CityCode.setCityCode(cityCode);
      CityCode.setCName(cnName);
      CityCode.setCode(code);
      CityCode.setProvinceId(provinceId);

      // Runs only after every setter, so the record is written once with all the new values.
      CityCode.update(true);
      response.sendRedirect(request.getContextPath() +
                                              "/servlet/CityCodeListServlet"+"?ProvinceId="+provinceId);
    }
    catch (Exception e) {
      // Any failure is wrapped as a ServletException with its cause.
      throw new ServletException(e);
    }
    finally {
      try {
        // A null con from a failed getConnection throws here and is swallowed.
        con.close();
      }
      catch (Exception e) {
      }
    }
  }

}
