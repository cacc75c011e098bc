/*
 * A data channel adapter that prints text payloads with their length. It prints each received
 * file's path and name, then moves the file to d:/test; both handlers return 0.
 */
package test;

import com.bralalio.j2ee.util.FileUtil;
import com.bralalio.resourceone.sdk.datachannel.DataChannelAdapter;

import java.io.File;

public class TestAdapter extends DataChannelAdapter
{
	public int processText(String str)
	{
		// A null str throws NullPointerException here.
		System.out.println("==========================="+str.length());
		System.out.println("==========================="+str);
		return 0;
	}

	public int processFile(File file)
	{
		System.out.println("==========================="+file);
		System.out.println("==========================="+file.getName());
		File f = new File("d:/test");
		FileUtil.move(file,f);
		return 0;
	}

}
