/*
 * Reads an exported XML file with SAX and rebuilds it as a tree of node objects. Each application
 * holds its modules, module groups and roles; modules hold resources, resources hold actions,
 * groups hold module relations and roles hold role-resource relations. Text is gathered by
 * characters and consumed in endElement. There a leaf tag sets one field on the current object of
 * its kind, and a container's end tag files that object into its parent's list and starts a fresh
 * one. Application and role UUIDs read earlier are remembered and copied into later module links,
 * roles and role rights. Call setPath, then doParse, then read appDAOs.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.node.ActRightReg;
import com.bralalio.resourceone.appmove.dataexport.node.AppConfig;
import com.bralalio.resourceone.appmove.dataexport.node.AppRole;
import com.bralalio.resourceone.appmove.dataexport.node.AppRoleRight;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleGroupConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ModuleRelationConfig;
import com.bralalio.resourceone.appmove.dataexport.node.ResourceReg;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

//对应数据结构InitData的Handler类
public class InitImportNode extends DefaultHandler {
    //xml定义的实体及对应dao类定义
    private AppConfig appDAO;
    /**
     * These fields hold the object whose leaf tags are being read now, starting with appDAO above.
     * endElement replaces each with a new instance once its container tag closes, so a filed
     * object is never written to again.
     */
    private ModuleConfig mduleDAO;
    private ModuleGroupConfig mdulegroupDAO;
    private ModuleRelationConfig mdulerelationDAO;
    private ResourceReg moduleresDAO;
    private ActRightReg resactDAO;
    //依据重建UUID建立的联动对照关系
    private AppModuleDAO amDAO;
    //Approle表及Approleright表的映射类定义
    private AppRole arDAO;
    private AppRoleRight arrDAO;
    //容器定义
    public List appDAOs;
    /**
     * These lists collect finished children. All except appDAOs and amDAOs are swapped for a new
     * list when their parent closes, because the old list has already been handed to that parent.
     */
    public List mduleDAOs;
    public List mdulegroupDAOs;
    public List mdulerelationDAOs;
    public List moduleresDAOs;
    public List resactDAOs;
    /**
     * amDAOs is never replaced, so it gathers one application-module link per ModuleConfig across
     * every application in the file.
     */
    public List amDAOs;
    //Approle表及Approleright表的容器定义
    public List arDAOs;
    public List arrDAOs;
    //应用UUID，角色UUID，应用Name变量定义：用于建立联动对照关系
    private String currentApplicationUUID;
    private String currentAppRoleUUID;
    private String currentApplicationName;

    //xml文件位置参数
    private String filePath="";

    //当前节点值定义
    private String currentValue="";

    /**
     * Constructor 构造函数，在构造函数中执行所有的初始化操作
     */
    public InitImportNode(){
        // Creates one working object of each kind and an empty list for each kind up front, so the
        // first leaf tag in the document already has an object to write into.
        appDAO=new AppConfig();
        mduleDAO=new ModuleConfig();
        mdulegroupDAO=new ModuleGroupConfig();
        mdulerelationDAO=new ModuleRelationConfig();
        moduleresDAO=new ResourceReg();
        resactDAO=new ActRightReg();
        amDAO=new AppModuleDAO();
        arDAO=new AppRole();
        arrDAO=new AppRoleRight();
        appDAOs=new ArrayList();
        mduleDAOs=new ArrayList();
        mdulegroupDAOs=new ArrayList();
        mdulerelationDAOs=new ArrayList();
        moduleresDAOs=new ArrayList();
        resactDAOs=new ArrayList();
        amDAOs=new ArrayList();
        arDAOs=new ArrayList();
        arrDAOs=new ArrayList();
    }

    /**
     * 缺省方法
     * @return the list of AppConfig
     */
    public List getAppDAOs(){
        // Returns the field itself rather than a copy. It holds every AppConfig closed so far and
        // is complete only after doParse returns.
        return appDAOs;
    }

    /**
     * 格式化时间
     * @param val 要格式化的时间
     * @return Timestamp 格式化后的时间
     * @throws SAXException
     */
    public Timestamp  formatTime(String val)throws SAXException{
        // Expects text in the pattern year-month-day hour:minute:second.millisecond, and builds
        // the formatter anew on each call. Text that does not parse is logged and rethrown as a
        // SAXException, which stops the whole parse.
        try{
            SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            long lngTime=formatter.parse(val).getTime() ;
            return new Timestamp(lngTime);
        }catch(ParseException pe){
            LogFactory.getFactory().getInstance("system").error("InitImportNode|formatTime()Line:90|ParseException|"+pe.toString());
            throw new SAXException("InitImportNode|Timestamp|",pe);
        }
    }

    /**
     * 文档开头调用的方法
     * @throws SAXException
     */
    public void startDocument() throws SAXException {
        // Prints to standard output, not to the system log used elsewhere in this class.
        System.out.println("SAX Event: START DOCUMENT");
    }

    /**
     * 文档结束时调用的方法
     * @throws SAXException
     */
    //输出文档结束信息
    public void endDocument() throws SAXException {
        System.out.println("SAX Event: END DOCUMENT");
    }

    /**
     * @param uri URI
     * @param localName 命名空间中的本地名称
     * @param qName Qualified Name
     * @param attributes 属性列表
     * @throws SAXException
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
    }

    /**
     * @param uri URI
     * @param localName 命名空间中的本地名称
     * @param qName Qualified Name
     * @throws SAXException
     */
    public void endElement(String uri, String localName, String qName) throws SAXException{
        //清除数据中的空字符
        currentValue=currentValue.trim();

        //赋值逻辑：UUID在对照时设置，Value按有效赋值（去除无效的空值文本或空串）
        if(qName.equals("AppUUID")){
            // currentValue was trimmed above because it also holds the whitespace between tags
            // that characters gathered since the previous end tag. AppUUID is both stored on the
            // application and kept for the links built from this application's later modules and
            // roles.
            appDAO.setAppUUID(currentValue);
            currentApplicationUUID=currentValue;
        }
        if(qName.equals("AppName")){
            currentApplicationName=currentValue;
            appDAO.setAppName(currentValue);
        }

        if(qName.equals("HomePage")){
            // Empty text is skipped rather than decoded, so the field keeps whatever AppConfig
            // starts with. Non-empty text is stored Base64-decoded.
            if(currentValue!=null&&!currentValue.equals("")){
                appDAO.setHomePage(this.base64Decode(currentValue));
            }
        }

        if(qName.equals("AppDeveloper")){
            appDAO.setAppDeveloper(currentValue);
        }
        if(qName.equals("AppVersion")){
            appDAO.setAppVersion(currentValue);
        }
        if(qName.equals("AppCreateTime")){
            if(currentValue!=null&&!currentValue.equals("")){
                appDAO.setAppCreateTime(this.formatTime(currentValue));
            }

        }
        if(qName.equals("AppSerialIndex")){
            if(currentValue!=null&&!currentValue.equals("")){
                // new Integer throws NumberFormatException on non-numeric text such as "1.5". That
                // runtime exception is not caught anywhere in this class.
                appDAO.setAppSerialIndex(new Integer(currentValue));
            }
        }
        if(qName.equals("AppRemark")){
            appDAO.setAppRemark(currentValue);
        }

        if(qName.equals("MUUID")){
            mduleDAO.setMUUID(currentValue);
            // The link pairs the current application UUID with this module's UUID. It is filed in
            // amDAOs when ModuleConfig closes.
            amDAO.setAppuuid(currentApplicationUUID);
            amDAO.setMuuid(currentValue);
        }
        if(qName.equals("ModuleCnname")){
            mduleDAO.setModuleCnname(currentValue);
        }
        if(qName.equals("ModuleEnname")){
            mduleDAO.setModuleEnname(currentValue);
        }
        if(qName.equals("ModuleNavUrl")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setModuleNavUrl(this.base64Decode(currentValue));
            }
        }
        if(qName.equals("MSerialIndex")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setMSerialIndex(new Integer(currentValue));
            }
        }
        if(qName.equals("MLeftFrameEnabled")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setMLeftFrameEnabled(new Integer(currentValue));
            }
        }
        if(qName.equals("MEnabled")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setMEnabled(new Integer(currentValue));
            }
        }

        if(qName.equals("NeedRight")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setNeedRight(new Integer(currentValue));
            }
        }

        if(qName.equals("MAdminFlag")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setMAdminFlag(new Integer(currentValue));
            }
        }
        if(qName.equals("ModuleDesc")){
            mduleDAO.setModuleDesc(currentValue);
        }
        if(qName.equals("LeftFirst")){
            mduleDAO.setLeftFirst(currentValue);
        }
        if(qName.equals("MCreateTime")){
            if(currentValue!=null&&!currentValue.equals("")){
                mduleDAO.setMCreateTime(this.formatTime(currentValue));
            }
        }
        if(qName.equals("MDeveloper")){
            mduleDAO.setMDeveloper(currentValue);
        }
        // The resource, action, group and relation fields below follow the same pattern. Strings
        // are set as read, even when empty, while numbers, times and Base64 URLs are set only for
        // non-empty text.
        if(qName.equals("ResUUID")){
            moduleresDAO.setResUUID(currentValue);
        }
        if(qName.equals("ResCode")){
            moduleresDAO.setResCode(currentValue);
        }
        if(qName.equals("ResCnname")){
            moduleresDAO.setResCnname(currentValue);
        }
        if(qName.equals("ResCreateTime")){
            if(currentValue!=null&&!currentValue.equals("")){
                moduleresDAO.setResCreateTime(this.formatTime(currentValue));
            }
        }
        if(qName.equals("ResUrl")){
            if(currentValue!=null&&!currentValue.equals("")){
                moduleresDAO.setResUrl(this.base64Decode(currentValue));
            }
        }
        if(qName.equals("ResParentUUID")){
            moduleresDAO.setResParentUUID(currentValue);
        }
        if(qName.equals("ResVersion")){
            moduleresDAO.setResVersion(currentValue);
        }
        if(qName.equals("Status")){
            moduleresDAO.setStatus(currentValue);
        }
        if(qName.equals("ResLevelCode")){
            moduleresDAO.setResLevelCode(currentValue);
        }
        if(qName.equals("EntryFlag")){
            moduleresDAO.setEntryFlag(currentValue);
        }
        if(qName.equals("FentryFlag")){
            moduleresDAO.setFentryFlag(currentValue);
        }
        if(qName.equals("ResDesc")){
            moduleresDAO.setResDesc(currentValue);
        }
        if(qName.equals("ResSerialIndex")){
            if(currentValue!=null&&!currentValue.equals("")){
                moduleresDAO.setResSerialIndex(new Integer(currentValue));
            }
        }
        if(qName.equals("ActID")){
            // ActID is parsed without the empty check, so an empty ActID tag throws
            // NumberFormatException; MGID below behaves the same way.
            resactDAO.setActID(new Integer(currentValue));
        }
        if(qName.equals("ActName")){
            resactDAO.setActName(currentValue);
        }
        if(qName.equals("ActRightCode")){
            resactDAO.setActRightCode(currentValue);
        }
        if(qName.equals("ActURL")){
            if(currentValue!=null&&!currentValue.equals("")){
                resactDAO.setActURL(this.base64Decode(currentValue));
            }
        }
        if(qName.equals("Remark")){
            resactDAO.setRemark(currentValue);
        }

        if(qName.equals("MGID")){
            mdulegroupDAO.setMGID(new Integer(currentValue));
        }
        if(qName.equals("MGCnname")){
            mdulegroupDAO.setMGCnname(currentValue);
        }
        if(qName.equals("MGEnname")){
            mdulegroupDAO.setMGEnname(currentValue);
        }
        if(qName.equals("MGFuncUrl")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGFuncUrl(this.base64Decode(currentValue));
            }
        }
        if(qName.equals("MGNavUrl")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGNavUrl(this.base64Decode(currentValue));
            }
        }
        if(qName.equals("MGLeftFrameEnabled")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGLeftFrameEnabled(new Integer(currentValue));
            }
        }
        if(qName.equals("MGEnable")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGEnable(new Integer(currentValue));
            }
        }
        if(qName.equals("MGAdminFlag")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGAdminFlag(new Integer(currentValue));
            }
        }
        if(qName.equals("MGSerialIndex")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulegroupDAO.setMGSerialIndex(new Integer(currentValue));
            }
        }
        if(qName.equals("Memo")){
            mdulegroupDAO.setMemo(currentValue);
        }

        if(qName.equals("ModuleUUID")){
            // The relation holds only this module UUID string, not a reference to any ModuleConfig
            // object.
            mdulerelationDAO.setModuleUUID(currentValue);
        }
        if(qName.equals("DisplayName")){
            mdulerelationDAO.setDisplayName(currentValue);
        }
        if(qName.equals("MRSerialIndex")){
            if(currentValue!=null&&!currentValue.equals("")){

                mdulerelationDAO.setMRSerialIndex(new Integer(currentValue));
            }
        }
        if(qName.equals("MREnabled")){
            if(currentValue!=null&&!currentValue.equals("")){
                mdulerelationDAO.setMREnabled(new Integer(currentValue));
            }
        }

        if(qName.equals("RoleUUID")){
            // Remembering the role UUID lets each following RelationResUUID tag stamp its role
            // right with it. The role also takes the application UUID and name read earlier in the
            // same AppConfig.
            currentAppRoleUUID=currentValue;

            arDAO.setAppuuid(currentApplicationUUID);
            arDAO.setApproleuuid(currentValue);
            arDAO.setAppname(currentApplicationName);
        }
        if(qName.equals("RoleName")){
            arDAO.setRolename(currentValue);
        }
        if(qName.equals("RoleCode")){
            arDAO.setRolecode(currentValue);
        }
        if(qName.equals("RoleCreateTime")){
            if(currentValue!=null&&!currentValue.equals("")){
                arDAO.setCreatetime(this.formatTime(currentValue));
            }

        }
        if(qName.equals("RoleSequenceno")){
            if(currentValue!=null&&!currentValue.equals("")){
                arDAO.setSequenceno(new Integer(currentValue));
            }

        }
        if(qName.equals("RoleCreateby")){
            arDAO.setCreateby(currentValue);
        }
        if(qName.equals("RoleDesc")){
            arDAO.setRoledesc(currentValue);
        }
        if(qName.equals("RelationResUUID")){
            arrDAO.setResuuid(currentValue);
            // The role UUID comes from the most recent RoleUUID tag, not from the enclosing
            // element, so a role's UUID must be written before its relations.
            arrDAO.setApproleuuid(currentAppRoleUUID);
        }
        if(qName.equals("RelationCreateTime")){
            if(currentValue!=null&&!currentValue.equals("")){
                arrDAO.setCreatetime(this.formatTime(currentValue));
            }

        }

        //如果一个完整节点读取完毕，那么加入到列表中：传承关系为：AppConfig ModuleConfig ResourceReg,ActRightReg
        if(qName.equals("AppConfig")){
            // Closing AppConfig hands the three current child lists to the application and files
            // it. New lists then start so the next application neither shares nor extends them. In
            // well-formed XML every child closes before its parent, so all modules, groups and
            // roles of this application are already in these lists.
            appDAO.setModuleConfig(mduleDAOs);
            appDAO.setModuleGroupConfig(mdulegroupDAOs);
            appDAO.setApplicationRole(arDAOs);
            appDAOs.add(appDAO);
            appDAO=new AppConfig();
            mduleDAOs=new ArrayList();
            mdulegroupDAOs=new ArrayList();
            arDAOs=new ArrayList();
        }
        if(qName.equals("ModuleConfig")){
            // A module is complete once its resources are attached. Its app-module link is filed
            // at the same moment, so amDAOs gets its links in the order modules close.
            mduleDAO.setResourceReg(moduleresDAOs);
            mduleDAOs.add(mduleDAO);
            amDAOs.add(amDAO);
            mduleDAO=new ModuleConfig();
            amDAO=new AppModuleDAO();
            moduleresDAOs=new ArrayList();
        }
        if(qName.equals("ResourceReg")){
            // For example, two ActRightReg tags inside one ResourceReg add two actions to
            // resactDAOs. Closing ResourceReg attaches that two-item list, and the next resource
            // starts from an empty one.
            moduleresDAO.setActRightReg(resactDAOs);
            moduleresDAOs.add(moduleresDAO);
            moduleresDAO=new ResourceReg();
            resactDAOs=new ArrayList();
        }
        if(qName.equals("ActRightReg")){
            resactDAOs.add(resactDAO);
            resactDAO=new ActRightReg();
        }
        //如果一个完整节点读取完毕，那么加入到列表中：传承关系为：AppConfig ModuleGroupConfig ModuleRelationConfig
        if(qName.equals("ModuleGroupConfig")){
            // Groups follow the same steps as resources: attach the relations gathered so far,
            // file the group, then reset both the group and its relation list.
            mdulegroupDAO.setModuleRelationConfig(mdulerelationDAOs);
            mdulegroupDAOs.add(mdulegroupDAO);
            mdulegroupDAO=new ModuleGroupConfig();
            mdulerelationDAOs=new ArrayList();
        }
        if(qName.equals("ModuleRelationConfig")){

            mdulerelationDAOs.add(mdulerelationDAO);
            mdulerelationDAO=new ModuleRelationConfig();
        }

        //如果一个完整节点读取完毕，那么加入到列表中：传承关系为：AppConfig ApplicationRoleConfig RoleResRelationConfig
        if(qName.equals("ApplicationRoleConfig")){

            // Attaches the role rights gathered since the previous role closed, then files the
            // role under the current application's arDAOs.
            arDAO.setRoleresrelation(arrDAOs);
            arDAOs.add(arDAO);
            arDAO=new AppRole();
            arrDAOs=new ArrayList();
        }
        if(qName.equals("RoleResRelationConfig")){

            arrDAOs.add(arrDAO);
            arrDAO=new AppRoleRight();
        }
        //取值完毕后当前值赋空值
        currentValue="";
    }

    /**
     * 读取元素的起始标签和结束标签之间的文本字符串
     *
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        try {
            StringBuffer temp=new StringBuffer();
            // SAX may deliver one element's text in several calls, so each chunk is appended
            // rather than assigned. Only the range from start to start+length of ch belongs to
            // this call.
            for (int i = start; i < start + length; i++) {
                temp.append(ch[i]);
            }
            currentValue=currentValue.concat(temp.toString());
        }
        catch (Exception e) {
            // Any failure while copying is logged and turned into a SAXException, which ends the
            // parse.
            LogFactory.getFactory().getInstance("system").error("InitImportNode|characters()Line:293|Exception|"+e.toString());
            throw new SAXException("InitImportNode:294");
        }
    }

    /**
     * 解析数据操作。
     *
     * @throws Exception
     */
    public void doParse() throws Exception {
        try {
            // This system property is process-wide, so later XMLReaderFactory calls anywhere in
            // the same JVM also pick this parser.
            System.setProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
            //禁止解析外部实体及外部DTD
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // load-external-dtd is a Xerces feature name; a parser that does not recognise it
            // would throw SAXNotRecognizedException here.
            xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The handler registers itself, so the parse fills this object's own fields and lists.
            xmlReader.setContentHandler(this);
            // A byte stream is supplied, so the parser decodes the file using the XML
            // declaration's encoding. setPath must be called first; the default empty path makes
            // FileInputStream throw FileNotFoundException.
            FileInputStream fileInput = new FileInputStream(getPath());
            try {
                xmlReader.parse(
                        new InputSource(
                                fileInput));
            } finally {
                // Closing in finally releases the file even when parsing fails part way through.
                fileInput.close();
            }
        }
        catch (SAXException e) {
            // Parse errors, including those raised by formatTime and characters, are logged and
            // rewrapped with the original exception as cause.
            LogFactory.getFactory().getInstance("system").error("InitImportNode|doParse()Line:307|SAXException|"+e.toString());
            throw new SAXException("InitImportNode|SAXException:",e);
        }
        catch (IOException ioe) {
            // A missing file arrives here as FileNotFoundException. It is logged and rethrown as a
            // new IOException that carries only the original's text.
            LogFactory.getFactory().getInstance("system").error("InitImportNode|doParse()Line:311|IOException|"+ioe.toString());
            throw new IOException("InitImportNode|IOException:"+ioe.toString());
        }
    }

    /**
     * 设置文件所在路径
     *
     * @param filePath
     */
    public void setPath(String filePath){
        // The path is not checked here; it is used only when doParse opens the file.
        this.filePath=filePath;
    }

    /**
     * 返回文件存放的绝对路径
     *
     * @return String
     */
    public String getPath(){
        return this.filePath;
    }

    /**
     * 返回Base64解码之后的字符串
     * @param base64Str
     * @return String
     */
    public String base64Decode(String base64Str){
        // endElement never passes empty text here, because each caller checks for it first.
        return StringUtil.decodeBase64(base64Str);
    }
}
