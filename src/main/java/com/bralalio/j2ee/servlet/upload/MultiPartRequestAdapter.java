package com.bralalio.j2ee.servlet.upload;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import com.bralalio.j2ee.dao.id.Configuration;

/**
 * Reads a multipart/form-data request: each uploaded file is saved under the temp folder by a
 * unique name ending in its own name, and the form fields become request parameters of
 * {@link #getRequest()}.
 */
public class MultiPartRequestAdapter {
    private final ServletContext context;
    private final HttpServletRequest request;
    private final Map fileNames = new HashMap();
    private final Map parameters = new HashMap();

    public MultiPartRequestAdapter(ServletContext context, HttpServletRequest request, String tempDir,
                                   String charset) throws RequestSizeOverFlowException {
        this.context = context;
        this.request = request;
        File dir = new File(tempDir);
        dir.mkdirs();
        ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
        String allowed = Configuration.getString("Upload.AllowedTotalSize");
        if (allowed != null) {
            upload.setSizeMax(Long.parseLong(allowed.trim()) * 1024 * 1024);
        }
        upload.setHeaderEncoding(charset);
        try {
            List items = upload.parseRequest(request);
            for (Iterator it = items.iterator(); it.hasNext();) {
                FileItem item = (FileItem) it.next();
                if (item.isFormField()) {
                    List values = (List) parameters.get(item.getFieldName());
                    if (values == null) {
                        values = new ArrayList();
                        parameters.put(item.getFieldName(), values);
                    }
                    values.add(charset == null ? item.getString() : item.getString(charset));
                } else if (item.getName() != null && item.getName().length() > 0) {
                    String name = new File(item.getName().replace('\\', '/')).getName();
                    File target = File.createTempFile("upload", "_" + name, dir);
                    item.write(target);
                    fileNames.put(item.getFieldName(), target.getName());
                }
            }
        } catch (FileUploadBase.SizeLimitExceededException e) {
            throw new RequestSizeOverFlowException(e.getMessage());
        } catch (FileUploadException e) {
            throw new IllegalStateException("Upload not readable: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        } catch (Exception e) {
            throw new IllegalStateException("Upload not stored: " + e);
        }
    }

    /** The saved file's name (no folder) of a file field, or null when none was sent. */
    public String getFileName(String field) {
        return (String) fileNames.get(field);
    }

    public String getContextPath() {
        return context.getContextPath();
    }

    /** The request with the form fields as its parameters. */
    public HttpServletRequest getRequest() {
        return new HttpServletRequestWrapper(request) {
            public String getParameter(String name) {
                String[] values = getParameterValues(name);
                return values == null ? null : values[0];
            }

            public String[] getParameterValues(String name) {
                List values = (List) parameters.get(name);
                return values == null ? super.getParameterValues(name)
                    : (String[]) values.toArray(new String[values.size()]);
            }

            public Enumeration getParameterNames() {
                List names = new ArrayList(parameters.keySet());
                names.addAll(Collections.list(super.getParameterNames()));
                return Collections.enumeration(names);
            }
        };
    }
}
