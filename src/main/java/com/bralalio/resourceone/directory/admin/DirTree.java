/*
 * Builds the text of an HTML script block that draws a collapsible menu tree in the browser from a
 * flat list of DirNode entries. createTree takes the nodes from getNodes (the base version returns
 * none), picks the roots, and writes into the shared buffer sb in a fixed order: the script head,
 * a fixed JavaScript library, the root GoodTree declaration, one addTree call per node in
 * depth-first order, the endTree call and the closing tag. Each node's tree string is a script
 * expression built from its parent's expression and its index, so each emitted call lands on the
 * SubTree object its parent created. getOutPutString returns the buffer, and sb is never cleared,
 * so a second createTree appends a second copy.
 */
package com.bralalio.resourceone.directory.admin;

import java.util.Vector;

/**
 * <p>
 * Title: JSP菜单树应用
 * </p>
 * <p>
 * Description: JSP菜单树应用
 * </p>
 */
public class DirTree
{
	/**
	 * Created lazily by the first step that writes to it (setScriptHead in createTree), so addTree
	 * and setEnd rely on that step having run first.
	 */
	private StringBuffer sb;

	private int treeid = 1;

	/**
	 * Passed as the fourth argument of every emitted addTree call; the emitted MakeTree replaces
	 * an empty value with "_top".
	 */
	private String target = "_blank";

	/**
	 * Name of the script variable that holds the GoodTree; setEnd calls endTree on it.
	 */
	private String _RootObjectName = "One";

	/**
	 * Used as the GoodTree objName and as the tree string of every root. The emitted addTree
	 * stores each SubTree at this.obj[n], so with both names equal the subtrees become indexed
	 * properties of the root variable, e.g. One[1][0].
	 */
	private String _TreeObjectName = "One";

	/**
	 * Emitted as TreeImg[0], the image shown once a branch is expanded.
	 */
	private String openImgUrl = "/resourceone/images/openTree.gif";

	/**
	 * Emitted as TreeImg[1], the image every branch starts with and returns to when collapsed.
	 */
	private String closeImgUrl = "/resourceone/images/closeTree.gif";

	/**
	 * Emitted as TreeImg[2], the image drawn next to leaf lines made by MakeLine.
	 */
	private String lineImgUrl = "/resourceone/images/Treeline.gif";

	/**
	 * Read while setTreeMethod writes TreeControl: when true, clicking a label also opens its url,
	 * otherwise it only highlights.
	 */
	private boolean openUrl = true;

	/**
	 * Script expression that the emitted endTree evaluates to find the element that receives the
	 * finished tree.
	 */
	private String inID = "document.body";

	public DirTree()
	{

	}

	/**
	 * The order of steps matters: the library and the root variable must be declared in the script
	 * before any addTree call uses them, and endTree must come last because it sets the root
	 * variable to null.
	 */
	public void createTree()
	{
		Vector nodes = getNodes();
		Vector roots = getRoots(nodes);
		setScriptHead();
		setTreeMethod();
		setRoot();
		for (int i = 0; i < roots.size(); i++)
		{
			DirNode node = (DirNode) roots.elementAt(i);
			// Roots call addTree on the root object itself, and index i matches that object's
			// length counter because roots are added in the same order, so the second root's
			// children are reached as One[1].
			node.setTreeString(_TreeObjectName);
			node.setIndex(i);
			createTree(nodes, node);
		}
		setEnd();
		setScriptEnd();

	}

	/**
	 * Emits the node, then recurses into its children in list order, a preorder walk, so a
	 * parent's SubTree exists in the script before its children call addTree on it. Each call
	 * scans the whole list for children, so building n nodes takes about n squared comparisons.
	 */
	private void createTree(Vector vector, DirNode node)
	{
		addTree(node);
		Vector subTree = getSubTree(vector, node);
		for (int i = 0; i < subTree.size(); i++)
		{
			DirNode child = (DirNode) subTree.elementAt(i);
			// Example: a parent with tree string "One" and index 1 gives its children "\tOne[1]",
			// and that parent's third child at index 2 gives its own children "\t\tOne[1][2]"; the
			// leading tabs are only whitespace in the script.
			child.setTreeString("\t" + node.getTreeString() + "[" + node.getIndex() + "]");
			child.setIndex(i);
			createTree(vector, child);
		}
	}

