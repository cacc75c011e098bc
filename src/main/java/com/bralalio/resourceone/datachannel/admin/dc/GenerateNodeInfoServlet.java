/*
 * Extends DTBaseServlet and overrides performTask with an empty body, so a request handled here is
 * not read and nothing is written to the response.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import com.bralalio.resourceone.datachannel.admin.base.DTBaseServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenerateNodeInfoServlet extends DTBaseServlet {
  public GenerateNodeInfoServlet() {
  }

  public void performTask(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
  }
}
