/*
 * Defines the string keys of the JMS message properties that JmsTransport sets, the prefixes that
 * widen a node destination to its child nodes, the log type labels and log table column names, and
 * the int codes stored under TRAN_TYPE to tell payload kinds apart.
 */
package com.bralalio.resourceone.jms;

/**
 *
 * MessageConstants<br><br>
 * <b>功能：</b>消息用常量类<br>
 */
public class MessageConstants {
    /** JMS 队列名 MESSAGE_RCPT_LIST */
    public final static String MESSAGE_RCPT_LIST = "MESSAGE_RCPT_LIST";

    /** 发送方的JMS队列名称 */
    public final static String MESSAGE_FROM = "MESSAGE_FROM";

    /**
     * JmsTransport rewrites this property for each route just before sending, so it holds that
     * route's destinations string.
     */
    public final static String MESSAGE_DESTINATIONS = "MESSAGE_DESTINATIONS";

    /** 消息类型名 */
    public final static String MESSAGE_TYPE_NAME = "MESSAGE_TYPE_NAME";

    /** 消息最初发送方的JMS节点名称 MESSAGE_ORIGINFROM */
    public final static String MESSAGE_ORIGINFROM = "MESSAGE_ORIGINFROM";

    /** MESSAGE_ADAPTER_NAME 该消息应该经过的适配器的名称 */
    public final static String MESSAGE_ADAPTER_NAME = "MESSAGE_ADAPTER_NAME";

    /** 包含所有子节点 */
    public final static String INCLUDE_CHILD_NODES = "*.";

    /** 包含所有孙子节点 INCLUDE_ALLCHILD_NODES */
    public final static String INCLUDE_ALLCHILD_NODES = "**.";

    /** 数据发送日志 LOG_TYPE_SEND */
    public final static String LOG_TYPE_SEND = "SEND";
    /** 数据接收日志 LOG_TYPE_RECIEVE */
    public final static String LOG_TYPE_RECIEVE = "RECEIVE";
    /** 数据转发日志 LOG_TYPE_FORWARD */
    public final static String LOG_TYPE_FORWARD = "FORWARD";
    /** 适配器执行成功 LOG_TYPE_ADAPTER_RESPOND */
    public final static String LOG_TYPE_ADAPTER_RESPOND = "ADAPTER_RESPOND";
    /** 适配器执行异常 LOG_TYPE_ADAPTER_ERROR */
    public final static String LOG_TYPE_ADAPTER_ERROR = "ADAPTER_ERROR";
    /** 应用程序异常 LOG_TYPE_APP_ERROR */
    public final static String LOG_TYPE_APP_ERROR = "APP_ERROR";
    /** 系统程序异常 LOG_TYPE_SYS_ERROR */
    public final static String LOG_TYPE_SYS_ERROR = "SYS_ERROR";

    /** 日志表中的LOGID字段 */
    public static final String LOG_TABLE_LOGID = "LOGID";
    /** 日志表中的SOURCE字段 */
    public static final String LOG_TABLE_SOURCE = "SOURCE";
    /** 日志表中的DESTINATION字段 */
    public static final String LOG_TABLE_DESTINATION = "DESTINATION";
    /** 日志表中的TYPE字段 */
    public static final String LOG_TABLE_TYPE = "TYPE";
    /** 日志表中的MESSAGE字段 */
    public static final String LOG_TABLE_MESSAGE = "MESSAGE";
    /** 日志表中的TIME字段 */
    public static final String LOG_TABLE_TIME = "TIME";

    /**
     * FILE_SIZE is the byte size of the whole payload (a long), FILE_NUM the chunk count and
     * FILE_SN the zero-based chunk index.
     */
    public static final String FILE_SIZE = "FILE_SIZE";
    public static final String FILE_NUM = "FILE_NUM";
    public static final String FILE_SN = "FILE_SN";
    public static final String FILE_NAME = "FILE_NAME";
    /**
     * Every chunk of one payload carries the same TIMESTAMP value.
     */
    public static final String TIMESTAMP = "TIMESTAMP";
    /**
     * The value is the decimal string of one of the codes below, e.g. "3" for zipped files.
     */
    public static final String TRAN_TYPE = "TRAN_TYPE";

    public static final int TRAN_TYPE_FILE = 0x01;
    public static final int TRAN_TYPE_TEXT = 0x02;
    /**
     * Single and multiple files are both sent with this code, because a single file is zipped
     * through the array path.
     */
    public static final int TRAN_TYPE_FILES = 0x03;
    public static final int TRAN_TYPE_BYTES = 0x04;
    public static final int TRAN_TYPE_OBJECT = 0x05;
}
