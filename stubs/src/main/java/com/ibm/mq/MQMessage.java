/*
 * Stand-in for com.ibm.mq.MQMessage of the IBM MQ classes for Java: a message body with a read
 * position and the coded character set of its text (1208 UTF-8, 1381 GB2312, 819 ISO-8859-1,
 * 1200 UTF-16). Only the members the project calls.
 */
package com.ibm.mq;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class MQMessage {
    public int characterSet = 819;

    private byte[] data = new byte[0];
    private int length;
    private int position;

    public int getMessageLength() {
        return length;
    }

    public int getDataLength() {
        return length - position;
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (position + len > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, position + len));
        }
        System.arraycopy(b, off, data, position, len);
        position += len;
        length = Math.max(length, position);
    }

    public void writeString(String s) throws IOException {
        write(s.getBytes(charset(characterSet)));
    }

    public void writeUTF(String s) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeUTF(s);
        write(b.toByteArray());
    }

    public void writeObject(Object o) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(b);
        out.writeObject(o);
        out.close();
        write(b.toByteArray());
    }

    public void readFully(byte[] b) throws IOException {
        if (b.length > getDataLength()) {
            throw new EOFException();
        }
        System.arraycopy(data, position, b, 0, b.length);
        position += b.length;
    }

    /** Reads the given number of characters in the message's character set. */
    public String readString(int chars) throws IOException {
        Charset cs = charset(characterSet);
        String all = new String(data, position, getDataLength(), cs);
        String s = all.substring(0, Math.min(chars, all.length()));
        position += s.getBytes(cs).length;
        return s;
    }

    public String readUTF() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, position, getDataLength()));
        int before = in.available();
        String s = in.readUTF();
        position += before - in.available();
        return s;
    }

    public Object readObject() throws IOException, ClassNotFoundException {
        ByteArrayInputStream b = new ByteArrayInputStream(data, position, getDataLength());
        int before = b.available();
        Object o = new ObjectInputStream(b).readObject();
        position += before - b.available();
        return o;
    }

    /** The whole body, for the queue. */
    byte[] body() {
        return Arrays.copyOf(data, length);
    }

    /** Replaces the body with a message taken from a queue, ready to be read. */
    void fill(int ccsid, byte[] body) {
        characterSet = ccsid;
        data = body;
        length = body.length;
        position = 0;
    }

    static Charset charset(int ccsid) {
        switch (ccsid) {
            case 1208:
                return Charset.forName("UTF-8");
            case 1381:
                return Charset.forName("GB2312");
            case 1200:
                return Charset.forName("UTF-16");
            // Any CCSID other than 1208, 1381 and 1200 is read and written as ISO-8859-1 in this
            // stub, whereas the real library converts text with the code page the CCSID names, for
            // example EBCDIC for 37.
            default:
                return Charset.forName("ISO-8859-1");
        }
    }
}
