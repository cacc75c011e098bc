/*
 * Generates, as one text block, a JavaScript script that draws a collapsible tree of DirNode
 * entries in a page and sends the chosen node's url back to a form in the opener window.
 * createTree drives the whole path: it takes nodes from getNodes, picks the roots, writes the
 * script head, the fixed JavaScript library and the root object, then walks each root depth first
 * emitting one addTree call per node, and closes with endTree and the script end tag. Every part
 * appends to the shared StringBuffer sb, which getOutPutString returns, and setters change the
 * output only when called before createTree.
 */
package com.bralalio.resourceone.datachannel.admin.dc;

import java.util.Vector;

/**
 * Builds the JavaScript that renders a directory tree in the page.
 */
public class DirTree {

  /**
   * Holds the whole generated script; created lazily by the first append helper and never cleared,
   * so calling createTree twice yields two full scripts one after the other.
   */
  private StringBuffer sb;
  private int treeid=1;   //树营第一个节点的标号
  private String target="document.forms[0]";  //点击节点时填写的opener中的表单，默认为第一个表单

  /**
   * _RootObjectName is the JavaScript variable declared by setRoot, while _TreeObjectName is both
   * the name given to GoodTree and the prefix of every root addTree line, so root lines only reach
   * the declared variable while the two stay equal, as they are here.
   */
  private String _RootObjectName = "One";  //javascript中根节点的对象名称
  private String _TreeObjectName = "One";  //javascript TD节点数组的 名称
   private String openImgUrl = "/resourceone/images/openTree.gif";
   private String closeImgUrl = "/resourceone/images/closeTree.gif";
   private String lineImgUrl = "/resourceone/images/Treeline.gif";
   private boolean openUrl = true;

   /**
    * Handed to the JavaScript endTree, which runs eval on it, so it must be a JavaScript
    * expression that yields the element receiving the finished tree.
    */
   private String inID = "document.body";

   public DirTree() {
   }

  /**
   * Order matters: setScriptHead opens the script and creates sb, setTreeMethod defines GoodTree
   * and its helpers before setRoot's new GoodTree uses them, and every addTree line must fall
   * between setRoot and setEnd, which moves the built tree into the page.
   */
  public void createTree(){
    Vector v = getNodes();
    Vector vRoot = getRoots(v);

    setScriptHead();
    setTreeMethod();
    setRoot();

    for(int i=0; i<vRoot.size(); i++ ){

      DirNode dNode = (DirNode)vRoot.elementAt(i);
       // A root's path is the tree object name and its index is its position in vRoot; the
       // JavaScript addTree stores the i-th call on an object as obj[i], so child lines written as
       // One[i] reach the matching sub object.
       dNode.setTreeString(_TreeObjectName);
       dNode.setIndex(i);
       createTree(v,dNode);

    }

    setEnd();
    setScriptEnd();

  }

  /**
   * Writes the addTree line for parent, then recurses into each child in list order, e.g. root A
   * at index 0 with children B and C gives One.addTree for A, then \tOne[0].addTree for B and C,
   * and B's own children use \t\tOne[0][0]. Each child's index equals the number of addTree calls
   * its parent object received before it, which keeps those paths valid.
   */
  private void createTree(Vector v, DirNode parent) {
     addTree(parent);

     Vector vSubTree = getSubTree(v,parent);

     for(int i=0; i<vSubTree.size(); i++ ) {
       DirNode dNode = (DirNode)vSubTree.elementAt(i);
       // Tabs build up one per level and only indent the emitted line; the bracketed index selects
       // the SubTree that the parent's own addTree call created.
       dNode.setTreeString("" + "\t" + parent.getTreeString() + "[" + parent.getIndex() + "]");
       dNode.setIndex(i);
       createTree(v,dNode);
     }

   }

  private void addTree(DirNode dn){

   // Emits e.g. One.addTree("name","tip","url","document.forms[0]"); the values go in as they are,
   // and Java string concatenation writes a null value as the text null.
   sb.append(dn.getTreeString() + ".addTree(\"" + dn.getName() + "\",\"" + dn.getToolTip()
               + "\",\"" + dn.getUrl() + "\",\"" + target+ "\");" + "\n" );

  }

  private void setRoot(){

    if(sb == null) sb = new StringBuffer();

    // Declares the root GoodTree, whose constructor adds the hidden stage div that holds
    // td_tree_One, so this line must run before any addTree call writes into that cell.
    sb.append("var " + _RootObjectName + " = new GoodTree(\"" + _TreeObjectName + "\");" + "\n" );


   }

