/*
 * Creates a city code record from form parameters and redirects to the city list, carrying every
 * submitted value and an error text in the query string. The DAO is filled with the province,
 * names, abbreviation, codes and city id before create runs on the shared connection. A
 * DAOException from create does not abort the request: it only sets the error text, and the same
 * redirect still happens.
 */
package com.bralalio.resourceone.maintain.city.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.city.dao.CityCodeDAO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddCityCodeServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    Connection con = null;
    // Parameter names are case-sensitive and must match the form fields; each value is URL-encoded
    // into the redirect below.
    String provinceId = request.getParameter("ProvinceId");
    String cnName = request.getParameter("CnName");
    String enName = request.getParameter("EnName");
    String abbreviate = request.getParameter("Abbreviate");
    String code = request.getParameter("Code");
    String cityCode = request.getParameter("CityCode");
    String cityId = request.getParameter("CityId");
    // Stays empty on success, so the list page then receives errInfo with an empty value.
    String errInfo = "";

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      CityCodeDAO CityCodeDAO = new CityCodeDAO();
      CityCodeDAO.setConnection(con);
      factory.setDAO(CityCodeDAO);
      CityCodeDAO.setCityId(cityId);
      CityCodeDAO.setAbbreviate(abbreviate);
      CityCodeDAO.setCeName(enName);
      CityCodeDAO.setCityCode(cityCode);
      CityCodeDAO.setCName(cnName);
      CityCodeDAO.setCode(code);
      CityCodeDAO.setProvinceId(provinceId);
      // Any DAOException from create is treated as a repeated city id; the fixed message says so
      // and asks for new input.
      try{
        CityCodeDAO.create();
      }catch(DAOException e){
        errInfo = "城市ID重复，请重新输入";
      }
      // URLEncoder.encode(String) uses the platform default encoding; for example a CnName of "A
      // B" is sent as "A+B".
      response.sendRedirect(request.getContextPath() +
                            "/servlet/CityCodeListServlet"+"?errInfo="
                            +URLEncoder.encode(errInfo)
                            +"&ProvinceId="+URLEncoder.encode(provinceId)
                            +"&CnName="+URLEncoder.encode(cnName)
                            +"&EnName="+URLEncoder.encode(enName)
                            +"&Abbreviate="+URLEncoder.encode(abbreviate)
                            +"&Code="+URLEncoder.encode(code)
                            +"&CityCode="+URLEncoder.encode(cityCode)
                            +"&CityId="+URLEncoder.encode(cityId));
    }
    catch (Exception e) {
      // Any other exception from the steps above falls back to a plain redirect that keeps only
      // the province id, appended unencoded.
      response.sendRedirect(request.getContextPath() +
                            "/servlet/CityCodeListServlet?ProvinceId="+provinceId);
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
