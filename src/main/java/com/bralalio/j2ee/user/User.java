package com.bralalio.j2ee.user;

import java.io.Serializable;

/**
 * The logged-in user as kept in the session under "_j2ee_user"; applications extend it.
 */
public class User implements Serializable {
}
