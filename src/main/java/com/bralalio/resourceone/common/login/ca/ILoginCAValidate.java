/*
 * Contract for a login CA check: whether a request carries a certificate, and validating that
 * certificate with a database connection.
 */
package com.bralalio.resourceone.common.login.ca;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

public interface ILoginCAValidate {
    public String doLoginCAValidate(HttpServletRequest request,Connection conn)
            throws LoginCAValidateException;
    public boolean hasCACertificate(HttpServletRequest request);

}
