/*
 * Saves or previews the cell layout of a window. The array parameter lists how many cells each row
 * or column holds, and each cell's size, resource and uuid come from request parameters keyed by
 * its position. Create and save replace the stored cells inside one transaction, and create also
 * points the window's module resource at RONEWindowsLayoutServlet. Preview only builds the cells
 * and shows them in windowsContainer.jsp.
 */
package com.bralalio.resourceone.windows.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.application.dao.ModuleResourceDAO;
import com.bralalio.resourceone.util.ParamUtils;
import com.bralalio.resourceone.windows.handler.WinsCellHandler;
import com.bralalio.resourceone.windows.model.WindowsCell;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WindowsCellServlet extends ServletBase {

    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        Connection con = null;
        String contextPath = request.getContextPath();
        Log logger = LogFactory.getFactory().getInstance("system");
        DAOFactory df = null;
        try {
            con = getConnection("java:comp/env/ResourceOne/DataSource"); //primary datasource
            // Manual commit groups the delete, the resource URL update and the inserts; if
            // anything throws before the commit, finally rolls them all back.
            con.setAutoCommit(false);
            String arrType = ParamUtils.getParameter(request, "arrType");
            String array = ParamUtils.getParameter(request, "array");
            String operate = ParamUtils.getParameter(request, "operate");
            String tuuid = ParamUtils.getParameter(request, "tuuid");
            String wuuid = request.getParameter("wuuid");
            String flag = ParamUtils.getParameter(request, "flag");
            String[] items =StringUtil.split(array,",");
            WinsCellHandler wcHandler = new WinsCellHandler(con);
            List cellList = new ArrayList();
            if (items != null) {
                int num = 0;
                WindowsCell mCell = new WindowsCell();
                mCell.setWuuid(wuuid);
                mCell.setTuuid(tuuid);
                // Existing cells for this wuuid and tuuid are deleted first, so re-inserting the
                // full list does not add a second set of cells.
                if(operate.equals("create")||operate.equals("save"))wcHandler.batchDelete(mCell);//在create或save时先删除已有的信息
			      if(operate.equals("create")){
						  ModuleResourceDAO mrDAO = new ModuleResourceDAO();
							mrDAO.setResuuid(wuuid);
							df = new DAOFactory(con);
							df.setDAO(mrDAO);
							// found is the module resource whose resuuid equals wuuid; its URL
							// becomes ${R1CONTEXT}/RONEWindowsLayoutServlet?tuuid=...&wuuid=...
							// with the ids appended unencoded.
							ModuleResourceDAO found = (ModuleResourceDAO) df.findByPrimaryKey();
						  found.setResurl(new StringBuffer().append("${R1CONTEXT}/RONEWindowsLayoutServlet?tuuid=").append(tuuid).
													append("&wuuid=").append(wuuid).toString());
							found.update();
				  }
         	for (int i = 0; i < items.length; i++) {
                  int tempnum = Integer.parseInt(items[i]);
                  for (int ij = 0; ij < tempnum; ij++) {
                    WindowsCell cell = new WindowsCell();
                    // The parameter suffix is the outer index followed by the inner index, so i=1,
                    // ij=0 reads w10, wm10, h10, hm10, r10 and u10.
                    StringBuffer x = new StringBuffer().append(String.valueOf(i)).append(String.valueOf(ij));
                    // Sequence ids run from 1 across all cells in loop order; for example, array
                    // "2,1" gives 1, 2 and 3.
                    cell.setSequenceid(new Integer(++num));
                    // Width and height are each the concatenation of two request parameters, the
                    // second being the wm or hm value.
                    cell.setWidth(new StringBuffer().append(request.getParameter("w" + x.toString())).append(request.getParameter("wm" + x.toString())).toString()); //X
                    cell.setHeight(new StringBuffer().append(request.getParameter("h" + x.toString())).append(request.getParameter("hm" + x.toString())).toString()); //Y
                    cell.setResuuid(request.getParameter("r" + x.toString()));//UUID
                    cell.setWuuid(wuuid);
                    // A blank u parameter leaves the cell without a uuid.
                    if(!ParamUtils.getParameter(request, "u" + x.toString()).equals(""))
                        cell.setCelluuid(ParamUtils.getParameter(request, "u" + x.toString()));
                    cell.setTuuid(tuuid);
                    cell.setFlag(flag);
                    cellList.add(cell);
                    if(operate.equals("create")||operate.equals("save"))  //在create或save时都新增
														wcHandler.create(cell);
                }
          }
        }
        con.commit();
        con.setAutoCommit(true);
        // Every operation other than preview ends on result.jsp with message "s".
        request.setAttribute("message", "s");
        String forwardPage ="/resourceone/windows/result.jsp";
        if(operate.equals("preview")){
			forwardPage ="/resourceone/windows/windowsContainer.jsp";
           request.setAttribute("cellList", cellList);
        }
			forward(request, response, forwardPage);
      }
        catch (Exception ex) {
            handleError(ex);
        }
        finally {
            try {
                if ((!con.isClosed())) {
                    if (!con.getAutoCommit()) {
                        con.rollback();
                        con.setAutoCommit(true);
                        logger.error("WindowsCellServlet|Error while closing connection.");
                    }
                    con.close();
                }
            }
            catch (Exception e) {
                handleError(e);
            }
        }
    }
}
