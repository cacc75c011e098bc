package com.bralalio.j2ee.message;

import java.io.Serializable;

/**
 * A message shown to the user: a numeric code, a title, an optional message code and a description.
 */
public class Message implements Serializable {
    private int code;
    private String title;
    private String msgCode;
    private String msgDesc;

    public Message(int code, String title, String msgDesc) {
        this(code, title, null, msgDesc);
    }

    public Message(int code, String title, String msgCode, String msgDesc) {
        this.code = code;
        this.title = title;
        this.msgCode = msgCode;
        this.msgDesc = msgDesc;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String toString() {
        return msgDesc;
    }
}
