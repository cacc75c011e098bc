/*
 * Creates a new application from the add form and stores its optional icon. It first looks for an
 * existing application with the same name and version, and checks that an uploaded icon is at most
 * 1 MB. If either check fails, it leaves a message in the session attribute appError and creates
 * nothing. Otherwise it inserts the row under a new UUID, saves the icon into that record and
 * copies the file under the web app root. Both outcomes end in a redirect to the application list.
 */
package com.bralalio.resourceone.application.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.FileUtil;
import com.bralalio.j2ee.util.UUID;
import com.bralalio.resourceone.application.dao.ApplicationDAO;
import com.bralalio.resourceone.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 增加新的应用
 */

public class ApplicationAddServlet extends ServletBase
{
    public void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        Connection con = null;
        try
        {
            con = getConnection("java:comp/env/ResourceOne/DataSource");
            DAOFactory daoFactory = new DAOFactory(con);
            String strAppName = null;
            String strAppVersion = null;
            String strDeveloper = null;
            String strDescription = null;
            String strHomePage = null;
            String strSerialIndex = null;
            String strHelpurl = null;

            strAppName = request.getParameter("appName");
            strAppVersion = request.getParameter("appVersion");
            strDeveloper = request.getParameter("appDeveloper");
            strDescription = request.getParameter("appDesc");
            strHomePage = request.getParameter("homepage");
            strSerialIndex = request.getParameter("serialIndex");
            strHelpurl = request.getParameter("helpurl");

            boolean result = true;

            ApplicationDAO applicationDAO = new ApplicationDAO();
            applicationDAO.setConnection(con);
            applicationDAO.setAppname(strAppName);
            applicationDAO.setVersion(strAppVersion);
            daoFactory.setDAO(applicationDAO);
            // Name and version are set before this find, so it returns the applications that match
            // both.
            List applicationlist = daoFactory.find();

            String path = this.getUploadFileFullName(request, "appIcon");
            // The limit is 1024*1024 = 1048576 bytes: a 1048577-byte icon is rejected, while one
            // of exactly 1048576 bytes passes.
            if (path != null && !path.equals("") && new File(path).length() > 1024 * 1024)
            {
                result = false;
                request.getSession(true).setAttribute("appError", "上传图片大小不能超过1M!");
            }

            // When both checks fail, the duplicate message is written last and replaces the size
            // message.
            if (applicationlist != null && applicationlist.size() != 0)//存在相同版本的应用
            {
                request.getSession(true).setAttribute("appError", "添加的同版本应用已经存在");
            }
            else if (result)
            {

                //复制属性

                applicationDAO.setAppuuid(new UUID().toString());
                applicationDAO.setDeveloper(strDeveloper);
                applicationDAO.setRemark(strDescription);
                // A missing or non-numeric serialIndex throws here, before create(), so no row is
                // inserted and the error reaches handleError.
                applicationDAO.setSerialIndex(Integer.valueOf(strSerialIndex));
                applicationDAO.setHomepage(strHomePage);
                applicationDAO.setHelpurl(strHelpurl);
                applicationDAO.setCreatetime(new Timestamp(System.currentTimeMillis()));
                applicationDAO.create();

                // Icon failures are caught and only printed, so the application row created above
                // stays in place without an icon.
                try
                {
                    //创建应用图标
                    InputStream inputStream;
                    String iconPath = this.getUploadFileFullName(request, "appIcon");
                    if (iconPath != null && !iconPath.equals(""))
                    {
                        inputStream = new FileInputStream(new File(iconPath));
                        try
                        {
                            String appuuid = applicationDAO.getAppuuid();
                            // A second DAO keyed by the new uuid carries the icon stream into
                            // update(true).
                            ApplicationDAO applicationDAO2 = new ApplicationDAO();
                            applicationDAO2.setConnection(con);
                            applicationDAO2.setAppuuid(appuuid);
                            applicationDAO2.setAppicon(inputStream);
                            applicationDAO2.update(true);
                            // The target path is application/icon/<appuuid> under the web app's
                            // real path, built with platform separators.
                            String iconFileDir = this.getServletContext().getRealPath("") + File.separator + "application"
                                    + File.separator + "icon" + File.separator + appuuid;
                            File iconFile = new File(iconPath);
                            File iconFileDirs = new File(iconFileDir);
                            FileUtil.copy(iconFile, iconFileDirs);
                        }
                        finally
                        {
                            // The stream is closed even when the update or the copy throws.
                            inputStream.close();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    System.out.println("创建应用图标失败：" + e.getMessage());
                }

            }
            // Validation errors reach the user only through the session attribute appError, which
            // survives this redirect.
            response.sendRedirect(request.getContextPath() + "/servlet/ApplicationListServlet");
            con.close();

        }
        catch (Exception ex)
        {
            handleError(ex);
        }
        finally
        {
            CommonUtils.closeConnection(con);
            CommonUtils.finalHandle();
        }
    }
}
