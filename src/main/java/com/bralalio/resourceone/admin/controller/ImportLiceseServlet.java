/*
 * Handles the upload of a license file. process, reached from both doGet and doPost, parses the
 * multipart request into the configured upload temp directory and checks that the uploaded licFile
 * name resolves inside that directory. It then renames the current license file to a timestamped
 * backup, moves the upload onto the license path, asks LicenseManager to reload license data and
 * redirects to the license page with the backup suffix as bakName. The backup move runs first so
 * that the license path is freed before the upload is moved onto it.
 */
package com.bralalio.resourceone.admin.controller;

import com.bralalio.j2ee.dao.id.Configuration;
import com.bralalio.j2ee.lic.LicenseManager;
import com.bralalio.j2ee.servlet.upload.MultiPartRequestAdapter;
import com.bralalio.j2ee.servlet.upload.RequestSizeOverFlowException;
import com.bralalio.j2ee.util.ConfigurationUtil;
import com.bralalio.j2ee.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导入上传的license文件（上传参数为licFile）
 */
public class ImportLiceseServlet extends HttpServlet
{

    protected void process(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        ConfigurationUtil conf = ConfigurationUtil.getInstance();
        String tempdir = conf.getUploadTempPath();
        // The separator is added so that the uploaded file name can be joined directly onto
        // tempdir below.
        if (!tempdir.endsWith(File.separator))
            tempdir = tempdir + File.separator;

        MultiPartRequestAdapter adapter = null;
        try
        {
            String charset = ConfigurationUtil.getInstance().getUploadEncode();
            // A RequestSizeOverFlowException here means the upload is larger than the allowed
            // size, and the handler returns without touching any file.
            adapter = new MultiPartRequestAdapter(getServletContext(), request, tempdir, charset);
        }
        catch(RequestSizeOverFlowException e)
        {
            PrintWriter out = null;
            try
            {
                out = response.getWriter();
            }
            catch(Exception exp)
            { exp.printStackTrace(); }
            // The reply is a script that shows an alert naming the configured size limit and then
            // goes back in browser history.
            out.println("<script language='javascript'>");
            out.println("alert('上传文件大小不能超过 "+Configuration.getString("Upload.AllowedTotalSize")+"M 的最高限额,请重新上传')");
            out.println("history.back()");
            out.println("</script>");
            return;
        }

        // The file name comes from the client and is joined to tempdir. A name of ../x under
        // /tmp/up/ resolves to /tmp/x, which the check below rejects with 400.
        String srcFullName = tempdir + adapter.getFileName("licFile");
        File   srcFile     = new File(srcFullName);
        if (!isInsideDir(new File(tempdir), srcFile))
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        File   targetFile  = new File(conf.getLicensePath());

        // Minute-resolution timestamp, used both as the backup file suffix and as the bakName
        // redirect parameter.
        String sdatetime = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());

        //备份当前使用的license文件
        FileUtil.move(targetFile,
                      new File(conf.getLicensePath() + "." + sdatetime));

        //将导入的license文件覆盖正式的license文件
        FileUtil.move(srcFile, targetFile);

        //重新读取license信息
        LicenseManager.reloadLicenseInfo();

        //转向license展示页面
        response.sendRedirect(adapter.getContextPath() 
                + "/resourceone/common/license.jsp?bakName=" + sdatetime);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        process(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        process(request, response);
    }

    /**
     * Compares canonical paths so that .. segments are resolved before the prefix test. The
     * trailing separator on base stops a sibling path such as /tmp/upload/x from passing as inside
     * /tmp/up.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public static void main(String[] args) {
    }

}
