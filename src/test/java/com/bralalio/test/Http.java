package com.bralalio.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Test helper: a browser-like client of the test web application that keeps its session cookie.
 */
public class Http {
    private String cookie;
    public int status;
    public String location;

    /** GET of a path (with its query) under the application; returns the body. */
    public String get(String path) throws IOException {
        return send(path, null, null);
    }

    /** POST of name/value pairs as a form; returns the body. */
    public String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return send(path, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8");
    }

    /** POST as multipart/form-data: name/value pairs and one file field (name, file name, bytes). */
    public String multipart(String path, String field, String fileName, byte[] content, String... pairs)
        throws IOException {
        String boundary = "----bralalio" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pairs[i] + "\"\r\n\r\n"
                + pairs[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
            + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        return send(path, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private String send(String path, byte[] form, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(WebServer.url() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(form);
            out.close();
        }
        status = c.getResponseCode();
        location = c.getHeaderField("Location");
        List<String> cookies = c.getHeaderFields().get("Set-Cookie");
        if (cookies != null) {
            for (String s : cookies) {
                if (s.startsWith("JSESSIONID=")) {
                    cookie = s.substring(0, s.indexOf(';') < 0 ? s.length() : s.indexOf(';'));
                }
            }
        }
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        return body.toString("UTF-8");
    }
}
