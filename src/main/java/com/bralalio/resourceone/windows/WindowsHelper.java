/*
 * Decides whether a user may reach a module resource by building one SQL query whose access filter
 * depends on the user's identity type, then reporting whether the query yields any row. The role
 * list used by two identity types is read through LoginHelper into a static field shared by every
 * call. The first call that finds that field empty sets its value, and later calls reuse it while
 * it stays non-empty. hasRight obtains its own connection through DBConnectionLocator.
 */
package com.bralalio.resourceone.windows;

import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.resourceone.common.login.LoginHelper;
import com.bralalio.resourceone.common.logininfo.UserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class WindowsHelper {

    /**
     * Role list text spliced into the ROLEID IN(...) clauses when LoginHelper caching is enabled;
     * an empty string means it has not been loaded yet.
     */
    private static String _cachedRoleStr="";
    public WindowsHelper() {
    }

    /**
     * Returns true when the resource is linked, with STATUS '1', to a module that passes the
     * identity-type filter. The resource uuid is bound as parameter 1, and the person uuid is
     * bound as parameter 2 only when a non-cached role subquery was chosen. Any failure is printed
     * and rethrown as a RuntimeException that carries only the message.
     */
    public static boolean hasRight(String resUuid, UserInfo user) {
        int idType = user.getIdType();
        String personUuid = user.getPersonUuid();
        String queryString = "select 1 from RO_MODULE, RO_MODULERES where RO_MODULERES.MUUID = RO_MODULE.MUUID AND RO_MODULERES.STATUS ='1' and " + "RO_MODULERES.RESUUID=? and ";
        String accessRightFilter = null;
        // true when the filter holds a placeholder for the person uuid
        boolean bindPersonUuid = false;
        Integer sysId = user.getSysId();
        try {
            // get a connection and execute the query
            Connection con = DBConnectionLocator.getInstance()
                    .getConnection("java:comp/env/ResourceOne/DataSource");
            // Loaded even for identity types that never use it, because this check runs before the
            // type is examined.
            if (_cachedRoleStr.equals("")) {
                _cachedRoleStr = LoginHelper.getUserRoles(personUuid, sysId, con);
            }
            // the filter depends on the identity type of the user
            if (idType == 1) {
                // Type 1 only reaches modules that need no right and are not admin modules.
                accessRightFilter = " RO_MODULE.NEEDRIGHT = 0 AND RO_MODULE.ADMINFLAG = 0";
            }
            else if (idType == 0) {

                // With caching on, roles come from the static list; otherwise a subquery finds the
                // person's roles in RO_RIGHTSHORTCUT limited to the user's SYSID, which adds a
                // second placeholder.
                if (LoginHelper.isCachedEnable()) {
                    accessRightFilter = " ((RO_MODULE.NEEDRIGHT = 0) OR (RO_MODULE.ADMINFLAG = 0  " + " AND RO_MODULE.NEEDRIGHT = 1" +
                            " AND RO_MODULERES.RESUUID IN(" + "SELECT DISTINCT RO_ROLERIGHT.RESUUID" + " FROM RO_ROLERIGHT" + " WHERE RO_ROLERIGHT.ROLEID IN(" +
                            _cachedRoleStr +
                            ")" +
                            ")))";
                }
                else {
                    accessRightFilter = " ((RO_MODULE.NEEDRIGHT = 0) OR (RO_MODULE.ADMINFLAG = 0  " + " AND RO_MODULE.NEEDRIGHT = 1" +
                            " AND RO_MODULERES.RESUUID IN(" + "SELECT DISTINCT RO_ROLERIGHT.RESUUID" + " FROM RO_ROLERIGHT" + " WHERE RO_ROLERIGHT.ROLEID IN(" + "SELECT DISTINCT RO_RIGHTSHORTCUT.ROLEID" + " FROM RO_RIGHTSHORTCUT,RO_ROLE" + " WHERE RO_RIGHTSHORTCUT.PERSONUUID = ?" +
                            " AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID" + " AND RO_ROLE.SYSID = " +
                            sysId.toString() +
                            ")" +
                            ")))";
                    bindPersonUuid = true;
                }
            }
            else if (idType == 2) {
                // Type 2 mirrors type 0, except that the right-checked branch requires ADMINFLAG
                // <> 0 instead of 0.
                if (LoginHelper.isCachedEnable()) {

                    accessRightFilter = " ((RO_MODULE.NEEDRIGHT = 0) OR (RO_MODULE.ADMINFLAG <> 0  " + " AND RO_MODULE.NEEDRIGHT = 1" +
                            " AND RO_MODULERES.RESUUID IN(" + "SELECT DISTINCT RO_ROLERIGHT.RESUUID" + " FROM RO_ROLERIGHT" + " WHERE RO_ROLERIGHT.ROLEID IN(" +
                            _cachedRoleStr +
                            ")" +
                            ")))";

                }
                else {
                    accessRightFilter = " ((RO_MODULE.NEEDRIGHT = 0) OR (RO_MODULE.ADMINFLAG <> 0  " + " AND RO_MODULE.NEEDRIGHT = 1" +
                            " AND RO_MODULERES.RESUUID IN(" + "SELECT DISTINCT RO_ROLERIGHT.RESUUID" + " FROM RO_ROLERIGHT" + " WHERE RO_ROLERIGHT.ROLEID IN(" + "SELECT DISTINCT RO_RIGHTSHORTCUT.ROLEID" + " FROM RO_RIGHTSHORTCUT,RO_ROLE" + " WHERE RO_RIGHTSHORTCUT.PERSONUUID = ?" +
                            " AND RO_RIGHTSHORTCUT.ROLEID = RO_ROLE.ROLEID" + "" + " AND RO_ROLE.SYSID = " +
                            sysId.toString() +
                            ")" +
                            ")))";
                    bindPersonUuid = true;
                }
            }

            else if (idType == 3) {
                // Types 3 and 4 use fixed conditions and never bind the person uuid.
                accessRightFilter = " RO_MODULE.NEEDRIGHT =1 OR RO_MODULE.NEEDRIGHT = 0";
            }

            else if (idType == 4) {
                accessRightFilter = " RO_MODULE.ADMINFLAG <> 0  AND RO_MODULE.NEEDRIGHT = 1";
            }
            // create the query by connecting the two parts
            queryString = queryString + accessRightFilter;
            // get the result
            PreparedStatement stmt = con.prepareStatement(queryString);
            stmt.setString(1, resUuid);
            if (bindPersonUuid) {
                // Index 2 because the subquery's placeholder comes after RESUUID=? in the final
                // query text.
                stmt.setString(2, personUuid);
            }
            ResultSet rs = stmt.executeQuery();

            if (rs.next()) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    public static void main(String[] args) {

    }
}
