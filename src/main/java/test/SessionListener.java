/*
 * Session listener that builds a multi-line text record on each session creation and a shorter
 * record on each destruction. Each record is printed in part to standard output and, while
 * write_to_file is true, appended to a fixed log file. Both callbacks clone the shared date
 * format, open the file in append mode, and close the writer in finally.
 */
package test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener
{

	private final static String module = SessionListener.class.getName();
	/**
	 * When false, both callbacks still build their records but skip all file output.
	 */
	private static boolean write_to_file = true;
	private final static String log_file_name = "D:\\SessionListener.log";
	private final static String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * HH is the 24-hour field; z appends the time zone name.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.z");
	public void sessionCreated(HttpSessionEvent event)
	{
		HttpSession session = event.getSession();
		// SimpleDateFormat is not thread-safe, so each callback formats with its own clone rather
		// than sharing the field.
		DateFormat df = (DateFormat) this.df.clone();
		FileWriter fw = null;
		StringBuffer sb = new StringBuffer();
		sb.append("Session Object was created which is listenning by " + module + ":");
		sb.append(LINE_SEPARATOR);
		sb.append("id : " + session.getId());
		sb.append(LINE_SEPARATOR);
		sb.append("hashCode : " + session.hashCode());
		sb.append(LINE_SEPARATOR);
		sb.append("create time : " + df.format(new Date(session.getCreationTime())));
		sb.append(LINE_SEPARATOR);
		sb.append("last access : " + df.format(new Date(session.getLastAccessedTime())));
		System.out.println("last access: \n" + event.getSession().getLastAccessedTime());
		sb.append(LINE_SEPARATOR);
		sb.append("max inactive interval : " + session.getMaxInactiveInterval());
		sb.append(LINE_SEPARATOR);
		// The lines from here on are constant text; none of them is read from the session.
		sb.append("valid session : false ");
		sb.append(LINE_SEPARATOR);
		sb.append("new session : " + session.isNew());
		sb.append(LINE_SEPARATOR);
		sb.append("overflowed : " + "false");
		sb.append(LINE_SEPARATOR);
		sb.append("non-serializable app specific session data : " + "{}");
		sb.append(LINE_SEPARATOR);
		sb.append("serializable app specific session data : " + "{}");
		sb.append(LINE_SEPARATOR);
		if (write_to_file)
		{
			try
			{
				File log_file = new File(log_file_name);
				if (!log_file.exists())
				{
					log_file.createNewFile();
				}
				// The append flag is true, so each event adds to the end of the log instead of
				// truncating it.
				fw = new FileWriter(log_file_name, true);
				fw.write(sb.toString());
				fw.write(LINE_SEPARATOR);
				fw.close();
			}
			catch (IOException e)
			{
				// The failure is only reported with a timestamp; it is not rethrown, so the
				// container's session handling goes on.
				System.err.println(module + "::throw IOException at " + new Date());
			}
			finally
			{
				// This closes the writer if writing failed after it opened; after the close in the
				// try block, a second close has no effect.
				if (null != fw)
				{
					try
					{
						fw.close();
					}
					catch (IOException ex)
					{}
				}
			}
		}
	}

	public void sessionDestroyed(HttpSessionEvent event)
	{

		HttpSession session = event.getSession();
		DateFormat df = (DateFormat) this.df.clone();
		FileWriter fw = null;
		Date lastAccess = new Date(session.getLastAccessedTime());
		// now is taken once, so the destruction time in the record matches any error timestamp
		// printed below.
		Date now = new Date();
		StringBuffer sb = new StringBuffer();
		sb.append("Session " + session.getId() + " was destroyed at " + df.format(now));
		sb.append(LINE_SEPARATOR);
		sb.append(" which last access time is " + df.format(lastAccess));
		System.out.println("last access: \n" + event.getSession().getLastAccessedTime());
		sb.append(LINE_SEPARATOR);
		if (write_to_file)
		{
			try
			{
				File log_file = new File(log_file_name);
				if (!log_file.exists())
				{
					log_file.createNewFile();
				}
				fw = new FileWriter(log_file_name, true);
				fw.write(sb.toString());
				fw.write(LINE_SEPARATOR);
				fw.close();
			}
			catch (IOException e)
			{
				System.err.println(module + "::throw IOException at " + now);
			}
			finally
			{
				if (null != fw)
				{
					try
					{
						fw.close();
					}
					catch (IOException ex)
					{}
				}
			}
		}
	}

}