	/**
	 * The name, tooltip, url and target sit inside double-quoted script string literals, so each
	 * goes through escapeScript. The tree string itself is written as is.
	 */
	private void addTree(DirNode node)
	{
		sb.append(node.getTreeString() + ".addTree(\"" + escapeScript(node.getName()) + "\",\""
				+ escapeScript(node.getToolTip())
				+ "\",\"" + escapeScript(node.getUrl())
				+ "\",\"" + escapeScript(target) + "\");\n");

	}

	private static String escapeScript(String value)
	{
		// String.valueOf turns a null value into the text "null", so a missing tooltip or url is
		// emitted as that word rather than throwing.
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
					|| c == 0x2028 || c == 0x2029)
			{
				String hex = Integer.toHexString(c);
				buf.append("\\u");
				// Pads the hex to four digits. The largest escaped character is 0x2029, so hex
				// never needs more than four.
				for (int j = hex.length(); j < 4; j++)
				{
					buf.append('0');
				}
				buf.append(hex);
			}
			else
			{
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * The emitted GoodTree constructor also appends a hidden staging div to document.body, where
	 * the tree is built before endTree moves it.
	 */
	private void setRoot()
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		sb.append("var " + _RootObjectName + " = new GoodTree(\"" + _TreeObjectName + "\");\n");
	}

	/**
	 * The emitted endTree copies the staged HTML into the element named by inID, removes the
	 * staging div and sets the root variable to null, so it must be the last tree call.
	 */
	private void setEnd()
	{
		sb.append(_RootObjectName + ".endTree(\"" + inID + "\");");
	}

	/**
	 * A node is a root when its level is 1 or it names itself as its parent. A node meeting both
	 * tests is added once, and getNodes order is kept.
	 */
	private Vector getRoots(Vector vector)
	{
		Vector roots = new Vector();
		for (int i = 0; i < vector.size(); i++)
		{
			DirNode node = (DirNode) vector.elementAt(i);
			if (node.getLevel() == 1 || node.getDN().equals(node.getParentDN()))
			{
				roots.addElement(node);
			}
		}
		return roots;
	}

	/**
	 * Children are the nodes whose parent DN equals this node's DN. Self-parented nodes are
	 * excluded, so a root that lists itself as parent is not also its own child, which would
	 * recurse without end.
	 */
	private Vector getSubTree(Vector vector, DirNode node)
	{
		Vector children = new Vector();
		for (int i = 0; i < vector.size(); i++)
		{
			DirNode candidate = (DirNode) vector.elementAt(i);
			if (candidate.getParentDN().equals(node.getDN())
					&& !(candidate.getParentDN().equals(candidate.getDN())))
			{
				children.addElement(candidate);
			}
		}
		return children;
	}

	/**
	 * Returns "" when no build step has run yet.
	 */
	public String getOutPutString()
	{
		if (sb == null)
		{
			return "";
		}
		return sb.toString();
	}

	// 此方法重载
	public Vector getNodes()
	{
		return new Vector();
	}

	public void setTreeid(int treeid)
	{
		this.treeid = treeid;
	}

	public String getTarget()
	{
		return target;
	}

	/**
	 * Read when addTree writes each call, so it must be set before createTree. A null target is
	 * emitted as the text "null".
	 */
	public void setTarget(String target)
	{
		this.target = target;
	}

