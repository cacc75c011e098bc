/*
 * Loads every position grade and forwards it to the position-grade picker page. The grades go out
 * twice: as the VO list simplePositionGrades, and as an id/name string table valuesArray in the
 * same order.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.resourceone.usergroup.dao.PositionGradeSearchDAO;
import com.bralalio.resourceone.usergroup.vo.SimplePositionGradeVO;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PositionGradeSearchServlet extends ServletBase
{
	protected void performTask(HttpServletRequest request,HttpServletResponse response)
      throws ServletException, IOException
	{

		Connection con = null ;

		try
		{
			con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
			
			DAOFactory factory = new DAOFactory(con);
			factory.setDAO(new PositionGradeSearchDAO());
			SimplePositionGradeVO tmpPositionGrade = new SimplePositionGradeVO();
			List list =factory.find(tmpPositionGrade);
			// The table has one row per grade. Column 0 holds the id as text and column 1 the
			// name, so three grades give a 3x2 array.
			String[][] values = new String[list.size()][2];
			int i = 0;
			
		
			for(Iterator it=list.iterator();it.hasNext();)
			{
				SimplePositionGradeVO vo=(SimplePositionGradeVO)it.next();
				// getId() must be non-null for every grade, since toString is called on it.
				values[i][0] = vo.getId().toString();
				values[i][1] = vo.getName();
				i++;
			}

			request.setAttribute("valuesArray",values);			
			request.setAttribute("simplePositionGrades", list);
			forward(request, response, "/resourceone/usergroup/positionGradeSearch.jsp");
		}
		catch (DBConnectionLocatorException e)
		{
			handleError(e);
		}
		catch (DAOException e)
		{
			handleError(e);
		}
		finally
		{
			try
			{
				// The null check covers a failed connection lookup. A close failure is also routed
				// to handleError.
				if (con != null) con.close();
			}
			catch (SQLException e)
			{
				handleError(e);
			}
		}
	}

}
