/*
 * Rebuilds a file sent as numbered fragments over JMS and unpacks it as a zip archive. Each
 * message body is written to storePath + "send"+TIMESTAMP + / + FILE_NAME + FILE_SN. When the
 * message whose FILE_SN is FILE_NUM-1 arrives, pieces 0 through FILE_NUM-1 are joined in order and
 * then deleted. The merged file is then extracted into a new timestamped folder under the store
 * path. Fragments share nothing but these file names, so all pieces of one transfer need the same
 * FILE_NAME and TIMESTAMP, and the last-numbered piece must come after the rest. setStorePath must
 * be called first.
 */
package com.bralalio.resourceone.jms.adapter;

import com.bralalio.j2ee.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

public class ReceiveFilesUtil {

	private String storePath;	

	public ReceiveFilesUtil() {
		super();
	}
	
	/**
	 * 将消息中的文件片段写入存储目录，片段收齐后合并并解压
	 * 
	 * @param msg
	 *            携带文件片段的消息
	 * @return 解压出的文件，片段未收齐时返回null
	 */
	public File[] processBytesMessage(BytesMessage msg) throws JMSException,
			IOException {
		String fileName = "jms.zip"; 
		
		if (msg.getStringProperty("FILE_NAME") != null) {
			fileName = msg.getStringProperty("FILE_NAME");
		}
		// Rejects names with a directory part or a dot name, so pieces stay inside the transfer
		// folder; for example "a/b.zip" gives getName "b.zip" and is refused.
		if (!fileName.equals(new File(fileName).getName()) || fileName.equals(".")
				|| fileName.equals("..")) {
			throw new IOException("Invalid FILE_NAME: " + fileName);
		}
		String sendTime = "";
		// TIMESTAMP "123" yields the folder suffix "send123"; with no TIMESTAMP, pieces go
		// straight into the store path.
		if(msg.getStringProperty("TIMESTAMP")!=null){
			sendTime  =  "send" + msg.getStringProperty("TIMESTAMP");
		}
		long fileSize;
		String sn = "";
		int fileSn;
		int fileNum;
		// If reading any of these throws, all three become 0 and sn stays "". The piece is then
		// saved under the bare file name, no merge runs (0 != -1), and fileSize 0 extracts that
		// same file as a whole archive.
		try{
		   fileSize = msg.getLongProperty("FILE_SIZE");
		   fileNum = msg.getIntProperty("FILE_NUM");
		   fileSn = msg.getIntProperty("FILE_SN");
		   sn = String.valueOf(fileSn);
		}catch(Exception e){
			 fileSize = 0;
			 fileSn = 0;
			 fileNum = 0;
			 e.printStackTrace();
		}
		File rvFolder = new File(getStorePath() + sendTime);
		// Canonical check keeps a TIMESTAMP such as "/../x" from placing the folder outside the
		// store path. An empty TIMESTAMP resolves to the store path itself, which is accepted.
		if (!isWithin(new File(getStorePath()), rvFolder)) {
			throw new IOException("Invalid TIMESTAMP: " + sendTime);
		}
		if(!rvFolder.exists()){
			// mkdir creates one level only, so the store path itself must already exist.
			rvFolder.mkdir();
		}
		// Piece name is the file name plus its sequence number, for example "data.zip" with
		// FILE_SN 2 gives "data.zip2".
		File zipTemp = new File(new StringBuffer(getStorePath())
				.append(sendTime).append(File.separator).append(fileName).append(sn).toString());
		FileOutputStream fos = new FileOutputStream(zipTemp);
		BufferedOutputStream out = new BufferedOutputStream(fos);
		try {
		int readLen = 0;
		// Reads the body in chunks of the shared 4 KB buffer until readBytes returns -1 at the end
		// of the body.
		while ((readLen = msg.readBytes(buf)) > 0) {
			out.write(buf, 0, readLen);
		}
		out.flush() ;
		fos.flush() ;
		} finally {
			try {
				out.close();
			} finally {
				fos.close();
			}
		}

		/**
		 * fileNum为文件片段总数
		 * 收到最后一个片段后，把所有片段按顺序合并成一个文件
		 */
		File mergedFile = null;
		// Equivalent to fileSn == fileNum-1. With FILE_NUM 3, only the message with FILE_SN 2
		// triggers the merge.
		if (!(fileSn != (fileNum -1))) { // 接收完所有片段
			SequenceInputStream addStream = null;
			Vector streams = new Vector();
            File tarFile = new File(new StringBuffer(getStorePath())
            						.append(sendTime).append(File.separator).append(fileName).toString());
            // If a file with the plain name exists, a timestamp in parentheses is added so it is
            // not overwritten, for example name.ext becomes name(<timestamp>).ext.
            if (tarFile.exists()) {
				String[] str = StringUtil.split(fileName,".");
				if (str.length > 1) {
					tarFile = new File(new StringBuffer(getStorePath())
												.append(sendTime).append(File.separator).append(str[0])
												.append("(").append(getTimeStamp()).append(").").append( str[1]).toString());
				} else if (str.length > 0) {
					tarFile = new File(new StringBuffer(getStorePath())
										.append(sendTime).append(File.separator).append(str[0]).append("(").append(getTimeStamp()).append(")")
                                        .toString());
				}
			}
			DataOutputStream fileOutput = null;
			try {
			// A missing piece throws FileNotFoundException here and abandons the merge, leaving
			// the pieces on disk.
			for (int i = 0; i < fileNum; i++) {
				streams.add(new BufferedInputStream(
						new FileInputStream(new StringBuffer(getStorePath())
								.append(sendTime).append(File.separator).append(fileName).append(i).toString())));
			}
			// SequenceInputStream reads each piece to its end before opening the next, which gives
			// their concatenation in index order.
			addStream = new SequenceInputStream(streams.elements());
            fileOutput = new DataOutputStream(new FileOutputStream(tarFile));
			int c;
			while ((c = addStream.read()) != -1) {
				fileOutput.write(c);
			}
			fileOutput.flush();
			} finally {
				try {
					if (fileOutput != null) {
						fileOutput.close();
					}
				} finally {
					// Closing the sequence closes the pieces it still holds. If it was never
					// created, the opened pieces are closed one by one.
					if (addStream != null) {
						addStream.close();
					} else {
						for (int j = 0; j < streams.size(); j++) {
							((BufferedInputStream) streams.get(j)).close();
						}
					}
				}
			}
			delPieces(fileName,fileNum,sendTime);
			// Zeroing fileSize forces extraction below whatever FILE_SIZE said.
			fileSize = 0 ;
			mergedFile = tarFile;
		}
		
		// A non-final piece with a nonzero FILE_SIZE skips this block and the method returns null.
		if(fileSize == 0 ){//接收完所有文件是0
		File zipFile = mergedFile != null ? mergedFile : new File(new StringBuffer(getStorePath())
				.append(sendTime).append(File.separator).append(fileName).toString());
			String destPath = extractZip(zipFile);
			// The archive is deleted even when extraction failed, before the failure is reported.
			zipFile.delete();
			if (destPath == null) {
				throw new IOException("Could not extract " + zipFile.getName());
			}
			// Lists only the top level of the extraction folder.
			return new File(destPath).listFiles();			
            
		}
		
		return null;

	}

