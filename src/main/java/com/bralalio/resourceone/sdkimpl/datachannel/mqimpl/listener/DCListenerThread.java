/*
 * Runs one listener thread per queue: it connects through MQIProcessor, takes text messages in a
 * loop, checks their headers, unpacks each into a temporary store directory and passes the result
 * to the adapter named in the message. The adapter's result code decides whether the temporary
 * data is deleted, copied to the error store or the resumable store, or whether the message goes
 * back to the queue. After each handled message the get is committed, and a backout makes the
 * thread sleep through retry before the next get. Connection errors end the inner loop, and the
 * outer loop reconnects until keepRunning turns false.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.listener;

import com.bralalio.common.util.FileUtility;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.DCMessageFactory;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;
import com.bralalio.resourceone.sdk.datachannel.MessageAdapterFactory;
import com.bralalio.resourceone.sdk.datachannel.NoSuchAdatperException;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.log.DCLog;
import com.bralalio.resourceone.sdk.datachannel.log.DCLogEvent;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdk.datachannel.util.MessageUtil;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi.MQIProcessor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *@function      该类处理从队列中取出的消息
 */
public class DCListenerThread extends Thread {
    /**
     * Replaced by a new processor on each pass of the outer loop; backoutMessage and stopListener
     * act on whichever connection is current.
     */
    private MQIProcessor mqi = null;

	private String queueName;
	
	/**
	 * 300000 ms, five minutes; retry uses it for the first 12 consecutive failures.
	 */
	private int shortRetry = 5 * 60 * 1000;      //连不上队列管理器，短间隔自动重试时的时间间隔，用于本地队列与中心队列
	
	/**
	 * 1200000 ms, twenty minutes; retry uses it from the 13th consecutive failure on.
	 */
	private int longRetry = 20 * 60 * 1000;   //连不上队列管理器，长间隔自动重试时的时间间隔，用于本地队列与中心队列
	
	/**
	 * Volatile so that a stop requested from another thread is seen by both loops and by the retry
	 * checks.
	 */
	private volatile boolean keepRunning = true;
	
	/**
	 * Read once, when the listener is constructed.
	 */
	private String logPath = DCConfigManager.getInstance().getLogPath();
	
	/**
	 * A field rather than a local because storeErrorMessage and the outer catch write to the
	 * writer of the current message.
	 */
	LogFileWriter logWriter = null;
	
	private final static String SEPARATOR = "#";						//文件名分隔符

	int counter = 0;

	public DCListenerThread(String queueName) {
		this.queueName = queueName;
	}
	
