/*
 * Renders the JMS directory tree held in ConfigFileCache as nested HTML tables, appending the
 * markup to pageHtml. create fetches the root from the cache and passes it to CreateJMSTree.
 * CreateJMSTree opens a row and hands off to NodeNoChild or NodeHasChild, and NodeHasChild calls
 * CreateJMSTree again for each child, so the tables nest one level per tree level. An integer flag
 * passed down marks the root (0), a non-final child (1) and a final child (2), and selects top- or
 * bottom-aligned connector images. Script arguments go through escapeJsAttr, and visible names go
 * through escapeHtml.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import com.bralalio.resourceone.sdk.datachannel.directory.DCDirectoryNode;
import com.bralalio.resourceone.sdkimpl.datachannel.directory.fileimpl.ConfigFileCache;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DirJmsTree {
    /**
     * create appends to this buffer without clearing it, so calling create twice yields two trees.
     */
    public StringBuffer pageHtml = new StringBuffer();
    /**
     * The root is found here under a fixed key, and each child is fetched again by its uuid.
     */
    private Map nodeCache;
    /**
     * The empty-tree link and the connector images read the context path from this, so those paths
     * need the request-taking constructor.
     */
    private HttpServletRequest request;
    private int count = 0;
    public DirJmsTree()
        {
            try
            {
                // If fetching the cache fails, the error is printed and nodeCache stays null, so
                // the first lookup in a later render call throws a NullPointerException.
                nodeCache = ConfigFileCache.getNodeCache();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.out.println(e.toString());
            }
        }
    public DirJmsTree(HttpServletRequest req) {
		 try
		    {
		        nodeCache = ConfigFileCache.getNodeCache();
		        request = req;
		    }
		    catch (Exception e)
		    {
		        e.printStackTrace();
		        System.out.println(e.toString());
		    }
	}
    protected DCDirectoryNode getRoot()
    {
        DCDirectoryNode tempNode = new DCDirectoryNode();
        int j = 0;
        // The placeholder node built above is discarded, and the result is whatever the cache
        // holds under this key.
        tempNode = (DCDirectoryNode) nodeCache.get("rootjmsnode");
        return tempNode;
    }

    public void create()
    {
        DCDirectoryNode rootNode = getRoot();
        // When no root is found, a link to add a root node is rendered instead of a tree.
        if(rootNode!=null&&!rootNode.equals(""))
	        {
	            pageHtml.append(
	            "<table align=\"left\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
	            // Flag 0 gives the root a spacer cell instead of a connector image and no nested
	            // wrapper table.
	            CreateJMSTree(rootNode, 0);
	            pageHtml.append( "</table>\n");
	        }
        else
        {
        		  pageHtml.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
	 			pageHtml.append("<tr>\n");
		 			pageHtml.append("<td>\n");
		 				pageHtml.append("<a href=\""+request.getContextPath()+"/servlet/DirJmsNodeServlet?way=addroot"+"\" target=_parent>创建根节点</a>");
		 			pageHtml.append("</td>\n");		 				
	 			pageHtml.append("</tr>\n");
	 			pageHtml.append("</table>\n");
        }
    }

    /**
     * Flag 1 means a child followed by siblings, or a first child; flag 2 means the last child,
     * drawn with bottom-aligned lines. For both flags, the node's cells sit in a nested table that
     * is opened here and closed after the children, so each subtree stays in one cell beside its
     * connector image.
     */
    protected void CreateJMSTree(final DCDirectoryNode inNode, final int rootFlag)
    {
        pageHtml.append("<tr>\n");
        if (rootFlag != 0)
        {
            if (rootFlag == 2)
            {
            	   pageHtml.append("<td valign=\"bottom\" width=\"40\"><img src=\""+request.getContextPath()+"/resourceone/images/dirlineb.gif\"></td>\n");
            }
            else
            {
                pageHtml.append("<td valign=\"top\" width=\"40\"><img src=\""+request.getContextPath()+"/resourceone/images/dirlinet.gif\"></td>\n");
            }
            pageHtml.append("<td align=\"left\">\n");
            pageHtml.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
            pageHtml.append("<tr>\n");
        }
        if (rootFlag == 0)
        {
            pageHtml.append("<td width=\"20\"></td>\n");
        }
        List childList = inNode.getChildNodes();
        if (childList == null || childList.size() == 0)
        {
            NodeNoChild(inNode, rootFlag);
        }
        else
        {
            NodeHasChild(inNode, childList, rootFlag);
        }
        if (rootFlag != 0)
        {
            pageHtml.append("</tr>\n");
            pageHtml.append("</table>\n");
            pageHtml.append("</td>");
        }
        pageHtml.append("</tr>\n");
        // The last child gets no trailing 20-pixel spacer row, so the parent's block ends flush at
        // that child.
        if(rootFlag != 2)
        {
            pageHtml.append("<tr><td height=\"20\"></td></tr>\n");
        }
    }

    /**
     * Flag 2 bottom-aligns the label, while flags 0 and 1 produce identical top-aligned cells. The
     * context menu stores the JMS node name in form1.jms and passes the DN to showmenu, and
     * returning false keeps the browser's own menu from opening.
     */
    protected void NodeNoChild(DCDirectoryNode inNode, int rootFlag)
    {
        if (rootFlag == 0)
        {
        		pageHtml.append(" <td width=\"100\" valign=\"top\" height=\"15\"><a href=\"#\" oncontextmenu=\"javascript:form1.jms.value='" +escapeJsAttr(inNode.getJmsNodename())+
                "';showmenu('" + escapeJsAttr(inNode.getDN()) +
                "');return false;\">&nbsp;&nbsp;" +
                escapeHtml(inNode.getName())+"&nbsp;&nbsp;</a></td>\n");
        }
        else if (rootFlag == 2)
        {
        		pageHtml.append(" <td width=\"100\" valign=\"bottom\" height=\"15\"><a href=\"#\" oncontextmenu=\"javascript:form1.jms.value='" +escapeJsAttr(inNode.getJmsNodename())+
                "';showmenu('" + escapeJsAttr(inNode.getDN()) +
                "');return false;\">&nbsp;&nbsp;" +
                escapeHtml(inNode.getName())+"&nbsp;&nbsp;</a></td>\n");
        }
        else
        {
            pageHtml.append(" <td width=\"100\" valign=\"top\" height=\"15\"><a href=\"#\" oncontextmenu=\"javascript:form1.jms.value='" +escapeJsAttr(inNode.getJmsNodename())+
                    "';showmenu('" + escapeJsAttr(inNode.getDN()) +
                    "');return false;\">&nbsp;&nbsp;" +
                    escapeHtml(inNode.getName())+"&nbsp;&nbsp;</a></td>\n");
        }
    }

    /**
     * Draws the parent's label, then a connector image and a 1-pixel dotted column when there are
     * two or more children, and finally a nested table holding one rendered subtree per child.
     */
    protected void NodeHasChild(DCDirectoryNode inNode, List childList, int rootFlag)
    {
        if (rootFlag == 2)
        {
            pageHtml.append("<td width=\"100\" valign=\"bottom\"><a href=\"#\" oncontextmenu=\"javascript:form1.jms.value='" +escapeJsAttr(inNode.getJmsNodename())+
                "';showmenu('" + escapeJsAttr(inNode.getDN()) +
                "');return false;\">&nbsp;&nbsp;" +
                escapeHtml(inNode.getName())+
                "&nbsp;&nbsp;</a></td>\n");
            if (childList.size() != 1)
            {
                pageHtml.append("<td valign=\"bottom\" width=\"40\"><img src=\""+request.getContextPath()+"/resourceone/images/dirlineb.gif\"></td>\n");
            }
        }
        else
        {
            pageHtml.append(
                "<td width=\"100\" valign=\"top\"><a href=\"#\" oncontextmenu=\"javascript:form1.jms.value='" +escapeJsAttr(inNode.getJmsNodename())+
                "';showmenu('" + escapeJsAttr(inNode.getDN()) +
                "');return false;\">&nbsp;&nbsp;" +
                escapeHtml(inNode.getName())+"&nbsp;&nbsp;</a></td>\n");
            if (childList.size() != 1)
            {
                pageHtml.append("<td valign=\"top\" width=\"40\"><img src=\""+request.getContextPath()+"/resourceone/images/dirlinet.gif\"></td>\n");
            }
        }
        if (childList.size() != 1) //只有一个子节点不要画线
        {
            pageHtml.append("<td width=\"1\" background=\""+request.getContextPath()+"/resourceone/images/dirpoint.gif\"><img src=\""+request.getContextPath()+"/resourceone/images/dirpoint.gif\"></td>\n");
        }
        pageHtml.append("<td>\n");
        pageHtml.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n");
        for (int k = 0; k < childList.size(); k++)
        {
            DCDirectoryNode tempNode = (DCDirectoryNode) childList.
                                      get(k);
            // The list entry supplies only the uuid; the node actually rendered is the one in
            // nodeCache, so every child's uuid must be present there.
            DCDirectoryNode DNode = (DCDirectoryNode) nodeCache.get(tempNode.
                getUuid());
            // Traced flag choice: three children get 1, 1, 2. A single child gets 2 only when its
            // parent is itself a last child, so a chain of only-children under a last child stays
            // bottom-aligned; in every other case it gets 1.
            if (k == childList.size() - 1 && k != 0) //最后一个子节点
            {
                CreateJMSTree(DNode, 2);
            }
            else if (k == 0)
            {
                if (rootFlag == 2 && k == childList.size() - 1)
                {
                    CreateJMSTree(DNode, 2);
                }
                else
                {
                    CreateJMSTree(DNode, 1);
                    rootFlag = 1;
                }
            }
            else
            {
                CreateJMSTree(DNode, 1);
                rootFlag = 1;
            }
        }
        pageHtml.append("</table>\n");
        pageHtml.append("</td>\n");
    }

    private static String escapeHtml(Object value)
    {
        // A null value becomes the text "null", as String.valueOf gives.
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Two layers for a single-quoted JS literal inside a double-quoted oncontextmenu attribute:
     * the browser decodes HTML entities first, then runs the JS. So JS escaping must come first.
     * Example: O'Neil -> O\'Neil -> O\&#39;Neil, which the browser decodes back to O\'Neil.
     */
    private static String escapeJsAttr(Object value)
    {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Angle brackets and ampersands become JavaScript unicode escapes, so the value
                // itself can add no markup or entity text. U+2028 and U+2029 are escaped because
                // older JavaScript treats them as line terminators inside string literals.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return escapeHtml(sb.toString());
    }
}
