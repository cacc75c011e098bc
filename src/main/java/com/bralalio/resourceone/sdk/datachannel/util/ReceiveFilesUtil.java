/*
 * Saves the body of a JMS BytesMessage under the store path as one numbered piece of a file. When
 * the piece numbered FILE_NUM - 1 arrives, it joins pieces 0 to FILE_NUM - 1 into one file and
 * deletes them. A whole file, whether merged or sent alone, is unzipped into a new timestamped
 * directory and that directory's top-level entries are returned; otherwise null is returned.
 * setStorePath must be called first, since every path starts from getStorePath.
 */
package com.bralalio.resourceone.sdk.datachannel.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class ReceiveFilesUtil {
	private String storePath;
	public File[] processBytesMessage(BytesMessage msg) throws JMSException,
			IOException
	{
		String fileName = "jms.zip";
		if (msg.getStringProperty("FILE_NAME") != null)
			fileName = msg.getStringProperty("FILE_NAME");

		// A TIMESTAMP becomes a subfolder suffix: store path "/data/" and TIMESTAMP "42" give the
		// folder "/data/send42".
		String sendTime = "";
		if (msg.getStringProperty("TIMESTAMP") != null)
			sendTime = "send"
					+ msg.getStringProperty("TIMESTAMP");

		String sn = "";
		long fileSize = 0;
		int fileNum = 0;
		int fileSn = 0;
		// If reading any numeric property throws, all three fall back to 0 and sn stays empty. The
		// body is then stored under the bare FILE_NAME, no merge runs (fileSn 0 never equals
		// fileNum - 1 = -1) and the file is extracted whole.
		try {
			fileSize = msg.getLongProperty("FILE_SIZE");
			fileNum = msg.getIntProperty("FILE_NUM");
			fileSn = msg.getIntProperty("FILE_SN");
			sn = String.valueOf(fileSn);
		} catch (Exception e1) {
			fileSn = 0;
			fileNum = 0;
			fileSize = 0;
		}

		File rvFolder = new File(getStorePath() + sendTime);
		// Names that resolve outside the store path or outside the receive folder, such as "../x",
		// are rejected before anything is written.
		if (sendTime.length() > 0
				&& !isInside(new File(getStorePath()), rvFolder))
			throw new IOException("Invalid TIMESTAMP property: " + sendTime);
		if (!isInside(rvFolder, new File(rvFolder, fileName)))
			throw new IOException("Invalid FILE_NAME property: " + fileName);
		if (!rvFolder.exists())
			rvFolder.mkdir();

		int readLen = 0;
		// A piece's name is FILE_NAME plus its FILE_SN, e.g. "data.zip" with FILE_SN 2 gives
		// "data.zip2"; the merge loop and delPieces rebuild the same names.
		File zipTemp = new File(getStorePath() + sendTime + File.separator
				+ fileName + sn);

		FileOutputStream fos = new FileOutputStream(zipTemp);
		BufferedOutputStream out = new BufferedOutputStream(fos);
		try {
			while ((readLen = msg.readBytes(buf)) > 0) {
				out.write(buf, 0, readLen);
			}
			out.flush();
			fos.flush();
		} finally {
			out.close();
			fos.close();
		}

		String mergedName = fileName;
		if (fileSn == (fileNum - 1))// 当fileSn等于fileNum-1时进行文件合并
		{
			SequenceInputStream addStream = null;
			Vector streams = new Vector();
			File tarFile = new File(getStorePath() + sendTime + File.separator
					+ fileName);
			// An existing file with the merged name is kept, and the result gets a timestamp in
			// parentheses instead, e.g. "report.zip" becomes "report(<timestamp>).zip"; only the
			// first two split parts are used.
			if (tarFile.exists()) {
				String str[] = com.bralalio.j2ee.util.StringUtil.split(fileName, ".");
				if (str.length > 1) {
					tarFile = new File(getStorePath() + sendTime
							+ File.separator + str[0] + "("
							+ getTimeStamp() + ")." + str[1]);
				} else if (str.length > 0) {
					tarFile = new File(getStorePath() + sendTime
							+ File.separator + str[0] + "("
							+ getTimeStamp() + ")");
				}
				if (!isInside(rvFolder, tarFile))
					throw new IOException("Invalid FILE_NAME property: " + fileName);
			}
			mergedName = tarFile.getName();
			DataOutputStream fileOutput = null;
			try {
			// Pieces are opened in order 0 to FILE_NUM - 1; a missing one throws
			// FileNotFoundException, and the finally block closes those already opened.
			for (int i = 0; i < fileNum; i++) {
				streams
						.add(new BufferedInputStream(
								new FileInputStream(
										getStorePath()
												+ sendTime
												+ File.separator
												+ fileName + i)));
			}

			fileOutput = new DataOutputStream(
					new FileOutputStream(tarFile));
			addStream = new SequenceInputStream(streams.elements());
			int c = 0;
			while ((c = addStream.read()) != -1) {
				fileOutput.write(c);
			}
			fileOutput.flush();
			} finally {
				for (int i = 0; i < streams.size(); i++)
					((BufferedInputStream) streams.get(i)).close();
				if (fileOutput != null)
					fileOutput.close();
			}

			// Reached only after a successful merge, so a failure leaves the pieces in place.
			delPieces(fileName, fileNum, sendTime);

			fileSize = 0;
		}

		// 如果fileSize为0说明是一个完整的文件就进行解压
		if (fileSize == 0) {
			File zipFile = new File(getStorePath() + sendTime + File.separator
					+ mergedName);
			String destPath = extractZip(zipFile);
			zipFile.delete();
			if (destPath == null)
				throw new IOException("Failed to extract " + zipFile.getName());
			return new File(destPath).listFiles();
		}
		return null;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the added separator keeps base "/data/in"
	 * from accepting "/data/inbox/x", and base itself never counts as inside.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	public void delPieces(String fileName, int num, String time) {
		for (int i = 0; i < num; i++) {
			File pieces = new File(getStorePath() + time + File.separator
					+ fileName + i);
			pieces.delete();
		}
	}
	
	// zip文件解压抽取
		private String extractZip(File zip) {			
			// Extracts into a new directory named by getTimeStamp under the store path and returns
			// its path. On any failure it prints the stack trace and returns null, which the
			// caller turns into an IOException.
			FileInputStream fins = null;
			try {
				fins = new FileInputStream(zip);
				ZipInputStream zins = new ZipInputStream(fins);
				ZipEntry entry = null;
				String destPath = getStorePath();
				
				if(!destPath.endsWith(File.separator)) {
					destPath += File.separator;
				}
				destPath += getTimeStamp();
				
				while ((entry = zins.getNextEntry()) != null) {
					// skip entries that would land outside the target directory
					if (!new File(destPath, entry.getName()).getCanonicalPath()
							.startsWith(new File(destPath).getCanonicalPath() + File.separator)) {
						zins.closeEntry();
						continue;
					}
					if (entry.isDirectory()) {
						new File(destPath, entry.getName()).mkdirs();
					} else {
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
					}
					zins.closeEntry();
				}
				return destPath;
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			} finally {
				if (fins != null) {
					try {
						fins.close();
					} catch (IOException e) {
					}
				}
			}

		}
		
		/**
		 * Builds a fresh formatter on each call, because SimpleDateFormat instances are not
		 * thread-safe.
		 */
		protected static synchronized String getTimeStamp() {
			SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_S");
			return df.format(new Date(System.currentTimeMillis()));
		}
		
		public String getStorePath() {
			if(!storePath.endsWith("/") && !storePath.endsWith(File.separator)) {
				storePath += File.separator;
			}
			return storePath;
		}
		public void setStorePath(String storePath) {
			this.storePath = storePath;
		}
		/**
		 * This buffer is shared by every processBytesMessage call on the instance, so one instance
		 * should handle one message at a time.
		 */
		private byte[] buf = new byte[4096];
	public static void main(String[] args) {
		

	}

}
