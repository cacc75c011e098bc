/*
 * Builds, as one string, an HTML SCRIPT block that draws a collapsible directory tree in the
 * browser from a flat Vector of DirNode records. createTree reads the nodes from getNodes and
 * picks the roots. It then writes, in order, the script head, a fixed JavaScript library, the root
 * object declaration, one addTree call per node in depth-first order, the endTree call and the
 * closing tag. Each node's script path, such as One[0][2], is built from its parent's path and its
 * position among its siblings, so it must match the order in which the page numbers sub-objects.
 * All output accumulates in the shared buffer sb, which getOutPutString returns.
 */
package com.bralalio.resourceone.datachannel.admin.directory;

import java.util.Vector;

public class DirTree {
    /**
     * Created lazily by whichever writer runs first and never cleared, so calling createTree twice
     * appends a second complete script after the first.
     */
    private StringBuffer sb;
    private int treeid = 1;
    private String target = "_blank";
    /**
     * setRoot declares the page variable under _RootObjectName, while root branches call addTree
     * on _TreeObjectName and GoodTree evals sub-objects under that name, so both must name the
     * same variable; with the defaults the page gets var One and calls like One.addTree(...).
     */
    private String _RootObjectName = "One";
    private String _TreeObjectName = "One";
    /**
     * Written unescaped inside double-quoted script literals; the page keeps them as TreeImg[0]
     * (open sign), TreeImg[1] (closed sign) and TreeImg[2] (leaf line).
     */
    private String openImgUrl = "/resourceone/images/openTree.gif";
    private String closeImgUrl = "/resourceone/images/closeTree.gif";
    private String lineImgUrl = "/resourceone/images/Treeline.gif";
    private boolean openUrl = true; //点击目录树，打开URL；
    /**
     * Passed to endTree as a string that the page evaluates, so it must be a script expression
     * that yields an element.
     */
    private String inID = "document.body"; //默认写在body里面；

    //构造函数；
    public DirTree() {
        super();
    }

    //创建Tree树的方法；
    public void createTree() {
        // Every element must be a DirNode, since the casts below and in the helpers fail on
        // anything else; with the empty Vector that getNodes returns here, the script holds only
        // the library, the root declaration and endTree, and the page shows an empty tree.
        Vector v = getNodes();
        //取得有效的根;
        Vector vRoot = getRoots(v);
        // The order matters: TreeImg is filled by top-level statements in the library, and those
        // must run before the addTree calls, whose MakeTree reads TreeImg[1].src.
        setScriptHead();
        setTreeMethod();
        setRoot();
        for (int i = 0; i < vRoot.size(); i++) {
            DirNode node = (DirNode) vRoot.elementAt(i);
            // Roots hang directly off the page variable, so the first root becomes One[0] and the
            // second One[1], matching the page's counter this.length, which starts at 0.
            node.setTreeString(_TreeObjectName);
            node.setIndex(i);
            createTree(v, node);
        }
        // endTree moves the built tree into its place and nulls the page variable, so it must
        // follow every addTree call.
        setEnd();
        setScriptEnd();
    }

    //给定一个根，查询他的子树；
    private void createTree(Vector v, DirNode node) {
        addTree(node);
        //取得子树的集合;
        Vector vSubTree = getSubTree(v, node);
        for (int i = 0; i < vSubTree.size(); i++) {
            DirNode child = (DirNode) vSubTree.elementAt(i);
            // For example the first root has path One and index 0, so its children get \tOne[0],
            // and the first of those passes \t\tOne[0][0] to its own children. The leading tabs
            // only indent the script; the bracket part names the sub-object the parent's addTree
            // created.
            child.setTreeString("\t" + node.getTreeString() + "[" +
                                node.getIndex() + "]");
            // The index must equal the child's position among its siblings, which is the value of
            // this.length in the parent's SubTree when the page runs the child's addTree.
            child.setIndex(i);
            createTree(v, child);
        }
    }

    //添加一个树枝；
    private void addTree(DirNode node) {
        // Writes one statement such as \tOne[0].addTree("Docs","Doc list","a%20b.jsp","_blank");
        // the name and tooltip go through encodeText, and the url and target go through encodeUrl,
        // so none of them can end the double-quoted literals. The same target is used for every
        // branch.
        sb.append(node.getTreeString() + ".addTree(\"" + encodeText(node.getName()) + "\",\"" +
                  encodeText(node.getToolTip()) +
                  "\",\"" + encodeUrl(node.getUrl()) + "\",\"" + encodeUrl(target) + "\");\n");
    }

