/*
 * Stand-in for com.ibm.mq.constants.MQConstants of the IBM MQ classes for Java: the constants
 * the project names, with the values of the MQ API.
 */
package com.ibm.mq.constants;

public interface MQConstants {
    int MQCA_APPL_ID = 2001;
    int MQCA_INITIATION_Q_NAME = 2008;
    int MQCA_PROCESS_NAME = 2012;
    int MQCA_Q_NAME = 2016;
    int MQCA_REMOTE_Q_MGR_NAME = 2017;
    int MQCA_REMOTE_Q_NAME = 2018;
    int MQCA_TRIGGER_DATA = 2023;
    int MQCA_XMIT_Q_NAME = 2024;
    int MQCACF_Q_NAMES = 3011;
    int MQCACH_CHANNEL_NAME = 3501;
    int MQCACH_CHANNEL_NAMES = 3512;
    int MQCACH_DESC = 3502;
    int MQCACH_XMIT_Q_NAME = 3505;
    int MQCACH_CONNECTION_NAME = 3506;

    int MQCHT_SENDER = 1;
    int MQCHT_SERVER = 2;
    int MQCHT_RECEIVER = 3;
    int MQCHT_REQUESTER = 4;
    int MQCHT_SVRCONN = 7;

    int MQCMD_CREATE_PROCESS = 5;
    int MQCMD_CHANGE_Q = 8;
    int MQCMD_CREATE_Q = 11;
    int MQCMD_DELETE_Q = 12;
    int MQCMD_INQUIRE_Q = 13;
    int MQCMD_INQUIRE_Q_NAMES = 18;
    int MQCMD_INQUIRE_CHANNEL_NAMES = 20;
    int MQCMD_CHANGE_CHANNEL = 21;
    int MQCMD_CREATE_CHANNEL = 23;
    int MQCMD_DELETE_CHANNEL = 24;
    int MQCMD_INQUIRE_CHANNEL = 25;
    int MQCMD_PING_CHANNEL = 26;
    int MQCMD_START_CHANNEL = 28;
    int MQCMD_STOP_CHANNEL = 29;
    int MQCMD_INQUIRE_CHANNEL_STATUS = 42;

    int MQFC_YES = 1;
    int MQIA_APPL_TYPE = 1;
    int MQIA_CURRENT_Q_DEPTH = 3;
    int MQIA_DEF_PERSISTENCE = 5;
    int MQIA_USAGE = 12;
    int MQIA_Q_TYPE = 20;
    int MQIA_TRIGGER_CONTROL = 24;
    int MQIA_TRIGGER_TYPE = 28;
    int MQIACF_Q_ATTRS = 1002;
    int MQIACF_FORCE = 1005;
    int MQIACF_PURGE = 1007;
    int MQIACF_MODE = 1008;
    int MQIACH_DISC_INTERVAL = 1503;
    int MQIACH_CHANNEL_TYPE = 1511;
    int MQIACH_CHANNEL_INSTANCE_TYPE = 1523;
    int MQIACH_CHANNEL_STATUS = 1527;

    int MQMODE_FORCE = 0;
    int MQMODE_QUIESCE = 1;
    int MQOT_CURRENT_CHANNEL = 1011;
    int MQPER_NOT_PERSISTENT = 0;
    int MQPER_PERSISTENT = 1;
    int MQPO_YES = 1;
    int MQQT_LOCAL = 1;
    int MQQT_REMOTE = 6;
    int MQQT_ALL = 1001;
    int MQRCCF_OBJECT_ALREADY_EXISTS = 4001;
    int MQTC_OFF = 0;
    int MQTC_ON = 1;
    int MQUS_NORMAL = 0;
    int MQUS_TRANSMISSION = 1;
}
