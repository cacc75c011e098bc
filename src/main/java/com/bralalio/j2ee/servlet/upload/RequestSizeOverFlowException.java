package com.bralalio.j2ee.servlet.upload;

import com.bralalio.j2ee.util.ExceptionBase;

/**
 * An upload is larger than the setting Upload.AllowedTotalSize (MB) allows.
 */
public class RequestSizeOverFlowException extends ExceptionBase {
    public RequestSizeOverFlowException(String msg) {
        super(msg);
    }
}
