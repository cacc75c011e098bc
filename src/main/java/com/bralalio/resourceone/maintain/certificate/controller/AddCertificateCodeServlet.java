/*
 * Creates a card code record from the mCode and mStat request parameters, then forwards to the
 * certificate code list servlet. A connection taken from the ResourceOne data source is shared by
 * the factory and the DAO, and it is closed in the finally block.
 */
package com.bralalio.resourceone.maintain.certificate.controller;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.maintain.certificate.dao.CardCodeDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddCertificateCodeServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    Connection con = null;
    String mStat = request.getParameter("mStat");
    String mCode = request.getParameter("mCode");

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      CardCodeDAO CardCodeDAO = new CardCodeDAO();
      CardCodeDAO.setConnection(con);
      factory.setDAO(CardCodeDAO);
      CardCodeDAO.setCardCode(mCode);
      CardCodeDAO.setCardType(mStat);
      CardCodeDAO.create();

      forward(request, response,
              "/servlet/CertificateCodeListServlet");
    }
    catch (Exception e) {
      // Any failure in lookup, setup or create is rethrown as a ServletException carrying the
      // original message and cause.
      throw new ServletException(e.getMessage(), e);
    }
    finally {
      try {
        // If getConnection failed, con is still null and this throws a NullPointerException, which
        // the empty catch swallows.
        con.close();
      }
      catch (Exception e) {
      }
    }
  }

}
