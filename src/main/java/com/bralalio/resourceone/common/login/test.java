/*
 * Prints the where clause that RightShortCutSearchDAO builds for the person id "person" and system
 * id 12, for checking by hand.
 */
package com.bralalio.resourceone.common.login;

import com.bralalio.resourceone.common.login.dao.RightShortCutSearchDAO;

public class test {
    public static void main(String[] args) {
        RightShortCutSearchDAO shortCutSearchDAO = new RightShortCutSearchDAO();
        shortCutSearchDAO.setPersonuuid("person");
        shortCutSearchDAO.setSysid(new Integer(12));
        System.out.println(shortCutSearchDAO.getWhereClause());
    }
}
