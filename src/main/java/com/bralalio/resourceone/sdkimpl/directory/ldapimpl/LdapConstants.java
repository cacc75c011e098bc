package com.bralalio.resourceone.sdkimpl.directory.ldapimpl;

/**
 * Directory settings given at start-up (DirectoryInitlet, InitR1ClientServlet) or by the export
 * command (DBToAD).
 */
public class LdapConstants {
    /** The root domain of an Active Directory (ActiveDirectoryRootDomain). */
    public static String msADrootDN = "";

    /**
     * The kind of directory server (ServerType). "IBMDS" keeps the persons without an org directly
     * under the base DN; any other value keeps them in cn=Users under it, as Active Directory does.
     */
    public static String SERVER_TYPE = "";

    /** The key store for SSL connections to the directory (KeyStore). */
    public static String KeyStore = "";

    /** The password of that key store (TrustStorePasswd). */
    public static String TrustStorePasswd = "";

    /** How passwords are set in the directory (PasswdSetSchema): "SSL" or another way. */
    public static String PasswdSetSchema = "SSL";

    /**
     * How the DN of an org or person is found (QueryDNType): "ldapsearch" searches the directory by
     * uuid or account; any other value builds it from the org names in the database.
     */
    public static String QUERY_DN_TYPE = "";

    /** The directory host of the export command (DBToAD). */
    public static String HOST = "";
}
