/*
 * Appends leveled, timestamped text lines to a file it creates lazily under
 * logFolder/<date>/<logType>/. Each write compares the message level with the owner class's level
 * from LogConfig and opens the file on the first message that passes. close releases the file and
 * by default deletes it if nothing was written; the next write after any close starts a new file.
 */
package com.bralalio.resourceone.sdk.datachannel.log.logwriter;

import com.bralalio.common.util.FileUtility;
import com.bralalio.resourceone.sdk.datachannel.util.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public class LogFileWriter {
    /**
     * Always ends in "/", as the constructor appends one when missing.
     */
    protected String logFolder;

    protected String logType;

    /**
     * Null until createFile runs on the first accepted message.
     */
    protected String fileFullPath;

    /**
     * Null means no open file; write opens one on demand and close resets it.
     */
    protected RandomAccessFile file;

    /**
     * Lower numbers are more severe; a message is written when its level is at most the class
     * level, so a class level of 2 admits FATAL, ERROR and WARN.
     */
    public static final int LEVEL_FATAL = 0;

    public static final int LEVEL_ERROR = 1;

    public static final int LEVEL_WARN = 2;

    public static final int LEVEL_INFO = 3;

    public static final int LEVEL_DEBUG = 4;

    /**
     * Owner's fully qualified class name, the key looked up in LogConfig.
     */
    protected String className;

    /**
     *
     * @param tempPath
     *            文件路径，末尾缺少/时自动补上
     * @param logType
     *            日志类型
     * @param logAttachedObject
     *            写日志的对象，其类名用于查找日志级别
     */
    public LogFileWriter(String tempPath, String logType, Object logAttachedObject) {
    	// A null owner or null path throws NullPointerException here.
    	className = logAttachedObject.getClass().getName();
        StringBuffer sb = new StringBuffer(tempPath);
        if (!tempPath.endsWith("/"))
        	sb.append("/");

        this.logFolder = sb.toString();
        this.logType = logType;
    }

    /**
     * The date folder name joins DateUtil's year, month and the characters of getCurrentDate from
     * index 8; the file name joins the format-4 datetime, an underscore and the digits of
     * currentTimeMillis from index 10, the last three for a 13-digit value. If the file cannot be
     * opened, file stays null and the caller drops the message.
     */
    private void createFile() {
        StringBuffer sb = new StringBuffer(logFolder);
        sb.append(DateUtil.getCurrentYear());
        sb.append(DateUtil.getCurrentMonth());
        sb.append(DateUtil.getCurrentDate().substring(8));
        String currentDate = sb.toString();
        File currentDatePath = new File(currentDate);
        // The date folder is created and chmodded only when it is not already a directory; the
        // logType folder below it gets the same treatment when missing.
        if (!currentDatePath.exists()
                || (currentDatePath.exists() && (!currentDatePath.isDirectory()))) {
            currentDatePath.mkdirs();
            chmod(currentDate);
        }

        sb.append("/");
        sb.append(logType);
        File path = new File(sb.toString());
        if (!path.exists()) {
            path.mkdirs();
            chmod(path.getAbsolutePath());
        }

        fileFullPath = new StringBuffer().append(path).append("/").append(
        		DateUtil.convertDateFormat( DateUtil.getCurrentDatetime(), 4)).append("_").append(
        				String.valueOf(System.currentTimeMillis()).substring(10)).toString();
        
        try {
            file = new RandomAccessFile(fileFullPath, "rw");
        } catch (FileNotFoundException e) {
            System.err
                    .println("catch exception in createFile of LogFileWriter.");
            e.printStackTrace();
        }
    }

    /**
     * On any OS whose name lacks "WINDOW", runs chmod -R 755 on the folder and waits for the
     * command to finish. An IOException from it is only printed.
     */
    private void chmod(String folderPath) {
        String systemType = System.getProperty("os.name");
        String execCommand = null;
        if (systemType.toUpperCase().indexOf("WINDOW") == -1) {
            execCommand = new StringBuffer().append("chmod -R 755 ").append(folderPath).toString();
            if (systemType.toUpperCase().indexOf("HP-UX") != -1) {
            }

            try {
                Process process = Runtime.getRuntime().exec(execCommand);
                // Closing the child's streams first leaves no unread pipe for it to fill while
                // waitFor blocks.
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
                process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that waitFor cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void fatal(Object message) {
        write(message, LEVEL_FATAL);
    }

    public void error(Object message) {
        write(message, LEVEL_ERROR);
    }

    public void warn(Object message) {
        write(message, LEVEL_WARN);
    }

    public void info(Object message) {
        write(message, LEVEL_INFO);
    }

    public void debug(Object message) {
        write(message, LEVEL_DEBUG);
    }

    /**
     * A missing or non-numeric level entry leaves classLogLevel at INFO, so DEBUG messages are
     * dropped by default. An IOException from writing is printed to standard error, not thrown.
     */
    private void write(Object message, int logLevel) {
        try {
        	int classLogLevel = LEVEL_INFO;
        	try {
        		classLogLevel = Integer.parseInt(LogConfig.getLogLevel(className));
        	}catch(Exception e) {        		
        	}
            if (logLevel <= classLogLevel) {
                if (file == null) {
                    createFile();
                    if (file == null)
                        return;
                }
                // Line format is [LEVEL][datetime, millis]message, with WARN and INFO padded to
                // five characters so labels line up; an unknown level prints INVID.
                StringBuffer content = new StringBuffer("[");
                switch (logLevel) {
    	            case LEVEL_FATAL:
    	                content.append("FATAL");
    	                break;
    	            case LEVEL_ERROR:
    	                content.append("ERROR");
    	                break;
    	            case LEVEL_WARN:
    	                content.append("WARN ");
    	                break;
    	            case LEVEL_INFO:
    	                content.append("INFO ");
    	                break;
    	            case LEVEL_DEBUG:
    	                content.append("DEBUG");
    	                break;
    	            default:
    	                content.append("INVID");
    	                break;
                }
                content.append("]");
                content.append("[");
                content.append(DateUtil.getCurrentDatetime());
                content.append(", ");
                content.append(System.currentTimeMillis());
                content.append("]");
                if (message != null)
                    content.append(message.toString());
                else
                    content.append("写入信息为null");
                content.append("\n");
                // For a Throwable, its toString is the first line and the full stack trace
                // follows.
                if (message instanceof Throwable) {
                    Throwable th = (Throwable)message;
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw, true);
                    th.printStackTrace(pw);
                    content.append(sw.getBuffer().toString());
                    pw.close();
                    sw.close();

                }
                // Encoded with the platform default charset; the file pointer starts at 0 in the
                // new file and advances with each write, so lines append in order.
                byte[] b = content.toString().getBytes();
                file.write(b);
            }

        } catch (IOException e) {
            System.err.println("Catch exception in LogFileWriter.write()");
            e.printStackTrace();
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean deleteLogFile) {

        boolean emptyFile = false;
        try {
            if (file != null) {
                // Length is read before closing, since a closed file can no longer report it.
                if (file.length() == 0)
                    emptyFile = true;
                file.close();
            }
            if (emptyFile && deleteLogFile) {
                boolean successful = delete();
                // delete needs file still set, so the reset comes after it; resetting before error
                // means a failed-delete message goes to a newly created file.
                file = null;
                if (!successful) {
                    error("delete log file failed. file absolute path:"
                            + this.fileFullPath);
                }
            }
            // Kept or non-empty files end here too; the next write creates a fresh file.
            file = null;

        } catch (IOException e) {
            error("catch exception in method close of LogFileWriter.");
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the writer holds a file, open or just closed by close. Returns true when it
     * holds none or the delete succeeded, and false if forceDelete threw.
     */
    public boolean delete() {
        if (file != null) {
            File tempFile = null;
            tempFile = new File(fileFullPath);
            try {
				FileUtility.forceDelete(tempFile);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
        }
        return true;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public String getLogFolder() {
        return logFolder;
    }

    /**
     * The owner is a String, so its level is read from the java.lang.String key.
     */
    public static void main(String[] args) {
        try {
        	LogFileWriter writer = new LogFileWriter("/tmp/", "xxx", "a");       
        	writer.error("this is a test");
        	System.out.println(writer.getFileFullPath());
        	System.out.println(writer.getLogFolder());	
        }catch(Exception e) {
        	e.printStackTrace();
        }
	}

}
