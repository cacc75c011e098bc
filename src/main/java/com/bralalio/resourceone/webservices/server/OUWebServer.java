/*
 * Exposes six web-service operations, each of which creates a new person or org handler, passes
 * the message and operator through unchanged and returns the handler's string reply. No state is
 * kept between calls, so the methods can be invoked in any order.
 */
package com.bralalio.resourceone.webservices.server;

import com.bralalio.resourceone.org.handler.OrgWSHandler;
import com.bralalio.resourceone.user.handler.PersonWSHandler;

public class OUWebServer {

	/**
	 * Person operations go to PersonWSHandler; a fresh handler per call means nothing is shared
	 * across requests.
	 */
	public String addPerson(String msg, String operator) {
        PersonWSHandler personWSHandler = new PersonWSHandler();
        return personWSHandler.addPerson(msg, operator);
    }

    public String updatePerson(String msg, String operator) {
        PersonWSHandler personWSHandler = new PersonWSHandler();
        return personWSHandler.updatePerson(msg, operator);
    }

    public String deletePerson(String msg, String operator) {
        PersonWSHandler personWSHandler = new PersonWSHandler();
        return personWSHandler.deletePerson(msg, operator);
    }

    public String addOrg(String msg, String operator) {
        OrgWSHandler orgWSHandler = new OrgWSHandler();
        return orgWSHandler.addOrg(msg, operator);
    }

    public String updateOrg(String msg, String operator) {
        OrgWSHandler orgWSHandler = new OrgWSHandler();
        return orgWSHandler.updateOrg(msg, operator);
    }

    public String deleteOrg(String msg, String operator) {
        OrgWSHandler orgWSHandler = new OrgWSHandler();
        return orgWSHandler.deleteOrg(msg, operator);
    }
}
