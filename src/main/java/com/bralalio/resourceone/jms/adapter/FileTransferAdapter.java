/*
 * Handles JMS messages for file transfer. A bytes message goes to a new ReceiveFilesUtil given
 * this adapter's store path. That util stores the carried fragment and, once a transfer is
 * complete, returns the extracted files, which are printed here. Text messages are only printed.
 * The store path must be set before the first bytes message, because it is passed on as is. The
 * inherited processMessage routes each message to these handlers.
 */
package com.bralalio.resourceone.jms.adapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.TextMessage;

public class FileTransferAdapter extends MessageAdapter {

	private byte[] buf = new byte[4 * 1024];
	
	private String storePath;

	/**
	 * Returns false whether files were produced or not, and also when receiving fails. Exceptions
	 * are printed, not rethrown, so the caller never sees a receive error.
	 */
	protected boolean processBytesMessage(BytesMessage msg) {
		try{
			// Keeps no fragment state in memory. Pieces of a transfer find each other only as
			// files under the store path, so a fresh util per message is enough.
			ReceiveFilesUtil rf = new ReceiveFilesUtil();
			rf.setStorePath(this.getStorePath());
			File[] f = rf.processBytesMessage(msg);
			// 片段未收齐时没有可输出的文件
			if (f != null) {
				for (int i = 0; i < f.length; i++) {
					System.out.println(f[i]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reports success with true even when reading the text throws.
	 */
	protected boolean processTextMessage(TextMessage msg) {
		try {
			System.out.println("****************" + msg.getText());
		
		} catch (JMSException e) {

			e.printStackTrace();
		}
		return true;
	}

	
	private String extractZip(File zip) {
		try {
			FileInputStream fins = new FileInputStream(zip);
			ZipInputStream zins = new ZipInputStream(fins);
			ZipEntry entry = null;
			String destPath = getStorePath();
			if (!destPath.endsWith(File.separator)) {
				destPath=new StringBuffer().append(destPath).append(File.separator).toString();
			}
			destPath=new StringBuffer().append(destPath).append(getTimeStamp()).toString();
			String destRoot = new File(destPath).getCanonicalPath() + File.separator;
			while ((entry = zins.getNextEntry()) != null) {
				// 跳过会写到解压目录之外的条目
				if (!new File(destPath, entry.getName()).getCanonicalPath().startsWith(destRoot)) {
					zins.closeEntry();
					continue;
				}
				if (!entry.isDirectory()) {

					File entryFile = new File(destPath, entry.getName());
					entryFile.getParentFile().mkdirs();
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(entryFile));
					byte[] buf = new byte[2048];
					int len;
					while ((len = zins.read(buf)) > 0) {
						bos.write(buf, 0, len);
					}
					bos.close();
				} else {
					new File(destPath, entry.getName()).mkdirs();
				}
				zins.closeEntry();
			}
			return destPath;
		} catch (Exception ex) {
			return null;
		}
	}

	protected synchronized static String getTimeStamp() {
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy.MM.dd_hh.mm.ss_S");
		return df.format(new java.util.Date(System.currentTimeMillis()));
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

}
