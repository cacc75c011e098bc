/*
 * Reads an exported application configuration XML file with SAX and turns it into lists of filled
 * DAO records, one list per record kind. `setPath` must be called before `doParse`, which builds a
 * Xerces reader with external entities switched off, registers this object as the content handler
 * and streams the file. `characters` collects element text into `currentValue`. `endElement` trims
 * that text, hands it to the setter chosen by the element name on the record being filled, and
 * then clears it. When a record's container element closes, the record is appended to its list and
 * replaced by a new one; keys of parent records seen earlier are copied into later child records,
 * so a parent's key must come before its children in the file.
 */
package com.bralalio.resourceone.appmove.dataimport.admin;

import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.appmove.dataexport.dao.AppModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApplicationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApproleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ApprolerightDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleGroupDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleRelationDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ModuleResDAO;
import com.bralalio.resourceone.appmove.dataexport.dao.ResourceActDAO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class DataBaseImport extends DefaultHandler 
{        
    /**
     * Path of the XML file that doParse opens; setPath has to set it before parsing.
     */
    private String filePath = "";
    /**
     * Each DAO field holds the record being filled right now; endElement replaces it with a new
     * instance when its container element closes, so every setter call before that lands in the
     * same record.
     */
    private ApplicationDAO appDAO = new ApplicationDAO(); /***Application信息DAO*/
    private ModuleDAO mduleDAO = new ModuleDAO(); /**Module信息DAO*/
    private ModuleGroupDAO mdulegroupDAO = new ModuleGroupDAO(); /**ModuleGroup信息DAO*/
    private ModuleRelationDAO mdulerelationDAO = new ModuleRelationDAO(); /**ModuleRelation信息DAO*/
    private ModuleResDAO moduleresDAO = new ModuleResDAO(); /**Resource信息DAO*/
    private ResourceActDAO resactDAO = new ResourceActDAO(); /**ResourceReg信息DAO*/
    private AppModuleDAO amDAO = new AppModuleDAO();
    private ApproleDAO arDAO = new ApproleDAO(); /**Approle信息DAO*/
    private ApprolerightDAO arrDAO = new ApprolerightDAO(); /**Approleright信息DAO*/
    /**
     * Finished records in document order. The getters return these same list objects, so callers
     * share the handler's state, and a second parse with this instance appends to the lists.
     */
    public List appDAOs = new ArrayList();
    public List mduleDAOs = new ArrayList();
    public List mdulegroupDAOs = new ArrayList();
    public List mdulerelationDAOs = new ArrayList();
    public List moduleresDAOs = new ArrayList();
    public List resactDAOs = new ArrayList();
    public List amDAOs = new ArrayList();
    public List arDAOs = new ArrayList();
    public List arrDAOs = new ArrayList();
    /**
     * Element text gathered so far; characters may deliver one text node in several calls, so the
     * text is appended and only cleared at the end of endElement.
     */
    private String currentValue = "";
    /**
     * Keys of the latest parent records, kept across record boundaries so child records parsed
     * later can point to them; nothing resets them, so a child with no parent before it takes the
     * previous parent's key.
     */
    private String currentApplicationUUID;
    private String currentModuleUUID;
    private String currentResourceUUID;
    private String currentAppRoleUUID;
    private String currentApplicationName;
    /**
     * Module group key copied into each following module relation record.
     */
    private Integer currentModuleGroupID;
    private Integer currentActID;  

	/**
	 * 获得APP信息DAO容器
	 * @return List
	 */
    public List getAppDAOs()
    {
    	return appDAOs;
    }
    
    /**
	 * 获得MODULE信息DAO容器
	 * @return List
	 */
    public List getModuleDAOs()
    {
    	return mduleDAOs;
    }  
    
    /**
	 * 获得MODULEGROUP信息DAO容器
	 * @return List
	 */    
    public List getModuleGroupDAOs()
    {
    	return mdulegroupDAOs;
    }
    
    /**
	 * 获得ModuleRelation信息DAO容器
	 * @return List
	 */    
    public List getModuleRelationDAOs()
    {    	
    	return mdulerelationDAOs;
    }
    
    /**
	 * 获得Resource信息DAO容器
	 * @return List
	 */    
    public List getModuleresDAOs()
    {
    	return moduleresDAOs;
    }
    
    /**
	 * 获得ResourceReg信息DAO容器
	 * @return List
	 */    
    public List getResactDAOs()
    {
    	return resactDAOs;
    }
    
    /**
	 * 获得AppModule信息DAO容器
	 * @return List
	 */    
    public List getAmDAOs()
    {
    	return amDAOs;
    }
    
    /**
	 * 获得Approle信息DAO容器
	 * @return List
	 */    
    public List getArDAOs()
    {
    	return arDAOs;
    }    

    /**
	 * 获得Approleright信息DAO容器
	 * @return List
	 */    
    public List getArrDAOs()
    {
    	return arrDAOs;
    }
    
    /**
	 * 格式化时间格式
	 * @param strDate 字符串
	 * @return java.sql.Timestamp
	 * @throws SAXException
	 */
    public java.sql.Timestamp formatTime(String strDate)
    throws SAXException
    {
        try
        {
            // A new formatter is made on each call, so no parsing state is shared between calls.
            // The pattern needs the dot and milliseconds after the seconds, and text without them
            // throws ParseException.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            // The text is read in the JVM default time zone and turned into epoch milliseconds for
            // the Timestamp.
            long time = (sdf.parse(strDate)).getTime();
            return new java.sql.Timestamp(time);

        }
        catch (java.text.ParseException pe)
        {
            //开始处理异常
            //获得系统日志
            LogFactory.getFactory().getInstance("system")
                    .error("DataBaseImport|formatTime()Line:106|ParseException|"+pe.toString());
            // Wrapping the error in SAXException lets it leave endElement and stop the parse;
            // doParse then logs it and wraps it again.
            throw new SAXException("DataBaseImport|" + "Timestamp|", pe);
        }
        
    }
    
	/**
	 * 文档开始执行方法
	 * @throws SAXException
	 */
    public void startDocument() throws SAXException 
    {
        System.out.println("SAX Event: START DOCUMENT");
    }

	/**
	 * 文档结束执行方法
	 * @throws SAXException
	 */
    public void endDocument() throws SAXException 
    {
        System.out.println("SAX Event: END DOCUMENT");
    }

	/**
	 * 元素开始标签解析时触发执行方法
	 * @param nsURI 
	 * @param localName
	 * @param qName 限定名
	 * @param attrs 当前元素的属性
	 * @throws SAXException
	 */
    public void startElement(String nsURI, String localName, String qName, Attributes attrs)throws SAXException {}

	/**
	 * 每当确定结束元素存在时，都会触发执行方法
	 * @param nsURI 
	 * @param localName
	 * @param qName 限定名
	 * @throws SAXException
	 */
    public void endElement(String nsURI, String localName, String qName) throws SAXException
    {
        // Trimming drops the indentation and line breaks that the parser reports as text around
        // child elements.
        currentValue = currentValue.trim();
        // Each element name is tested in its own if, so the name alone picks the setter that gets
        // the text; names not listed here only clear currentValue.
        if (qName.equals("AppUUID"))
        {
        	appDAO.setAppuuid(currentValue);
            currentApplicationUUID = currentValue;            
        }
        if (qName.equals("AppName"))
            {        	
            	currentApplicationName = currentValue;
            	appDAO.setAppname(currentValue);
            }
        // Fields guarded by the empty check stay unset when the element is empty; URL fields are
        // stored Base64-encoded in the file and are decoded before they are stored.
        if (qName.equals("HomePage")&&(currentValue!=null)&&!currentValue.equals(""))
            appDAO.setHomepage(base64Decode(currentValue));
        if (qName.equals("AppDeveloper"))
            appDAO.setDeveloper(currentValue);
        if (qName.equals("AppVersion"))
            appDAO.setVersion(currentValue);
        if (qName.equals("AppCreateTime")&&(currentValue!=null)&&!currentValue.equals(""))
            appDAO.setCreatetime(formatTime(currentValue));
        // new Integer throws NumberFormatException on text that is not a decimal integer, for
        // example 1.5, and that ends the whole parse.
        if (qName.equals("AppSerialIndex")&&(currentValue!=null)&&!currentValue.equals(""))
            appDAO.setSerialindex(new Integer(currentValue));
        if (qName.equals("AppRemark"))
            appDAO.setRemark(currentValue);  
        if (qName.equals("MUUID"))
        {
        	mduleDAO.setMuuid(currentValue);
        	// The application–module link takes the most recently seen AppUUID, so the
        	// application's key must come before this module in the file.
        	amDAO.setAppuuid(currentApplicationUUID);
        	amDAO.setMuuid(currentValue);
            currentModuleUUID = currentValue;            
        }        
        if (qName.equals("ModuleCnname"))
            mduleDAO.setCnname(currentValue);
        if (qName.equals("ModuleEnname"))
            mduleDAO.setEnname(currentValue);
        if (qName.equals("ModuleNavUrl")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setNavurl(base64Decode(currentValue));
        if (qName.equals("MSerialIndex")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setSerialindex(new Integer(currentValue));
        if (qName.equals("MLeftFrameEnabled")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setLeftframeenabled(new Integer(currentValue));
        if (qName.equals("MEnabled")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setEnabled(new Integer(currentValue));
        if (qName.equals("NeedRight")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setNeedright(new Integer(currentValue)); 
        if (qName.equals("MAdminFlag")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setAdminflag(new Integer(currentValue));
        if (qName.equals("ModuleDesc"))
            mduleDAO.setMemo(currentValue);
        if (qName.equals("LeftFirst"))
            mduleDAO.setLeftfirst(currentValue);  
        if (qName.equals("MCreateTime")&&(currentValue!=null)&&!currentValue.equals(""))
            mduleDAO.setCreatetime(formatTime(currentValue));  
        if (qName.equals("MDeveloper"))
            mduleDAO.setDeveloper(currentValue);
        if (qName.equals("ResUUID"))
        {
        	moduleresDAO.setResuuid(currentValue);
        	// A resource belongs to the module whose MUUID was read last.
        	moduleresDAO.setMuuid(currentModuleUUID);
            currentResourceUUID = currentValue;            
        }
        if (qName.equals("ResCode"))
            moduleresDAO.setResourcecode(currentValue);
        if (qName.equals("ResCnname"))
            moduleresDAO.setCnname(currentValue);
        if (qName.equals("ResCreateTime")&&(currentValue!=null)&&!currentValue.equals(""))
            moduleresDAO.setCreatetime(formatTime(currentValue));
        if (qName.equals("ResUrl")&&(currentValue!=null)&&!currentValue.equals(""))
            moduleresDAO.setResurl(base64Decode(currentValue)); 
        if (qName.equals("ResParentUUID"))
            moduleresDAO.setResparentuuid(currentValue);
        if (qName.equals("ResVersion"))
            moduleresDAO.setVersion(currentValue);
        if (qName.equals("Status"))
            moduleresDAO.setStatus(currentValue);
        if (qName.equals("ResLevelCode"))
            moduleresDAO.setResourcelevelcode(currentValue);
        if (qName.equals("EntryFlag"))
            moduleresDAO.setEntryflag(currentValue);
        if (qName.equals("FentryFlag"))
            moduleresDAO.setFentryflag(currentValue);
        if (qName.equals("ResDesc"))
            moduleresDAO.setMemo(currentValue);
        if (qName.equals("ResSerialIndex")&&(currentValue!=null)&&!currentValue.equals(""))
            moduleresDAO.setSerialindex(new Integer(currentValue)); 
        if (qName.equals("ActID"))
        {
        	// ActID has no empty check, so the element must hold an integer, and the action record
        	// is tied to the last ResUUID.
        	resactDAO.setActid(new Integer(currentValue));
        	resactDAO.setResuuid(currentResourceUUID);
        	currentActID = new Integer(currentValue);            
        }
        if (qName.equals("ActName"))
            resactDAO.setActname(currentValue);
        if (qName.equals("ActRightCode"))
            resactDAO.setActcode(currentValue);
        if (qName.equals("ActURL")&&(currentValue!=null)&&!currentValue.equals(""))
            resactDAO.setActurl(base64Decode(currentValue));
        if (qName.equals("Remark"))
            resactDAO.setRemark(currentValue);
        if (qName.equals("MGID"))
        {
        	// MGID has no empty check either, so it must hold an integer; the group is tied to the
        	// current application.
        	mdulegroupDAO.setMgid(new Integer(currentValue));
        	mdulegroupDAO.setAppuuid(currentApplicationUUID);
        	currentModuleGroupID = new Integer(currentValue);            
        }
        if (qName.equals("MGCnname"))
            mdulegroupDAO.setCnname(currentValue);
        if (qName.equals("MGEnname"))
            mdulegroupDAO.setEnname(currentValue);
        if (qName.equals("MGFuncUrl")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setFuncurl(base64Decode(currentValue));
        if (qName.equals("MGNavUrl")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setNavurl(base64Decode(currentValue));
        if (qName.equals("MGLeftFrameEnabled")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setLeftframeenabled(new Integer(currentValue));
        if (qName.equals("MGEnable")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setEnabled(new Integer(currentValue));
        if (qName.equals("MGAdminFlag")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setAdminflag(new Integer(currentValue));
        if (qName.equals("MGSerialIndex")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulegroupDAO.setSerialindex(new Integer(currentValue));
        if (qName.equals("Memo"))
            mdulegroupDAO.setMemo(currentValue);
        if (qName.equals("ModuleUUID"))
        {
        	// A module relation joins this module UUID to the last module group read.
        	mdulerelationDAO.setMuuid(currentValue);
        	mdulerelationDAO.setMgid(currentModuleGroupID);
        }
        if (qName.equals("DisplayName"))
			mdulerelationDAO.setDisplayname(currentValue);
        if (qName.equals("MRSerialIndex")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulerelationDAO.setSerialindex(new Integer(currentValue));        
        if (qName.equals("MREnabled")&&(currentValue!=null)&&!currentValue.equals(""))
            mdulerelationDAO.setEnabled(new Integer(currentValue));
        if (qName.equals("RoleUUID"))
        {            
        	// The role takes both the application's UUID and its name from earlier elements, and
        	// RelationResUUID records later use this role key.
        	currentAppRoleUUID = currentValue;  
            arDAO.setAppuuid(currentApplicationUUID);
            arDAO.setApproleuuid(currentValue);
            arDAO.setAppname(currentApplicationName);
        }
        if (qName.equals("RoleName"))
            arDAO.setRolename(currentValue);
        if (qName.equals("RoleCode"))
            arDAO.setRolecode(currentValue);
        if (qName.equals("RoleCreateTime")&&(currentValue!=null)&&!currentValue.equals(""))
            arDAO.setCreatetime(formatTime(currentValue));
        if (qName.equals("RoleSequenceno")&&(currentValue!=null)&&!currentValue.equals(""))
            arDAO.setSequenceno(new Integer(currentValue)); 
        if (qName.equals("RoleCreateby"))
        	arDAO.setCreateby(currentValue);
        if (qName.equals("RoleDesc"))
            arDAO.setRoledesc(currentValue);               
        if (qName.equals("RelationResUUID"))
        {  
        	arrDAO.setResuuid(currentValue);
        	// A role right pairs the resource UUID from its own element with the role read last.
        	arrDAO.setApproleuuid(currentAppRoleUUID);
        }
        if (qName.equals("RelationCreateTime")&&(currentValue!=null)&&!currentValue.equals(""))
            arrDAO.setCreatetime(formatTime(currentValue)); 
        
        // Container elements close after all of their field elements. At that point the filled
        // record is saved and replaced with an empty one, so fields of the next record can't leak
        // into it.
        if (qName.equals("AppConfig")){
            appDAOs.add(appDAO);
            appDAO = new ApplicationDAO();            
        }
        if (qName.equals("ModuleConfig")){
            mduleDAOs.add(mduleDAO);
            // The module and its application link are saved together, so the two lists always have
            // the same length and match index for index.
            amDAOs.add(amDAO);
            mduleDAO = new ModuleDAO();
            amDAO = new AppModuleDAO();            
        }
        if (qName.equals("ResourceReg")){
        	moduleresDAOs.add(moduleresDAO);
        	moduleresDAO = new ModuleResDAO();            
        }
        if (qName.equals("ActRightReg")){
            resactDAOs.add(resactDAO);
            resactDAO =  new ResourceActDAO();            
        }
        if (qName.equals("ModuleGroupConfig")){
            mdulegroupDAOs.add(mdulegroupDAO);
            mdulegroupDAO = new ModuleGroupDAO();            
        }
        if (qName.equals("ModuleRelationConfig")){
            mdulerelationDAOs.add(mdulerelationDAO);
            mdulerelationDAO = new ModuleRelationDAO();            
        }
        if (qName.equals("RoleResRelationConfig")){
        	arrDAOs.add(arrDAO);
        	arrDAO = new ApprolerightDAO();            
        }
        if (qName.equals("ApplicationRoleConfig")){
            arDAOs.add(arDAO);
            arDAO =  new ApproleDAO();            
        }
        // Cleared after every closing tag, so text from one element never carries over into the
        // next.
        currentValue = "";
    }

	/**
	 * 每当读到元素内容时，XMLReader便会调用此方法，并回传一个字符数组、开始索引和内容字符数。
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException
	 */
    public void characters(char[] ch, int start, int length)throws SAXException 
    {
        try
        {
            String s = "";
            StringBuffer sBuffer = new StringBuffer();

            // Copies exactly length chars starting at start; SAX may reuse the array after the
            // call returns, so a copy is kept and not the array.
            for (int i = start; i < start + length; i++)
                sBuffer.append(ch[i]);
            s = sBuffer.toString();
            
            // Appended and not assigned, because a text such as abc can arrive as ab and then c.
            currentValue += s;
                
        }
        catch(Exception e)
        {
            //开始处理异常
            //获得系统日志
            LogFactory.getFactory().getInstance("system")
                    .error("DataBaseImport|characters()Line:261|Exception|"+e.toString());
            throw new SAXException("DataBaseImport:" + 297);     
        }
        
    }

	/**
	 * 开始执行解析方法
	 * @throws Exception
	 */
    public void doParse() throws Exception
    {
        try
        {
            // This system property applies to the whole JVM, so every later XMLReaderFactory call
            // in the process also gets this driver.
            System.setProperty("org.xml.sax.driver", "org.apache.xerces.parsers.SAXParser");
            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
            // 禁止解析外部实体
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With general and parameter external entities off, entity references to outside files
            // are not loaded during the parse.
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This object's callbacks fill this object's lists during the parse.
            xmlReader.setContentHandler(this);
            // A byte stream is supplied, so the parser decodes the file using the XML encoding
            // declaration. The stream is closed once parsing ends.
            FileInputStream fis = new FileInputStream(this.getPath());
            // The inner try makes sure the stream is closed even when parsing fails, before the
            // outer catch logs the error.
            try
            {
                InputSource is  =  new  InputSource(fis);
                xmlReader.parse(is);
            }
            finally
            {
                fis.close();
            }
        } 
        catch (SAXException se)
        {
            //获得系统日志
            LogFactory.getFactory().getInstance("system")
                    .error("DataBaseImport|doParse()Line:336|SAXException|" + se.toString());
            // Errors from formatTime and from the characters callback arrive here too, and are
            // logged once more and wrapped again.
            throw new SAXException("DataBaseImport|" + "SAXException:", se);
        } 
        catch (IOException ie)
        {
            //获得系统日志
            LogFactory.getFactory().getInstance("system")
                    .error("DataBaseImport|doParse()Line:340|IOException|" + ie.toString());
            throw new IOException("DataBaseImport|" + "IOException:"+
                                  ie.toString());
        }
    }

    /**
	 * 设置文件路径
	 * @param value
	 */
    public void setPath(String value) 
    {
        filePath=value;                
    }

    /**
	 * 获得文件路径
	 * @return String
	 */
    public String getPath() 
    {
        return filePath;                
    }
    
    /**
	 * BASE64解码方法
	 * @param str
	 * @return 解码后的信息
	 */
    public String base64Decode(String str) 
    {    	
        // Decodes the Base64 text that StringUtil gets from the file.
        return StringUtil.decodeBase64(str);    
    }
}
