/*
 * Runs as a background worker that drains user IDs from the static loginUsers buffer and marks
 * each as online in ro_onlineuser. It updates the existing row's status and login time, or inserts
 * a row when none was updated. startJob starts a thread only while status is STATUS_STOPED. The
 * worker waits five minutes for an ID, then switches to twenty-minute waits and closes its
 * connection. After more than three empty long waits it sets the status to stopped and exits, so a
 * later startJob can launch a new thread.
 */
package com.bralalio.resourceone.common.login.job;

import EDU.oswego.cs.dl.util.concurrent.BoundedBuffer;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class OnlineUserProcessJob implements Runnable {
	/**
	 * volatile so that getStatus and startJob on other threads see the worker's changes.
	 */
	private static volatile int status = OnlineUserProcessJob.STATUS_STOPED;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_STOPED = 2;

	private static final long TIMEOUT= 1000*60*5;
	private static final long LONG_RETRY_TIMEOUT = 1000*60*20;
	private long interval = TIMEOUT;
	private final int LONGTIME_RETRY =3;
	private int longRetry = 0;

	private Connection conn;

	public static BoundedBuffer loginUsers = new BoundedBuffer();

	static Log log = LogFactory.getFactory().getInstance("system");

	public void run() {
		PreparedStatement stm = null;
		while(true){
			try {
				while(true){
					String userId = null;
					// poll returns null when interval milliseconds pass with no ID queued.
					Object o = loginUsers.poll(interval);
					if(o!=null){
						userId = (String)o;

						// The connection is reopened lazily because the idle path closes it.
						if(conn == null || conn.isClosed()){
							conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
						}
						if(stm!=null)
						stm.close();
						stm = conn.prepareStatement("update ro_onlineuser set status=1 ,LOGINTIME=? where userid=?");
						stm.setTimestamp(1,new Timestamp(System.currentTimeMillis()));
						stm.setString(2,userId);
						// Zero rows updated means the user has no row yet. The insert relies on
						// the table's column order: user id, status, time.
						if(stm.executeUpdate() == 0){

						stm.close();
						stm = conn.prepareStatement("insert into ro_onlineuser values(?,?,?)");
						stm.setString(1,userId);
						stm.setInt(2,1);
						stm.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
						stm.executeUpdate();
						}

						// Any received ID resets the wait to the short timeout and clears the
						// long-retry count.
						interval = TIMEOUT;
						longRetry = 0;

					}
					else{
						if (conn != null && !conn.isClosed()) {
							conn.close();
							log.debug("OnlineUserProcessJob|等待超时，数据库连接关闭");
						}

						// Timeline when idle: the first empty 5-minute poll switches to 20-minute
						// waits. Each empty long poll then increments longRetry, and the fourth
						// makes it 4 > 3, so the thread stops after about 85 minutes.
						if(interval == LONG_RETRY_TIMEOUT){
							longRetry++;
							if(longRetry > LONGTIME_RETRY ){//如果长重试次数达到规定值，则线程停止
								log.debug("OnlineUserProcessJob|达到重试次数，线程停止");
								status = STATUS_STOPED;
								break;
							}
						}
						else{
							interval =LONG_RETRY_TIMEOUT;
							log.debug("OnlineUserProcessJob|等待超时，进入长重试");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error("OnlineUserProcessJob|异常，线程继续运行");
				// After an error the inner loop is re-entered with the same interval, longRetry
				// and statement.
				status = STATUS_RUNNING;
				//出错后重新进入等待循环
				continue;
			}
			try {
				if(stm!=null)
				stm.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return;
		}

	}

	public static void main(String[] args) {


	}
	public static int getStatus() {
		return status;
	}
	/**
	 * synchronized so that two concurrent callers cannot both see STOPED and start two workers.
	 */
	public static synchronized void startJob(){
		if(status == STATUS_STOPED){
			status =STATUS_RUNNING;
			OnlineUserProcessJob onlineUseProcessJob = new OnlineUserProcessJob();
			Thread t = new Thread(onlineUseProcessJob);
			t.start();
			log.debug("OnlineUserProcessJob|任务启动");
		}
	}
}