  private void setEnd(){

   // The JavaScript endTree copies the stage's HTML into the element named by inID, removes the
   // stage and sets the root variable to null.
   sb.append(_RootObjectName + ".endTree(\"" + inID + "\");" );

   }


    private Vector getRoots(Vector v){
      Vector vTemp = new Vector();
     for(int i=0; i<v.size(); i++){
       DirNode dNode = (DirNode)v.elementAt(i);
       // A node is a root when its level is 0 or it names itself as parent; the order of v is
       // kept, and that order fixes the root indexes.
       if(dNode.getLevel()==0 || dNode.getDN().equals(dNode.getParentDN()) )
          vTemp.addElement(dNode);
     }
     return vTemp;
   }

  private Vector getSubTree(Vector v, DirNode parent){
    Vector vTemp = new Vector();
    for(int i=0; i< v.size(); i++){
      DirNode dNode = (DirNode)v.elementAt(i);
      // Matches nodes whose parent DN equals parent's DN but leaves out self-parented nodes, so a
      // root that is its own parent is not listed as its own child, which would recurse without
      // end. Each call scans all of v, so building costs one full scan per node.
      if(   (dNode.getParentDN().equals(parent.getDN())) && !(dNode.getParentDN().equals(dNode.getDN()))   )
         vTemp.addElement(dNode);
    }
    return vTemp;

  }

  public String getOutPutString(){

    // Empty string until a script part has been written, e.g. before createTree runs.
    if(sb == null) return "";

    return sb.toString();

  }

  /**
   * Supplies the nodes createTree works on; this body returns a new empty Vector, so as written
   * the script holds only the root and no addTree lines, and a subclass can override it to supply
   * nodes.
   */
  public Vector getNodes(){
   return new Vector();
  }


   public void setTreeid(int treeid) {
     this.treeid = treeid;
   }

   public String getTarget() {
     return target;
   }

   /**
    * Written into every addTree call. TreeControl evaluates "opener." plus this value, so it must
    * reach a form in the opener window that has an orgUuid field, as the default, the opener's
    * first form, does.
    */
   public void setTarget(String target) {
     this.target = target;
   }

    private void setScriptHead(){
     if(sb==null) sb = new StringBuffer();

    sb.append("<SCRIPT language=\"JavaScript\">" + "\n" );

    }

