/*
 * Holds a static DirectoryNode named once by the class initializer. main prints a Base64
 * round-trip of a ten-character string repeated 1000 times.
 */
package test;

import com.bralalio.j2ee.util.Base64;
import com.bralalio.resourceone.sdk.directory.DirectoryNode;

public class Parent
{
	protected static DirectoryNode currentNode = new DirectoryNode();
	static
	{
		currentNode.setName("ffffffffffffffffffff");
	}

	public static void main(String[] arg) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 1000; i++)
		{
			sb.append("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341");
		}
		String test = sb.toString();
		// getBytes and new String both use the platform default charset.
		String tmp = new String(Base64.encode(test.getBytes()));
		System.out.println(new String(Base64.decode(tmp.getBytes())));
	}
}
