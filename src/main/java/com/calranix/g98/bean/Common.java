package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * The envelope of a server reply: statusCode ("1" success, "-100" session expired, "0" a
 * message), statusDesc, sessionId and body (JSON text).
 */
public class Common implements Serializable {
    private String statusCode;
    private String statusDesc;
    private String sessionId;
    private String body;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
