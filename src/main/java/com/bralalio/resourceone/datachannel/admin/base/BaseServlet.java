package com.bralalio.resourceone.datachannel.admin.base;

import com.bralalio.resourceone.sdk.datachannel.util.DateUtil;
import com.bralalio.resourceone.sdk.datachannel.util.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: Base class of servlet programs.
 * process() calls before_performTask() to check login and rights,
 * then calls performTask(), which must be implemented by
 * any subclass of BaseServlet</p>
 */
public abstract class BaseServlet extends HttpServlet {
  /**
   * One servlet instance serves concurrent requests, so this field is shared between them. It is
   * written only when DEBUG is on.
   */
  protected String timestamp;
  /**
   * Subclasses can switch off GET or POST. A disabled method forwards to the context root "/"
   * instead of processing.
   */
  protected boolean enableGet = true;
  protected boolean enablePost = true;
  /**
   * DEBUG also gates the timestamp lookups in process(), not just the output.
   */
  protected boolean DEBUG = false;

  protected void debug(Object o) {
    if (DEBUG) {
      System.out.println("[DEBUG]" + o);
    }
  }

  protected void error(Object o) {
      System.err.println("[ERROR]" + o);
  }
  /**
   * This is the entry of BaseServlet,
   * implemented HTTP GET method
   *
   * @param request
   * @param response
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) {
      String strClass = this.getClass().getName();
      // Container threads are pooled and the name is not reset, so a thread keeps this class name
      // after the request ends.
      Thread.currentThread().setName(strClass);
      if (enableGet) {
          try {
              process(request, response);
          } catch (Exception ex) {
              error("unknown exception is ");
              ex.printStackTrace();
              error("this unknown exception is posted to common err page!");
              // Every exception from process(), including ones from checkLogin and checkRight,
              // ends here. The details are only printed; the page shows a generic message.
              handleError(request, response, ex);
          } finally {
              // Runs after every enabled request, even a failed one.
              checkDBBean();
          }
      } else {
          try {
              // Forward failures are only logged, and the response is left as it is.
              getServletContext().getRequestDispatcher("/").forward(request, response);
          } catch (ServletException ex) {
              error("Catch ServletException when call InvalidCall page in " +
                      getClass().getName());
              ex.printStackTrace();
          } catch (IOException ex) {
              error("Catch IOException when call InvalidCall page in " +
                      getClass().getName());
              ex.printStackTrace();
          }
      }
  }

  /**
   * This is the entry of BaseServlet,
   * implemented HTTP POST method
   *
   * @param request
   * @param response
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) {
      String strClass = this.getClass().getName();

      Thread.currentThread().setName(strClass);
      // Same flow as doGet, gated by enablePost.
      if (enablePost) {
          try {
              process(request, response);
          } catch (Exception ex) {
              error("unknown exception is ");
              ex.printStackTrace();
              error("this unknown exception is posted to common err page!");
              handleError(request, response, ex);
          } finally {
              checkDBBean();
          }
      } else {
          try {
              getServletContext().getRequestDispatcher("/").forward(request, response);
          } catch (ServletException ex) {
              error("Catch ServletException when call InvalidCall page in " +
                      getClass().getName());
              ex.printStackTrace();
          } catch (IOException ex) {
              error("Catch IOException when call InvalidCall page in " +
                      getClass().getName());
              ex.printStackTrace();
          }
      }
  }

  /**
   * This is the entry of BaseServlets processing program,
   * implemented HTTP GET and POST method process
   *
   * @param request
   * @param response
   */
  public void process(HttpServletRequest request, HttpServletResponse response) throws Exception {
      if (DEBUG) {
          timestamp = DateUtil.getCurrentDatetime();
          debug(this.getClass().getName() + "[" + timestamp + "] process begin.");
      }
      // A false result skips performTask and writes nothing here, so the failing check must
      // produce the response itself.
      if (before_performTask(request, response)) {
          performTask(request, response);
      }
      if (DEBUG) {
          timestamp = DateUtil.getCurrentDatetime();
          debug(this.getClass().getName() + "[" + timestamp + "] process end.");
      }
  }

  public boolean before_performTask(HttpServletRequest request,
      HttpServletResponse response) throws Exception {
      // The && short-circuits, so checkRight is not called when checkLogin fails and at most one
      // error forward happens.
      return checkLogin(request, response) && checkRight(request, response);
  }

