/*
 * Helpers for data channel messages: resolving destination strings into node names through the
 * directory, copying and unpacking JMS messages, reassembling chunked transfers on disk and
 * writing message content to files. parseDest turns plain name lists, "1:" org codes or "2:" org
 * uuids into NodeName objects through the parseNodeBy lookups, and Router routes with the result.
 * processMessage(Message) unpacks a JMS body by its TRAN_TYPE property, while
 * processMessage(DCMessage, ...) stores numbered chunks and merges them once all are present. The
 * synchronized methods all lock the class, so calls to them run one at a time.
 */
package com.bralalio.resourceone.sdk.datachannel.util;

import com.bralalio.common.util.FileUtility;
import com.bralalio.j2ee.util.Base64;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.sdk.datachannel.DCMessage;
import com.bralalio.resourceone.sdk.datachannel.MessageConstants;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.log.logwriter.LogFileWriter;
import com.bralalio.resourceone.sdk.datachannel.route.InvaildNodeName;
import com.bralalio.resourceone.sdk.datachannel.route.NodeName;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

public class MessageUtil {
  
	/**
	 * Reads every property into a map, clears them and sets them back; under JMS, clearProperties
	 * makes a received message's properties writable again. A value that setObjectProperty rejects
	 * is dropped without notice.
	 */
	public static void makeWritable(Message msg)
	   throws Exception {
    
    Map propMap = new HashMap();
    for (Enumeration propNames = msg.getPropertyNames(); propNames.hasMoreElements();) {
      String prop = (String) propNames.nextElement();
      propMap.put(prop, msg.getObjectProperty(prop));
    }

    msg.clearProperties();

    Set entries = propMap.entrySet();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      String key = (String) entry.getKey();
      Object value = entry.getValue();
      try {
        msg.setObjectProperty(key, value);
      }
      catch (MessageFormatException mfe) {
        // nothing
      }
    }
  }

  /**
   * 解析目的地址
   */
  public static synchronized String getDest(String dests)
      throws DirectoryException, InvaildNodeName {
    // The part before "&" must be "1" or the result is empty. For example, if splitting "1&a,b"
    // gives "1" and "a,b", the result is "a,b". With a single part, that part is both prefix and
    // result, so "1" returns "1". A null split or any exception gives an empty string.
    try {
      String[] parts = com.bralalio.j2ee.util.StringUtil.split(dests, "&");
      if (parts == null)
        return "";

      HashMap destinations = new HashMap();
      String prefix = parts[0];
      String dest = null;

      if (parts.length < 2)
        dest = parts[0];
      else
        dest = parts[1];

      if (!prefix.equals("1"))
        return "";

      return dest + "";
    }
    catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  // pre-compiled (jakarta-regexp recompile) regular expression ','
  private static char[] commaPatternInstructions = {
      0x007c, 0x0000, 0x0007, 0x0041, 0x0001, 0x0004, 0x002c,
      0x0045, 0x0000, 0x0000
  };

  /**
   * 解析目的地址
   */
  public static synchronized Set parseDest(String dests)
      throws DirectoryException, InvaildNodeName {
    // Without a colon the input is a plain comma list of node names: "a.bj,b.bj" gives two
    // NodeName objects, and an invalid name throws InvaildNodeName.
    if (dests.indexOf(":") < 0) {
      RE commaPattern = new RE(new REProgram(commaPatternInstructions));
      String[] names = commaPattern.split(dests);
      Set destNode = new java.util.HashSet(names.length);
      for (int i = 0; i < names.length; i++) {
        destNode.add(new NodeName(names[i]));
      }
      return destNode;
    }
    else {
      // With a colon, the prefix selects the kind of list after it: "1" means org codes and "2"
      // means org uuids; any other prefix leaves the result empty.
      String[] parts = com.bralalio.j2ee.util.StringUtil.split(dests, ":");
      if (parts == null)
        throw new NullPointerException("");

      HashMap destinations = new HashMap();
      String prefix = parts[0];
      String dest = null;

      if (parts.length < 2)
        dest = parts[0];
      else
        dest = parts[1];

      if (prefix.equals("1")) {

        RE commaPattern = new RE(new REProgram(commaPatternInstructions));
        String orgCodes[] = commaPattern.split(dest);
        String nName[];

        for (int i = 0; i < orgCodes.length; i++) {
          DirectoryOrg dirOrg = new DirectoryOrg();
          dirOrg.setOrgCode(orgCodes[i]);
          String nodeName;
          try {
            // An org that resolves to no node fails the whole call with DirectoryException.
            nodeName = parseNodeByOrg(dirOrg);
            if (nodeName == null || nodeName.equals(""))
              throw new DirectoryException("" + dirOrg + "");
          }
          catch (Exception e) {
            e.printStackTrace();
            throw new DirectoryException(e.getMessage());
          }
          nName = commaPattern.split(nodeName);

          if (nName != null) {
            for (int j = 0; j < nName.length; j++) {
              NodeName node = new NodeName(nName[j]);
              // The first org for a node writes the prefix, and later orgs add only their code:
              // orgs A and B both served by n1.bj leave its dests as "1:A,B,".
              if (!destinations.containsValue(node)) {
                node.getDests().append("1:").append(orgCodes[i]).append(",");
                destinations.put(nName[j], node);
              }
              else {
                ((NodeName) destinations.get(nName[j])).getDests().append(orgCodes[i]).append(",");
              }
            }
          }
        }
      }

      if (prefix.equals("2")) {

        RE commaPattern = new RE(new REProgram(commaPatternInstructions));
        String orgCodes[] = commaPattern.split(dest);
        String nName[] = null;

        for (int i = 0; i < orgCodes.length; i++) {
          DirectoryOrg dirOrg = new DirectoryOrg();
          dirOrg.setUuid(orgCodes[i]);
          String nodeName;
          try {
            nodeName = parseNodeByOrg(dirOrg);
            if (nodeName == null || nodeName.equals(""))
              throw new DirectoryException("" + dirOrg + "");
          }
          catch (Exception e) {
            e.printStackTrace();
            throw new DirectoryException(e.getMessage());
          }
          nName = commaPattern.split(nodeName);

          if (nName != null) {
            for (int j = 0; j < nName.length; j++) {
              NodeName node = new NodeName(nName[j]);
              if (!destinations.containsValue(node)) {
                // Same accumulation as the org-code branch, with a "2:" prefix and uuids.
                node.getDests().append("2:").append(orgCodes[i]).append(",");
                destinations.put(nName[j], node);
              }
              else {
                ((NodeName) destinations.get(nName[j])).getDests().append(orgCodes[i]).append(",");
              }
            }
          }
        }
      }

      // The map values, one NodeName per resolved node together with its collected org list, are
      // returned as a set.
      Set keys = destinations.keySet();

      HashSet nodeNames = new HashSet();
      int i = 0;
      for (Iterator iterator = keys.iterator(); iterator.hasNext(); i++) {
        nodeNames.add(destinations.get(iterator.next()));
      }

      return nodeNames;
    }
  }

  /**
   * Returns the JMS names of all nodes with this name, each followed by a comma ("n1.bj,n2.bj,"),
   * or null when none match.
   */
  public static synchronized String parseNodeByName(String rnodeName)
      throws Exception {
    DCDirectoryManager directoryManager = DCDirectoryManager.getInstance();
    DCDirectoryNode node = new DCDirectoryNode();
    node.setName(rnodeName);
    List nodes = directoryManager.findNodes(node);
    StringBuffer sb = new StringBuffer();
    if (nodes.size() == 0)
      return null;
    for (int i = 0; i < nodes.size(); i++) {
      DCDirectoryNode n = (DCDirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  /**
   * Returns a single JMS name with no trailing comma, unlike the list lookups.
   */
  public static synchronized String parseNodeByUuid(String uuid)
      throws Exception {
    DCDirectoryManager directoryManager = DCDirectoryManager.getInstance();
    DCDirectoryNode node = directoryManager.findNodeByUuid(uuid);
    return node.getJmsNodename();
  }

  /**
   * Uses the node's own JMS name when it is set, and only otherwise looks the node up by uuid.
   */
  public static synchronized String parseNode(DCDirectoryNode node)
      throws Exception {
    if (node.getJmsNodename() != null)
      return node.getJmsNodename();
    else
      return parseNodeByUuid(node.getUuid());
  }

  /**
   * Queries with a template node that carries only this org. The result has the same
   * comma-terminated form as parseNodeByName, or is null when the list is null or empty, which
   * parseDest treats as a failure.
   */
  public static synchronized String parseNodeByOrg(DirectoryOrg org)
      throws Exception {
    DCDirectoryManager directoryManager = DCDirectoryManager.getInstance();
    DCDirectoryNode node = new DCDirectoryNode();
    List orgs = new ArrayList();
    orgs.add(org);
    node.setOrgs(orgs);

    List nodes = directoryManager.findNodes(node); 
    StringBuffer sb = new StringBuffer();
    if (nodes == null || nodes.size() == 0)
      return null;
    for (int i = 0; i < nodes.size(); i++) {
      DCDirectoryNode n = (DCDirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  /**
   * Passes the whole org list in one query rather than one query per org.
   */
  public static synchronized String parseNodeByOrg(List orgs)
      throws Exception {
    DCDirectoryManager directoryManager = DCDirectoryManager.getInstance();
    DCDirectoryNode node = new DCDirectoryNode();
    node.setOrgs(orgs);

    List nodes = directoryManager.findNodes(node); 
    StringBuffer sb = new StringBuffer();
    if (nodes.size() == 0)
      return null;
    for (int i = 0; i < nodes.size(); i++) {
      DCDirectoryNode n = (DCDirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  /**
   * Copies the body and properties into a new message from the given session; only bytes and text
   * messages are supported, and any other kind throws JMSException. Reading a bytes body moves its
   * read position to the end, so the source cannot be read again until it is reset, and a body
   * that was already partly read is copied only from the current position.
   */
  public static Message cloneMessage(Message src, Session session) throws JMSException, IOException{
    if (src instanceof BytesMessage) {
      BytesMessage sm = (BytesMessage) src;
      BytesMessage target = session.createBytesMessage();
      byte[] buf = new byte[4096];
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      BufferedOutputStream out = new BufferedOutputStream(bos);
      int readLen = 0;
      // readBytes returns -1 at the end of the body, which ends the loop.
      while ((readLen=sm.readBytes(buf)) > 0) {
        out.write(buf, 0, readLen);
      }
      out.flush();
      bos.flush();
      out.close();
      bos.close();
      target.writeBytes(bos.toByteArray());
      copyMessageProperty(sm, target);
      return target;
    } else if (src instanceof TextMessage) {
      TextMessage sm = (TextMessage)src;
      TextMessage target = session.createTextMessage();
      target.setText(sm.getText());
      copyMessageProperty(sm, target);
      return target;
    }
    throw new JMSException("");
  }
  
  /**
   * Copies only the names getPropertyNames lists, so JMS header fields are not carried over;
   * values the target rejects are skipped.
   */
  private static void copyMessageProperty(Message sm, Message target) throws JMSException{
    Map propMap = new HashMap();
    for (Enumeration propNames = sm.getPropertyNames(); propNames.hasMoreElements();) {
      String prop = (String) propNames.nextElement();
      propMap.put(prop, sm.getObjectProperty(prop));
    }

    Set entries = propMap.entrySet();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      String key = (String) entry.getKey();
      Object value = entry.getValue();
      try {
        target.setObjectProperty(key, value);
      }
      catch (MessageFormatException mfe) {
        // nothing
      }
    }
  }
  
  public static Object processMessage(Message message) throws JMSException, IOException
  {
    // A missing TRAN_TYPE makes parseInt(null) throw NumberFormatException, so the message comes
    // back as it is, as it also does for a non-numeric or unknown type.
    String tranType = message.getStringProperty("TRAN_TYPE");
    int type = 0;
    try
    {
      type = Integer.parseInt(tranType);
    }
    catch (NumberFormatException nfe)
    {
      return message;
    }
    switch (type)
    {
    case MessageConstants.TRAN_TYPE_FILE:
    {
      ReceiveFilesUtil rf = new ReceiveFilesUtil();
      rf.setStorePath(new StringBuffer().append(Globals.resourceOneHome)
          .append(File.separator).append("temp").toString());  //process file message
      // Only a single stored file is returned as a File; zero or several files fall through the
      // break, and the message itself is returned.
      File[] files = rf.processBytesMessage((BytesMessage) message);
      if (files != null && files.length == 1)
        return files[0];
      break;
    }
    case MessageConstants.TRAN_TYPE_TEXT:
    {
      // The cast assumes TRAN_TYPE matches the JMS message kind; a mismatch throws
      // ClassCastException out of the method.
      TextMessage tm = (TextMessage) message;
      return tm.getText(); //process string message
    }
    case MessageConstants.TRAN_TYPE_FILES: //process multi-file message
    {
      ReceiveFilesUtil rf = new ReceiveFilesUtil();
      rf.setStorePath(new StringBuffer().append(Globals.resourceOneHome)
          .append(File.separator).append("temp").toString());
      return rf.processBytesMessage((BytesMessage) message);
    }
    case MessageConstants.TRAN_TYPE_BYTES:
    {
      // The whole body is read into memory and returned as a byte array.
      BytesMessage msg = (BytesMessage) message;
      ByteArrayOutputStream bos = new ByteArrayOutputStream(10 * 1024);
      BufferedOutputStream out = new BufferedOutputStream(bos);
      byte[] buf = new byte[1024];
      int readLen = 0;
      while ( (readLen = msg.readBytes(buf)) > 0) {
        out.write(buf, 0, readLen);
      }
      out.flush();
      bos.flush();
      out.close();
      bos.close();
      return bos.toByteArray();
    }
    case MessageConstants.TRAN_TYPE_OBJECT:
    {
      ObjectMessage om = (ObjectMessage)message;
      return om.getObject();
    }
    }
    return message;
  } 
  
  /**
   * Handles one chunk of a chunked transfer: writes it under storePath and, once every chunk from
   * 1 to filenum exists, merges them in order. Returns the unzipped File for type "1", the decoded
   * text for type "0", the message itself while chunks are still missing, and null on any failure
   * inside the try.
   */
  public static synchronized Object processMessage(DCMessage message, String queueName, String storePath)
    throws IOException {
    LogFileWriter logWriter = new LogFileWriter(DCConfigManager.getInstance().getLogPath(),
        "MessageUtil.processMessage", new Object());
    String msgType = message.getHeader("type"); //消息类型
    // The filename header is a 15-character send time followed by the original name; a missing
    // header, or one shorter than 15 characters, throws before the try, so the method ends with an
    // exception instead of returning null.
    String msgPutTime = message.getHeader("filename").substring(0, 15); //发送消息的时间
    String msgFileName = message.getHeader("filename").substring(15);   //文件的原始名称
    String msgFileNo = message.getHeader("fileno");				 //编号
    String msgFileNum = message.getHeader("filenum");				 //消息总数
    String msgContent = message.getContent();										 //消息内容
    
    logWriter.info("msgType = " + msgType);
    logWriter.info("msgPutTime = " + msgPutTime);
    logWriter.info("msgFileName = " + msgFileName);
    logWriter.info("msgFileNo = " + msgFileNo);
    logWriter.info("msgFileNum = " + msgFileNum);
    
    try
    {
      
      File storeDir = new File(storePath);
      if(storeDir == null)
      {
        logWriter.error("创建临时目录出错！ storePath = " + storePath);
        System.err.println("创建临时目录出错！ storePath = " + storePath);
        return null;
      }
      if(!storeDir.isDirectory() && !storeDir.mkdirs())
      {
        logWriter.error("无法创建临时目录！ storePath = " + storePath);
        System.err.println("无法创建临时目录！ storePath = " + storePath);
        return null;
      }
      byte[] bytes = null;
      // Type "1" content is Base64 text of a zip part and type "0" content is taken as it is; any
      // other type leaves bytes null, which fails at the write and gives null.
      if(msgType.equals("1"))		//用ZIP方式压缩成zip文件
        bytes = Base64.decode(msgContent.getBytes());
      else if(msgType.equals("0"))	//以单个文件或消息体为单位发送		
      	bytes = msgContent.getBytes();
      // Chunk files are named number.total, so chunk 3 of 5 is "3.5"; the name holds no transfer
      // id, so two transfers with the same total in one storePath use the same file names.
      String tempPath = storePath + "/" + msgFileNo + "." + msgFileNum;  //编号小于总数	编号等于总数，就合并
      logWriter.info("tempPath = " + tempPath);
      // fileno and filenum come from headers, so the resulting path is checked to stay inside
      // storePath before anything is written.
      checkInsideDir(storeDir, tempPath);
      //写入文件
      BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempPath));
      bufferedOutputStream.write(bytes, 0, bytes.length);
      bufferedOutputStream.flush();
      bufferedOutputStream.close();

      //temp目录下本次传输已收到的分块个数。若收到的消息num是80 ，而已收到的分块有79个，就不合并。
      logWriter.info("file.list().length = " + storeDir.list().length);
      // Counts the chunk files on disk instead of relying on arrival order: with filenum 3 and
      // only 1.3 and 3.3 present, received is 2 and nothing is merged. A non-numeric filenum
      // throws and gives null.
      int chunks = Integer.parseInt(msgFileNum);
      int received = 0;
      for(int i = 1; i < chunks + 1; i++)
        if(new File(storePath + "/" + i + "." + msgFileNum).isFile()) received++;
      if(received >= chunks)
      {
        String tmpMergeFile = storePath + "/" + msgFileName + ".tmp";	//源文件名.tmp
        String mergeFile = storePath + "/" + msgFileName;
        logWriter.info("tmpMergeFile = " + tmpMergeFile);
        logWriter.info("mergeFile = " + mergeFile);
        checkInsideDir(storeDir, tmpMergeFile);
        checkInsideDir(storeDir, mergeFile);
        //合并文件中的消息
        DataOutputStream fileOutput = new DataOutputStream(new FileOutputStream(tmpMergeFile));
        // Chunks are appended in number order from 1 to filenum into the .tmp file, so the merged
        // content does not depend on the order in which chunks arrived.
        byte[] content = new byte[1024];
        FileInputStream reader = null;
        String fName = null;
        for(int i = 1; i < Integer.parseInt(msgFileNum) + 1; i++)
        {
          fName = storePath + "/" + i + "." + msgFileNum;
          logWriter.info("fName = " + fName);
          checkInsideDir(storeDir, fName);
          reader = new FileInputStream(fName);
          int readLen = 0;
          while((readLen=reader.read(content)) != -1)
            fileOutput.write(content,0,readLen);
          fileOutput.flush();      
          reader.close();
        }
        fileOutput.close();

        if(msgType.equals("1"))		//若文件被压缩成ZIP文件，则解压。
        {
          // The returned File is storePath plus msgFileName; it exists only if the archive,
          // unpacked into storePath, holds an entry of that name.
          ZipUtil.unzip(new File(tmpMergeFile), new File(storePath));
          logWriter.info("unzip mergeFile successfully!");
          return new File(mergeFile);
        }
        else if(msgType.equals("0"))	//若发送的是消息体本身
        {
          // For type "0" the merged chunks form one Base64 text, which is decoded only after
          // merging and read as GB2312; an empty merge gives null.
          StringBuffer mergeStrBuffer = new StringBuffer();
          try {
            reader = new FileInputStream(tmpMergeFile);
            int readLen = 0;
            while((readLen=reader.read(content)) != -1)
              mergeStrBuffer.append(new String(content,0,readLen));
            logWriter.info("read string successfully!");
          }catch(Exception e){
            logWriter.error("");
            logWriter.error(e);
            System.err.println("");
            e.printStackTrace();
            return null;
          }finally{
            reader.close();
          }
          if(mergeStrBuffer.length()!=0){
            byte[] mergeBytes = Base64.decode(mergeStrBuffer.toString().getBytes());
            logWriter.info("decode string successfully!");
            return new String(mergeBytes, "gb2312");
          }else{
            logWriter.info("string == null");
            return null;
          }
        }
        
      }
      // Returned while some chunk files are still missing.
      return message;
      
    } catch (Exception e){
      logWriter.error("处理消息出错！");
      logWriter.error(e);
      System.err.println("处理消息出错！");
      e.printStackTrace();
      return null;
    } finally {
      if (logWriter != null)
        logWriter.close();
    }
  }
  
  /**
   * Compares canonical paths, so ".." and symbolic links are resolved first: with storePath
   * /data/temp, "../etc/x" resolves to /data/etc/x and is rejected. The added separator keeps a
   * sibling such as /data/temp2 from passing, and the directory itself also fails.
   */
  private static void checkInsideDir(File dir, String path) throws IOException {
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator))
      base = base + File.separator;
    String target = new File(path).getCanonicalPath();
    if (!target.startsWith(base))
      throw new IOException("path is outside of the store directory: " + path);
  }

  /**
   * 将消息内容写到指定目录下的文件中
   * @param message DCMessage
   * @return boolean
   */
  public synchronized static boolean writeMessageToFile(DCMessage message,
      String path, String fileName) {
    // Any failure, including one from getMessage, is logged and reported as false.
    try {
      return writeMsgContentToFile(message.getMessage(), path, fileName);
    }
    catch (Exception e) {
      LogFileWriter logWriter = new LogFileWriter(DCConfigManager.getInstance().getLogPath(),
          "MessageUtil.writeMessageToFile", new Object());
      logWriter.error(e);
      logWriter.close();
      return false;
    }
  }

  /**
   * 将内容写到指定目录下的文件中 <br>
   * String: 写入文件内容 <br>
   * File: 复制到目标文件 <br>
   * @return boolean
   */
  public synchronized static boolean writeMsgContentToFile(Object data, String path,
      String fileName) {
    LogFileWriter logWriter = new LogFileWriter(DCConfigManager.getInstance().getLogPath(),
        "MessageUtil.writeMsgContentToFile", new Object());
    RandomAccessFile raf = null;
    // No separator is inserted, so path must end with one: "/out/" plus "a.txt".
    String filePath = path + fileName;
    logWriter.info("filePath = " + filePath);
    System.out.println("filePath = " + filePath);
    try
    {
      File thePath = new File(path);
      if(thePath == null)
      {
        throw new Exception("path is null ! path = " + path);
      }

      if (!thePath.isDirectory())
      {
        if (!thePath.mkdirs())
        {
          throw new Exception(
              "create the folder failed! path = " + path);
        }
      }
      // Data that is neither a String nor a File writes nothing, yet the method still returns
      // true.
      if(data instanceof String)
      {
        raf = new RandomAccessFile(filePath, "rw");
        // Opening with "rw" does not truncate, so without this a shorter string would leave the
        // old file's tail behind; the string is written in the platform charset.
        raf.setLength(0);
        raf.write(((String)data).getBytes());
        logWriter.info("write string to file successfully.");
      }
      else if(data instanceof File)
      {
        FileUtility.copyFile((File)data, new File(filePath));
        logWriter.info("copy file to the destination successfully. source = " + ((File)data).getAbsolutePath());
      }
    } catch (Exception e){
      logWriter.error("处理文件错误！fileName = " + fileName);
      logWriter.error(e);
      System.err.println("处理文件错误！fileName = " + fileName);
      e.printStackTrace(); 
      return false;
    } finally {
      try
      {
        if(raf != null)
          raf.close();
      } catch (IOException e1)
      {
        e1.printStackTrace();
        logWriter.error(e1);
      }
      if (logWriter != null)
        logWriter.close();
    }
    return true;
  }
}