	/**
	 * 进入MQ侦听队列，循环处理取出的消息
	 */
	public void run() {
		// Counts consecutive failures, both backed-out messages and connection errors, so the
		// sleep length in retry grows across either kind.
		int errorCounter = 0;  //retry 计数器
		
		while (keepRunning) {

			try {
				// A fresh processor on each outer pass means that any error reaching the outer
				// catch leads to a full reconnect.
				mqi = new MQIProcessor();

				if (!mqi.connMQ()) {
					throw new Exception("连不上本地队列管理器！host = " + 
							mqi.getHostName() + 
							"; port = " + 
							mqi.getPort() + 
							"; QM = " + 
							mqi.getQueueMgr() + "; ");
				}
				mqi.setIsKeepConn(true);
				mqi.setWaitInterval(10000);
				System.out.println("start to listen on queue " + queueName);
				while (keepRunning) { //keepRunning may be false by listener service
					// getText returns the text "2033" when the wait ends with no message, and the
					// loop then polls again without a commit and without changing errorCounter.
					String message = mqi.getText(queueName);  //取消息
					
					if (message == null){  //throw exception for any other problem
						throw new Exception("获取消息错误！");
					}else if (message.trim().equals("2033")){ //time out error = 2033 
						continue;
					}
					else{
						//内容开始-------------------------------------------------------这之前属于连接层
						logWriter = new LogFileWriter(logPath, "DCListenerThread.run" , this);
						logWriter.debug("message = " + message);
						DCMessage msg = DCMessageFactory.getMessage(message);

						String destinations		= null;
						String adapterName		= null;
						String source			= null;
						String origin			= null;
						Router router			= null;
						String appIndex			= null;
						String msgProperty 		= null;
						String msgType 			= null;
						String msgPutTime 		= null;
						String msgFileName 		= null;
						String msgFileNo 		= null;
						String msgFileNum 		= null;		
						
						// The three store paths are read again for each message and given a
						// trailing slash. Because storePath is local to this message, the append
						// further down never stacks across messages.
						String errorPath = DCConfigManager.getInstance().getMStore().getErrorMessageStore();
						if (!errorPath.endsWith("/")){
							errorPath += "/";						
						}
						logWriter.debug("errorPath = " + errorPath);
						
						String resumePath = DCConfigManager.getInstance().getMStore().getResumableStrore();
						if (!resumePath.endsWith("/")){
							resumePath += "/";						
						}	
						logWriter.debug("resumePath = " + resumePath);
						
						String storePath = DCConfigManager.getInstance().getMStore().getTemp();
						if (!storePath.endsWith("/")){
							storePath += "/";						
						}
						logWriter.debug("storePath = " + storePath);						
						
						// Set when the message went back to the queue, by a backout or a re-put,
						// so that the thread sleeps after the commit.
						boolean isBackout = false; //表明消息被排穿，需要休眠重试
						
						try {
							destinations	= msg.getHeader("destination");
							adapterName 	= msg.getHeader("adaptername");
							source			= msg.getHeader("previous");
							origin			= msg.getHeader("source");
							appIndex  		= msg.getHeader("appindex");
							msgProperty		= msg.getHeader("property");
							msgType    		= msg.getHeader("type");
							// The first 15 characters are the put time, which is the length of a
							// yyMMddHHmmssSSS stamp. A missing filename header, or one shorter
							// than 15 characters, throws here and is handled only by the Throwable
							// catch below.
							msgPutTime 		=  msg.getHeader("filename").substring(0,15);
							msgFileName 	= msg.getHeader("filename").substring(15);
							msgFileNo 		= msg.getHeader("fileno");
							msgFileNum 		= msg.getHeader("filenum");		
							logWriter.debug("destinations = " + destinations);
							logWriter.debug("adapterName = " + adapterName);
							logWriter.debug("source = " + source);
							logWriter.debug("origin = " + origin);
							logWriter.debug("appIndex = " + appIndex);
							logWriter.debug("msgProperty = " + msgProperty);
							logWriter.debug("msgType = " + msgType);
							logWriter.debug("msgPutTime = " + msgPutTime);
							logWriter.debug("msgFileName = " + msgFileName);
							logWriter.debug("msgFileNo = " + msgFileNo);
							logWriter.debug("msgFileNum = " + msgFileNum);														
							
							//更详细的容错
							if (destinations == null || adapterName == null || msgType == null ||
									msgFileName == null || msgFileNo == null || msgFileNum == null) { 	//不合理的消息
								storeErrorMessage(msg, errorPath, "消息缺少目的地，适配器名称，消息类型，文件名称，文件序号或者文件个数！消息格式错误！");
								mqi.commit();
								if (logWriter != null){
									logWriter.close();
								}						
								continue;
							}

							// The timestamp in this name is only used for the path check; each
							// later file name takes its own fresh timestamp.
							String checkName = queueName + SEPARATOR + getTimeString() + SEPARATOR + adapterName + SEPARATOR + msgType + SEPARATOR + msgFileName;
							// Header values become path parts, so each resulting name must resolve
							// strictly inside its store. For example, an adapter name such as
							// "../x" moves the temp directory out of storePath and the message
							// goes to the error store.
							if (!isWithin(storePath, queueName + "." + msgPutTime + "." + adapterName)
									|| !isWithin(errorPath, checkName + ".err")
									|| !isWithin(resumePath, checkName)) {
								storeErrorMessage(msg, errorPath, "消息的适配器名称，消息类型或者文件名称不合法！消息格式错误！");
								mqi.commit();
								if (logWriter != null){
									logWriter.close();
								}						
								continue;
							}

							//消息处理
							long msgSize = 0;
							try{
								
								// For example, queue LQ_12110101 and adapter X give storePath +
								// "LQ_12110101." + the 15-character put time + ".X".
								storePath += queueName +"." +msgPutTime+ "."+adapterName;
								logWriter.info("storePath = " + storePath);
								Object data  = MessageUtil.processMessage(msg, queueName, storePath);
								// The size comes from the file length, or from the string's bytes
								// in the default charset, and is used only in the statistics
								// events.
								if (data != null){
									if (data instanceof File){
										msgSize = ((File)data).length();
									}
									if (data instanceof String){
										msgSize = ((String)data).getBytes().length;
									}
								}
								
								// The exception goes to the catch below, which puts the message
								// back on the queue.
								if (data == null ){
									throw new Exception("处理消息出错！消息回滚");
								}
								
								//区别处理
								if (!data.equals(msg)){  //string, file or content
									//需要调用适配器处理的，本地操作
									MessageAdapterFactory factory = MessageAdapterFactory.newInstance();
									DataChannelAdapter adapter = null;
									// An unknown adapter name leaves adapter null and sends the
									// data to the error store in the else branch.
									try{
										adapter = factory.createMessageAdapter(adapterName);
									}catch(NoSuchAdatperException noEx){
										adapter = null;
										logWriter.error(noEx);
									}

									if (adapter != null){
										logWriter.info("adapter = " + adapter.getClass().getName());
										if (adapter instanceof DataChannelAdapter){								
											int result = adapter.processMessage(data);	
											// Success deletes the temporary data. Failure copies
											// it to the error store. Resumable either backs out an
											// important message or copies the data to the
											// resumable store. Any other code also copies it to
											// the resumable store.
											switch(result){
											case DataChannelAdapter.PROCESS_RESULT_SUCCESS: 
											{		
												logWriter.info("processMessage = 0");
												try{
													logWriter.info("start to delete folder! storePath = " + storePath);
													// A failed deletion is only logged; the message is
													// still committed below.
													FileUtility.deleteDirectory(storePath);
													DCLog dcLog = null;
													dcLog = DCLog.getLogger();
													if (dcLog.logLevel == DCLog.LEVEL_STAT){
														DCLogEvent event = new DCLogEvent();
														event.setAdapterName(adapterName);
														event.setDestination(destinations);
														event.setMsgSize(msgSize);
														event.setPrevious(source);
														event.setSource(origin);
														event.setTStatus(DCLog.TSTATUS_HANDLE);
														dcLog.transportLog(event);
													}
												}catch(Exception e){															
													logWriter.error("删除临时文件目录出错！ storePath = " + storePath);
													logWriter.error(e);
													System.err.println("删除临时文件目录出错！ storePath = " + storePath);	
													e.printStackTrace();						
												}								
												break;
											}  //case 0 end	
											case DataChannelAdapter.PROCESS_RESULT_FAILED:
											{
												logWriter.info("processMessage = 1");
												// Unlike the name used when no adapter is found,
												// this error file name has no ".err" suffix.
												String fileName = queueName +SEPARATOR + getTimeString() +SEPARATOR + adapterName + SEPARATOR + msgType + SEPARATOR + msgFileName;
												logWriter.info("fileName = " + fileName);
												// If the write fails, the temporary directory is
												// kept and the message is still committed below.
												if (MessageUtil.writeMsgContentToFile(data, errorPath, fileName)){					
													try{
														FileUtility.deleteDirectory(storePath);
														logWriter.info("delete storePath successfully.");
													}catch(Exception e){
														logWriter.error("删除临时文件目录出错！");
														logWriter.error(e);
														System.err.println("删除临时文件目录出错！ storePath = " + storePath);
														e.printStackTrace();										
													}							

													logWriter.info("适配器不能处理错误消息！errorFileName = " + fileName);
													System.err.println("适配器不能处理错误消息！errorFileName = " + fileName);
												}else{
													logWriter.info("适配器不能处理错误消息！错误消息写入文件失败！");
													System.err.println("适配器不能处理错误消息！错误消息写入文件失败！");										
												}
												DCLog dcLog = null;
												dcLog = DCLog.getLogger();
												if (dcLog.logLevel == DCLog.LEVEL_STAT){
													DCLogEvent event = new DCLogEvent();
													event.setAdapterName(adapterName);
													event.setDestination(destinations);
													event.setMsgSize(msgSize);
													event.setPrevious(source);
													event.setSource(origin);
													event.setTStatus(3);
													event.setLogMessage("处理失败");
													dcLog.transportLog(event);
												}
												break;
											}  //case 1 end
											case DataChannelAdapter.PROCESS_RESULT_RESUMABLE:
											{
												logWriter.info("processMessage = 2");
												// A backed-out message stays on the queue with
												// property "0", so it is read again after the sleep.
												// This repeats, every five and later every twenty
												// minutes, until the adapter returns another result.
												if (msgProperty != null && msgProperty.equals("0")){ //重要消息，回滚到队列里面
													mqi.backout();
													logWriter.error("适配器处理失败！重要消息已经回滚！进入重试...");
													System.err.println("适配器处理失败！重要消息已经回滚！进入重试...");
													isBackout = true;
												}else{					
													String fileName = queueName + SEPARATOR + getTimeString() + SEPARATOR + adapterName + SEPARATOR + msgType + SEPARATOR + msgFileName;
													logWriter.info("fileName = " + fileName);
													if (MessageUtil.writeMsgContentToFile(data, resumePath, fileName)){					
														try{
															FileUtility.deleteDirectory(storePath);	
															logWriter.info("delete storePath successfully.");
														}catch(Exception e){
															logWriter.error("删除临时文件目录出错！");	
															logWriter.error(e);
															System.err.println("删除临时文件目录出错！ storePath = " + storePath);
															e.printStackTrace();						
														}						
													}else{
														// The throw reaches the inner catch, which re-puts
														// the message with property "2"; on its next pass a
														// resumable result stores it instead of backing it
														// out.
														throw new Exception("可回复消息写入文件失败！将消息重新放入本地队列！");
													}
													logWriter.error("适配器处理失败！ resumeFileName = " + fileName);
													System.err.println("适配器处理失败！ resumeFileName = " + fileName);
												}
												DCLog dLog = null;
												dLog = DCLog.getLogger();
												if (dLog.logLevel == DCLog.LEVEL_STAT){
													DCLogEvent event = new DCLogEvent();
													event.setAdapterName(adapterName);
													event.setDestination(destinations);
													event.setMsgSize(msgSize);
													event.setPrevious(source);
													event.setSource(origin);
													event.setTStatus(3);
													event.setLogMessage("处理失败, 可能是由于资源错误导致的, 可到控制台重新操作");
													dLog.transportLog(event);
												}
												break;
											}
											// Handled like a resumable result for an ordinary
											// message, but no statistics event is sent.
											default: 
											{
												logWriter.info("processMessage = " + result);
												String fileName = queueName +SEPARATOR + getTimeString() +SEPARATOR + adapterName + SEPARATOR + msgType + SEPARATOR + msgFileName;
												logWriter.info("fileName = " + fileName);
												if (MessageUtil.writeMsgContentToFile(data, resumePath, fileName)){					
													try{
														FileUtility.deleteDirectory(storePath);
														logWriter.info("delete storePath successfully.");
													}catch(Exception e){
														logWriter.error("删除临时文件目录出错！");
														logWriter.error(e);
														System.err.println("删除临时文件目录出错！ storePath = " + storePath);
														e.printStackTrace();										
													}							

													logWriter.error("适配器处理失败，返回未知错误！resumeFileName = " + fileName);
													System.err.println("适配器处理失败，返回未知错误！resumeFileName = " + fileName);
												}else{
													throw new Exception("未知错误消息写入文件失败！将消息重新放入本地队列！");
												}	
											} //default end
											} //switch end

										} //if (adapter instanceof DataChannelAdapter) end

									}else{
										logWriter.info("adapter == null");
										// If this write fails, the temporary directory is kept and
										// the message is still committed below.
										String fileName = queueName +SEPARATOR + getTimeString() +SEPARATOR + adapterName + SEPARATOR + msgType + SEPARATOR + msgFileName + ".err";
										logWriter.info("fileName = " + fileName);
										if (MessageUtil.writeMsgContentToFile(data, errorPath, fileName)){	
											logWriter.info("data is writen to the errorPath");
											try{
												FileUtility.deleteDirectory(storePath);
												logWriter.info("delete storePath successfully.");
											}catch(Exception e){
												logWriter.error("删除临时文件目录出错！ storePath = " + storePath);
												logWriter.error(e);
												System.err.println("删除临时文件目录出错！ storePath = " + storePath);
												e.printStackTrace();										
											}							
										}
										logWriter.error("没有找到合适的适配器处理消息！adapterName = " + adapterName + "; errorFileName = " + fileName);
										System.out.println("没有找到合适的适配器处理消息！adapterName = " + adapterName + "; errorFileName = " + fileName);
									}
									
								}

							}catch(Exception ex){  //处理出错
								// The message is put back on the same queue with property "2". The
								// commit that follows then removes the original, so the copy is
								// what will be read again. If that put fails, the get is backed
								// out and the original stays on the queue.
								if (!backoutMessage(msg)){ //排穿掉消息
									mqi.backout();
								}
								logWriter.error("message is backout!");
								// Set whether the re-put or the backout was used, so either way
								// the thread sleeps after the commit.
								isBackout = true;

								logWriter.error("Fail To Process a Message: " + ex);
								logWriter.error(ex);
								System.out.println("Fail To Process a Message: " + ex);
								ex.printStackTrace();							
							}

						}catch(Throwable e){
							// Catches everything else from the parsing, checks and handling above,
							// including a filename header shorter than 15 characters. The message
							// is stored as an error and removed from the queue, and errorCounter
							// is left unchanged.
							e.printStackTrace();
							logWriter.error(e);
							storeErrorMessage(msg, errorPath, "消息处理出错！消息格式错误！");
							mqi.commit();
							logWriter.close();
							continue;
						}

						// This runs on every path that reaches here: success, local error or
						// resume storage, and after a backout. On this path the message is taken
						// off the queue unless its get was backed out.
						mqi.commit();

						// A backout makes the thread sleep before the next get, and a clean pass
						// resets the sleep schedule.
						if (isBackout){ //消息被排穿
							errorCounter ++;
							// Returning here leaves run at once; the finally block below still
							// closes the writer.
							if (!retry(errorCounter, logWriter) || !isKeepRunning()){ //消息队列已经关闭，不重试退出
								return;
							}
						}else{ //没有发生异常
							errorCounter = 0;  //重试次数清零
							logWriter.info("消息处理成功");
						}
						logWriter.close();
						 
					}
					//内容结束-------------------------------------------------------

				} //内部 while
				
			} catch (Exception e) {
				// Reached on connection failure, on a null result from getText, and on anything
				// thrown in the inner loop outside the per-message try.
				if (logWriter == null){
					logWriter = new LogFileWriter(logPath, "DCListenerThread.run" , this);
				}
				logWriter.error("queue listener error! queueName = " + queueName);
				logWriter.error("thread = " + this.toString());
				logWriter.error(e);
				// The connection is closed before the sleep, so the next outer pass reconnects
				// from scratch.
				mqi.setIsKeepConn(false); 
				mqi.close();
				errorCounter++;
				if (isKeepRunning() && retry(errorCounter, logWriter)){ //进入重试
					continue;
				}else{ //消息队列已经关闭，不重试退出					
					return;
				}
			}finally{				
				if (logWriter != null){
					logWriter.close();
				}

			}
		} //外部 while

		// Reached only when a loop check finds keepRunning false.
		mqi.close();
		System.out.println("queue listener is stopped! queueName = " + queueName);		
	}
	