   /**
    * Writes the fixed JavaScript library: image preloads, MakeTree and MakeLine to build HTML,
    * GoodTree and SubTree with addTree, addEndTree and addLine, endTree, and the click handlers.
    * Of the fields only the three image URLs are read here, so image setters must be called before
    * createTree.
    */
   private void setTreeMethod(){

    if(sb==null) sb = new StringBuffer();

    //--------------下面定义 关于图片  的 JS--------------//

   sb.append("//-------------有关图片-------------//" + "\n" );
   // Index 0 is the open sign, 1 the closed sign and 2 the line sign; each is preloaded as an
   // Image and referenced by index below.
   sb.append("var TreeImg = new Array();" + "\n" );
   sb.append("        TreeImg[0] = new Image();" + "\n" );
   sb.append("        TreeImg[1] = new Image();" + "\n" );
   sb.append("        TreeImg[2] = new Image();" + "\n" );
   sb.append("" + "\n" );
   sb.append("        TreeImg[0].src = \"" + openImgUrl + "\";" + "\n" );
   sb.append("        TreeImg[1].src = \"" + closeImgUrl + "\";" + "\n" );
   sb.append("        TreeImg[2].src = \"" + lineImgUrl + "\";" + "\n" );
   sb.append("" + "\n" );
   sb.append("//-------------制造菜单--------------------//" + "\n" );
   sb.append("function MakeTree(newObj,oldObj,explain,num,title,url,target)" + "\n" );
   sb.append("{" + "\n" );
   // num 1, passed by addTree, gives the hidden child row's left cell the TreePoint class; num 0,
   // from addEndTree, leaves it without a class.
   sb.append("        if(num==0)" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                pointClass = \"\";" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("        if(num==1)" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                pointClass = \"TreePoint\";" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("" + "\n" );
   sb.append("        if(title&&title!=\"\")" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                title = ' title=\"'+title+'\" ';" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("        else" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                title = \"\";" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("" + "\n" );
   // An empty url becomes "#", which below selects a plain span with no click handler instead of
   // the TreeControl handler.
   sb.append("        if(!url)" + "\n" );
   sb.append("                url = \"#\";" + "\n" );
   sb.append("        if(!target)" + "\n" );
   sb.append("                target = \"_top\";" + "\n" );
   sb.append("" + "\n" );
   sb.append("        var word = '<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\">';" + "\n" );
   sb.append("" + "\n" );
   sb.append("                word+= '<tr>';" + "\n" );
   sb.append("                word+= '<td class=\"TreeSign\">';" + "\n" );
   // The sign image starts closed and its id is sign_ plus the node id; SiblingClick later cuts
   // off those five characters to find the child row.
   sb.append("                word+= '<img border=\"0\" src=\"'+TreeImg[1].src+'\" id=\"sign_'+newObj+'\"  onclick=\"SiblingClick(this.id);\">'" + "\n" );
   sb.append("                word+= '</td>';" + "\n" );
   sb.append("                word+= '<td>';" + "\n" );
   sb.append("                //word+= '<a href=\"'+url+'\" target=\"'+target+'\"><nobr>'+explain+'</nobr></a>';" + "\n" );
   sb.append("                if(url != '#')" + "\n" );
   sb.append("                word+= '<span class=\"ExplainOFF\" onclick=TreeControl(\"'+url+'\",\"'+target+'\") value=\"'+newObj+'\" '+title+' ><nobr>'+explain+'</nobr></span>';" + "\n" );
   sb.append("                else" + "\n" );
   sb.append("                word+= '<span class=\"ExplainOFFNoHand\"  value=\"'+newObj+'\" '+title+' ><nobr>'+explain+'</nobr></span>';" + "\n" );
   sb.append("                word+= '</td>';" + "\n" );
   sb.append("                word+= '</tr>';" + "\n" );
   // Hidden row carrying the node's own id; its td_ cell is where the addTree calls for this
   // node's children insert their HTML.
   sb.append("                word+= '<tr style=\"display: none\"  id=\"'+newObj+'\">';" + "\n" );
   sb.append("                word+= '<td class=\"'+pointClass+'\"> </td> ';" + "\n" );
   sb.append("                word+= '<td  valign=\"top\" width=\"54\" id=\"td_'+newObj+'\"></td>';" + "\n" );
   sb.append("                word+= '</tr>';" + "\n" );
   sb.append("" + "\n" );
   sb.append("                word+= '</table>';" + "\n" );
   sb.append("" + "\n" );
   // The HTML is appended by building a statement and running eval, so word is wrapped in single
   // quotes and the HTML itself uses double quotes to stay inside them.
   sb.append("                eval(oldObj+\".innerHTML+='\"+ word +\"'\");" + "\n" );
   sb.append("" + "\n" );
   sb.append("                word = null;" + "\n" );
   sb.append("" + "\n" );
   sb.append("}" + "\n" );
   sb.append("" + "\n" );





   //--------------下面定义 关于 Line  的 JS--------------//
   sb.append("//-------------制造连接--------------------//" + "\n" );

   sb.append("function MakeLine(newObj,oldObj,explain,url,ltarget,title)"  + "\n" );
   sb.append("{" + "\n" );
   sb.append("" + "\n" );
   sb.append("        var the_target = \"\";" + "\n" );
   sb.append("" + "\n" );
   sb.append("        if(ltarget&&ltarget!=\"\")" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                the_target += 'target=\"'+ltarget+'\"';"  + "\n" );
   sb.append("        }" + "\n" );
   sb.append("" + "\n" );
   sb.append("        if(title&&title!=\"\")" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                title = ' title=\"'+title+'\" '" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("        else" + "\n" );
   sb.append("        {" + "\n" );
   sb.append("                title = \"\"" + "\n" );
   sb.append("        }" + "\n" );
   sb.append("" + "\n" );
   sb.append("        var word = '<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\">';" + "\n" );
   sb.append("" + "\n" );
   sb.append("                word+= '<tr>';" + "\n" );
   sb.append("                word+= '<td class=\"TreeSign\">';" + "\n" );
   sb.append("                word+= '<img border=\"0\" src=\"'+TreeImg[2].src+'\">'" + "\n" );
   sb.append("                word+= '</td>';" + "\n" );
   sb.append("                word+= '<td>'" + "\n" );
   sb.append("                if(url != '#')" + "\n" );
   sb.append("                word+= '<a href=\"'+url+'\"   '+the_target+title+' ><span class=\"ExplainOFF\" onclick=\"LineControl(this.value)\"><nobr>'+explain+'</nobr></span></a>';" + "\n" );
   sb.append("                else" + "\n" );
   sb.append("                word+= '<span class=\"ExplainOFFNoHand\"><nobr>'+explain+'</nobr></span>';" + "\n" );
   sb.append("                word+= '</td>';" + "\n" );
   sb.append("                word+= '</tr>';" + "\n" );
   sb.append("                word+= '</table>';" + "\n" );
   sb.append("" + "\n" );
   sb.append("                eval(oldObj+\".innerHTML+='\"+ word +\"'\");" + "\n" );
   sb.append("" + "\n" );
   sb.append("                word = null;" + "\n" );
   sb.append("}" + "\n" );
   sb.append("" + "\n" );
   sb.append("" + "\n" );

   //----------下面是定义整个 框架 JS --------------------//

    sb.append("//--------- 建立 菜单 框架 对象 ----------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function GoodTree(objName)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("        this.id  \t = \"tree_\"+objName;" + "\n" );
    sb.append("        this.obj \t = objName;" + "\n" );
    sb.append("        this.length  = 0;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.addTree = addTree;" + "\n" );
    sb.append("        this.addLine = addLine;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.addEndTree = addEndTree;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.endTree = endTree;" + "\n" );
    sb.append("" + "\n" );
    // The root id is tree_ plus objName, e.g. tree_One, and its children go into cell td_tree_One
    // inside a hidden stage div added to document.body.
    sb.append("        document.body.innerHTML += '<div id=\"stage_'+this.id+'\" style=\"display: none\"><table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"TreeBgColor\"><tr><td id=\"td_'+this.id+'\"></td></tr></table></div>';" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("//-----------建立 子菜单 对象 ---------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function SubTree(objName,objID)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("        this.obj = objName;" + "\n" );
    sb.append("        this.id  = objID;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.addTree = addTree;" + "\n" );
    sb.append("        this.addLine = addLine;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.addEndTree = addEndTree;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        this.length  = 0;" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("//---------- 菜单 方法 addTree ------------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function addTree(explain,title,url,target)" + "\n" );
    sb.append("{" + "\n" );
    // Child id and path come from the current length: on One the first call makes SubTree One[0]
    // with id tree_One_0, placed in td_tree_One, and the next call uses index 1.
    sb.append("        var subID    = this.id + \"_\" + this.length;" + "\n" );
    sb.append("        var subObj  = this.obj+\"[\"+this.length+\"]\";" + "\n" );
    sb.append("" + "\n" );
    sb.append("        var oldID  = \"td_\"+ this.id;" + "\n" );
    sb.append("" + "\n" );
    // The new SubTree is stored by eval under the path string, the same path the Java side writes
    // in front of .addTree for this node's children.
    sb.append("        eval(subObj+\"= new SubTree('\"+subObj+\"','\"+subID+\"')\");" + "\n" );
    sb.append("" + "\n" );
    sb.append("         MakeTree(subID,oldID,explain,1,title,url,target);" + "\n" );
    sb.append("" + "\n" );
    sb.append("         this.length++;" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("" + "\n" );
    sb.append("//---------- 菜单 方法 addEndTree ------------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function addEndTree(explain,title)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("" + "\n" );
    sb.append("        var subID    = this.id + \"_\" + this.length;" + "\n" );
    sb.append("        var subObj  = this.obj+\"[\"+this.length+\"]\";" + "\n" );
    sb.append("" + "\n" );
    sb.append("        var oldID  = \"td_\"+ this.id;" + "\n" );
    sb.append("" + "\n" );
    sb.append("        eval(subObj+\"= new SubTree('\"+subObj+\"','\"+subID+\"')\");" + "\n" );
    sb.append("" + "\n" );
    sb.append("         MakeTree(subID,oldID,explain,0,title);" + "\n" );
    sb.append("" + "\n" );
    sb.append("         this.length++;" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("//----------- 菜单 方法 addLine -----------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function addLine(explain,url,target,title)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("        var subID    = this.id + \"_\" + this.length;" + "\n" );
    sb.append("        var oldID  = \"td_\"+ this.id;" + "\n" );
    sb.append("" + "\n" );
    sb.append("         MakeLine(subID,oldID,explain,url,target,title);" + "\n" );
    sb.append("" + "\n" );
    sb.append("         this.length++;" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("" + "\n" );
    sb.append("//--------- 完成 菜单 和 消去 变量和 源蓝图 并且输出  -------------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("function endTree(place)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("" + "\n" );
    // The stage div is found by eval of its id, a lookup of the element by global id; obj is
    // whatever the place expression evaluates to.
    sb.append("        var the_stage = eval(\"stage_\"+ this.id);" + "\n" );
    sb.append("        var obj = eval(place);" + "\n" );
    sb.append("" + "\n" );
    sb.append("        obj.innerHTML += the_stage.innerHTML;" + "\n" );
    sb.append("" + "\n" );
    // Removing the stage after the copy leaves a single copy of the tree in the page, and nulling
    // the root variable drops the build objects.
    sb.append("        document.getElementById(\"stage_\"+ this.id).outerHTML =\"\";" + "\n" );
    sb.append("" + "\n" );
    sb.append("        eval(this.obj+\"=null\");" + "\n" );
    sb.append("" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );
    sb.append("//-----------菜单的 隐藏 和显示 ------------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("var temp_tree_index = null;   //纪录点击的TD的 sourceIndex" + "\n" );
    sb.append("" + "\n" );
    sb.append("function TreeControl(url,target)" + "\n" );
    sb.append("{" + "\n" );
    sb.append("" + "\n" );

    // A node click thus submits the chosen url to the opener's form and closes this window, so the
    // page must have been opened from another window.
    sb.append("\tvar op = eval('opener.' + target);\n");
    sb.append("op.orgUuid.value=url + ';'");  //用户的UUID=url
    sb.append("\t\n");
    sb.append("op.submit();\n");
    sb.append("self.close();\n");
    sb.append("}" + "\n" );
    sb.append("" + "\n" );

    //----------定义使用LINE的时候的 特殊 事件 -----------//
    sb.append("" + "\n" );
    sb.append("//-----------Line的 方法 ------------//" + "\n" );
    sb.append("" + "\n" );
    sb.append("" + "\n" );
    sb.append("function LineControl()" + "\n" );
    sb.append("{" + "\n" );
    // temp_tree_index holds the sourceIndex of the last highlighted element; that one is reset to
    // ExplainOFF before the newly clicked element, read from the global event object, becomes
    // ExplainON.
    sb.append("        if(temp_tree_index)" + "\n" );
    sb.append("        {" + "\n" );
    sb.append("                document.all(temp_tree_index).className = \"ExplainOFF\"" + "\n" );
    sb.append("        }" + "\n" );
    sb.append("" + "\n" );
    sb.append("        event.srcElement.className = \"ExplainON\";" + "\n" );
    sb.append("" + "\n" );
    sb.append("        temp_tree_index = event.srcElement.sourceIndex;" + "\n" );
    sb.append("}" + "\n" );
    sb.append("" + "\n" );









    sb.append("" + "\n" );
    sb.append("//------------Sign TD的方法----------------//" + "\n" );

    sb.append("function SiblingClick(obj)" + "\n" );
    sb.append("{" + "\n" );
    // obj is sign_ plus the node id; substring(5) drops sign_ and eval resolves the rest, e.g.
    // tree_One_0, to the hidden child row by its id.
    sb.append("        var tr_obj = eval(obj.substring(5));" + "\n" );
    sb.append("        var sign_obj = eval(\"document.all.item('\"+obj+\"')\");" + "\n" );
    sb.append("" + "\n" );
    sb.append("" + "\n" );
    // Toggles between none and block, showing the open image when expanded and the closed one when
    // collapsed; any other display value leaves both unchanged.
    sb.append("        if(tr_obj.style.display==\"none\")" + "\n" );
    sb.append("        {" + "\n" );
    sb.append("                tr_obj.style.display = \"block\";" + "\n" );
    sb.append("                sign_obj.src         = TreeImg[0].src;" + "\n" );
    sb.append("" + "\n" );
    sb.append("                return;" + "\n" );
    sb.append("        }" + "\n" );
    sb.append("        if(tr_obj.style.display==\"block\")" + "\n" );
    sb.append("        {" + "\n" );
    sb.append("                tr_obj.style.display = \"none\";" + "\n" );
    sb.append("                sign_obj.src         = TreeImg[1].src;" + "\n" );
    sb.append("" + "\n" );
    sb.append("                return;" + "\n" );
    sb.append("        }" + "\n" );
    sb.append("" + "\n" );
    sb.append("}" + "\n" );



}

   private void setScriptEnd(){
     // The closing tag goes last, after setEnd's endTree line, so the tree is built and placed
     // when the script block runs.
     if(sb==null) sb = new StringBuffer();

    sb.append("</SCRIPT>" + "\n" );

   }

  public String getCloseImgUrl() {
    return closeImgUrl;
  }

  /**
   * Image URLs are read only while setTreeMethod writes the script, so a change after createTree
   * leaves the stored output as it was.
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

  public void setOpenUrl(boolean openUrl) {
    this.openUrl = openUrl;
  }

  /**
   * Takes effect only for createTree calls made afterwards, since setEnd copies the value into the
   * script text.
   */
  public void setInID(String inID) {
    this.inID = inID;
  }

}
