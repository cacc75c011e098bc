/*
 * Builds the city code page: it lists cities, filtered by province when one is given, lists
 * provinces, and forwards both lists with the chosen province id to CityCode.jsp. One DAOFactory
 * is reused, first with a CityCodeDAO and then with a ProvinceCodeDAO, so the city find must run
 * before the DAO is swapped.
 */
package com.bralalio.resourceone.maintain.city.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.city.dao.CityCodeDAO;
import com.bralalio.resourceone.maintain.city.model.CityCodeVO;
import com.bralalio.resourceone.maintain.province.dao.ProvinceCodeDAO;
import com.bralalio.resourceone.maintain.province.model.ProvinceCodeVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CityCodeListServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    String provinceId = request.getParameter("ProvinceId");
    Connection con = null;

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      // A missing ProvinceId is treated as "0", so the provinceId attribute set below is never
      // null.
      if(provinceId == null){
        provinceId = new String("0");
      }
      CityCodeDAO CityCodeDAO = new CityCodeDAO();
      factory.setDAO(CityCodeDAO);

      // "0" means all provinces, so no filter is set
      if(!provinceId.equals(new String("0"))){
        CityCodeDAO.setProvinceId(provinceId);
      }

      // Any province id was set on the DAO above, not on this new VO.
      List cityList = factory.find(new CityCodeVO());
      // After this swap, finds on the factory use the province DAO; the city result is already
      // held in cityList.
      factory.setDAO(new ProvinceCodeDAO());
      List provinceList = factory.find(new ProvinceCodeVO());

      request.setAttribute("cityCodeList", cityList);
      request.setAttribute("provinceList", provinceList);
      // The normalized id is passed back, so it is "0" when no ProvinceId was sent.
      request.setAttribute("provinceId", provinceId);
      forward(request, response,
              "/resourceone/maintain/city/CityCode.jsp");

    }
    catch (Exception e) {
      // Any failure, including one in either find, is wrapped with its cause.
      throw new ServletException(e);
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