	/**
	 * Writes the message to the error message store under a new .err name and logs the problem
	 * with that name, or logs that the message is dropped when it cannot be written.
	 */
	private void storeErrorMessage(DCMessage msg, String errorPath, String problem){
		// Only the queue name and the time go into this name, because the headers that other names
		// use may be missing here.
		String fileName = queueName + SEPARATOR + getTimeString() + ".err";
		if (MessageUtil.writeMessageToFile(msg, errorPath, fileName)){
			logWriter.error(problem + " errorFileName = " + fileName);
			System.err.println(problem + " errorFileName = " + fileName);
		}else{
			logWriter.error("消息写入文件失败！消息将被抛弃！");
			System.err.println("消息写入文件失败！消息将被抛弃！");
		}
	}

	/**
	 * @function       获取系统时间字符串
	 *
	 * @return         String 系统时间字符串yyMMddHHmmssSSS
	 */
	public String getTimeString(){
		// A new formatter on each call, since SimpleDateFormat is not thread-safe and several
		// listener threads can call this at once. The result is always 15 characters long.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmssSSS");
		return df.format(new Date(System.currentTimeMillis()));	
	}	

	/**
	 * Tells whether name, resolved against basePath with links and ".." removed, falls strictly
	 * inside basePath.
	 */
	private static boolean isWithin(String basePath, String name) {
		try {
			File base = new File(basePath).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
			// The separator on the prefix keeps a sibling such as "/store/err2" from passing for
			// base "/store/err", and the length check rejects a name that resolves to the base
			// itself, such as ".".
			return target.getPath().startsWith(prefix) && target.getPath().length() > prefix.length();
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}
	
	
	/**
	 * @function      根据重试次数计算出睡眠时间并休眠
	 *
	 * @param         int errorCounter 重试次数;LogFileWriter logWriter 日志类
	 *
	 * @return        是否继续重试
	 */
	public boolean retry(int errorCounter, LogFileWriter logWriter){
		logWriter.info("errorCounter = " + errorCounter);
		//断连次数太多，关闭队列
		int sleepTime = 0;
		// A bound on errorCounter; beyond it the listener gives up and the caller returns from
		// run.
		if (errorCounter > 99999999){
			System.err.println("Fetal Error is caught! Queue listener on " + queueName + " is destroyed!");
			logWriter.fatal("Fetal Error is caught! Queue listener on " + queueName + " is destroyed!");
			return false;
		}
		
		// For example, errorCounter 12 sleeps five minutes and errorCounter 13 sleeps twenty
		// minutes, with the default values.
		if (errorCounter <= 12){    //跟DC配置有关，应从配置文件中读出
			sleepTime = shortRetry;  
		}else{
			sleepTime = longRetry;
		}

		try{
			logWriter.info("start to sleep. sleepTime = " + sleepTime);
			// An interrupted sleep is only logged and the method still returns true, so a stop
			// depends on the keepRunning checks made by the caller.
			Thread.sleep(sleepTime);	
			logWriter.info("wake up.");
		}catch(Exception e1){
			e1.printStackTrace();
			logWriter.error("sleep exception!");
			logWriter.error(e1);
		}

		return true;
	}
	
	/**
	 * @function       排穿消息
	 *
	 * @param          DCMessage msg 要排穿的消息
	 *
	 * @return         boolean 排穿是否成功
	 */	
	public boolean backoutMessage(DCMessage msg){
		try{
			//重要消息进穿
			msg.addHeader("property","2");
			if (mqi != null){ //排穿消息
				// The result of the put decides whether the caller must also back out the original
				// get.
				return mqi.putText(queueName, msg.getMessage() );
			}			
			// Without a connection, nothing is put and the method reports success.
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}		
	}
	
	/**
	 * @function       停止侦听器
	 */
	public void stopListener(){
		try{
			// The flag is set first, so the loops stop at their next check even if closing the
			// connection fails.
			keepRunning = false;
			if (mqi != null){
				// Closes the connection from the caller's thread while run may still be using it.
				mqi.setIsKeepConn(false);
				mqi.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//get、set方法---------------------------------------------------------------------------------------------

	public int getLongRetry() {
		return longRetry;
	}

	/**
	 * Both retry intervals are plain fields; values set before start() are visible to the new
	 * thread.
	 */
	public void setLongRetry(int longRetry) {
		this.longRetry = longRetry;
	}

	public int getShortRetry() {
		return shortRetry;
	}

	public void setShortRetry(int shortRetry) {
		this.shortRetry = shortRetry;
	}

	public boolean isKeepRunning() {
		return keepRunning;
	}

	/**
	 * Stops the loops at their next check but does not close the connection, unlike stopListener;
	 * run closes it once the outer loop ends.
	 */
	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	//test---------------------------------------------------------------------------------------------
	public static void main(String[] args){
		try{
			
			String home = "d:/ResourceOneHome";
			// The globals are set first; building each listener already reads DCConfigManager
			// through the logPath field.
			Globals.resourceOneHome = home;
			Globals.resourceOneCoreConfigPath = "config";
			Globals.resourceOneAppConfigPath = "config";							
			
			String queueName = "IQ_12110101_CHL";
			// Each of the three listeners opens its own connection and runs on its own thread.
			DCListenerThread listener = new DCListenerThread(queueName);
			listener.start();

			queueName = "LQ_12110101";
			listener = new DCListenerThread(queueName);
			listener.start();

			queueName = "RQ_12110101";
			listener = new DCListenerThread(queueName);
			listener.start();				

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
