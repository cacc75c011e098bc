/*
 * Buffers action records in one static RecordCache shared by all instances and writes them to
 * RO_ACTION_RECORD in batches. record adds each record under the cache lock, and once the cache
 * holds cacheSize entries it flushes everything through forceInsert; the servlet's destroy also
 * calls forceInsert to flush what remains. createRecord first back-fills the DURATION of the
 * user's earlier database rows according to the record's update flag. It then inserts the record
 * with an id from the configured identifier generator and commits.
 */
package com.bralalio.resourceone.actionrecord.handler;

import com.bralalio.j2ee.dao.dialect.DBDialect;
import com.bralalio.j2ee.dao.id.Configuration;
import com.bralalio.j2ee.dao.id.IdentifierGenerator;
import com.bralalio.j2ee.dao.id.IdentifierGeneratorFactory;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.services.DBConnectionLocatorException;
import com.bralalio.j2ee.util.ExceptionBase;
import com.bralalio.resourceone.actionrecord.conf.RecordConf;
import com.bralalio.resourceone.actionrecord.vo.RoActionRecord;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionRecorderDeftImpl implements IActionRecorder {

	//缓存信息
	private static RecordCache recordCache = new RecordCache();
	
	//配置的缓存的最大值
	private static int cacheSize = RecordConf.getCacheSize();
	
	
	public ActionRecorderDeftImpl() {
    }


	public void record(RoActionRecord record) {
		synchronized(recordCache){
			// With cacheSize 3, records arriving at sizes 0, 1 and 2 are only added. The record
			// arriving at size 3 is added, making size 4, and then the whole cache is flushed.
			if(recordCache.getSize()<cacheSize){
				//接收到新纪录后首先添加到缓存列表里
				recordCache.addRecord(record,record.getUserid());
			}else{
				//接收到新纪录添加到缓存列表后强制执行记录动作
				recordCache.addRecord(record,record.getUserid());
				forceInsert();
			}	
		}
	}
	
	/**
	 * Writes every cached record, one user after another, over a single connection, then empties
	 * the cache. A record that the database refuses stays in the cache for the next flush.
	 */
	public static void forceInsert(){
		synchronized(recordCache){
			//获取缓存里的信息
			Map recordsMap = recordCache.getRecordCache();
			Connection con = null;
			try{
				//获取数据库连接
				con = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
				List records;
				boolean written = true;
				Iterator i = recordsMap.values().iterator();
				//循环每个用户缓存的活动记录
				while(i.hasNext()){
					records = (List)i.next();
					for(int j=0;j<records.size();j++){
						// a written record leaves the cache; one the database refused stays for the next flush
						if(createRecord((RoActionRecord)records.get(j),con)){
							// j-- steps back after the removal so the element that shifted into
							// slot j is not skipped; removing index 0 of [a, b] moves b to 0, and
							// j returns to 0.
							records.remove(j--);
						}else{
							written = false;
						}
					}
				}
				//全部写入数据库成功后重置缓存
				if(written)recordCache.reset();
			}catch(DBConnectionLocatorException dbe){
				dbe.printStackTrace();
			}finally{
				try{
					// The connection is closed only if still open; an error while closing is
					// ignored.
					if(con!=null && !con.isClosed()){
						con.close();
					}
				}catch(SQLException sqle){
			
				}
			}
		}
	}

	/**
	 * 生成主键，执行插入操作
	 * @param vo
	 * @param con
	 * @return whether the record was written and committed
	 */
	protected static boolean createRecord(RoActionRecord vo,Connection con){
		try{
			// With auto-commit off, the duration updates and the insert below are committed
			// together by the one commit after the insert. When the insert fails, the method
			// returns false without committing.
			con.setAutoCommit(false);
			DatabaseMetaData dbmd = con.getMetaData();
			String dbName = dbmd.getDatabaseProductName();
			// DB2 is matched by product name in upper or lower case and gets READ_UNCOMMITTED
			// reads. A failure in this setup is printed, and the write still goes ahead.
			if(dbName.indexOf("DB2")!=-1 || dbName.indexOf("db2")!=-1){
				con.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		
		// updateFlag表示
		// -1：注销，更新最近一次登录记录的消耗时间，再insert当前的记录
		//  0：先更新数据库中之前活动的消耗时间，再insert当前的记录
		// 其它：直接insert当前的记录
		switch(vo.getUpdateFlag()){
			// A logout whose preceding access-app duration was already set in the cache. The
			// user's rows are scanned newest first, only the most recent login is timed, and an
			// earlier logout stops the scan.
			case RoActionRecord.UPDATE_FLAG_UNDONE :
				PreparedStatement st = null;
				Statement st1 = null;
				ResultSet rs = null;
				try{
					StringBuffer query = new StringBuffer();
					query.append("select RID, RTIME, ACTIONTYPE from RO_ACTION_RECORD where userid = ?");
					query.append(" order by rtime desc");
					st = con.prepareStatement(query.toString());
					st.setString(1, String.valueOf(vo.getUserid()));
					rs = st.executeQuery();
					while(rs.next()){
						int rid = rs.getInt("RID");
						Timestamp rtime = rs.getTimestamp("RTIME");
						int actionType = rs.getInt("ACTIONTYPE");
						//2：注销，1：登录
						if(actionType == RoActionRecord.ACTION_TYPE_LOGOUT)
							break;
						else if(actionType == RoActionRecord.ACTION_TYPE_LOGIN){
							// Elapsed whole seconds, truncated; a login at 10:00:00 and this
							// record at 10:05:30 give 330.
							long segTime = (vo.getRtime().getTime() - rtime.getTime()) / 1000;
							st1 = con.createStatement();
							st1.executeUpdate(new StringBuffer().append("update RO_ACTION_RECORD set DURATION=")
													  .append(segTime)
													  .append(" where RID=")
													  .append(rid)
													  .toString());
							break;
						}
					}
				}catch(SQLException ex){
					ex.printStackTrace();
				}finally{
					try{
						if(st != null)st.close();
						if(st1 != null)st1.close();
						if(rs != null)rs.close();
					}catch(SQLException ex1){
						ex1.printStackTrace();
					}
				}
				break;
			case RoActionRecord.UPDATE_FLAG_NEW :
				switch(vo.getActiontype().intValue()){
					//注销，更新之前活动及登录记录的消耗时间
					case RoActionRecord.ACTION_TYPE_LOGOUT :
						st = null;
						st1 = null;
						rs = null;
						try{
							StringBuffer query = new StringBuffer();
							query.append("select RID, RTIME, ACTIONTYPE from RO_ACTION_RECORD where userid = ?");
							query.append(" order by rtime desc");
							st = con.prepareStatement(query.toString());
							st.setString(1, String.valueOf(vo.getUserid()));
							rs = st.executeQuery();
							// num counts the rows already seen. The newest row gets its duration
							// whatever its type, unless it is a logout; after that, only the first
							// login found is timed before the loop stops.
							int num = 0;
							while(rs.next()){
								int rid = rs.getInt("RID");
								Timestamp rtime = rs.getTimestamp("RTIME");
								int actionType = rs.getInt("ACTIONTYPE");
								if(actionType == RoActionRecord.ACTION_TYPE_LOGOUT)
									break;
								if(num == 0){
									long segTime = (vo.getRtime().getTime() - rtime.getTime()) / 1000;
									st1 = con.createStatement();
									st1.executeUpdate(new StringBuffer().append("update RO_ACTION_RECORD set DURATION=")
																.append(segTime)
																.append(" where RID=")
																.append(rid)
																.toString());
									if(actionType == RoActionRecord.ACTION_TYPE_LOGIN){
										break;
									}
								}
								if (actionType == RoActionRecord.ACTION_TYPE_LOGIN){
									long segTime = (vo.getRtime().getTime() - rtime.getTime()) / 1000;
									// Reuses the statement created for the newest row when there
									// is one.
									if(st1 == null)st1 = con.createStatement();
									st1.executeUpdate(new StringBuffer().append("update RO_ACTION_RECORD set DURATION=")
										.append(segTime)
										.append(" where RID=")
										.append(rid)
										.toString());
									break;
								}
								num++;
							}
						}catch(SQLException ex){
							ex.printStackTrace();
						}finally{
							try{
								if(st != null)st.close();
								if(st1 != null)st1.close();
								if(rs != null)rs.close();
							}catch(SQLException ex1){
							ex1.printStackTrace();
							}
						}
						break;
					//访问应用，上一条记录也是访问应用时更新其消耗时间
					case RoActionRecord.ACTION_TYPE_ACCESS_APP :
						st = null;
						st1 = null;
						rs = null;
						try{
							StringBuffer query = new StringBuffer();
							query.append("select RID, RTIME, ACTIONTYPE from RO_ACTION_RECORD where userid = ?");
							query.append(" order by rtime desc");
							st = con.prepareStatement(query.toString());
							st.setString(1, String.valueOf(vo.getUserid()));
							rs = st.executeQuery();
							//只需要判断最近的那条记录
							for(int num = 0; rs.next() && num < 1; num++){
								int rid = rs.getInt("RID");
								Timestamp rtime = rs.getTimestamp("RTIME");
								if(rs.getInt("ACTIONTYPE") == RoActionRecord.ACTION_TYPE_ACCESS_APP){
									long segTime = (vo.getRtime().getTime() - rtime.getTime()) / 1000;
									st1 = con.createStatement();
									st1.executeUpdate(new StringBuffer().append("update RO_ACTION_RECORD set DURATION=")
															  .append(segTime)
															  .append(" where RID=")
															  .append(rid)
															  .toString());
								}
							}
						}catch(SQLException ex){
							ex.printStackTrace();
						}finally{
							try{
								if(st != null)st.close();
								if(st1 != null)st1.close();
								if(rs != null)rs.close();
							}catch(SQLException ex1){
								ex1.printStackTrace();
							}
						}
						break;
				}
			// Any other flag, such as the done value set by the cache, goes straight to the
			// insert; under the new flag, action types other than these two do too.
			break;
		}
		
		PreparedStatement st = null;
		try{
			StringBuffer insertSql = new StringBuffer(
				    "insert into RO_ACTION_RECORD (RID, USERID, RTIME, ACTIONTYPE, APPMODULEUUID, APPMODULENAME, APPUUID, APPNAME, MGRPID, MGRPNAME, DURATION) values(");	
			// generates a new identifier
			IdentifierGenerator gen = IdentifierGeneratorFactory.create(
					Configuration.getString("IdentifierGenerator.strategy"), 
					(longClass == null) ? (longClass = loadClass("java.lang.Long")) : longClass, 
					con.getMetaData().getUserName(),
					"RO_ACTION_RECORD",
					"rid",
					DBDialect.getDialect(con));
			// A generator is built for each record from the configured strategy, the connection's
			// user name and its dialect, for column rid of RO_ACTION_RECORD. The result is widened
			// through Number to long.
			Long tmpId = (((Number)gen.generate(con,new String())).longValue());
			insertSql.append(tmpId).append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			// The action type and the duration are written into the SQL text, so a null duration
			// becomes the literal null. The eight other values are bound as parameters 1 to 8 in
			// column order.
			insertSql.append(vo.getActiontype()).append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			insertSql.append("?").append(",");
			insertSql.append(vo.getDuration()).append(")");
			st=con.prepareStatement(insertSql.toString());
			// String.valueOf turns a null field into the four-character text "null" rather than
			// SQL NULL.
			st.setString(1,String.valueOf(vo.getUserid()));
			st.setTimestamp(2,vo.getRtime());
			st.setString(3,String.valueOf(vo.getAppmoduleuuid()));
			st.setString(4,String.valueOf(vo.getAppmodulename()));
			st.setString(5,String.valueOf(vo.getAppuuid()));
			st.setString(6,String.valueOf(vo.getAppname()));
			st.setString(7,String.valueOf(vo.getMgrpid()));
			st.setString(8,String.valueOf(vo.getMgrpname()));
			st.execute();
			con.commit();
			return true;
		}catch(SQLException ex){
			ex.printStackTrace();
		}catch(ExceptionBase ex1){
			ex1.printStackTrace();
		}finally{
			if(st != null){
				try{
					st.close();
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
		}
		// Reached after any SQL or generator failure; forceInsert then keeps the record in the
		// cache.
		return false;
	}


//	Class mapping
	static Class longClass;    

	/**
	 * Turns a missing class into NoClassDefFoundError; it fills longClass on first use.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}		

}