	/**
	 * First write of a build, so it is where sb is created in createTree.
	 */
	private void setScriptHead()
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		sb.append("<SCRIPT language=\"JavaScript\">\n");
	}

	/**
	 * Writes the fixed browser-side library. Only openUrl and the three image URLs vary its text.
	 */
	private void setTreeMethod()
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		sb.append("//-------------有关图片-------------//\n");
		sb.append("var TreeImg = new Array();\n");
		sb.append("        TreeImg[0] = new Image();\n");
		sb.append("        TreeImg[1] = new Image();\n");
		sb.append("        TreeImg[2] = new Image();\n");
		sb.append("\n");
		sb.append("        TreeImg[0].src = \"" + openImgUrl + "\";\n");
		sb.append("        TreeImg[1].src = \"" + closeImgUrl + "\";\n");
		sb.append("        TreeImg[2].src = \"" + lineImgUrl + "\";\n");
		sb.append("\n");
		sb.append("function TreeEncode(s)\n");
		sb.append("{\n");
		// Emitted TreeEncode turns &, <, >, quotes, backslash and whitespace into numeric
		// character references for use in HTML text and attributes.
		sb.append("        return String(s).replace(/[&<>\"'\\\\\\s]/g, function(c){return '&#'+c.charCodeAt(0)+';';});\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("function TreeScript(s)\n");
		sb.append("{\n");
		sb.append("        return String(s).replace(/[\\\\\"'\\s]/g, function(c){return '\\\\u'+('000'+c.charCodeAt(0).toString(16)).slice(-4);});\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//-------------制造菜单--------------------//\n");
		// Emitted MakeTree draws one branch: a row with the toggle image and label, and a hidden
		// row with id newObj whose td_newObj cell receives the children. An entry with no url
		// falls back to '#' and gets no click handler.
		sb.append("function MakeTree(newObj,oldObj,explain,num,title,url,target)\n");
		sb.append("{\n");
		sb.append("        if(num==0)\n");
		sb.append("        {\n");
		sb.append("                pointClass = \"\";\n");
		sb.append("        }\n");
		sb.append("        if(num==1)\n");
		sb.append("        {\n");
		sb.append("                pointClass = \"TreePoint\";\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("        if(title&&title!=\"\")\n");
		sb.append("        {\n");
		sb.append("                title = ' title=\"'+TreeEncode(title)+'\" ';\n");
		sb.append("        }\n");
		sb.append("        else\n");
		sb.append("        {\n");
		sb.append("                title = \"\";\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("        if(!url)\n");
		sb.append("                url = \"#\";\n");
		sb.append("        if(!target)\n");
		sb.append("                target = \"_top\";\n");
		sb.append("\n");
		sb.append("        var word = '<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\">';\n");
		sb.append("\n");
		sb.append("                word+= '<tr>';\n");
		sb.append("                word+= '<td class=\"TreeSign\">';\n");
		// The image id is "sign_" plus the row id; SiblingClick strips those five characters to
		// find the row to toggle.
		sb.append("                word+= '<img border=\"0\" src=\"'+TreeImg[1].src+'\" id=\"sign_'+newObj+'\"  onclick=\"SiblingClick(this.id);\">'\n");
		sb.append("                word+= '</td>';\n");
		sb.append("                word+= '<td>';\n");
		sb.append("                //word+= '<a href=\"'+url+'\" target=\"'+target+'\"><nobr>'+explain+'</nobr></a>';\n");
		sb.append("                if(url != '#')\n");
		sb.append("                word+= '<span class=\"ExplainOFF\" onclick=TreeControl(\"'+TreeEncode(TreeScript(url))+'\",\"'+TreeEncode(TreeScript(target))+'\") value=\"'+newObj+'\" '+title+' ><nobr>'+TreeEncode(explain)+'</nobr></span>';\n");
		sb.append("                else\n");
		sb.append("                word+= '<span class=\"ExplainOFFNoHand\"  value=\"'+newObj+'\" '+title+' ><nobr>'+TreeEncode(explain)+'</nobr></span>';\n");
		sb.append("                word+= '</td>';\n");
		sb.append("                word+= '</tr>';\n");
		sb.append("                word+= '<tr style=\"display: none\"  id=\"'+newObj+'\">';\n");
		sb.append("                word+= '<td class=\"'+pointClass+'\"> </td> ';\n");
		sb.append("                word+= '<td  valign=\"top\" width=\"54\" id=\"td_'+newObj+'\"></td>';\n");
		sb.append("                word+= '</tr>';\n");
		sb.append("\n");
		sb.append("                word+= '</table>';\n");
		sb.append("\n");
		// Evaluates a statement of the form td_x.innerHTML+='...', so word must hold no
		// apostrophe, which is why labels and urls go through the encoders.
		sb.append("                eval(oldObj+\".innerHTML+='\"+ word +\"'\");\n");
		sb.append("\n");
		sb.append("                word = null;\n");
		sb.append("\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//-------------制造连接--------------------//\n");
		// Emitted MakeLine draws a leaf: the line image plus a link, or plain text when url is
		// '#'.
		sb.append("function MakeLine(newObj,oldObj,explain,url,ltarget,title)\n");
		sb.append("{\n");
		sb.append("\n");
		sb.append("        var the_target = \"\";\n");
		sb.append("\n");
		sb.append("        if(ltarget&&ltarget!=\"\")\n");
		sb.append("        {\n");
		sb.append("                the_target += 'target=\"'+TreeEncode(ltarget)+'\"';\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("        if(title&&title!=\"\")\n");
		sb.append("        {\n");
		sb.append("                title = ' title=\"'+TreeEncode(title)+'\" '\n");
		sb.append("        }\n");
		sb.append("        else\n");
		sb.append("        {\n");
		sb.append("                title = \"\"\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("        var word = '<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\">';\n");
		sb.append("\n");
		sb.append("                word+= '<tr>';\n");
		sb.append("                word+= '<td class=\"TreeSign\">';\n");
		sb
				.append("                word+= '<img border=\"0\" src=\"'+TreeImg[2].src+'\">'\n");
		sb.append("                word+= '</td>';\n");
		sb.append("                word+= '<td>'\n");
		sb.append("                if(url != '#')\n");
		sb
				.append("                word+= '<a href=\"'+TreeEncode(url)+'\"   '+the_target+title+' ><span class=\"ExplainOFF\" onclick=\"LineControl(this.value)\"><nobr>'+TreeEncode(explain)+'</nobr></span></a>';\n");
		sb.append("                else\n");
		sb.append("                word+= '<span class=\"ExplainOFFNoHand\"><nobr>'+TreeEncode(explain)+'</nobr></span>';\n");
		sb.append("                word+= '</td>';\n");
		sb.append("                word+= '</tr>';\n");
		sb.append("                word+= '</table>';\n");
		sb.append("\n");
		sb.append("                eval(oldObj+\".innerHTML+='\"+ word +\"'\");\n");
		sb.append("\n");
		sb.append("                word = null;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("//--------- 建立 菜单 框架 对象 ----------//\n");
		sb.append("\n");
		// Emitted root object with id "tree_"+objName. Its staging cell td_tree_One receives the
		// top-level entries.
		sb.append("function GoodTree(objName)\n");
		sb.append("{\n");
		sb.append("        this.id  \t = \"tree_\"+objName;\n");
		sb.append("        this.obj \t = objName;\n");
		sb.append("        this.length  = 0;\n");
		sb.append("\n");
		sb.append("        this.addTree = addTree;\n");
		sb.append("        this.addLine = addLine;\n");
		sb.append("\n");
		sb.append("        this.addEndTree = addEndTree;\n");
		sb.append("\n");
		sb.append("        this.endTree = endTree;\n");
		sb.append("\n");
		sb
				.append("        document.body.innerHTML += '<div id=\"stage_'+this.id+'\" style=\"display: none\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\"><tr><td id=\"td_'+this.id+'\"></td></tr></table></div>';\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//-----------建立 子菜单 对象 ---------//\n");
		sb.append("\n");
		// Emitted per-branch object whose id is the hierarchical subID, so its children target the
		// td_ cell MakeTree made for it.
		sb.append("function SubTree(objName,objID)\n");
		sb.append("{\n");
		sb.append("        this.obj = objName;\n");
		sb.append("        this.id  = objID;\n");
		sb.append("\n");
		sb.append("        this.addTree = addTree;\n");
		sb.append("        this.addLine = addLine;\n");
		sb.append("\n");
		sb.append("        this.addEndTree = addEndTree;\n");
		sb.append("\n");
		sb.append("        this.length  = 0;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//---------- 菜单 方法 addTree ------------//\n");
		sb.append("\n");
		// Emitted addTree: example, on the root "tree_One" with length 0, it creates One[0] with
		// id "tree_One_0" and draws it into td_tree_One, then raises length to 1.
		sb.append("function addTree(explain,title,url,target)\n");
		sb.append("{\n");
		sb.append("        var subID    = this.id + \"_\" + this.length;\n");
		sb.append("        var subObj  = this.obj+\"[\"+this.length+\"]\";\n");
		sb.append("\n");
		sb.append("        var oldID  = \"td_\"+ this.id;\n");
		sb.append("\n");
		sb.append("        eval(subObj+\"= new SubTree('\"+subObj+\"','\"+subID+\"')\");\n");
		sb.append("\n");
		sb
				.append("         MakeTree(subID,oldID,explain,1,title,url,target);\n");
		sb.append("\n");
		sb.append("         this.length++;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("//---------- 菜单 方法 addEndTree ------------//\n");
		sb.append("\n");
		sb.append("function addEndTree(explain,title)\n");
		sb.append("{\n");
		sb.append("\n");
		sb.append("        var subID    = this.id + \"_\" + this.length;\n");
		sb.append("        var subObj  = this.obj+\"[\"+this.length+\"]\";\n");
		sb.append("\n");
		sb.append("        var oldID  = \"td_\"+ this.id;\n");
		sb.append("\n");
		sb.append("        eval(subObj+\"= new SubTree('\"+subObj+\"','\"+subID+\"')\");\n");
		sb.append("\n");
		sb.append("         MakeTree(subID,oldID,explain,0,title);\n");
		sb.append("\n");
		sb.append("         this.length++;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//----------- 菜单 方法 addLine -----------//\n");
		sb.append("\n");
		sb
				.append("function addLine(explain,url,target,title)\n");
		sb.append("{\n");
		sb.append("        var subID    = this.id + \"_\" + this.length;\n");
		sb.append("        var oldID  = \"td_\"+ this.id;\n");
		sb.append("\n");
		sb
				.append("         MakeLine(subID,oldID,explain,url,target,title);\n");
		sb.append("\n");
		sb.append("         this.length++;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("//--------- 完成 菜单 和 消去 变量和 源蓝图 并且输出  -------------//\n");
		sb.append("\n");
		// Emitted endTree moves the finished tree into place and sets the root variable to null.
		sb.append("function endTree(place)\n");
		sb.append("{\n");
		sb.append("\n");
		sb.append("        var the_stage = eval(\"stage_\"+ this.id);\n");
		sb.append("        var obj = eval(place);\n");
		sb.append("\n");
		sb.append("        obj.innerHTML += the_stage.innerHTML;\n");
		sb.append("\n");
		sb
				.append("        document.getElementById(\"stage_\"+ this.id).outerHTML =\"\";\n");
		sb.append("\n");
		sb.append("        eval(this.obj+\"=null\");\n");
		sb.append("\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("//-----------菜单的 隐藏 和显示 ------------//\n");
		sb.append("\n");
		sb
				.append("var temp_tree_index = null;   //纪录点击的TD的 sourceIndex\n");
		sb.append("\n");
		sb.append("function TreeControl(url,target)\n");
		sb.append("{\n");
		sb.append("\n");
		sb.append("\tif(temp_tree_index)\n");
		sb.append("\t{\n");
		sb
				.append("\t\tdocument.all(temp_tree_index).className = \"ExplainOFF\"\n");
		sb.append("\t}\n");
		sb.append("\t\n");
		sb.append("\t       event.srcElement.className = \"ExplainON\";\n");
		sb.append("\n");
		sb.append("\t       temp_tree_index = event.srcElement.sourceIndex;\n");
		// Decided while the script is generated, so changing openUrl later has no effect on text
		// already built.
		if (openUrl)
		{
			sb.append("        if(url!='#'){\n");
			sb.append("               open(url,target);}\n");
		}
		sb.append("}\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("//-----------Line的 方法 ------------//\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("function LineControl()\n");
		sb.append("{\n");
		sb.append("        if(temp_tree_index)\n");
		sb.append("        {\n");
		sb
				.append("                document.all(temp_tree_index).className = \"ExplainOFF\"\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("        event.srcElement.className = \"ExplainON\";\n");
		sb.append("\n");
		sb.append("        temp_tree_index = event.srcElement.sourceIndex;\n");
		sb.append("}\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("//------------Sign TD的方法----------------//\n");
		// Emitted SiblingClick toggles the hidden child row between "none" and "block" and swaps
		// the sign image to match.
		sb.append("function SiblingClick(obj)\n");
		sb.append("{\n");
		sb.append("        var tr_obj = eval(obj.substring(5));\n");
		sb
				.append("        var sign_obj = eval(\"document.all.item('\"+obj+\"')\");\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("        if(tr_obj.style.display==\"none\")\n");
		sb.append("        {\n");
		sb.append("                tr_obj.style.display = \"block\";\n");
		sb.append("                sign_obj.src         = TreeImg[0].src;\n");
		sb.append("\n");
		sb.append("                return;\n");
		sb.append("        }\n");
		sb.append("        if(tr_obj.style.display==\"block\")\n");
		sb.append("        {\n");
		sb.append("                tr_obj.style.display = \"none\";\n");
		sb.append("                sign_obj.src         = TreeImg[1].src;\n");
		sb.append("\n");
		sb.append("                return;\n");
		sb.append("        }\n");
		sb.append("\n");
		sb.append("}\n");
	}

	/**
	 * Final write of a build; createTree calls it after setEnd so the endTree call stays inside
	 * the script element.
	 */
	private void setScriptEnd()
	{
		if (sb == null)
		{
			sb = new StringBuffer();
		}
		sb.append("</SCRIPT>\n");
	}

	public String getCloseImgUrl()
	{
		return closeImgUrl;
	}

	/**
	 * Read while the library is written, so it must be set before createTree.
	 */
	public void setCloseImgUrl(String closeImgUrl)
	{
		this.closeImgUrl = closeImgUrl;
	}

	public String getLineImgUrl()
	{
		return lineImgUrl;
	}

	public void setLineImgUrl(String lineImgUrl)
	{
		this.lineImgUrl = lineImgUrl;
	}

	public String getOpenImgUrl()
	{
		return openImgUrl;
	}

	public void setOpenImgUrl(String openImgUrl)
	{
		this.openImgUrl = openImgUrl;
	}


	public boolean isOpenUrl()
	{
		return openUrl;
	}

	/**
	 * Must be set before createTree; see openUrl.
	 */
	public void setOpenUrl(boolean openUrl)
	{
		this.openUrl = openUrl;
	}

	/**
	 * Passed as is into the endTree call and evaluated there as a script expression, such as the
	 * default document.body.
	 */
	public void setInID(String inID)
	{
		this.inID = inID;
	}
}
