/*
 * Sends text and files as messages to remote MQ queues, through a processor that connects when the
 * object is built and stays connected until close. Each setDestination overload turns a node, an
 * organization or a list of organizations into a destination string. A Router expands that string
 * into the routes array, and the string itself is kept for logging; the send methods read both
 * fields, so a destination must be set, or routes passed to the constructor, before sending. Text
 * is Base64-encoded, while files are zipped and then encoded. Content longer than the configured
 * segment size is split into numbered messages that share one filename header. deliver puts each
 * message on every route's inbox, and when forward is set it saves failed puts to a forward store
 * or puts them back on the given queue.
 */
package com.bralalio.resourceone.sdkimpl.datachannel.mqimpl;

import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.sdk.datachannel.DCException;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.Transport;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.datachannel.log.DCLog;
import com.bralalio.resourceone.sdk.datachannel.log.DCLogEvent;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.route.InvaildNodeName;
import com.bralalio.resourceone.sdk.datachannel.route.RouteInfo;
import com.bralalio.resourceone.sdk.datachannel.route.Router;
import com.bralalio.resourceone.sdk.datachannel.util.MessageUtil;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.mqi.MQIProcessor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MQTransport extends Transport {
	/**
	 * The single MQ connection used by every put in this object; connected in the constructors and
	 * released only by close().
	 */
	private MQIProcessor processor = new MQIProcessor();

	// 路由节点的destination
	private RouteInfo[] routes;

	// 消息是否要转发
	private boolean forward;

	// 目的节点
	private String dests;

	/**
	 * Refuses to build the transport when connMQ reports failure. routes stays null until a
	 * setDestination overload runs.
	 */
	public MQTransport() throws DCException {
		boolean conn = processor.connMQ();
		if (!conn) {
			throw new DCException("不能连接MQ队列管理器");
		}
	}

	/**
	 * Routes are taken as given rather than resolved from a destination, so dests stays null in
	 * any log events. forward decides whether a failed put is stored and sending goes on, or the
	 * send ends with an exception.
	 */
	public MQTransport(RouteInfo[] routes, boolean forward)
			throws BadConfigException {
		processor.connMQ();
		this.routes = routes;
		this.forward = forward;
	}

	/**
	 * @param node
	 * @throws DCException
	 * @TODO Method setDestination TODO: 设置目的地路由表
	 */
	public void setDestination(DCDirectoryNode node) throws DCException {

		// 形成路由表
		try {
			// 根据DCDirectoryNode分析目的destination
			String destinations = com.bralalio.resourceone.sdk.datachannel.util.MessageUtil
					.parseNode(node);
			// dests is assigned before routing, so if the Router rejects the string, dests holds
			// the new value while routes keeps the old one.
			dests = destinations;
			RouteInfo[] routeInfos = getRouteInfo(destinations);
			// 传进路由表
			this.routes = routeInfos;

		} catch (Exception e) {
			// Every failure, including a parse error, reaches the caller as a DCException carrying
			// only the message text.
			e.printStackTrace();
			throw new DCException(e.getMessage());
		}
	}

	/**
	 * @param org
	 * @throws DCException
	 * @TODO Method setDestination TODO: 设置目的地路由表
	 */
	public void setDestination(DirectoryOrg org) throws DCException {
		// 形成路由表

		try {
			// 根据机构分析目的destination
			String dest = null;
			// An org code wins over a uuid. Prefix 1 marks an org-code destination and 2 a uuid
			// one, so org code A01 gives "1:A01". If both are null, dest stays null and null is
			// handed to the Router.
			if (org.getOrgCode() != null) {
				dest = "1" + ":" + org.getOrgCode();
			} else if (org.getUuid() != null) {
				dest = "2" + ":" + org.getUuid();
			}
			dests = dest;
			RouteInfo[] routerInfos = getRouteInfo(dest);
			// 传进路由表
			this.routes = routerInfos;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DCException(e.getMessage());
		}
	}

	/**
	 * @param org
	 * @throws DCException
	 * @TODO Method setDestination TODO: 设置目的地路由表
	 */
	public void setDestination(DCDirectoryOrg org) throws DCException {
		// 形成路由表
		try {
			// 根据机构分析目的destination
			String dest = null;
			// Same selection as the DirectoryOrg overload: org code first, uuid second, null when
			// neither is set.
			if (org.getOrgCode() != null) {
				dest = "1" + ":" + org.getOrgCode();
			} else if (org.getUuid() != null) {
				dest = "2" + ":" + org.getUuid();
			}
			dests = dest;
			RouteInfo[] routerInfos = getRouteInfo(dest);
			// 传进路由表
			this.routes = routerInfos;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DCException(e.getMessage());
		}
	}

	/**
	 * @param orgs
	 * @throws DCException
	 * @TODO Method setDestination TODO: 设置多个目的地路由表
	 */
	public void setDestination(List orgs) throws DCException {
		// 形成路由表
		StringBuffer sb = new StringBuffer();
		// The first element alone decides the kind of list. If its org code is non-empty, every
		// element contributes its org code; otherwise every element contributes its uuid. Each
		// entry gets a trailing comma, so codes A and B give "1:A,B,". A null or empty list leaves
		// the string empty.
		if (orgs != null && orgs.size() > 0) {
			DirectoryOrg org = (DirectoryOrg) orgs.get(0);
			// 如果是orgcode的list
			if (org.getOrgCode() != null && !org.getOrgCode().equals("")) {
				sb.append("1:");
				for (int i = 0; i < orgs.size(); i++) {
					org = (DirectoryOrg) orgs.get(i);
					sb.append(org.getOrgCode()).append(",");
				}
			}
			// uuid
			else {
				sb.append("2").append(":");
				for (int i = 0; i < orgs.size(); i++) {
					org = (DirectoryOrg) orgs.get(i);
					sb.append(org.getUuid()).append(",");
				}
			}

		}
		// Elements are cast to DirectoryOrg above this try, so a wrong element type escapes as
		// ClassCastException, while only InvaildNodeName is wrapped in DCException.
		try {

			this.dests = sb.toString();
			RouteInfo[] routerInfos = getRouteInfo(sb.toString());
			// 传进路由表
			this.routes = routerInfos;
		} catch (InvaildNodeName e) {
			e.printStackTrace();
			throw new DCException(e.getMessage());
		}

	}

	/**
	 * @param destinations
	 * @return
	 * @TODO Method getRouteInfo TODO: 根据dc的dest构造出RouteInfo数组
	 *       destinations的格式 ：1:org_code1,org_code2,...orgcoden
	 *       or
	 *       2:u_uuid1,u_uuid2,...u_uuidn
	 */
	private static RouteInfo[] getRouteInfo(String destinations)
			throws InvaildNodeName {
		// Parsing and lookup happen in Router; this method only hands the string over and returns
		// the RouteInfo array it builds.
		Router router = new Router(destinations);
		return router.getRouteInfos();
	}

	/**
	 * @param text
	 * @param msgAdapterName
	 * @throws Exception
	 * @TODO Method send TODO: 发送文本到目的地，目的地为setDestination设置
	 */

	public void send(String text, String msgAdapterName) throws Exception {
		// Sends with app index "0". Only at the stat log level does it record a send or send-fail
		// event, and the exception is always rethrown. The logged size is the raw text's byte
		// count in the default charset, not the encoded length.
		DCLog dcLog = DCLog.getLogger();
		try {
			send(text, msgAdapterName, "0");
			if (DCLog.logLevel == DCLog.LEVEL_STAT) {
				DCLogEvent event = new DCLogEvent();
				event.setAdapterName(msgAdapterName);
				event.setDestination(this.dests);
				event.setMsgSize(text.getBytes().length);
				event.setPrevious(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setSource(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setTStatus(DCLog.TSTATUS_SEND);
				dcLog.transportLog(event);
			}
		} catch (Exception e) {
			if (DCLog.logLevel == DCLog.LEVEL_STAT) {
				DCLogEvent event = new DCLogEvent();
				event.setAdapterName(msgAdapterName);
				event.setDestination(this.dests);
				event.setMsgSize(text.getBytes().length);
				event.setPrevious(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setSource(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setTStatus(DCLog.TSTATUS_SEND_FAIL);
				event.setLogMessage(e);
				dcLog.transportLog(event);
			}
			throw e;
		}
	}

	/**
	 * @param text
	 * @param msgAdapterName
	 * @param appIndex
	 * @throws Exception
	 * @TODO Method send TODO: 发送文本，必须自行设置路由表
	 */
	public void send(String text, String msgAdapterName, String appIndex)
			throws Exception {
		// 文本类型不压缩
		byte[] textBytes = text.getBytes();
		// The segment limit is compared against the Base64 string length, not the raw byte count.
		int segSize = DCConfigManager.getInstance().getFileSegSize(); // 分割大小
		String encodeStr = new String(Base64.encode(textBytes));
		int fileSize = encodeStr.length(); // 文件长度
		// 同一个发送时间戳
		String sendTimeStamp = getTimeStamp() + getTimeStamp();

		// 需要拆包
		if (fileSize > segSize) {
			int count = 0;
			// Ceiling division: for fileSize 2500 and segSize 1000, 2500 % 1000 = 500 > 0, so
			// count = 2 + 1 = 3.
			if (fileSize % segSize > 0) {
				count = fileSize / segSize + 1; // 数据包的个数
			} else {
				count = fileSize / segSize; // 数据包的个数
			}
			for (int i = 0; i < count; i++) {
				DCMessage segMsg = new DCMessage();
				segMsg.addHeader("adaptername", msgAdapterName);
				segMsg.addHeader("appindex", appIndex);
				// Type "0" marks Base64 text; the file path uses "1" for zipped bytes.
				segMsg.addHeader("type", "0"); // 设置包传输格式为文本格式
				int length = 0;
				if (i < count - 1) {
					length = segSize;
				} else if (i == count - 1) {
					// The last segment takes the remainder: with 2500 and 1000, i = 2 gives 2500 -
					// 2000 = 500. When fileSize is an exact multiple, the remainder equals
					// segSize.
					length = fileSize - i * segSize;
				}
				// Segments are slices of one encoded string, so a slice boundary may fall inside a
				// Base64 group, unlike the file path, which encodes each byte slice separately.
				String content = encodeStr.substring(i * segSize, i * segSize
						+ length);
				// 数据包赋值
				segMsg.setContent(content);
				segMsg.addHeader("filename", sendTimeStamp);
				// fileno counts from 1 and filenum is the total, so segments read 1/3, 2/3 and
				// 3/3.
				segMsg.addHeader("fileno", String.valueOf(i + 1));
				segMsg.addHeader("filenum", String.valueOf(count));
				// Each segment, as DCMessage renders it, is also printed to standard output.
				System.out.println("--------------------------------"
						+ segMsg);
				// 发送每一个数据包
				deliver(segMsg);
			}
		} else {
			// 封装成为DCMessage对象
			DCMessage message = new DCMessage();
			// An unsplit message gets the same header set as a segment, with fileno and filenum
			// both 1.
			message.addHeader("adaptername", msgAdapterName);
			message.addHeader("appindex", appIndex);
			message.addHeader("type", "0"); // 设置包传输格式为文本格式
			message.addHeader("filename", sendTimeStamp);
			message.addHeader("fileno", String.valueOf(1));
			message.addHeader("filenum", String.valueOf(1));
			// Encodes the text again instead of reusing encodeStr; both come from the same bytes.
			message.setContent(new String(Base64.encode(text.getBytes())));
			// 发送数据
			deliver(message);
		}
	}

	/**
	 * @param segMsg
	 * 以空队列名发送
	 */
	private void deliver(DCMessage segMsg) throws Exception {
		// The empty queue name becomes the put-back target in forward handling and appears as ".."
		// followed directly by ".forward" in stored file names.
		deliver(segMsg, "");
	}

	/**
	 * @param file
	 * @param msgAdapterName
	 * @throws Exception
	 * @TODO Method send TODO: 发送文件到目的地，目的地为setDestination设置
	 */
	public void send(File file, String msgAdapterName) throws Exception {
		// Mirrors the text wrapper. The logged size is the file's length on disk, not its
		// compressed size, and the event also carries the file name.
		DCLog dcLog = DCLog.getLogger();
		try {
			send(file, msgAdapterName, "0");
			if (DCLog.logLevel == DCLog.LEVEL_STAT) {
				DCLogEvent event = new DCLogEvent();
				event.setAdapterName(msgAdapterName);
				event.setDestination(this.dests);
				event.setMsgSize(file.length());
				event.setPrevious(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setSource(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setTStatus(DCLog.TSTATUS_SEND);
				event.setFileName(file.getName());
				dcLog.transportLog(event);
			}
		} catch (Exception e) {
			if (DCLog.logLevel == DCLog.LEVEL_STAT) {
				DCLogEvent event = new DCLogEvent();
				event.setAdapterName(msgAdapterName);
				event.setDestination(this.dests);
				event.setMsgSize(file.length());
				event.setPrevious(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setSource(DCDirectoryManager.getCurrentDCNode()
						.getJmsNodename());
				event.setTStatus(DCLog.TSTATUS_SEND_FAIL);
				event.setFileName(file.getName());
				event.setLogMessage(e);
				dcLog.transportLog(event);
			}
			throw e;
		}
	}

	/**
	 * @param file
	 * @param msgAdapterName
	 * @param appIndex
	 * @throws Exception
	 * @TODO Method send TODO: 发送文件，必须自行设置路由表
	 */
	public void send(File file, String msgAdapterName, String appIndex)
			throws Exception {
		// 压缩文件
		byte[] fileByte = compress(file);
		// Segmentation is measured on the compressed bytes, which compress has read fully into
		// memory.
		int segSize = DCConfigManager.getInstance().getFileSegSize(); // 分割大小
		// The filename header is a 15-digit timestamp followed directly by the file's own name,
		// and it is shared by all segments.
		String fileName = getTimeStamp() + file.getName();
		int fileSize = fileByte.length; // 文件长度

		// 需要拆包
		if (fileSize > segSize) {
			int count = 0;
			if (fileSize % segSize > 0) {
				count = fileSize / segSize + 1; // 数据包的个数
			} else {
				count = fileSize / segSize; // 数据包的个数
			}
			for (int i = 0; i < count; i++) {
				DCMessage segMsg = new DCMessage();
				segMsg.addHeader("adaptername", msgAdapterName);
				segMsg.addHeader("appindex", appIndex);
				segMsg.addHeader("type", "1"); // 设置包传输格式为文件格式
				int length = 0;
				if (i < count - 1) {
					length = segSize;
				} else if (i == count - 1) {
					length = fileSize - i * segSize;
				}
				// Each byte slice is Base64-encoded on its own. For 2300 compressed bytes and
				// segSize 1000, the slices are 1000, 1000 and 300 bytes.
				byte[] bData = new byte[length];
				System.arraycopy(fileByte, i * segSize, bData, 0, length);
				String content = new String(Base64.encode(bData));
				// 数据包赋值
				segMsg.setContent(content);
				segMsg.addHeader("filename", fileName);
				segMsg.addHeader("fileno", String.valueOf(i + 1));
				segMsg.addHeader("filenum", String.valueOf(count));
				// 发送每一个数据包
				deliver(segMsg);
			}
		} else {
			// 封装成为DCMessage对象
			DCMessage message = new DCMessage();
			message.addHeader("adaptername", msgAdapterName);
			message.addHeader("appindex", appIndex);
			message.addHeader("type", "1"); // 设置包传输格式为文件格式
			message.addHeader("filename", fileName);
			message.addHeader("fileno", String.valueOf(1));
			message.addHeader("filenum", String.valueOf(1));
			message.setContent(new String(Base64.encode(fileByte)));
			// 发送数据
			deliver(message);
		}
	}

	/**
	 * @param message
	 *            DCMessage
	 * @param queueName
	 *            String
	 * @throws Exception
	 * @TODO Method deliver TODO: 发送DCMessage对象
	 */
	public void deliver(DCMessage message, String queueName) throws Exception {
		
		// A writer is opened for every delivery and closed in the finally block, whichever path
		// ends the call.
		LogFileWriter logWriter = new LogFileWriter(DCConfigManager
				.getInstance().getLogPath(), "MQTransport.deliver", this);
		try {
			// previous is overwritten with this node on every call. source is set only when
			// absent, so a message passing through again keeps its first node.
			message.addHeader("previous", DCDirectoryManager.getCurrentDCNode()
					.getJmsNodename());
			if (message.getHeader("source") == null) {

				message.addHeader("source", DCDirectoryManager
						.getCurrentDCNode().getJmsNodename());
			}
			// isImportant, inherited from Transport, is copied into the property header only when
			// non-null.
			if (this.isImportant != null)
				message.addHeader("property", this.isImportant);

			// The appindex header picks which inbox of each route receives the message.
			String appIndex = message.getHeader("appindex");
			List eDests = null;
			// If routes was never set, this line throws, and the outer catch either stores the
			// message (forward) or throws "send error:".
			logWriter.info("start to send:\nroutes length:" + routes.length);
			for (int i = 0; i < routes.length; i++) {
				try {
					// The destination header is replaced for each route before the message is
					// serialized, so each put carries only that route's destinations. After the
					// loop, it holds the last route's value.
					message.addHeader("destination", routes[i].getDestinations());
					String mqRemoteQueue = routes[i].getInbox(appIndex).getMqQueue();
					logWriter.info("routinfo = " + routes[i]);
					String messageStream = message.getMessage();
					logWriter.debug("message = " + messageStream);
					if (!processor.putText(mqRemoteQueue, messageStream)) {
						logWriter.error("put message fail! mqRemoteQueue = " + mqRemoteQueue);
						if (forward) {
							// 写到RecoverableStore中去，文件名格式:
							// System.currentTimeMillis() + 目的地 + 队列名 + ".forward"
							String dest = message.getHeader("destination");
							// The first ':' becomes '&', so "1:A01" yields a name such as
							// "<millis>,1&A01..Q.forward" for queue Q.
							dest = StringUtil.replaceOnce(dest, ":", "&");
							String fileName = System.currentTimeMillis() + ","
									+ dest + ".." + queueName + ".forward";

							if (!MessageUtil.writeMessageToFile(message,
									DCConfigManager.getInstance().getMStore()
											.getForwardStore(), fileName)) {
							
								logWriter.error("write message to RecoverableStrore failed! fileName = " + fileName);
								// A route is collected only when both the MQ put and the store write
								// failed. Without forward, a failed put ends the send with an exception.
								if(eDests == null){
									eDests = new ArrayList();
								}
								eDests.add(routes[i]);
							}
						} else {
							// Thrown inside the inner try, so the inner catch rethrows it when
							// forward is false and the outer catch wraps it.
							throw new Exception("put message fail! mqRemoteQueue = " + mqRemoteQueue);
						}
					}
					logWriter.info("发送成功");
				} catch (Exception e) {
					// Without forward the failure ends the send, through the catch below. With forward it
					// is logged and the message stored as there, and the remaining routes are still sent.
					if (!forward)
						throw e;
					logWriter.error(e);
					e.printStackTrace();
					// Stores under the destination header set for this route, since the header was
					// replaced at the top of the iteration.
					storeForward(message, queueName, logWriter);
				}
			}
			// Routes whose put and store both failed are put back once, as a single message on
			// queueName. Its destination header joins their destinations with commas, ending with
			// a trailing comma.
			if(eDests != null){
				logWriter.info("start to reinput the message! queueName = " + queueName);
				StringBuffer dest = new StringBuffer() ;
				for(int i = 0 ; i < eDests.size() ; i++){
					RouteInfo ri = (RouteInfo) eDests.get(i);
					dest.append(ri.getDestinations()).append(",");
				}
				logWriter.info("dests = " + dest.toString());
				message.addHeader("destination", dest.toString());
				// A false result here only logs a fatal line; the method still returns normally.
				if(!processor.putText(queueName, message.getMessage()))
					logWriter.fatal("reinput fail! message is lost!! ");
			}

		} catch (Exception e) {
			// Without forward, any failure becomes Exception "send error:" plus the original
			// message text, for example "send error:put message fail! mqRemoteQueue = ...". With
			// forward, the message is stored under whatever destination header it holds at that
			// moment, and nothing is thrown.
			logWriter.error(e);
			e.printStackTrace();

			if (forward)
				storeForward(message, queueName, logWriter);
			if (!forward)
				throw new Exception("send error:" + e.getMessage());

		} finally {
			if (logWriter != null) {

				logWriter.close();

			}
		}
	}

	/**
	 * Saves the message to the forward store under its current "destination" header, or puts it
	 * back on queueName if saving fails.
	 */
	private void storeForward(DCMessage message, String queueName,
			LogFileWriter logWriter) {
		// 写到RecoverableStore中去，文件名格式:
		// System.currentTimeMillis() + 目的地 + 队列名 + ".forward"
		String dest = message.getHeader("destination");
		// Builds the same file name as the inline path in deliver: millis, comma, the destination
		// with its first ':' turned into '&', "..", the queue name, ".forward".
		dest = StringUtil.replaceOnce(dest, ":", "&");
		String fileName = System.currentTimeMillis() + ","
				+ dest + ".." + queueName + ".forward";
		logWriter.error("fileName = " + fileName);
		// Only when writing to the forward store fails is the message put back on queueName. Only
		// IOException from that put is caught here, so other exceptions reach the caller.
		if (!MessageUtil.writeMessageToFile(message,
				DCConfigManager.getInstance().getMStore()
						.getForwardStore(), fileName)) {

			logWriter.error("fail to write the message to RecoverableStrore");

			try {

				if(!processor.putText(queueName, message.getMessage()))
					logWriter.fatal("fail to reinput the message. message is lost!! queueName = " + queueName);
			} catch (IOException e1) {
				logWriter.error(e1);
				e1.printStackTrace();

			}
		}
	}

	public void send(File[] files, String msgAdapterName) throws Exception {

	}

	/**
	 * 生成当前时间的时间戳
	 * 
	 * @return String
	 */
	private String getTimeStamp() {
		// This gives 15 digits. "HH" is the 24-hour field.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmssSSS");
		// A new formatter is built on each call, giving a 15-digit string from two-digit year to
		// milliseconds.
		return df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * @TODO 压缩文件
	 * @param file
	 *            File
	 * @return byte[]
	 * @throws IOException
	 */
	private static byte[] compress(File file) throws IOException {
		// Builds a zip in memory holding one entry named after the file, copied in 4096-byte
		// chunks. finish writes the zip's closing records before toByteArray reads the buffer, and
		// closing a ByteArrayOutputStream leaves its bytes readable.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);

		ZipOutputStream zos = new ZipOutputStream(bos);
		byte[] buf = new byte[4096];
		String entryName = file.getName();
		ZipEntry entry = new ZipEntry(entryName);
		zos.putNextEntry(entry);
		FileInputStream bis = new FileInputStream(file);
		int len;
		// 循环写入数据流
		while ((len = bis.read(buf)) > 0) {
			zos.write(buf, 0, len);
		}

		/* close the zipentry */
		zos.closeEntry();
		bis.close();
		zos.flush();
		zos.finish();
		zos.close();

		bos.flush();

		bos.close();

		return bos.toByteArray();
	}

	/**
	 * @TODO 字节流解压缩，只取第一个文件项
	 * @param in
	 *            InputStream
	 * @return byte[]
	 * @throws IOException
	 */
	private static byte[] extract(InputStream in) throws IOException {
		// Reads only the first entry of the zip. Bytes go straight to b, bypassing the buffered
		// wrapper, so flushing bos adds nothing to the result.
		ZipInputStream zins = new ZipInputStream(in);
		ZipEntry entry = null;
		ByteArrayOutputStream b = new ByteArrayOutputStream();

		// 获取下一个文件项
		entry = zins.getNextEntry();
		// getNextEntry returns null for an input with no entries, and this line reads the entry's
		// name.
		System.out.println(entry.getName());
		// 创建具有缓冲区的输出流
		BufferedOutputStream bos = new BufferedOutputStream(b);
		// 写入数据
		byte[] buf = new byte[2048];
		int len;
		// 循环写入数据流
		while ((len = zins.read(buf)) > 0) {
			b.write(buf, 0, len);
		}

		bos.flush();
		bos.close();
		zins.closeEntry();
		return b.toByteArray();
	}

	/**
	 * @TODO 文件解压缩，只取第一个文件项
	 * @param in
	 *            InputStream
	 * @throws IOException
	 */
	private static void extractFile(InputStream in) throws IOException {
		// Writes the first zip entry to a file named after the entry under the fixed directory
		// d:/a/, also writing straight to the file stream rather than through bos.
		ZipInputStream zins = new ZipInputStream(in);
		ZipEntry entry = null;

		// 获取下一个文件项
		entry = zins.getNextEntry();
		// 解压缩到指定路径
		String fileName = entry.getName();
		FileOutputStream b = new FileOutputStream("d:/a/" + fileName);
		System.out.println(entry.getName());
		// 创建具有缓冲区的输出流
		BufferedOutputStream bos = new BufferedOutputStream(b);

		// 写入数据
		byte[] buf = new byte[2048];
		int len;
		// 循环写入数据流
		while ((len = zins.read(buf)) > 0) {
			b.write(buf, 0, len);
		}

		b.flush();
		b.close();

		bos.flush();
		bos.close();
		zins.closeEntry();
	}

	/**
	 * Copies the whole stream into a byte array in 2048-byte reads, stopping when read returns 0
	 * or -1.
	 */
	private static byte[] test(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(b);
		byte[] buf = new byte[2048];
		int len;
		while ((len = in.read(buf)) > 0) {
			b.write(buf, 0, len);
		}
		bos.close();
		return b.toByteArray();

	}

	public static void main(String[] args) throws IOException {

	}

	public void send(DCMessage message, String msgAdapterName)
			throws Exception {

	}

	/**
	 * Closes the queue last used and disconnects from the queue manager.
	 */
	public void close() throws Exception {
		// Releases the MQ connection opened in the constructor; later sends use the same processor
		// object.
		processor.close();
	}
}
