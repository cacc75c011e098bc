/*
 * Produces HTML fragments for the window layout screens. generateTemplate draws a small preview of
 * a template from its arrangement type and its per-row or per-column window counts. getIframe
 * draws the title bar and optional iframe of one window cell, with links back to
 * RONEWindowsLayoutServlet whose query values go through encodeParam. getMaxNum returns the
 * largest of a set of numeric strings.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.windows.model.WindowsCell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TemplateUtil {
    /**
     *
     * @param t 排列方式 1:按列 2:按行
     * @param value 逗号分隔的每行（或列）窗口个数
     * @return 模板预览的HTML
     */

    public static String generateTemplate(String t, String value) {
        StringBuffer htmlTemplate =new StringBuffer();
        htmlTemplate.append("<table width=128 height=96><tr><td><table border=0 width=100% height=100% cellpadding=0 cellspacing=0>");
          //得到值
            String[] tempRow =StringUtil.split(value,",");
            // Each comma-separated entry is one column (t "1") or one row (t "2") holding that
            // many empty cells; for t "2" and "2,2,1" the preview has three rows of 2, 2 and 1
            // cells. A non-numeric entry makes parseInt throw NumberFormatException, and a t other
            // than "1" or "2" leaves only the outer wrapper tables.
            for (int i=0;i<tempRow.length;i++){
              int j=Integer.parseInt(tempRow[i]);
		      if(t.equals("1"))
				  htmlTemplate.append("<td><table border=1  height=100% width=100% cellpadding=1 bordercolor=#01599C cellspacing=1>");
				else if(t.equals("2"))
				  htmlTemplate.append("<tr><td><table border=1 bordercolor=#01599C cellpadding=1 cellspacing=1 height=100% width=100%><tr>");
					for(int k=0;k<j;k++){
						if(t.equals("1"))	htmlTemplate.append("<tr><td>&nbsp;</td></tr>");
						else if(t.equals("2"))	htmlTemplate.append("<td>&nbsp;</td>");
					}
				if(t.equals("1")) htmlTemplate.append("</table>");
				else if(t.equals("2")) htmlTemplate.append("</tr></table>");
			}
		htmlTemplate.append("</table></td></tr></table>");
		return htmlTemplate.toString();
    }

    /**
     *
     * @param cell     窗口
     * @param status 窗口的缩放状态
     * @param contextPath 上下文环境
     * @param statuses 窗口状态集
     * @param tuuid    模板ID
     * @param wuuid    窗口资源ID
     * @return  StringBuffer.toString()
     * 得到窗口缩放状态的模板
     */

    public static String getIframe(WindowsCell cell, String status, String contextPath,
            String statuses, String tuuid, String wuuid) {

      if (cell == null) {
            return "&nbsp;";
      }
        StringBuffer htmlTemplate = new StringBuffer();

        String maxgif = "/resourceone/images/title_maximize.gif";
        String mingif = "/resourceone/images/title_minimize.gif";
        String hmaxgif ="/resourceone/images/title_restore.gif";
        StringBuffer tempBuf = new StringBuffer();
        // Shared link prefix ending in flag=, so each icon only appends its target status; with
        // contextPath "/app" and cell sequence 5 it reads
        // /app/RONEWindowsLayoutServlet?tuuid=...&wuuid=...&statuses=...&id=5&flag=.
        tempBuf.append(contextPath).append("/RONEWindowsLayoutServlet?tuuid=").append(encodeParam(tuuid)).append("&wuuid=").
        append(encodeParam(wuuid)).append("&statuses=").append(encodeParam(statuses)).append("&id=").append(cell.getSequenceid()).append("&flag=");
        htmlTemplate.append(
                "<TABLE BORDER=0  CELLSPACING=1 WIDTH=100% height=100% class=back><TR class=head><td><table width=100% border=0><tr class=head><td align=left class=title>").
                append(cell.getResName()).append("</td><td align=right>");
        // status must not be null. Status "2" shows restore (flag 3) and maximize (flag 1) icons
        // and a one-pixel body with no iframe. Status "3" shows minimize (flag 2) and maximize
        // icons plus an iframe. Any other value stops after the title cell.
        if (status.equals("2")) {
            htmlTemplate.append("<a href=").append(tempBuf.toString()).append("3").append("><img border=0 src=").
                         append(contextPath).append(hmaxgif).append("></a> ").
                         append("<a href=").append(tempBuf.toString()).append("1").append("><img border=0 src=").
                                                                               append(contextPath).append(maxgif).append("></a></td></tr></table></td></TR>");
           htmlTemplate.append("<TR height=1><TD valign=top colspan=2></TD></TR></TABLE>");
        }
        else if (status.equals("3")) {
        	htmlTemplate.append("<a href=").append(tempBuf.toString()).append("2").append("><img border=0 src=").
            			 append(contextPath).append(mingif).append("></a> ").
            			 append("<a href=").append(tempBuf.toString()).append("1").append("><img border=0 src=").
                         append(contextPath).append(maxgif).append("></a></td></tr></table></td></TR>");
      	htmlTemplate.append("<TR><TD valign=top colspan=2><iframe width=100% frameborder=0 height=100%");
        // Without a wurl the iframe has no src; with one it is named w plus the sequence id, for
        // example w5.
        if (cell.getWurl() != null) {
               htmlTemplate.append(
                " src=" + cell.getWurl() + " name=w" + cell.getSequenceid());
        }
        htmlTemplate.append("></iframe></TD></TR></TABLE>");
        }
        return htmlTemplate.toString();
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding; UTF-8 is a
            // charset every Java platform must support, so the catch only converts the checked
            // exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public static int getMaxNum(String[] arrary) {
      // Starts at 0, so an empty array or all non-positive values yield 0; {"2","5","3"} yields 5.
      int max=0;
      for(int i=0;i<arrary.length;i++){
        int tempa=Integer.parseInt(arrary[i]);
        if(max< tempa)
         max = tempa;
      }
     return max;
	}

	public static void main(String[] args) {
    System.out.println(TemplateUtil.generateTemplate("2","2,2,1,"));
  }
}