	/**
	 * 删除发送所分隔的文件片段
	 * @param fileName
	 * @param num
	 * @param time
	 */
	public void delPieces(String fileName,int num,String time){
		// Deletes pieces 0 through num-1; a piece that cannot be deleted is passed over silently.
		File pieces ;
		for(int i=0;i<num;i++){
			pieces  =new File(new StringBuffer(getStorePath())
			.append(time).append(File.separator).append(fileName).append(i).toString());
			pieces.delete();
		}
	}
	
	/**
	 * Returns the new folder path, storePath + timestamp, or null on any error. Entries that would
	 * resolve outside that folder, such as "../x", are skipped.
	 */
	private String extractZip(File zip) {
		FileInputStream fins = null;
		ZipInputStream zins = null;
		try {
			fins = new FileInputStream(zip);
			zins = new ZipInputStream(fins);
			ZipEntry entry = null;
			String destPath = getStorePath();
			if (!destPath.endsWith(File.separator)) {
				destPath=new StringBuffer().append(destPath).append(File.separator).toString();
			}
			destPath=new StringBuffer().append(destPath).append(getTimeStamp()).toString();
			// The trailing separator stops a sibling folder whose name only starts with this one
			// from passing the prefix test.
			String destRoot = new File(destPath).getCanonicalPath() + File.separator;
			while ((entry = zins.getNextEntry()) != null) {
				// 跳过会写到解压目录之外的条目
				if (!new File(destPath, entry.getName()).getCanonicalPath().startsWith(destRoot)) {
					zins.closeEntry();
					continue;
				}
				if (!entry.isDirectory()) {

					File entryFile = new File(destPath, entry.getName());
					// Parent folders are created because a file entry may come without its own
					// directory entries.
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
			ex.printStackTrace() ;
			return null;
		} finally {
			try {
				// Closing the zip stream also closes the file stream beneath it, so only one close
				// is needed.
				if (zins != null) {
					zins.close();
				} else if (fins != null) {
					fins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Canonical paths resolve "." and "..", so the test is on real locations. For base /data,
	 * /data/x passes and /data2 fails because of the added separator.
	 */
	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (path.equals(basePath)) {
			return true;
		}
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return path.startsWith(basePath);
	}

	protected synchronized static String getTimeStamp() {
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy.MM.dd_HH.mm.ss_S");
		return df.format(new java.util.Date(System.currentTimeMillis()));
	}
	/**
	 * Per-instance buffer, so one instance must not process two messages at once.
	 */
	private byte[] buf = new byte[4 * 1024];
	public static void main(String[] args) {
	}
	public String getStorePath() {
		// Adds a separator and stores it back, so later concatenations such as storePath +
		// "send123" form a child path; a null store path throws NullPointerException.
		if(!storePath.endsWith("/")&&!storePath.endsWith(File.separator))
		{
				storePath=new StringBuffer().append(storePath).append(File.separator).toString();
		}
		return storePath;
	}
	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}
	

}
