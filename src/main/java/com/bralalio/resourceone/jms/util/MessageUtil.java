/*
 * Helpers for the data channel. They copy JMS properties and bodies, resolve directory nodes to
 * their JMS node names, and turn a received message into the Java value that its TRAN_TYPE
 * property names. Every node lookup goes through DirectoryManager, and the lookups that can match
 * several nodes return the names joined by commas. cloneMessage and processMessage read byte
 * bodies to the end, so they consume the source message's body.
 */
package com.bralalio.resourceone.jms.util;

import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.configuration.BadConfigException;
import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.directory.DirectoryException;
import com.bralalio.resourceone.jms.adapter.ReceiveFilesUtil;
import com.bralalio.resourceone.sdk.datachannel.MessageConstants;
import com.bralalio.resourceone.sdk.directory.DirectoryManager;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;
import com.bralalio.resourceone.sdk.directory.JMSNode;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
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

public class MessageUtil
{
  public MessageUtil() {}

  /**
   * Properties of a received message are read-only, and JMS clearProperties makes them writable
   * again. So every property is first saved to a map, then cleared, then set back. A value that
   * setObjectProperty rejects with MessageFormatException is dropped silently; other JMS errors
   * propagate.
   */
  public static void makeWritable(Message msg)
      throws Exception
  {
    Map propMap = new HashMap();
    Enumeration propNames = msg.getPropertyNames();
    String prop = null;
    while (propNames.hasMoreElements())
    {
      prop = (String) propNames.nextElement();
      propMap.put(prop, msg.getObjectProperty(prop));
    }
    msg.clearProperties();
    String key = null;
    Object value = null;

    Set entries = propMap.entrySet();

    Iterator it = entries.iterator();
    Map.Entry entry = null;
    while (it.hasNext())
    {
      entry = (Map.Entry) it.next();
      key = (String) entry.getKey();

      value = entry.getValue();
      try
      {
        msg.setObjectProperty(key, value);
      }
      catch (javax.jms.MessageFormatException ex)
      {}
    }
  }

