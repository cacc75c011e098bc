/*
 * Declares, as a Remote interface, the same six string-in, string-out person and org operations
 * that OUWebServer provides.
 */
package com.bralalio.resourceone.webservices.server;

import java.rmi.Remote;

public interface OUWebServer_SEI extends Remote {

	public String deletePerson(String msg, String operator);

	public String updatePerson(String msg, String operator);

	public String addOrg(String msg, String operator);

	public String updateOrg(String msg, String operator);

	public String deleteOrg(String msg, String operator);

	public String addPerson(String msg, String operator);

}
