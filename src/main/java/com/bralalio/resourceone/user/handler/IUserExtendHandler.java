/*
 * Contract for handlers that run extra update or delete work, given a DAO, a method name, string
 * arguments and an open Connection, and that report failures as UserExtendException.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAO;
import com.bralalio.resourceone.user.exception.UserExtendException;

import java.sql.Connection;

public interface IUserExtendHandler {

    public  void updateFieldOperate(DAO dao,String method,String [] args,Connection con)
    throws UserExtendException;

    public  void deleteFieldOperate(DAO dao,String method, String[] args,Connection con)
    throws UserExtendException;

}
