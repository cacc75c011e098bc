package com.bralalio.resourceone.org.synchronization;

import com.bralalio.j2ee.message.Message;
import com.bralalio.j2ee.util.ExceptionBase;

/**
 * <p>Title:  ResourceOne</p>
 *
 * <p>Description: 代表同步组织异常</p>
 *
 */
public class SyncOrgException extends ExceptionBase
{
  /**
   * <code>SyncOrgException</code>类的构造器
   */
  public SyncOrgException()
  {
    // Carries no key and no cause. SyncDBOrg throws this when closing or rolling back the
    // connection fails.
    super();
  }

  /**
   * <code>SyncOrgException</code>类的构造器
   *
   * @param exception 异常
   */
  public SyncOrgException(Throwable exception)
  {
    // Wraps a cause without a message key. SyncDBOrg uses this form for every failure it passes
    // on.
    this.setException(exception);
  }

  /**
   * <code>SyncOrgException</code>类的构造器
   *
   * @param key 消息的键值
   */
  public SyncOrgException(String key)
  {
    super(key);
  }

  /**
   * <code>SyncOrgException</code>类的构造器
   *
   * @param key 消息的键值
   * @param exception 异常
   */
  public SyncOrgException(String key, Throwable exception)
  {
    super(key);
    this.setException(exception);
  }

  /**
   * <code>SyncOrgException</code>类的构造器
   *
   * @param message 消息组建
   */
  public SyncOrgException(Message message)
  {
    this.setMessage(message);
  }
}
