/*
 * Generates a random eight-character password and stores it for one person in two tables. The
 * report line is appended only after both updates have succeeded. Transaction handling adapts to
 * the caller. A connection in auto-commit mode gets its own commit and is switched back
 * afterwards. A connection already inside a transaction gets a savepoint, so a failure undoes only
 * these updates and the caller still decides when to commit.
 */
package com.bralalio.resourceone.sdkimpl.directory.ldapimpl;

import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.j2ee.util.UnixPwdCrypt;
import com.bralalio.resourceone.sdk.directory.DirectoryPerson;

import java.io.PrintWriter;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * Gives a person whose password has no backup (RO_SYSACCOUNT, Base64) a new one for the export to
 * the directory: the new password replaces the account's password in the database and its backup,
 * and is written as a line "name,English name,account,mail,new password" to the report.
 */
public class PasswordInitUtil {
    /**
     * 56 characters: the upper and lower case letters without I, O, l and o, plus the digits 2 to
     * 9, so eight draws give 56^8 possible passwords.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The new password, or null when the database could not be changed. */
    public static String initPassword(DirectoryPerson person, Connection conn, PrintWriter out) {
        StringBuffer password = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            password.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        // True only when this method switched auto-commit off itself; only then does it commit,
        // roll back the whole transaction on failure and switch auto-commit back on.
        boolean autoCommit = false;
        Savepoint savepoint = null;
        try {
            if (conn.getAutoCommit()) {
                conn.setAutoCommit(false);
                autoCommit = true;
            } else {
                // Inside the caller's transaction no commit is made here; the savepoint lets a
                // failure roll back just the two updates below.
                savepoint = conn.setSavepoint();
            }
            PreparedStatement st = conn.prepareStatement("update RO_PERSONACCOUNT set PASSWORD=? where PERSONUUID=?");
            try {
                // The account table gets the crypt form of the password, while the backup below
                // gets the Base64 form, which decodes back to the plain text.
                st.setString(1, UnixPwdCrypt.crypt(password.toString()));
                st.setString(2, person.getUuid());
                st.executeUpdate();
            } finally {
                st.close();
            }
            st = conn.prepareStatement("update RO_SYSACCOUNT set UUCODE=? where UUID=?");
            try {
                st.setString(1, StringUtil.encodeBase64(password.toString()));
                st.setString(2, person.getUuid());
                // No backup row exists for this uuid yet. The update statement is closed before st
                // is reused for the insert, and the finally block then closes the insert.
                if (st.executeUpdate() == 0) {
                    st.close();
                    st = conn.prepareStatement("insert into RO_SYSACCOUNT (UUCODE, UUID) values (?, ?)");
                    st.setString(1, StringUtil.encodeBase64(password.toString()));
                    st.setString(2, person.getUuid());
                    st.executeUpdate();
                }
            } finally {
                st.close();
            }
            if (autoCommit) {
                conn.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            try {
                if (savepoint != null) {
                    conn.rollback(savepoint);
                } else if (autoCommit) {
                    conn.rollback();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // After a database failure no report line is written and the caller gets null instead
            // of a password.
            return null;
        } finally {
            if (autoCommit) {
                try {
                    conn.setAutoCommit(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after both tables were changed; with a null writer the password is only
        // returned.
        if (out != null) {
            out.println(text(person.getName()) + "," + text(person.getEname()) + "," + text(person.getSysAccount())
                + "," + text(person.getMailaddress()) + "," + password);
            out.flush();
        }
        return password.toString();
    }

    /**
     * Null properties become empty fields, so the report line always keeps its five
     * comma-separated columns.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
