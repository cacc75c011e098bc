/*
 * Edits a log.xml logging configuration through a web console and shows its current content. The
 * file is parsed once into a JDOM tree kept in the doc and root fields. performTask is
 * synchronized, so requests take turns on that shared tree, and it maps the operateType parameter
 * to one add, delete or modify method for loggers, appenders, appender params or layouts. Those
 * methods change the tree in place and call writeLogXml to overwrite the file with the whole
 * document. Then, whether or not an edit ran, getRoot, getLogger and getAppender turn the tree
 * into Root, Logger and Appender beans that are forwarded to LogConsole.jsp.
 */
package com.bralalio.resourceone.log.controller;

import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.Globals;
import com.bralalio.resourceone.log.util.Appender;
import com.bralalio.resourceone.log.util.LayOut;
import com.bralalio.resourceone.log.util.Logger;
import com.bralalio.resourceone.log.util.Param;
import com.bralalio.resourceone.log.util.Root;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class LogConfigServlet extends ServletBase{
	/**
	 * The file used is r1home, then the core config path, then log.xml, joined with the platform
	 * separator; buildDOM and writeLogXml both build this same path.
	 */
	private String r1home = Globals.resourceOneHome;
    private String logconfig_fileNamePath = Globals.resourceOneCoreConfigPath;
    private String logconfig_fileName = "log.xml";
    /**
     * Parsed document and its root element, shared by every request this servlet instance serves;
     * each edit method works on root directly.
     */
    private Document doc;
    private Element root;        

	/**
	 * Parses the file only on the first call or after doc was reset to null; later calls return at
	 * once, so a re-read does not overwrite edits held in memory.
	 */
	public void buildDOM() {
        try {
        	if(doc != null) return;
        	else{
	            // With an empty path or file name nothing is parsed and root stays null, so the
	            // first use of root in performTask throws and the request ends in handleError.
	            if (!"".equals(logconfig_fileNamePath) && !"".equals(logconfig_fileName)) {
	                // false turns off DTD validation, so the file loads even if it does not match
	                // a declared DTD.
	                SAXBuilder builder = new SAXBuilder(false);
	                String xmlPath = r1home+File.separator+logconfig_fileNamePath+File.separator+logconfig_fileName;
	                doc = builder.build(new File(xmlPath));
	                root = doc.getRootElement();
	            } else {
	            	System.out.println("文件不存在！");
	            }
        	}
        }catch (JDOMException e) {
            System.out.println(e.getMessage().toString());
            // Parse and read errors are rethrown unchecked so performTask's catch handles them
            // like any other failure.
            throw new IllegalStateException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

	/** Writes the document back to log.xml. */
	private void writeLogXml() {
		try {
			FileOutputStream fos = new FileOutputStream(
							r1home+File.separator
							+ logconfig_fileNamePath+File.separator
							+ logconfig_fileName);
			// The finally closes the stream even when output throws; the IOException is rethrown
			// unchecked, so the calling edit fails the whole request.
			try {
				new XMLOutputter().output(doc,fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	protected synchronized void performTask(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {
			String loggername = request.getParameter("loggername");
			String selectlevel = request.getParameter("selectlevel");
			String Appname = request.getParameter("apptextfield");
			String Appclass = request.getParameter("apptextfield2");
			String Alayoutclass = request.getParameter("Alayoutclass");
			String Aparamname = request.getParameter("Aparamname");
			String Aparamvalue = request.getParameter("Aparamvalue");
			String ParamName_insert = request.getParameter("ParamName_insert");
			String ParamValue_insert = request.getParameter("ParamValue_insert");		 		 	
		 	String cOperateType = request.getParameter("operateType");		 	
			String pNUMBER = request.getParameter("pNUMBER");		 	
			// pNUMBER picks which row of the param table was submitted: with pNUMBER "3" these
			// read A_ParamName3 and A_ParamValue3, and with no pNUMBER the names become
			// A_ParamNamenull and A_ParamValuenull.
			String A_ParamName = request.getParameter("A_ParamName"+pNUMBER);		 	
			String A_ParamValue = request.getParameter("A_ParamValue"+pNUMBER);
			String[] selectappender = request.getParameterValues("selectappender");
			try {
				buildDOM();
				// With no operateType the request only renders the current configuration.
				if( cOperateType == null || cOperateType.equals("") ){
				}
				else{
					// The prefix picks the target (C logger, A appender, L layout, P param) and
					// the suffix picks add, delete or modify; the codes differ, so at most one
					// method runs. Appname, from apptextfield, names the appender for the A, L and
					// P codes.
					if(cOperateType.equals("C_add"))  this.addLogger(loggername,selectlevel,selectappender);
					if(cOperateType.equals("C_delete"))	this.deleteLogger(loggername);
					if(cOperateType.equals("C_modify")) this.modifyLogger(loggername,selectlevel,selectappender);
					if(cOperateType.equals("A_add"))	this.addAppender(Appname,Appclass);
					if(cOperateType.equals("A_delete")) this.deleteAppender(Appname);
					if(cOperateType.equals("A_modify")) this.modifyAppender(Appname,Appclass);
					if(cOperateType.equals("L_add"))	this.addLayOut(Appname,Alayoutclass,Aparamname,Aparamvalue);
					if(cOperateType.equals("L_delete")) this.deleteLayOut(Appname,Alayoutclass);
					if(cOperateType.equals("L_modify")) this.modifyLayOut(Appname,Alayoutclass,Aparamname,Aparamvalue);
					if(cOperateType.equals("P_add")) this.addParam(Appname,ParamName_insert,ParamValue_insert);
					if(cOperateType.equals("P_delete")) this.deleteParam(Appname,A_ParamName);
					if(cOperateType.equals("P_modify")) this.modifyParam(Appname,A_ParamName,A_ParamValue);
				}
		 		// This local root is the Root bean for the page and hides the element field; the
		 		// readers below use the field through this.root.
		 		Root root = this.getRoot();
		 		List loggerList = this.getLogger();
		 		List appenderList = this.getAppender();
		 		request.setAttribute("root",root);
		 		request.setAttribute("loggerList",loggerList);
		 		request.setAttribute("appenderList",appenderList);
		 		forward(request, response,"/resourceone/log/LogConsole.jsp");
			} catch (Exception e) {
				// changes not written are dropped: the next request reads the file again
				doc = null;
		        handleError(e);
		    }
	}

	protected void modifyRoot(){
	}	
	
	//---------------------------------------------------------------------------
	/**
	 * 增加参数的方法
	 * @param appname
	 * @param name
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	protected void addParam(String appname,String name,String value){
		
		// Each appender whose name equals appname gets a new param appended after its existing
		// content, and the file is written once per match; with no match nothing is written. An
		// appender lacking a name attribute makes the equals call throw.
		List<Element> list = root.getChildren("appender");
		for( Element child : list ){
			if( child.getAttributeValue("name").equals(appname) ){
				Element param = new Element("param");
				param.setAttribute("name",name);
				param.setAttribute("value",value);
				child.addContent(param);
				writeLogXml();
			}
		}
	}
	
	/**
	 * 删除参数的方法。
	 * @param appname
	 * @param name
	 */
	@SuppressWarnings("unchecked")
	protected void deleteParam(String appname,String name){
		List<Element> list = root.getChildren("appender");
		for( Element child : list ){
			if( child.getAttributeValue("name").equals(appname) ){
			// A copy is iterated because getChildren returns a live list, and removing from it
			// while looping over it would throw ConcurrentModificationException. Every param with
			// the given name is removed, not just the first.
			List<Element> list2 = new ArrayList(child.getChildren("param"));
				for( Element child2 : list2){
					if( child2.getAttributeValue("name").equals(name)){
						child.removeContent(child2);
					}
				}
				writeLogXml();
			}
		}	
	}
	/**
	 * 修改参数的方法
	 * @param appname
	 * @param name
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	protected void modifyParam(String appname,String name,String value){
		List<Element> list = root.getChildren("appender");
		for( Element child : list ){
			if( child.getAttributeValue("name").equals(appname) ){
			// No copy is needed, since only attribute values change. A matching param with no
			// value attribute makes getAttribute return null and setValue throw.
			List<Element> list2 = child.getChildren("param");
				for( Element child2 : list2){
					if( child2.getAttributeValue("name").equals(name)){
						Attribute attr = child2.getAttribute("value");
						attr.setValue(value);
					}
				}
				writeLogXml();
			}
		}		
	}
	
	/**
	 * 删除L布局。
	 * @param appendername 用来确定一个Appender。
	 * @param classname  Layout的class值。
	 */
	@SuppressWarnings("unchecked")
	protected void deleteLayOut(String appendername,String classname){
			List<Element> list = root.getChildren("appender");
			for( Element child : list ){
				if( child.getAttributeValue("name").equals(appendername) ){
						// getChild returns only the first layout child, so an appender holding
						// several loses one per call.
						Element layout = child.getChild("layout");
						child.removeContent(layout);		
				}
			}
			// Written once after the loop, even when no appender matched.
			writeLogXml();
	}
	/**
	 * 增加L布局
	 * @param appendername 用来确定一个Appender。
	 * @param classname Layout的class值。
	 * @param paramname Layout的param的name
	 * @param paramvalue Layout的param的value。
	 */
	@SuppressWarnings("unchecked")
	protected void addLayOut(String appendername,String classname,String paramname,String paramvalue	){
			List<Element> list = root.getChildren("appender");
			for( Element child : list ){
				if( child.getAttributeValue("name").equals(appendername) ){
						// A new layout with one param is appended; an existing layout is kept, and
						// getAppender and modifyLayOut read only the first layout through
						// getChild.
						Element layout = new Element("layout");
						layout.setAttribute("class",classname);
						child.addContent(layout);
						
						Element param = new Element("param");
						param.setAttribute("name",paramname);
						param.setAttribute("value",paramvalue);
						layout.addContent(param);
				}
			}
			writeLogXml();
	}
	/**
	 * 修改layout。
	 * @param appendername 用来确定一个Appender。
	 * @param classnamenew Layout的class值。
	 * @param paramnamenew Layout的param的name
	 * @param paramvaluenew Layout的param的value。
	 */
	@SuppressWarnings("unchecked")
	protected void modifyLayOut(String appendername,String classnamenew,String paramnamenew,String paramvaluenew ){		
			List<Element> list = root.getChildren("appender");
			for( Element child : list ){
				if( child.getAttributeValue("name").equals(appendername) ){
					// The appender must already have a layout with a class attribute and a param
					// child with name and value attributes; if any is missing, a null dereference
					// throws and the request goes to handleError.
					Element layout = child.getChild("layout");
					layout.getAttribute("class").setValue(classnamenew);
					layout.getChild("param").getAttribute("name").setValue(paramnamenew);
					layout.getChild("param").getAttribute("value").setValue(paramvaluenew);
				}
			}
			writeLogXml();
	}
	/**
	 * 增加logger的方法
	 * @param name
	 * @param level
	 * @param appendName
	 */
	protected void addLogger(String name,String level,String[] appendName){
			// Appended after root's existing children with no name check, so adding the same name
			// twice leaves two logger elements. The level child comes first, then one appender-ref
			// per selected appender in the order sent; with no selection the logger has only a
			// level.
			Element logger = new Element("logger");
			logger.setAttribute("name",name);
			root.addContent(logger);
			
			Element levelEle = new Element("level");
			levelEle.setAttribute("value",level);
			logger.addContent(levelEle);
			
			if(appendName!=null)
			{
				for( int i=0; i < appendName.length ; i++ ){
					String append = appendName[i];
					Element appenderref = new Element("appender-ref");
					appenderref.setAttribute("ref",append);
					logger.addContent(appenderref);
				}
			}
			writeLogXml();
	}
	/**
	 * 删除logger的方法
	 * @param name
	 */
	@SuppressWarnings("unchecked")
	protected void deleteLogger(String name){
		// Copied before removing for the same live-list reason as in deleteParam; every logger
		// with that name is removed.
		List<Element> loggerlist = new ArrayList(root.getChildren("logger"));
		for( Element logger : loggerlist ){
			if( logger.getAttributeValue("name").equals(name) ){
				root.removeContent(logger);	
			}
		}
		writeLogXml();
	}
	
	/**
	 * 修改特定的logger的方法
	 * @param loggername
	 * @param level
	 * @param appendName
	 */
	@SuppressWarnings("unchecked")
	protected void modifyLogger(String loggername,String level,String[] appendName){
			// The name root, in any letter case, selects the root element instead of a logger
			// element.
			if(loggername.equalsIgnoreCase("root")){
				Element element = root.getChild("root");
				Element levelele = element.getChild("level");
				levelele.getAttribute("value").setValue(level);
				
				// A null selection keeps the existing refs; otherwise the refs are replaced, not
				// merged: with refs A and B and a selection of C, only C remains.
				if( appendName!=null ){
					List<Element> appenderList = new ArrayList(element.getChildren("appender-ref"));
					for(Element child : appenderList ){
						element.removeContent(child);
					}
					for( int i=0; i < appendName.length ; i++ ){
						String append = appendName[i];
						Element appenderref = new Element("appender-ref");
						appenderref.setAttribute("ref",append);
						element.addContent(appenderref);
					}
				}
			}else{			
				List<Element> loggerlist = root.getChildren("logger");
				for( Element logger : loggerlist ){
					// Calling equals on loggername means a logger without a name attribute is
					// skipped rather than throwing.
					if( loggername.equals(logger.getAttributeValue("name")) ){
						Element levelele = logger.getChild("level");
						levelele.getAttribute("value").setValue(level);
						
						if( appendName!=null ){
							List<Element> appenderList = new ArrayList(logger.getChildren("appender-ref"));
							for(Element child : appenderList ){
								logger.removeContent(child);
							}
							for( int i=0; i < appendName.length ; i++ ){
								String append = appendName[i];
								Element appenderref = new Element("appender-ref");
								appenderref.setAttribute("ref",append);
								logger.addContent(appenderref);
							}
						}
					}
				}
			}
			writeLogXml();
	}
	/**
	 * 增加appender的方法
	 * @param ApperderName
	 * @param Appclass
	 */
	protected void addAppender(String ApperderName,String Appclass){
			// Created with only name and class; params and a layout are added later through the
			// P_add and L_add codes. No duplicate-name check is made.
			Element appender = new Element("appender");
			appender.setAttribute("name",ApperderName);
			appender.setAttribute("class",Appclass);
			root.addContent(appender);
			writeLogXml();
	}
	/**
	 * 删除指定的appender的方法
	 * @param name
	 */
	@SuppressWarnings("unchecked")
	protected void deleteAppender(String name){
		// Copied for the live-list reason; all appenders with that name are removed.
		List<Element> appenderList = new ArrayList(root.getChildren("appender"));
		for( Element appender : appenderList ){
			if( appender.getAttributeValue("name").equals(name)){
				root.removeContent(appender);
			}
		}
		writeLogXml();
	}
	/**
	 * 修改特定的appender的方法
	 * @param name
	 * @param classname
	 */
	@SuppressWarnings("unchecked")
	protected void modifyAppender(String name,String classname){
			List<Element> appenderList = root.getChildren("appender");
			for( Element appender : appenderList ){
				if( appender.getAttributeValue("name").equals(name) ){
					// The appender must already carry a class attribute, otherwise getAttribute
					// returns null and setValue throws.
					appender.getAttribute("class").setValue(classname);
				}	
			}
			writeLogXml();
	}
	
	@SuppressWarnings("unchecked")
	protected Root getRoot() {
		List<String> list = new ArrayList();
 		// The root element must exist and hold a level child, or reading its value throws.
 		Element child = this.root.getChild("root");
 		String level = child.getChild("level").getAttributeValue("value");
 		List<Element> appenderList = child.getChildren("appender-ref");
 		Root  root = new Root();
 		if( appenderList != null ){
	  		for( int i = 0; i < appenderList.size(); i++ ){
	  			Element el1 = appenderList.get(i);
	  			list.add(el1.getAttributeValue("ref"));
	  		}
	 		String[] appenderRef= new String[list.size()];
	 		list.toArray(appenderRef);
	 		root.setAppender(appenderRef);
	 		
 		}
 		root.setlevel(level);
 		return root;
 	}
		@SuppressWarnings("unchecked")
		protected List getLogger() {
			List<Logger> list = new ArrayList();
	 		List loggerList = this.root.getChildren("logger");
	 		for (int j = 0; j < loggerList.size(); j++) {
	 			Element el = (Element) loggerList.get(j);
	 			List<String> appenderList = new ArrayList();
	 			String name = el.getAttributeValue("name");
	 			// Every logger needs a level child; without one getChild returns null and this
	 			// throws, failing the whole console page.
	 			String level = el.getChild("level").getAttributeValue("value");
	 			List<Element> child = el.getChildren("appender-ref");
	 			for(int i=0; i<child.size(); i++){
	 				Element childEl = child.get(i);
	 				appenderList.add(childEl.getAttributeValue("ref"));
	 			}	 		
	 			// A logger with no appender-ref gets an empty array, not null, and refs keep
	 			// document order.
	 			String[] appender= new String[appenderList.size()];
	 			appenderList.toArray(appender);
	 			Logger logger = new Logger();
	 			logger.setAppender(appender);
	 			logger.setlevel(level);
	 			logger.setName(name);
	 			list.add(logger);
	 		}
	 		return list;
	 	}

	 	@SuppressWarnings("unchecked")
		protected List getAppender() {
			List<Appender> list = new ArrayList();
	 		List appenderList = this.root.getChildren("appender");
	 		for (int j = 0; j < appenderList.size(); j++) {
	 			Element el = (Element) appenderList.get(j);
	 			List<Param> paramList = new ArrayList();
	 			String name = el.getAttributeValue("name");
	 			String classname = el.getAttributeValue("class");
	 			List<Element> child = el.getChildren("param");
	 			for(int i=0; i<child.size(); i++){
	 				Element childEl = child.get(i);
		 			String childelname = childEl.getAttributeValue("name");
		 			String childelvalue = childEl.getAttributeValue("value");
		 			Param param = new Param();
		 			param.setName(childelname);
		 			param.setValue(childelvalue);
		 			paramList.add(param);
	 			}
	 			Element layout = el.getChild("layout");
	 			// A LayOut bean is set on every Appender, left unset when there is no layout
	 			// element, so the page always gets a layout object. A layout that is present must
	 			// hold a param child, and only its first param is read.
	 			LayOut lay = new LayOut();
	 			if( layout != null ){
		 			String layoutclass = layout.getAttributeValue("class");
		 			String LayOutParamName = layout.getChild("param").getAttributeValue("name");
		 			String LayOutParamValue = layout.getChild("param").getAttributeValue("value");
		 			lay.setClazz(layoutclass);
		 			lay.setParamName(LayOutParamName);
		 			lay.setParamValue(LayOutParamValue);
	 			}

	 			Appender apper = new Appender();
	 			apper.setClazz(classname);
	 			apper.setLayOut(lay);
	 			apper.setName(name);
	 			apper.setParam(paramList);
	 			list.add(apper);
	 		}
	 		return list;
	 	}
		
}
