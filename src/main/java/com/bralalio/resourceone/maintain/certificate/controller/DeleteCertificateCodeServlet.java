/*
 * Deletes the card code named by the marriageRadio request parameter, then forwards back to the
 * certificate code list servlet. The key is set on a fresh CardCodeDAO, findByPrimaryKey returns
 * the matching DAO, and delete is called on that returned object rather than on the one used for
 * the lookup. One connection serves both steps and is closed in finally.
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

public class DeleteCertificateCodeServlet extends ServletBase {

  @Override
  protected void performTask(HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    Connection con = null;
    String marriageRadio = request.getParameter("marriageRadio");

    try {
      con = getConnection("java:comp/env/ResourceOne/DataSource");
      DAOFactory factory = new DAOFactory(con);
      CardCodeDAO dao = new CardCodeDAO();
      dao.setConnection(con);
      factory.setDAO(dao);
      dao.setCardCode(marriageRadio);
      CardCodeDAO CardCode = (CardCodeDAO) factory.findByPrimaryKey(); // find the card code record in the db
      CardCode.delete(); // delete this card code record from the db
      forward(request, response,
                   "/servlet/CertificateCodeListServlet");
    }
    catch (Exception e) {
      // Failures from the lookup or the delete are wrapped as a ServletException with the cause
      // kept.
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
