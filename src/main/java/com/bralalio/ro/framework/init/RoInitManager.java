/*
 * Runs at start-up with the servlet context and sets two flags in InitFrameworkConstant as it
 * goes: isConfigInited once the templates are in place, and isContextInited only after logging and
 * auditing are both configured. Any exception is printed and recorded in InitExceptionStruct
 * instead of being thrown, so callers must check those flags or that record. The given connection
 * is closed in every case.
 */
package com.bralalio.ro.framework.init;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.j2ee.util.xml.UtilXml;
import com.bralalio.resourceone.common.init.InitFrameworkConstant;
import com.bralalio.resourceone.util.ExceptionObj;
import com.bralalio.resourceone.util.InitExceptionStruct;
import com.bralalio.ro.framework.audit.AuditXMLConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * Prepares the runtime home at start-up: copies the settings templates shipped in
 * /WEB-INF/roneconfig/ into the core settings folder where they are absent, then configures
 * logging from log.xml and auditing from audit.xml there. It closes the connection it is given.
 */
public class RoInitManager {
    private static final String module = "RoInitManager";

    public void init(ServletContext context, Connection conn) {
        try {
            File core = new File(Globals.resourceOneHome, Globals.resourceOneCoreConfigPath);
            // Made first so that the FileOutputStream in copy has a folder to write into; mkdirs
            // changes nothing when the folder already exists.
            core.mkdirs();
            for (int i = 0; i < InitFrameworkConstant.CONFIG_LIST.size(); i++) {
                String name = (String) InitFrameworkConstant.CONFIG_LIST.get(i);
                File target = new File(core, name);
                // Existing files are kept, so local edits survive restarts unless configRecreate
                // asks for fresh copies.
                if (target.exists() && !InitFrameworkConstant.configRecreate) {
                    continue;
                }
                InputStream in = context.getResourceAsStream(InitFrameworkConstant.RONE_CONFIG_PATH + name);
                // A template that the web application does not ship is skipped without notice.
                if (in != null) {
                    copy(in, target);
                    System.out.println("[" + module + "] " + target.getPath() + " created");
                }
            }
            // Set before logging is configured, so it stays true even if log.xml or audit.xml then
            // fails.
            InitFrameworkConstant.isConfigInited = true;
            configureLog(new File(core, InitFrameworkConstant.LOG_CONFIG_FILE));
            Log log = LogFactory.getFactory().getInstance(RoInitManager.class);
            log.info("Settings of " + core.getPath() + " in use", module);
            // An AuditConfigurationException here skips the next line, leaving isContextInited
            // false.
            new AuditXMLConfigurator().configure(new File(core, InitFrameworkConstant.AUDIT_CONFIG_FILE).getPath());
            InitFrameworkConstant.isContextInited = true;
        } catch (Exception e) {
            // Printed to standard output because logging may not be configured when the failure
            // happens.
            System.out.println("[" + module + "] " + InitExceptionStruct.getStackTrace(e));
            InitExceptionStruct.put(new ExceptionObj("The runtime home cannot be prepared", e));
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                InitExceptionStruct.put(new ExceptionObj(e));
            }
        }
    }

    private static void configureLog(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            DOMConfigurator.configure(UtilXml.readXmlDocument(in).getDocumentElement());
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File target) throws Exception {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Copies until read reports the end of the stream, then the finally block closes the
            // target before the template stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
