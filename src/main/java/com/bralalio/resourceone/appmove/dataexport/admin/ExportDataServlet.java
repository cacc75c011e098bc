/*
 * Carries out the export once the user has chosen applications. It reads the header fields that
 * AppListIEServlet stored in the session, plus the selected-application array, into a fresh
 * ApplicationConfig. From each selected entry it keeps only the text before the first '*' as the
 * application uuid. It then hands the header and the uuid list to FormConfigFile, which writes the
 * XML under the web application's real path. Finally it forwards to the confirmation JSP with the
 * export name and publish date.
 */
package com.bralalio.resourceone.appmove.dataexport.admin;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.appmove.dataexport.node.ApplicationConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ExportDataServlet extends ServletBase {
    public ExportDataServlet() {
    }

    public void performTask(HttpServletRequest request,
                               HttpServletResponse response) throws
            ServletException {
        //****************************************************************************
        //  [功能]  导出配置
        //****************************************************************************
        try {
            String appname_temp;
            int index;
            HttpSession session = request.getSession(true);
            if (session == null) {
                System.out.println("------LOST SESSION-----");
                return;
            }
            String configfileIE_name = (String) session.getAttribute(
                    "configfileIE_name");
            String configfileIE_desc = (String) session.getAttribute(
                    "configfileIE_desc");
            String configfileIE_creator = (String) session.getAttribute(
                    "configfileIE_creator");
            String configfileIE_company = (String) session.getAttribute(
                    "configfileIE_company");
            String configfileIE_version = (String) session.getAttribute(
                    "configfileIE_version");
            String configfileIE_publishdate = (String) session.getAttribute(
                    "configfileIE_publishdate");
            // An array of selection strings; when it is absent, no applications are added and only
            // the header is exported.
            String[] configfileIE_appuuidarray = (String[]) session.getAttribute(
                    "configfileIE_appuuidarray");
            String configfileIE_filepath = (String) session.getAttribute(
                    "configfileIE_filepath");

            // The header fields are copied one to one; a field missing from the session stays
            // null, and a null name or publish date makes FormConfigFile skip writing the file.
            ApplicationConfig applicationConfig = new ApplicationConfig();
            applicationConfig.setApplicationCompany(configfileIE_company);
            applicationConfig.setApplicationCreateBy(configfileIE_creator);
            applicationConfig.setApplicationDescription(configfileIE_desc);
            applicationConfig.setApplicationName(configfileIE_name);
            applicationConfig.setApplicationPublishDate(
                    configfileIE_publishdate);
            applicationConfig.setApplicationVersion(configfileIE_version);

            List appuuidList = new ArrayList();
            if (configfileIE_appuuidarray != null) {
                for (int i = 0; i < configfileIE_appuuidarray.length; i++) {
                    appname_temp = configfileIE_appuuidarray[i];
                    // each entry is "<uuid>*<rest>"; only the uuid part is kept
                    index = appname_temp.indexOf("*");
                    appname_temp.length();
                    // For example, "a1b2*Finance" gives index 4 and keeps "a1b2". An entry without
                    // '*' gives index -1, so substring throws and the outer catch handles it.
                    appuuidList.add(appname_temp.substring(0, index));
                }
            }
            // Resolves the filesystem directory behind the web application root. FormConfigFile
            // builds the output path from this value and writes nothing if it is null.
            String realPath = getServletContext().getRealPath(java.io.File.
                    separator);
            // Generation and the file write happen synchronously here, before the forward, so the
            // confirmation page is shown only after doForm returns.
            FormConfigFile ns = new FormConfigFile(applicationConfig,
                                                   appuuidList);
            ns.doForm(realPath);
            // The confirmation JSP gets the name and publish date, the two values that make up the
            // generated file name.
            request.setAttribute("appname", configfileIE_name);
            request.setAttribute("apppublishdate", configfileIE_publishdate);
            forward(request, response,
                    "/resourceone/appmove/dataExport_ok.jsp");
        } catch (Exception e) {
            // Any failure, including a bad selection entry, is reported through the base handler
            // and logged instead of reaching the confirmation page.
            handleError(e);
            com.bralalio.j2ee.log.LogFactory.getFactory().getInstance(
                    "system").error(new StringBuffer().append(
                    "ExportDataServlet" +
                    " performTask()" + '|' +
                    "导出配置" + '|' +
                    "Exception" +
                    ':' +
                    e.toString()).toString());
        }
    }

}
