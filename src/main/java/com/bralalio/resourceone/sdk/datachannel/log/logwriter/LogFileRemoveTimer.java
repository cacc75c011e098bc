/*
 * Runnable cleanup task for the configured log directory: it formats the day LOG_KEEP_DAYS before
 * today as yyyyMMdd, deletes older dated subfolders and every plain file at the top level, and
 * records its progress through its own LogFileWriter in that same directory. main runs one pass
 * directly.
 */
package com.bralalio.resourceone.sdk.datachannel.log.logwriter;

import com.bralalio.common.util.FileUtility;
import com.bralalio.resourceone.sdk.datachannel.conf.DCConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class LogFileRemoveTimer implements Runnable {

    public void run() {
    	String logPath = DCConfigManager.getInstance().getLogPath();
        // The writer creates today's folder on the first info call, before the scan begins; that
        // folder's name is not below the cutoff, so the current log survives.
        LogFileWriter logWriter = new LogFileWriter(logPath, "LogFileRemoveTimer",this);
        logWriter.info("开始删除日志任务...");
        if (!logPath.endsWith("/")) {
            logPath = logPath + "/";
        }
        logWriter.info("日志目录： " + logPath.toString());
        Calendar ca = Calendar.getInstance();
        Date date = new Date();
        ca.setTime(date);
        ca.add(Calendar.DATE, 0 - LogConfig.LOG_KEEP_DAYS);
        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1; month and day are padded to two digits so
        // the string sorts in date order, e.g. month 3 becomes "03".
        int month = ca.get(Calendar.MONTH) + 1;
        String month1 = month + "";
        if (month < 10) {
            month1 = "0" + month;
        }
        int theDate = ca.get(Calendar.DATE);
        String date1 = theDate + "";
        if (theDate < 10) {
            date1 = "0" + date1;
        }
        // yyyyMMdd, compared against the names of the dated log folders
        String folderName = year + "" + month1 + "" + date1;
        logWriter.info("开始删除日期在 " + folderName + " 以前的日志...");
        File tempFiles = new File(logPath.toString());

        try {
            if (tempFiles.exists()) {
                File[] logFiles = tempFiles.listFiles();
                // listFiles returns null when the path is not a readable directory; the resulting
                // exception lands in the outer catch.
                if (logFiles.length != 0) {
                    for (int i = 0; i < logFiles.length; i++) {
                        File log = logFiles[i];
                        try {
                            // Plain files are deleted whatever their age; only folders are checked
                            // against the cutoff.
                            if (log.isFile()) {
                                FileUtility.forceDelete(log);
                                logWriter.info("成功删除文件！ fileName = " +
                                               log.getAbsolutePath());
                            } else if (log.isDirectory()) {
                                // String comparison: a folder with an earlier yyyyMMdd sorts lower
                                // and is deleted, while the cutoff day and later are kept; digits
                                // sort below letters, so names starting with a letter are kept.
                                if (folderName.compareTo(log.getName()) > 0) {
                                    FileUtility.deleteDirectory(log);
                                    logWriter.info("成功删除目录！ folderName = " +
                                                   log.getAbsolutePath());
                                }
                            }
                        } catch (IOException ie) {
                            // A failure on one entry is logged and the loop moves on to the next.
                            logWriter.error("不能删除logs目录下的文件或者目录！fileName = " +
                                            log.getAbsolutePath());
                            ie.printStackTrace();
                            logWriter.error(ie);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logWriter.error("删除日志出错！");
            logWriter.error(e);
            e.printStackTrace();
        }

    }
    public static void main(String[] args) {
    	  LogFileRemoveTimer l = new LogFileRemoveTimer();
    	  l.run();
	}

}
