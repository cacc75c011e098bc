/*
 * Shared string keys and codes for the data channel: property names for routing and file transfer,
 * log entry types, log table column names and integer transfer-type codes.
 */
package com.bralalio.resourceone.sdk.datachannel;

public class MessageConstants
{
  public static final String MESSAGE_RCPT_LIST = "MESSAGE_RCPT_LIST";
  public static final String MESSAGE_FROM ="MESSAGE_FROM";
  public static final String MESSAGE_DESTINATIONS ="MESSAGE_DESTINATIONS";
  public static final String MESSAGE_TYPE_NAME = "MESSAGE_TYPE_NAME";
  public static final String MESSAGE_ORIGINFROM ="MESSAGE_ORIGINFROM";
  public static final String MESSAGE_ADAPTER_NAME = "MESSAGE_ADAPTER_NAME";
  public static final String INCLUDE_CHILD_NODES = "*.";
  public static final String INCLUDE_ALLCHILD_NODES = "**.";
  public static final String LOG_TYPE_SEND ="SEND";
  /**
   * LOG_TYPE_RECIEVE holds the value RECEIVE, so code comparing log types must use the constant,
   * not its name.
   */
  public static final String LOG_TYPE_RECIEVE ="RECEIVE";
  public static final String LOG_TYPE_FORWARD ="FORWARD";
  public static final String LOG_TYPE_ADAPTER_RESPOND ="ADAPTER_RESPOND";
  public static final String LOG_TYPE_ADAPTER_ERROR ="ADAPTER_ERROR";
  public static final String LOG_TYPE_APP_ERROR="APP_ERROR";
  public static final String LOG_TYPE_SYS_ERROR = "SYS_ERROR";
  /**
   * Column names for the log table, as plain upper-case strings.
   */
  public static final String LOG_TABLE_LOGID = "LOGID";
  public static final String LOG_TABLE_SOURCE = "SOURCE";
  public static final String LOG_TABLE_DESTINATION ="DESTINATION";
  public static final String LOG_TABLE_TYPE = "TYPE";
  public static final String LOG_TABLE_MESSAGE = "MESSAGE";
  public static final String LOG_TABLE_TIME = "TIME";
  public static final String FILE_SIZE = "FILE_SIZE";
    public static final String FILE_NUM="FILE_NUM";
  public static final String FILE_SN="FILE_SN";
  public static final String FILE_NAME="FILE_NAME";
  public static final String TIMESTAMP="TIMESTAMP";

  public static final String TRAN_TYPE = "TRAN_TYPE";
  /**
   * The transfer codes are distinct ints from 1 to 5. 0 is not among them, so an int field left at
   * its default matches none of them.
   */
  public static final int TRAN_TYPE_FILE = 1;
  public static final int TRAN_TYPE_TEXT = 2;
  public static final int TRAN_TYPE_FILES = 3;
  public static final int TRAN_TYPE_BYTES = 4;
  public static final int TRAN_TYPE_OBJECT = 5;
  
}
