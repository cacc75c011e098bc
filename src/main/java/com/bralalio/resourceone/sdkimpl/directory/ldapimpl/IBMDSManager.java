package com.bralalio.resourceone.sdkimpl.directory.ldapimpl;

/**
 * The directory on an IBM Directory Server: persons that belong to no org are kept directly under
 * the base DN, and a person's entry is named by the attribute set with setCn (UserDNPattern,
 * "cn" unless set), whose value is the account.
 */
public class IBMDSManager extends LdapDirectoryManager {
    private static String cn = "cn";

    public IBMDSManager() {
    }

    /** Sets the attribute that names person entries: "cn", "uid", or a pattern such as "uid={0}". */
    public static void setCn(String pattern) {
        if (pattern != null && pattern.trim().length() > 0) {
            int eq = pattern.indexOf('=');
            cn = (eq > 0 ? pattern.substring(0, eq) : pattern).trim();
        }
    }

    protected String personNamingAttribute() {
        return cn;
    }

    protected String usersContainer(String baseDN) {
        return baseDN;
    }
}
