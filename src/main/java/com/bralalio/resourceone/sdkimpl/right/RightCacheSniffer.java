package com.bralalio.resourceone.sdkimpl.right;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Tells whether the person-role grants (RO_RIGHTSHORTCUT with RO_ROLE, what the login's rights cache
 * holds) changed since the cache was last built. The state of the grants is summed up in a seed (row
 * count, highest RSCID, sum of ROLEID and of SYSID); isChangeRight compares the current seed with the
 * one synchRightSeed last recorded.
 */
public class RightCacheSniffer {
	private static String rightSeed;

	private String currentSeed;

	/** True when the grants differ from the recorded seed (or cannot be read). */
	public boolean isChangeRight(Connection conn) {
		try {
			Statement st = conn.createStatement();
			try {
				ResultSet rs = st.executeQuery("SELECT COUNT(*), MAX(RO_RIGHTSHORTCUT.RSCID), SUM(RO_RIGHTSHORTCUT.ROLEID),"
					+ " SUM(RO_ROLE.SYSID) FROM RO_RIGHTSHORTCUT, RO_ROLE WHERE RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID");
				rs.next();
				currentSeed = rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4);
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			currentSeed = null;
			return true;
		}
		synchronized (RightCacheSniffer.class) {
			return !currentSeed.equals(rightSeed);
		}
	}

	/** Records the seed last read by isChangeRight as the state the cache now reflects. */
	public void synchRightSeed() {
		synchronized (RightCacheSniffer.class) {
			rightSeed = currentSeed;
		}
	}
}