    //文字写成HTML实体，可放入脚本字符串和页面；
    private static String encodeText(String s) {
        // String.valueOf turns null into the text "null". The text lands in a double-quoted script
        // literal, then in a single-quoted literal passed to eval, then in innerHTML. So quotes,
        // backslashes, tag characters and line breaks are written as entities. U+2028 and U+2029
        // count as line terminators in JavaScript literals. For example a"b<c becomes
        // a&quot;b&lt;c.
        String str = String.valueOf(s);
        StringBuffer out = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                case '\\': out.append("&#92;"); break;
                case '\n': out.append("&#10;"); break;
                case '\r': out.append("&#13;"); break;
                case '\u2028': out.append("&#8232;"); break;
                case '\u2029': out.append("&#8233;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    //URL中的特殊字符写成百分号编码；
    private static String encodeUrl(String s) {
        // Characters that would end a quoted script literal or HTML attribute are percent-encoded.
        // '%', '&' and other non-ASCII characters pass unchanged, so already encoded URLs are
        // kept. For example "a b.jsp?x='1'" becomes "a%20b.jsp?x=%271%27". A null value becomes
        // an empty string, which the page treats as no link and replaces with "#".
        String str = (s == null) ? "" : s;
        StringBuffer out = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case ' ': out.append("%20"); break;
                case '"': out.append("%22"); break;
                case '\'': out.append("%27"); break;
                case '<': out.append("%3C"); break;
                case '>': out.append("%3E"); break;
                case '\\': out.append("%5C"); break;
                case '`': out.append("%60"); break;
                case '\t': out.append("%09"); break;
                case '\n': out.append("%0A"); break;
                case '\r': out.append("%0D"); break;
                case '\u2028': out.append("%E2%80%A8"); break;
                case '\u2029': out.append("%E2%80%A9"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    //新建一棵树; 给定树的根.
    private void setRoot() {
        // setScriptHead normally creates the buffer first; this check keeps setRoot usable on its
        // own.
        if (sb == null) {
            sb = new StringBuffer();
        }
        // With the defaults this writes var One = new GoodTree("One"); the constructor adds a
        // hidden stage div to document.body that collects the tree until endTree.
        sb.append("var " + _RootObjectName + " = new GoodTree(\"" +
                  _TreeObjectName + "\");\n");
    }

    //把树往页面上放;
    private void setEnd() {
        // With the default inID this writes One.endTree("document.body"); with no trailing
        // newline, before setScriptEnd adds the closing tag.
        sb.append(_RootObjectName + ".endTree(\"" + inID + "\");");
    }

    //返回所有根元素的集合;
    private Vector getRoots(Vector v) {
        Vector vTemp = new Vector();
        DirNode node = null;
        for (int i = 0; i < v.size(); i++) {
            node = (DirNode) v.elementAt(i);
            // A node counts as a root when its level is 0 or it names itself as its parent; for a
            // level-0 node the DN is not compared, so only nodes of other levels need a non-null
            // DN here.
            if (node.getLevel() == 0 || node.getDN().equals(node.getParentDN())) {
                vTemp.addElement(node);
            }
        }
        return vTemp;
    }

    //查询能构成一个子树的根;
    private Vector getSubTree(Vector v, DirNode parent) {
        Vector vTemp = new Vector();
        DirNode node = null;
        for (int i = 0; i < v.size(); i++) {
            node = (DirNode) v.elementAt(i);
            // Selects nodes whose parent DN equals this node's DN, skipping self-parented nodes so
            // that a root naming itself as parent does not recurse into itself; every node needs a
            // non-null parent DN here. Children keep their order from the input Vector.
            if (node.getParentDN().equals(parent.getDN()) &&
                !node.getParentDN().equals(node.getDN())) {
                vTemp.addElement(node);
            }
        }
        return vTemp;
    }

    //得到输出的字符串;
    public String getOutPutString() {
        // Returns an empty string before any script has been written, and otherwise the whole
        // accumulated buffer.
        if (sb == null) {
            return "";
        } else {
            return sb.toString();
        }
    }

    /**
     * Returns a new empty Vector on each call; createTree casts each element to DirNode.
     */
    public Vector getNodes() {
        return new Vector();
    }

    public void setTreeid(int treeid) {
        this.treeid = treeid;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Used for every branch; a null or empty target is written as an empty string, which the
     * page's MakeTree replaces with "_top".
     */
    public void setTarget(String target) {
        this.target = target;
    }

    private void setScriptHead() {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append("<SCRIPT language=\"JavaScript\">\n");
    }

    /**
     * Writes the fixed page-side library: image preloading, MakeTree and MakeLine, which build the
     * HTML of one branch or leaf, the GoodTree and SubTree constructors, their addTree, addEndTree
     * and addLine methods, endTree, and the click handlers. Apart from the image URLs, only
     * openUrl changes this text.
     */
    private void setTreeMethod() {
        if (sb == null) {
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
        sb.append("//-------------制造菜单--------------------//\n");
        sb.append("function MakeTree(newObj,oldObj,explain,num,title,url,target)\n");
        sb.append("{\n");
        // addTree passes 1, which gives the children row's left cell the TreePoint class;
        // addEndTree passes 0, which leaves it unstyled.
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
        sb.append("                title = ' title=\"'+title+'\" ';\n");
        sb.append("        }\n");
        sb.append("        else\n");
        sb.append("        {\n");
        sb.append("                title = \"\";\n");
        sb.append("        }\n");
        sb.append("\n");
        // An empty url, which encodeUrl makes of null, becomes "#", and the branch then gets a
        // label with no click handler.
        sb.append("        if(!url)\n");
        sb.append("                url = \"#\";\n");
        sb.append("        if(!target)\n");
        sb.append("                target = \"_top\";\n");
        sb.append("\n");
        sb.append("        var word = '<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\">';\n");
        sb.append("\n");
        sb.append("                word+= '<tr>';\n");
        sb.append("                word+= '<td class=\"TreeSign\">';\n");
        // The sign image starts with the closed picture; its id is "sign_" plus the branch id,
        // which SiblingClick strips to find the children row.
        sb.append(
                "                word+= '<img border=\"0\" src=\"'+TreeImg[1].src+'\" id=\"sign_'+newObj+'\"  onclick=\"SiblingClick(this.id);\">'\n");
        sb.append("                word+= '</td>';\n");
        sb.append("                word+= '<td>';\n");
        sb.append(
                "                //word+= '<a href=\"'+url+'\" target=\"'+target+'\"><nobr>'+explain+'</nobr></a>';\n");
        sb.append("                if(url != '#')\n");
        // The onclick value is unquoted in the HTML, so url and target must contain no spaces;
        // encodeUrl turns spaces into %20, which keeps this attribute whole.
        sb.append(
                "                word+= '<span class=\"ExplainOFF\" onclick=TreeControl(\"'+url+'\",\"'+target+'\") value=\"'+newObj+'\" '+title+' ><nobr>'+explain+'</nobr></span>';\n");
        sb.append("                else\n");
        sb.append(
                "                word+= '<span class=\"ExplainOFFNoHand\"  value=\"'+newObj+'\" '+title+' ><nobr>'+explain+'</nobr></span>';\n");
        sb.append("                word+= '</td>';\n");
        sb.append("                word+= '</tr>';\n");
        // This hidden row holds the branch's children: its id is the branch id, and the td whose
        // id is td_ plus the branch id is where the children's addTree calls append their HTML.
        sb.append(
                "                word+= '<tr style=\"display: none\"  id=\"'+newObj+'\">';\n");
        sb.append("                word+= '<td class=\"'+pointClass+'\"> </td> ';\n");
        sb.append("                word+= '<td  valign=\"top\" width=\"54\" id=\"td_'+newObj+'\"></td>';\n");
        sb.append("                word+= '</tr>';\n");
        sb.append("\n");
        sb.append("                word+= '</table>';\n");
        sb.append("\n");
        // The markup is wrapped in a single-quoted literal and evaluated, so a single quote,
        // backslash or line break in explain or title would end it; encodeText writes those as
        // entities first. The element with id oldID is reached as a global name of that id.
        sb.append("                eval(oldObj+\".innerHTML+='\"+ word +\"'\");\n");
        sb.append("\n");
        sb.append("                word = null;\n");
        sb.append("\n");
        sb.append("}\n");
        sb.append("\n");
        sb.append("//-------------制造连接--------------------//\n");
        // Builds a leaf row with the line image and, when a url is given, a link; unlike MakeTree
        // it makes no children row and no sign image.
        sb.append("function MakeLine(newObj,oldObj,explain,url,ltarget,title)\n");
        sb.append("{\n");
        sb.append("\n");
        sb.append("        var the_target = \"\";\n");
        sb.append("\n");
        sb.append("        if(ltarget&&ltarget!=\"\")\n");
        sb.append("        {\n");
        sb.append("                the_target += 'target=\"'+ltarget+'\"';\n");
        sb.append("        }\n");
        sb.append("\n");
        sb.append("        if(title&&title!=\"\")\n");
        sb.append("        {\n");
        sb.append("                title = ' title=\"'+title+'\" '\n");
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
        sb.append("                word+= '<img border=\"0\" src=\"'+TreeImg[2].src+'\">'\n");
        sb.append("                word+= '</td>';\n");
        sb.append("                word+= '<td>'\n");
        sb.append("                if(url != '#')\n");
        sb.append(
                "                word+= '<a href=\"'+url+'\"   '+the_target+title+' ><span class=\"ExplainOFF\" onclick=\"LineControl(this.value)\"><nobr>'+explain+'</nobr></span></a>';\n");
        sb.append("                else\n");
        sb.append(
                "                word+= '<span class=\"ExplainOFFNoHand\"><nobr>'+explain+'</nobr></span>';\n");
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
        // The stage div, stage_tree_One with the defaults, collects every branch while hidden; its
        // cell td_tree_One is the parent cell of the roots.
        sb.append("        document.body.innerHTML += '<div id=\"stage_'+this.id+'\" style=\"display: none\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\"><tr><td id=\"td_'+this.id+'\"></td></tr></table></div>';\n");
        sb.append("}\n");
        sb.append("\n");
        sb.append("//-----------建立 子菜单 对象 ---------//\n");
        sb.append("\n");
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
        sb.append("function addTree(explain,title,url,target)\n");
        sb.append("{\n");
        // For the root object at length 0 this gives subID tree_One_0 and subObj One[0]; the eval
        // stores a new SubTree under that name, so later lines can call One[0].addTree for its
        // children.
        sb.append("        var subID    = this.id + \"_\" + this.length;\n");
        sb.append("        var subObj  = this.obj+\"[\"+this.length+\"]\";\n");
        sb.append("\n");
        sb.append("        var oldID  = \"td_\"+ this.id;\n");
        sb.append("\n");
        sb.append("        eval(subObj+\"= new SubTree('\"+subObj+\"','\"+subID+\"')\");\n");
        sb.append("\n");
        // Appends into td_ plus this object's id; for a SubTree that is the children cell its own
        // MakeTree call created.
        sb.append("         MakeTree(subID,oldID,explain,1,title,url,target);\n");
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
        sb.append("function addLine(explain,url,target,title)\n");
        sb.append("{\n");
        sb.append("        var subID    = this.id + \"_\" + this.length;\n");
        sb.append("        var oldID  = \"td_\"+ this.id;\n");
        sb.append("\n");
        sb.append("         MakeLine(subID,oldID,explain,url,target,title);\n");
        sb.append("\n");
        sb.append("         this.length++;\n");
        sb.append("}\n");
        sb.append("\n");
        sb.append("\n");
        sb.append(
                "//--------- 完成 菜单 和 消去 变量和 源蓝图 并且输出  -------------//\n");
        sb.append("\n");
        sb.append("function endTree(place)\n");
        sb.append("{\n");
        sb.append("\n");
        // Finds the stage and the target place by evaluating their names, copies the finished
        // markup into the place, then removes the stage.
        sb.append("        var the_stage = eval(\"stage_\"+ this.id);\n");
        sb.append("        var obj = eval(place);\n");
        sb.append("\n");
        sb.append("        obj.innerHTML += the_stage.innerHTML;\n");
        sb.append("\n");
        sb.append("        document.getElementById(\"stage_\"+ this.id).outerHTML =\"\";\n");
        sb.append("\n");
        // Sets the page variable, One by default, to null, so no branch can be added after
        // endTree.
        sb.append("        eval(this.obj+\"=null\");\n");
        sb.append("\n");
        sb.append("}\n");
        sb.append("\n");
        sb.append("//-----------菜单的 隐藏 和显示 ------------//\n");
        sb.append("\n");
        // Holds the sourceIndex of the highlighted label so the next click can switch it back to
        // ExplainOFF. TreeControl and LineControl rely on event, document.all and sourceIndex,
        // which are Internet Explorer features.
        sb.append("var temp_tree_index = null;   //纪录点击的TD的 sourceIndex\n");
        sb.append("\n");
        sb.append("function TreeControl(url,target)\n");
        sb.append("{\n");
        sb.append("\n");
        sb.append("\tif(temp_tree_index)\n");
        sb.append("\t{\n");
        sb.append("\t\tdocument.all(temp_tree_index).className = \"ExplainOFF\"\n");
        sb.append("\t}\n");
        sb.append("\t\n");
        sb.append("\t       event.srcElement.className = \"ExplainON\";\n");
        sb.append("\n");
        sb.append("\t       temp_tree_index = event.srcElement.sourceIndex;\n");
        // With openUrl false, TreeControl only moves the highlight and opens nothing.
        if (openUrl == true) {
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
        sb.append(
                "                document.all(temp_tree_index).className = \"ExplainOFF\"\n");
        sb.append("        }\n");
        sb.append("\n");
        sb.append("        event.srcElement.className = \"ExplainON\";\n");
        sb.append("\n");
        sb.append("        temp_tree_index = event.srcElement.sourceIndex;\n");
        sb.append("}\n");
        sb.append("\n");
        sb.append("\n");
        sb.append("//------------Sign TD的方法----------------//\n");
        sb.append("function SiblingClick(obj)\n");
        sb.append("{\n");
        // The argument is the sign image's id, for example sign_tree_One_0; dropping its first
        // five characters gives tree_One_0, the id of the children row toggled below.
        sb.append("        var tr_obj = eval(obj.substring(5));\n");
        sb.append(
                "        var sign_obj = eval(\"document.all.item('\"+obj+\"')\");\n");
        sb.append("\n");
        sb.append("\n");
        // Only the values none and block are handled; any other display value leaves the row and
        // the image unchanged.
        sb.append("        if(tr_obj.style.display==\"none\")\n");
        sb.append("        {\n");
        sb.append("                tr_obj.style.display = \"block\";\n");
        sb.append(
                "                sign_obj.src         = TreeImg[0].src;\n");
        sb.append("\n");
        sb.append("                return;\n");
        sb.append("        }\n");
        sb.append("        if(tr_obj.style.display==\"block\")\n");
        sb.append("        {\n");
        sb.append("                tr_obj.style.display = \"none\";\n");
        sb.append(
                "                sign_obj.src         = TreeImg[1].src;\n");
        sb.append("\n");
        sb.append("                return;\n");
        sb.append("        }\n");
        sb.append("\n");
        sb.append("}\n");
    }

    /**
     * Closes the block opened by setScriptHead; createTree writes it last.
     */
    private void setScriptEnd() {
        if (sb == null) {
            sb = new StringBuffer();
        }
        sb.append("</SCRIPT>\n");
    }

    public String getCloseImgUrl() {
        return closeImgUrl;
    }

    /**
     * The image URLs are copied into the script text by setTreeMethod, so these setters must be
     * called before createTree to take effect.
     */
    public void setCloseImgUrl(String closeImgUrl) {
        this.closeImgUrl = closeImgUrl;
    }

    public String getLineImgUrl() {
        return lineImgUrl;
    }

    public void setLineImgUrl(String lineImgUrl) {
        this.lineImgUrl = lineImgUrl;
    }

    public String getOpenImgUrl() {
        return openImgUrl;
    }

    public void setOpenImgUrl(String openImgUrl) {
        this.openImgUrl = openImgUrl;
    }

    public boolean isOpenUrl() {
        return openUrl;
    }

    /**
     * Read when setTreeMethod writes TreeControl, so it must be set before createTree.
     */
    public void setOpenUrl(boolean openUrl) {
        this.openUrl = openUrl;
    }

    /**
     * Copied into the endTree call by setEnd, so it must be set before createTree.
     */
    public void setInID(String inID) {
        this.inID = inID;
    }
}