  /**
   * Returns null when no node has that name. Otherwise it returns each match's JMS node name
   * followed by a comma, so two matches give "a.x,b.y," with a trailing comma.
   */
  public static String parseNodeByName(String rnodeName)
      throws Exception
  {
    DirectoryManager directoryManager = DirectoryManager.getDcInstance();
    DirectoryNode node = new DirectoryNode();
    node.setName(rnodeName);
    List nodes = directoryManager.findNodes(node);

    StringBuffer sb = new StringBuffer();
    if (nodes.size() == 0)
    {
      return null;
    }
    for (int i = 0; i < nodes.size(); i++)
    {
      DirectoryNode n = (DirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  public static String parseNodeByUuid(String uuid)
      throws Exception
  {
    DirectoryManager directoryManager = DirectoryManager.getDcInstance();
    DirectoryNode node = directoryManager.findNodeByUuid(uuid);
    return node.getJmsNodename();
  }

  /**
   * A JMS name already set on the node is used as is; otherwise the name is looked up by the
   * node's uuid.
   */
  public static String parseNode(DirectoryNode node)
      throws Exception
  {
    if (node.getJmsNodename() !=  null)
    {
      return node.getJmsNodename();
    }
    return parseNodeByUuid(node.getUuid());
  }

  /**
   * Wraps the single org in a list and queries as the list overload does, giving the same
   * null-or-comma-list result.
   */
  public static String parseNodeByOrg(DirectoryOrg org)
      throws Exception
  {
    DirectoryManager directoryManager = DirectoryManager.getDcInstance();
    DirectoryNode node = new DirectoryNode();
    List orgs = new ArrayList();
    orgs.add(org);
    node.setOrgs(orgs);
    List nodes = directoryManager.findNodes(node);
    StringBuffer sb = new StringBuffer();
    if (nodes.size() == 0)
    {
      return null;
    }
    for (int i = 0; i < nodes.size(); i++)
    {
      DirectoryNode n = (DirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  public static String parseNodeByOrg(List orgs)
      throws Exception
  {
    DirectoryManager directoryManager = DirectoryManager.getDcInstance();
    DirectoryNode node = new DirectoryNode();
    node.setOrgs(orgs);
    List nodes = directoryManager.findNodes(node);
    StringBuffer sb = new StringBuffer();
    if (nodes.size() == 0)
    {
      return null;
    }
    for (int i = 0; i < nodes.size(); i++)
    {
      DirectoryNode n = (DirectoryNode) nodes.get(i);
      sb.append(n.getJmsNodename()).append(",");
    }
    return sb.toString();
  }

  /**
   * The JMS node name comes from the local config file via ConfigureFileUitl. The full node is
   * then fetched from the directory named as the data channel's local config source.
   */
  public static DirectoryNode getCurrentNode()
      throws DirectoryException, BadConfigException, Exception
  {
    JMSNode jmsNode = new JMSNode();
    String cfName = SysConfigManager.getInstance().getDataChannelConfig().
        getLocalConfigSource();
    jmsNode.setName(ConfigureFileUitl.getNodeInfo().getJmsNodename());
    return DirectoryManager.getInstance(cfName).findNode(jmsNode);
  }

  /**
   * Only bytes and text messages are handled; any other type throws JMSException. Only the body
   * and the properties are copied, not header fields such as JMSCorrelationID. A bytes body is
   * read in 4 KB chunks until readBytes reports no more data, which leaves the source's read
   * position at its end.
   */
  public static Message cloneMessage(Message src, Session session) throws JMSException, IOException
  {
    if (src instanceof BytesMessage)
    {
      BytesMessage sm = (BytesMessage) src;
      BytesMessage target = session.createBytesMessage();
      byte[] buf = new byte[1024 * 4];
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      BufferedOutputStream out = new BufferedOutputStream(bos);
      int readLen = 0;
      while ( (readLen = sm.readBytes(buf)) > 0)
      {
        out.write(buf, 0, readLen);
      }
      out.flush();
      bos.flush();
      out.close();
      bos.close();
      // Closing out flushes it into bos. Closing a ByteArrayOutputStream has no effect, so
      // toByteArray still returns the copied bytes.
      target.writeBytes(bos.toByteArray());
      copyMessageProperty(sm, target);
      return target;
    }
    else if (src instanceof TextMessage)
    {
      TextMessage sm = (TextMessage) src;
      TextMessage target = session.createTextMessage();
      target.setText(sm.getText());
      copyMessageProperty(sm, target);
      return target;
    }
    else
    {
      throw new JMSException("复制消息失败");
    }
  }

  /**
   * Takes a snapshot of all source properties before writing any of them. Values the target
   * rejects with MessageFormatException are skipped without notice.
   */
  private static void copyMessageProperty(Message sm, Message target) throws
          JMSException
  {

    Map propMap = new HashMap();
    Enumeration propNames = sm.getPropertyNames();
    String prop = null;
    while (propNames.hasMoreElements())
    {
      prop = (String) propNames.nextElement();
      propMap.put(prop, sm.getObjectProperty(prop));
    }

    String key = null;
    Object value = null;

    Set entries = propMap.entrySet();

    Iterator it = entries.iterator();
    Map.Entry entry = null;
    while (it.hasNext())
    {
      entry = (Map.Entry) it.next();
      key = (String) entry.getKey();
      value = entry.getValue();
      try
      {
        target.setObjectProperty(key, value);
      }
      catch (javax.jms.MessageFormatException ex)
      {}
    }
  }

  /**
   * A missing or non-numeric TRAN_TYPE returns the message unchanged, because Integer.parseInt
   * throws NumberFormatException for null too; an unlisted number also returns the message. Each
   * case casts to the type that TRAN_TYPE names, so a mismatch throws ClassCastException.
   */
  public static Object processMessage(Message message) throws JMSException, IOException
  {
    String tranType = message.getStringProperty(MessageConstants.TRAN_TYPE);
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
      // Reads the whole body in 1 KB chunks and returns it as one byte array.
      case MessageConstants.TRAN_TYPE_BYTES:
      {
        BytesMessage msg = (BytesMessage) message;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);
        BufferedOutputStream out = new BufferedOutputStream(bos);
        byte[] buf = new byte[1024];
        int readLen = 0;
        while ( (readLen = msg.readBytes(buf)) > 0)
        {
          out.write(buf, 0, readLen);
        }
        out.flush();
        bos.flush();
        out.close();
        bos.close();
        return bos.toByteArray();
      }
      // Files are stored in the temp folder under the resourceOne home. Exactly one stored file is
      // returned as that File; any other result (null, none or several) breaks out, and the
      // message itself is returned.
      case MessageConstants.TRAN_TYPE_FILE:
      {

        ReceiveFilesUtil rf = new ReceiveFilesUtil();
        rf.setStorePath(Globals.resourceOneHome + File.separator + "temp");
        File[] files = rf.processBytesMessage( (BytesMessage) message);
        if (files != null && files.length == 1)
        {
          return files[0];
        }
        break;
      }
      // Returns the stored files as they come back, with no check of their count.
      case MessageConstants.TRAN_TYPE_FILES:
      {
        ReceiveFilesUtil rf = new ReceiveFilesUtil();
        rf.setStorePath(Globals.resourceOneHome + File.separator + "temp");
        return rf.processBytesMessage( (BytesMessage) message);
      }
      case MessageConstants.TRAN_TYPE_TEXT:
      {
        TextMessage tm = (TextMessage) message;
        return tm.getText();
      }
      case MessageConstants.TRAN_TYPE_OBJECT:
      {
        ObjectMessage om = (ObjectMessage) message;
        return om.getObject();
      }
    }
    return message;
  }
}