  public abstract void performTask(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception;

  public abstract boolean checkLogin(HttpServletRequest request,
      HttpServletResponse response) throws Exception;

  public abstract boolean checkRight(HttpServletRequest request,
      HttpServletResponse response) throws Exception;

  /**
   * Return the testing parameter named by parameterName from request
   * attribute.
   * There are 5 steps to check the parameter:
   * 1.if checkRequestParameters,then get value from request
   * request.getParameterValues(parameterName)[0]
   *
   * 2.check the 1 step if the value is null
   * if so,get parameter value from ServletConfig.getInitParameter()
   *
   * 3.check the 2 step if the value is null
   * && isParameterRequired is true &&
   * if so,throw Exception
   *
   * 4.assign the value defaultValue to the return value if the value
   * is null
   * else return the value
   *
   * 5.trim the blank spaces in the value
   *
   * @param request
   * @param parameterName
   * @param checkRequestParameters
   * @param isParameterRequired
   * @param defaultValue
   * @return
   * @throws Exception
   */
  protected String getParameter(HttpServletRequest request, String parameterName,
                                boolean checkRequestParameters,
                                boolean checkInitParameters,
                                boolean isParameterRequired,
                                String defaultValue) throws
      Exception {
      // The lookup order is first request value, then init parameter, then the required check,
      // then the default. Only null counts as missing: an empty "" passes the required check and
      // is kept.
      String[] parameterValues = null;
      String paramValue = null;
      // step 1
      if (checkRequestParameters) {
          parameterValues = request.getParameterValues(parameterName);
          if (parameterValues != null) {
              // Only the first value is used when a name repeats. For example, ?a=1&a=2 gives "1".
              paramValue = parameterValues[0];
          }
      }
      // step 2
      if (checkInitParameters && paramValue == null) {
          paramValue = this.getServletConfig().getInitParameter(parameterName);
      }
      // step 3
      if (isParameterRequired && paramValue == null) {
          throw new Exception("Parameter " + parameterName + " was not specified.");
      }
      // step 4
      if (paramValue == null) {
          paramValue = defaultValue;
      }
      // step 5
      if (paramValue != null) {
          // The default value goes through the same trim, encode and quote processing as a request
          // value.
          paramValue = paramValue.trim();
          paramValue = StringUtil.encode(paramValue);
          paramValue = StringUtil.processSingleQuotes(paramValue);
      }
      return paramValue;
  }


  protected String[] getParameterValues(HttpServletRequest request,
                                        String parameterName,
                                        boolean checkRequestParameters,
                                        boolean checkInitParameters,
                                        boolean isParameterRequired,
                                        String[] defaultValue) throws
      Exception {
      // This is the array form. Values come from the request only, then the required check and
      // default apply. Elements are trimmed and quote-processed but not passed through
      // StringUtil.encode.
      String[] parameterValues = null;
      // step 1
      if (checkRequestParameters) {
          parameterValues = request.getParameterValues(parameterName);
      }
      // step 3
      if (isParameterRequired && parameterValues == null) {
          throw new Exception("Parameter " + parameterName + " was not specified.");
      }
      // step 4
      if (parameterValues == null) {
          parameterValues = defaultValue;
      }
      // step 5
      if (parameterValues != null) {
          // Elements are replaced in place. When the default is used, the caller's defaultValue
          // array is altered.
          for (int i = 0; i < parameterValues.length; i++) {
              if (parameterValues[i] != null) {
                  parameterValues[i] = parameterValues[i].trim();
                  parameterValues[i] = StringUtil.processSingleQuotes(
                      parameterValues[i]);
              }
          }
      }
      return parameterValues;
  }


  /**
   * Same lookup as getParameter without StringUtil.encode, plus an upper cap chosen by type.
   */
  protected String getParameter(HttpServletRequest request, String
                              parameterName,
                              boolean checkRequestParameters,
                              boolean checkInitParameters,
                              boolean isParameterRequired,
                              String defaultValue, int type) throws Exception {
      String[] parameterValues = null;
      String paramValue = null;
      // step 1
      if (checkRequestParameters) {
          parameterValues = request.getParameterValues(parameterName);
          if (parameterValues != null) {
              paramValue = parameterValues[0];
          }
      }
      // step 2
      if (checkInitParameters && paramValue == null) {
          paramValue = this.getServletConfig().getInitParameter(parameterName);
      }
      // step 3
      if (isParameterRequired && paramValue == null) {
          throw new Exception("Parameter " + parameterName + " was not specified.");
      }
      // step 4
      if (paramValue == null) {
          paramValue = defaultValue;
      }
      // step 5
      if (paramValue != null) {
          paramValue = paramValue.trim();
          paramValue = StringUtil.processSingleQuotes(paramValue);
          // Type 0 leaves the value as is. Type 1 caps at 11 integer and 2 decimal digits, so
          // "123456789012" becomes "99999999999.99". Type 2 caps at 10 and 3 digits. Values under
          // the cap keep their original text. Negative values are never capped. Non-numeric text
          // with type 1 or 2 throws NumberFormatException to the caller.
          switch (type) {
              case 0:
          break;
      case 1:
          if (Double.parseDouble(paramValue) > 99999999999.99) {
              paramValue = "99999999999.99";
          }
          break;
      case 2:
          if (Double.parseDouble(paramValue) > 9999999999.999) {
              paramValue = "9999999999.999";
          }
          break;
      default:
          // An unknown type is only logged, and the value is returned uncapped.
          error("Application log:Invalid type.");
          error("Type(0-1):" + type);
      }
      }
      return paramValue;
  }

  /**
   * 实现跳转.
   * @param request
   * @param response
   * @param url
   */
  public void forward(HttpServletRequest request, HttpServletResponse response,
                      String url) {
      try {
          // url must start with "/" relative to the context root. Any failure is only logged, so
          // the caller carries on as if the forward had happened.
          this.getServletContext().getRequestDispatcher(url).forward(request, response);
      } catch (Exception ex1) {
          error("[ERROR] catch exception in forward() begin.");
          ex1.printStackTrace();
          error("[ERROR] catch exception in forward() over.");
      }
  }

  /**
   * 跳转到通用错误页面.
   * @param request
   * @param response
   * @param ex
   */
  public void handleError(HttpServletRequest request,
                          HttpServletResponse response, Exception ex) {
      // The exception text is not passed on. The page receives only this fixed message under
      // "CustomErr".
      request.setAttribute("CustomErr", "Unknown error.");
      forward(request, response, "/platform/ai/jsp/error/CustomErr.jsp");
  }

  /**
   * This empty hook is called after every enabled GET or POST.
   */
  public void checkDBBean() {
  }

}
