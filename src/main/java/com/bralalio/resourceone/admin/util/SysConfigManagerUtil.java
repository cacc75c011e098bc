/*
 * Reports whether the system has been configured: it reads config.properties under the given base
 * directory into a string and looks for "true" after the ISCONFIG key.
 */
package com.bralalio.resourceone.admin.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class SysConfigManagerUtil {
     //判断系统是否配置过
    public static boolean getIsConfig(String pFile) throws Exception
    {
        String filepath = pFile;
        filepath = filepath + "/resourceone/admin/config.properties";

        int c;
        boolean conResult = false;

        InputStreamReader in1 = new InputStreamReader(new FileInputStream(filepath),"UTF8");
        StringWriter out1 = new StringWriter(100*1024);

        while((c=in1.read()) > 0)
            out1.write(c);
        String cont = out1.toString();

        in1.close();
        out1.close();

        // s points just past "ISCONFIG=", so the test finds "true" anywhere from there to the end
        // of the file, not only in that key's value.
        int s = cont.indexOf("ISCONFIG") + "ISCONFIG=".length();
        if (cont.substring(s).indexOf("true")!=-1)
        {
            conResult = true;
        }else
        {
            conResult = false;
        }
        return conResult;
    }
}
