/*
 * Prints each created or destroyed session, then its last access time in epoch milliseconds, to
 * standard output.
 */
package test;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class TestListener implements HttpSessionListener
{

	public void sessionCreated(HttpSessionEvent event)
	{
		System.out.println("create: \n" + event.getSession());
		System.out.println("last access: \n" + event.getSession().getLastAccessedTime());
	}

	public void sessionDestroyed(HttpSessionEvent event)
	{
		System.out.println("destroyed: \n" + event.getSession());
		System.out.println("last access: \n" + event.getSession().getLastAccessedTime());
	}

}
