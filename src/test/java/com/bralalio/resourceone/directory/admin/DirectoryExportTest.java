/*
 * Runs the DBToLdap export from start to finish. It seeds an H2 file database in a temporary
 * folder with two orgs, two persons and their accounts. It writes an importAD.properties there
 * that points at that database and at an in-memory LDAP server, then runs the export in a child
 * JVM. It then checks the directory entries, reads the passwords.csv the export wrote, and binds
 * as three users. The export log is the message of the first checks, so a failure shows the
 * child's output.
 */
package com.bralalio.resourceone.directory.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import org.junit.Test;

import com.bralalio.test.LdapServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPConnection;

/**
 * The command-line export (DBToLdap, run as a program in a folder holding its importAD.properties)
 * copies a database's orgs and persons into an empty directory.
 */
public class DirectoryExportTest {
    /**
     * Parent uuid of the top-level org Head; Branch then hangs under Head.
     */
    private static final String TOP = "0000000000000000000000000000000000000000000000000000000000000000";

    @Test
    public void exportToAnEmptyDirectory() throws Exception {
        InMemoryDirectoryServer directory = LdapServer.start(0);
        File folder = Files.createTempDirectory("export").toFile();
        // The escaped semicolon keeps both RUNSCRIPT commands inside H2's INIT setting, so each
        // connection runs schema.sql and then seed.sql.
        String db = "file:" + new File(folder, "ro").getAbsolutePath()
            + ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'\\;RUNSCRIPT FROM 'classpath:seed.sql'";
        try (Connection conn = DriverManager.getConnection("jdbc:h2:" + db, "ro", "ro");
             Statement st = conn.createStatement()) {
            st.execute("insert into RO_ORG (ORGUUID, CNNAME, PARENTORGUUID, ORGLEVEL, DELTAG) values ('x-head', 'Head', '"
                + TOP + "', 1, '0'), ('x-branch', 'Branch', 'x-head', 2, '0')");
            st.execute("insert into RO_PERSON (PERSONUUID, CNNAME, SEX) values ('x-p1', 'One', 0), ('x-p2', 'Two', 1)");
            st.execute("insert into RO_PERSONACCOUNT (PERSONUUID, USERID, DELTAG) values ('x-p1', 'one', '0'), ('x-p2', 'two', '0')");
            st.execute("insert into RO_ORGPERSON (ORGUUID, PERSONUUID, ISBELONG) values ('x-branch', 'x-p1', '1')");
            st.execute("insert into RO_SYSACCOUNT (UUID, UUCODE) values ('x-p1', 'cHctb25l')"); // pw-one
        }
        String settings = new String(Files.readAllBytes(new File("export/importAD.properties").toPath()),
            StandardCharsets.UTF_8);
        try (FileWriter out = new FileWriter(new File(folder, "importAD.properties"))) {
            // The settings template is copied with only its PORT and DATABASENAME lines replaced.
            // Backslashes in the URL are doubled because a properties file reads a backslash as an
            // escape, and quoteReplacement stops replaceAll from reading them itself.
            out.write(settings.replaceAll("(?m)^PORT=.*$", "PORT=" + directory.getListenPort())
                .replaceAll("(?m)^DATABASENAME=.*$", Matcher.quoteReplacement("DATABASENAME=" + db.replace("\\", "\\\\"))));
        }
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The child runs with the temporary folder as its working directory, where it finds
        // importAD.properties and where export.log and passwords.csv are written.
        Process export = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            classpath, DBToLdap.class.getName()).directory(folder).redirectErrorStream(true)
            .redirectOutput(new File(folder, "export.log")).start();
        // waitFor returns false if the export has not ended within 60 seconds.
        assertTrue(export.waitFor(60, TimeUnit.SECONDS));
        String log = new String(Files.readAllBytes(new File(folder, "export.log").toPath()), StandardCharsets.UTF_8);

        String base = LdapServer.BASE_DN;
        assertNotNull(log, directory.getEntry("ou=Branch,ou=Head," + base));
        assertNotNull(log, directory.getEntry("ou=资源一号," + base));
        assertNotNull(log, directory.getEntry("cn=admin,ou=资源一号," + base));
        // x-p1 belongs to x-branch, so its entry sits under Branch and Head and carries its
        // PERSONUUID as roUuid.
        assertEquals("x-p1", directory.getEntry("cn=one,ou=Branch,ou=Head," + base).getAttributeValue("roUuid"));
        // x-p2 belongs to no org and is placed directly under the base.
        assertNotNull(log, directory.getEntry("cn=two," + base));
        String passwords = new String(Files.readAllBytes(new File(folder, "passwords.csv").toPath()), "UTF-8");
        assertTrue(passwords, passwords.contains("Two,,two,,"));
        // The reset password is the last comma-separated field of the whole trimmed file, that is,
        // the last column of its last row.
        String reset = passwords.trim().substring(passwords.trim().lastIndexOf(',') + 1);
        LDAPConnection conn = new LDAPConnection("127.0.0.1", directory.getListenPort());
        try {
            // A failed bind throws, so each line checks one password.
            conn.bind("cn=one,ou=Branch,ou=Head," + base, "pw-one"); // the backed-up password
            conn.bind("cn=two," + base, reset); // the reset one
            conn.bind("cn=admin,ou=资源一号," + base, "admin");
        } finally {
            conn.close();
            // Shuts the server down and removes the temporary folder's files, then the folder.
            directory.shutDown(true);
            for (File f : folder.listFiles()) {
                f.delete();
            }
            folder.delete();
        }
    }
}
