/*
 * Abstract sender that a factory method creates and points at a destination before use. Each
 * getInstance picks a concrete class from configuration, creates it through its no-argument
 * constructor and calls the matching setDestination overload. If that call fails, it closes the
 * new transport and rethrows. For DirectoryOrg and List targets, an impl class setting that names
 * JmsTransport bypasses this path and defers to JmsTransport's own factory. Subclasses implement
 * the send variants and close, and the setDestination overloads do nothing unless overridden.
 */
package com.bralalio.resourceone.sdk.datachannel;

import com.bralalio.resourceone.jms.JmsTransport;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryOrg;
import com.bralalio.resourceone.sdk.directory.DirectoryOrg;

import java.io.File;
import java.util.List;

public abstract class Transport
{
  public static final String SINGLE_APP = "0";
  public static final String IMPL_TYPE_MQ = "MQ";
  public static final String IMPL_TYPE_JMS = "JMS";
  protected String isImportant;

  public Transport()
  {
  }

  public static Transport getInstance(DCDirectoryOrg org) throws Exception
  {
    // newInstance needs an accessible no-argument constructor in the chosen class; a class that is
    // not a Transport fails at the cast.
    Transport transport = (Transport) getTransportClass().newInstance();
    try
    {
      transport.setDestination(org);
    }
    catch (Exception dce)
    {
      // The half-configured transport is closed because the caller never receives it and so cannot
      // close it.
      transport.close();
      throw dce;
    }
    return transport;
  }

  public static Transport getInstance(DirectoryOrg org) throws Exception
  {

    // implClass is a separate setting from the implementation type; only an exact match on the
    // JmsTransport class name takes the JMS path.
    String implClass = DCConfigManager.getInstance().getImplClass();
    if (implClass != null &&
        implClass.equals("com.bralalio.resourceone.jms.JmsTransport"))
    {
      return JmsTransport.getInstanceByDirectoryOrg(org);
    }
    else
    {
      Transport transport = (Transport) getTransportClass().newInstance();
      try
      {
        transport.setDestination(org);
      }
      catch (Exception dce)
      {
        transport.close();
        throw dce;
      }
      return transport;
    }
  }


  /**
   * 根据配置文件中的配置项,选择特定类型的Transport实现类
   * @throws ClassNotFoundException
   * @return Class
   */
  private static Class getTransportClass() throws ClassNotFoundException
  {
    String implType = DCConfigManager.getInstance().getImplementType();
    // Null, empty, MQ and any unknown value all select MQTransport; only JMS selects JmsTransport.
    // For example, "jms" does not equal "JMS", so it gets MQTransport.
    if ( (implType == null) || (implType.equals("")))
    {
      return Class.forName(
          "com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport");
    }
    else if (implType.equals(IMPL_TYPE_MQ))
    {
      return Class.forName(
          "com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport");
    }
    else if (implType.equals(IMPL_TYPE_JMS))
    {
      return Class.forName(
          "com.bralalio.resourceone.jms.JmsTransport");
    }
    else
    {
      return Class.forName(
          "com.bralalio.resourceone.sdkimpl.datachannel.mqimpl.MQTransport");
    }
  }

  public static Transport getInstance(List orgs) throws Exception
  {
    String implClass = DCConfigManager.getInstance().getImplClass();
    if (implClass != null &&
        implClass.equals("com.bralalio.resourceone.jms.JmsTransport"))
    {
      return JmsTransport.getInstanceByDirectoryOrg(orgs);
    }
    else
    {
      Transport transport = (Transport) getTransportClass().newInstance();
      try
      {
        transport.setDestination(orgs);
      }
      catch (DCException dce)
      {
        transport.close();
        throw dce;
      }
      return transport;
    }


  }

  public static Transport getInstance(DCDirectoryNode node) throws Exception
  {
    Transport transport = (Transport) getTransportClass().newInstance();
    try
    {
      transport.setDestination(node);
    }
    catch (DCException dce)
    {
      transport.close();
      throw dce;
    }
    return transport;
  }

  /**
   * 设置消息目的地
   * @param node DCDirectoryNode
   * @throws DCException
   */
  public void setDestination(DCDirectoryNode node) throws
      DCException
  {
  }

  /**
   * Empty default, so a subclass that does not override this overload accepts the target and does
   * nothing with it.
   */
  public void setDestination(DirectoryOrg org) throws
      DCException
  {
  }

  public void setDestination(DCDirectoryOrg org) throws
      DCException
  {
  }

  public void setDestination(List orgs) throws
      DCException
  {
  }

  /**
   * 发送文本消息
   * @param message String
   * @param from String
   * @throws Exception
   */
  public abstract void send(String message, String from) throws Exception;

  public abstract void send(File file, String from) throws Exception;

  public abstract void close() throws Exception;

  public abstract void send(File[] files, String from) throws Exception;


  public void setMessageImport()
  {
    // "0" is the same code as DCMessage.MESSAGE_PROPERTY_IMPORTANT, and nothing in this class
    // resets the field.
    this.isImportant = "0";
  }

}
