/*
 * EJB home interface whose create() yields the remote JmsListener object.
 */
package com.bralalio.resourceone.jms.lisnbean;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface JmsListenerHome extends EJBHome {
public JmsListener create() throws CreateException, RemoteException;
}
