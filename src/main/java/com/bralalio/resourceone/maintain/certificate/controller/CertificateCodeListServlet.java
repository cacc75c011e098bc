/*
 * Lists card code rows for the certificate code page. It opens a connection from the data source,
 * points a DAOFactory at a fresh CardCodeDAO, runs find with a new CardCodeVO, stores the result
 * as the request attribute marriageList and forwards to CertificateCode.jsp. The connection is
 * closed in finally whether the forward succeeds or not.
 */
package com.bralalio.resourceone.maintain.certificate.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.certificate.dao.CardCodeDAO;
import com.bralalio.resourceone.maintain.certificate.model.CardCodeVO;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CertificateCodeListServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {

    Connection con = null;

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);

      CardCodeDAO CardCodeDAO = new CardCodeDAO();
      factory.setDAO(CardCodeDAO);
      CardCodeVO CardCodeVO = new CardCodeVO();
      // No card code or type has been set on the DAO before this call.
      List list = factory.find(CardCodeVO);
      request.setAttribute("marriageList", list);
      forward(request, response,
              "/resourceone/maintain/certificate/CertificateCode.jsp");

    }
    catch (Exception e) {
      throw new ServletException(e);
    }
    finally {
      try {
        // A null con, left by a failed getConnection, throws here and the empty catch swallows it.
        con.close();
      }
      catch (Exception e) {
      }
    }

  }

}
