/*
 * Holds one client application's connection settings and renders them as a URL, a single-quoted
 * JSON-like string, or multi-line debug text. getUrl normalizes the context path in place, so
 * later getters see the changed value.
 */
package com.bralalio.resourceone.sso.model;

import com.bralalio.j2ee.vo.ValueObject;

public class ClientConfigVO extends ValueObject {
  private Integer clientid;
  private String clientname;
  private String clienthost;
  private String clientport;
  private String clientcontext;
  private String clientdesc;
  private String clientstate;
  
  /**
   * Starts at zero and changes only through setFailureTimes; toJson and toString leave it out.
   */
  private int failureTimes=0;
  

  public int getFailureTimes() {
    return failureTimes;
}

public void setFailureTimes(int failureTimes) {
    this.failureTimes = failureTimes;
}

public ClientConfigVO() {
  }

  public Integer getClientid() {
    return clientid;
  }

  public void setClientid(Integer _clientid) {
    this.clientid = _clientid;
  }

  public String getClientstate() {
    return clientstate;
  }

  public void setClientstate(String _clientstate) {
    this.clientstate = _clientstate;
  }

  public String getClientname() {
    return clientname;
  }

  public void setClientname(String _clientname) {
    this.clientname = _clientname;
  }

  public String getClienthost() {
    return clienthost;
  }

  public void setClienthost(String _clienthost) {
    this.clienthost = _clienthost;
  }

  public String getClientport() {
    return clientport;
  }

  public void setClientport(String _clientport) {
    this.clientport = _clientport;
  }

  public String getClientcontext() {
    return clientcontext;
  }

  public void setClientcontext(String _clientcontext) {
    this.clientcontext = _clientcontext;
  }

  public String getClientdesc() {
    return clientdesc;
  }

  public void setClientdesc(String _clientdesc) {
    this.clientdesc = _clientdesc;
  }
  
  public String getUrl(){
    // Prepends the slash to the stored field itself, so after the first call getClientcontext
    // returns "/app" instead of "app".
    if(clientcontext != null && !clientcontext.startsWith("/"))
        clientcontext="/"+clientcontext;
    return "http://"+this.clienthost+":"+this.clientport +(this.clientcontext == null ? "" : this.clientcontext);
  }

  /**
   * Keys and values are wrapped in single quotes, and a null string field comes out as 'null'
   * because escape returns null and append writes that text; clientstate and failureTimes are not
   * included.
   */
  public String toJson() {
    StringBuffer json = new StringBuffer();

    json.append("{");
    json.append("'clientid':'").append(this.clientid).append("',");
    json.append("'clientname':'").append(escape(this.clientname)).append("',");
    json.append("'clienthost':'").append(escape(this.clienthost)).append("',");
    json.append("'clientport':'").append(escape(this.clientport)).append("',");
    json.append("'clientcontext':'").append(escape(this.clientcontext)).append("',");
    json.append("'clientdesc':'").append(escape(this.clientdesc)).append("'");
    json.append("}");

    return json.toString();
  }

  /**
   * Escapes backslash, both quote kinds, LF and CR one character at a time, so O'Neil becomes
   * O\'Neil; other control characters pass through unchanged.
   */
  private static String escape(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public String toString() {
    StringBuffer voString = new StringBuffer();

    voString.append("clientid = ").append(this.clientid).append("\n");
    voString.append("clientname = ").append(this.clientname).append("\n");
    voString.append("clienthost = ").append(this.clienthost).append("\n");
    voString.append("clientport = ").append(this.clientport).append("\n");
    voString.append("clientcontext = ").append(this.clientcontext).append("\n");
    voString.append("clientdesc = ").append(this.clientdesc).append("\n");

    return voString.toString();
  }
}
