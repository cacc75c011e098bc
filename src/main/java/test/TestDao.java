/*
 * Runs one SQL statement per ex call through the stored Connection.
 */
package test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TestDao
{

	Connection con = null;

	public TestDao()
	{

	}

	public TestDao(Connection conn)
	{
		con = conn;
	}

	/**
	 * The connection must be set by the one-argument constructor; the statement closes in finally
	 * even when execution fails.
	 */
	public void ex(String sql) throws SQLException
	{
		PreparedStatement ps = null;
		try
		{
			ps = con.prepareStatement(sql);
			ps.executeUpdate();
		}
		finally
		{
			if (ps != null)
			{
				ps.close();
			}
		}
	}

	public static void main(String[] args) {
    }
}
