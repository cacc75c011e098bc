/*
 * Keeps the organisation tree as XML files under /resourceone/tempxml in the web root, with one
 * file for each group of sibling orgs, and records in RO_ORGFILE which file holds each org's
 * children. performTask works out the file to start from. On "update" it rewrites one org's code
 * and name in that file with updateFile. Otherwise deleteFileRecord clears the old records, and
 * loopCreateFile walks down the tree. At each level createXMLFile writes a file and queues an
 * insert through createFileRecord. performTask is synchronized, so only one request at a time uses
 * the shared fields pstmt, recordcount and curOrgFilePath, and the transaction is committed at the
 * end.
 */
package com.bralalio.resourceone.org.controller;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.org.OrgConstants;
import com.bralalio.resourceone.org.dao.OrgFileDAO;
import com.bralalio.resourceone.org.dao.OrgFileSearchDAO;
import com.bralalio.resourceone.org.dao.OrgXmlDAO;
import com.bralalio.resourceone.org.model.OrgFileSearchVO;
import com.bralalio.resourceone.org.model.OrgVO;
import com.bralalio.resourceone.subsystem.admin.SubSystemOrgTreeServlet;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Description: 批量生成机构树型数据信息</p>
 */

public class OrgBatchCreateServlet extends ServletBase
{
	/**
	 * Insert statement for RO_ORGFILE. performTask prepares it, createFileRecord adds rows to its
	 * batch, and performTask closes it in finally.
	 */
	protected PreparedStatement pstmt = null;
	/**
	 * Number of rows added to pstmt's batch since the last executeBatch. createFileRecord flushes
	 * the batch at 100, and performTask flushes whatever is left.
	 */
	protected int recordcount = 0; //记录条数
	protected String pSql1 = "insert into RO_ORGFILE(ORGUUID,FILENAME) values(?,?)";
	/**
	 * findFilePath returns its result through this field, which the call that reaches a child of
	 * the top node sets.
	 */
	protected String curOrgFilePath ="";
	
    protected synchronized void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
    	Connection con = null;    	
    	// Absolute directory of the web root on disk. It is the prefix of every XML file path.
    	String realpath = getServletContext().getRealPath("/");        	                		
    	String ParentOrgID = ParamUtils.getParameter(request,"ParentOrgID");
    	String flag =  ParamUtils.getParameter(request,"flag");     	             
    	String newOrgName =  ParamUtils.getParameter(request,"newOrgName");
    	String newOrgCode =  ParamUtils.getParameter(request,"newOrgCode");
    	String oldOrgName =  ParamUtils.getParameter(request,"oldOrgName");
    	String oldOrgCode =  ParamUtils.getParameter(request,"oldOrgCode");
    	
    	try{
  			/*** 获取DB连接 ***/    	  			
    		con = getConnection("java:comp/env/ResourceOne/DataSource");  					
			con.setAutoCommit(false);		
						      						
			List orgList = new Vector();    		
				    		               
    		/**********  处理机构载入目录  *********************/    		
    		curOrgFilePath = "";
    		// -1 means not yet resolved. 0 means the root file /resourceone/tempxml/0.xml.
    		int filesortno = -1;
    		String orgxmlpath = "";
			/*** parentuuid 下的层次结构路径  */
    		File FileDir = new File(realpath +"/resourceone/tempxml");        
            // mkdir creates only the last directory, so /resourceone must already exist under the
            // web root.
            FileDir.mkdir();														
			// With no parent, or the top node as parent, the whole tree is rebuilt, starting from
			// the root file.
			if(ParentOrgID.equals("") || ParentOrgID.equals(OrgConstants.TopUUID)){					
				orgxmlpath = "/resourceone/tempxml"; 					
				filesortno = 0;
			}else{		/* 根据上级组织ID获得文件分层路径 */
				// A rebuild starts one level higher. The file to regenerate is the one listing the
				// parent's siblings, so ParentOrgID is replaced by its own parent below.
				if(flag != null && flag.equals("update")==false){					
					//	获得上级机构对象,查找其上级机构编号
					OrgXmlDAO orgxmldao = new OrgXmlDAO();	
					orgxmldao.setOrguuid(ParentOrgID);
					DAOFactory factory = new DAOFactory(con);       
					factory.setDAO(orgxmldao);						
					orgxmldao = (OrgXmlDAO)factory.findByPrimaryKey();
											
					if(orgxmldao.getParentorguuid().equals(OrgConstants.TopUUID)){
						/* 上级机构是top机构 ，则上级机构的组织调整虚拟根目录,0 */				
						orgxmlpath = "/resourceone/tempxml";
						filesortno = 0;
						ParentOrgID = OrgConstants.TopUUID;
					}/* 按照顺序递归运行获取上级机构的xml文件的路径 */
					else {                             
						// findFilePath gives the sort numbers from the top down. Example: org X is
						// child 3 of P, and P is child 1 of top; this gives
						// "/resourceone/tempxml/0/1/3". That file lists X's children.
						orgxmlpath ="/resourceone/tempxml/0"
									+ findFilePath(con,orgxmldao.getParentorguuid(),orgxmlpath);						
						ParentOrgID = orgxmldao.getParentorguuid();
					}
				}else if(flag.equals("update")){					
					// For an update, the file to edit is the one listing ParentOrgID's children,
					// which holds the renamed org's node. If no record is found, the path stays
					// ".../tempxml/0", and the step below turns it into the root file.
					orgxmlpath ="/resourceone/tempxml/0"
						+ findFilePath(con,ParentOrgID,orgxmlpath);				
				}	
								
				if(filesortno != 0){                //如果不是虚拟根目录					
					// Splits off the last path segment. Example: "/resourceone/tempxml/0/1/3"
					// gives the directory "/resourceone/tempxml/0/1" and filesortno 3, so the file
					// is .../0/1/3.xml.
					String[] filepathstrs = StringUtil.split(orgxmlpath,"/");//获取新生成文件的路径 ,以"/"为分离点										
					String pathstr = filepathstrs[filepathstrs.length-1]; //获取新增结点的order		
					orgxmlpath = orgxmlpath.substring(0,orgxmlpath.length()-pathstr.length()-1);  //获取上级路径					
					// A segment that is not a number throws here, and the catch block rolls the
					// transaction back.
					filesortno = (new Integer(pathstr)).intValue();	//获取文件排序号（上级目录中的order号）                                    
				}
			}                                                            	                 
           
            if(flag != null && flag.equals("update")){  // 更新操作
				if(newOrgName.equals(oldOrgName) && newOrgCode.equals(oldOrgCode)){  /* 没变化不需处理 */
				
				}else{	/*  组织机构编号和（或）名称有变化 则需要修改文件	*/
					// The file named by directory and sort number is rewritten in place. No
					// database rows change on this path.
					updateFile(realpath + orgxmlpath+"/"+filesortno+".xml",newOrgName,oldOrgName,newOrgCode,oldOrgCode);	
				}					
			}else{
				/* 根据ParentOrgID 生成其下层机构路径下的xml文件 */						
				deleteFileRecord(con,ParentOrgID);		//删除被移动机构组织树目录节点,以及其子节点树型目录文件					                     			                                                                           
                	                    
				// Prepared once per request and kept in a field, so that the recursive file
				// writers can all add to the same batch.
				pstmt = con.prepareStatement(pSql1);
                if(ParentOrgID.equals("") || ParentOrgID.equals(OrgConstants.TopUUID)){                                            
					orgList = findOrgs(OrgConstants.TopUUID,con);	/*	递归为树型结构的每一层生成一个xml文件	*/ 
					loopCreateFile(orgList,orgxmlpath,filesortno,con,realpath,request.getContextPath());
                }
                else{
					orgList = findOrgs(ParentOrgID,con);	/*	递归为树型结构的每一层生成一个xml文件	*/                       
					loopCreateFile(orgList,orgxmlpath,filesortno,con,realpath,request.getContextPath());                        	
                }		                    
				// Sends the last partial batch of fewer than 100 rows.
				if(recordcount!=0)
					pstmt.executeBatch(); //解析最后剩余的数据条目，保持同步 
            }                                            	
				/* 提交数据库事务 */
			con.commit();								

			/* 重定向本request,重新显示组织树型目录树 */		
			if(flag != null && flag.equals("buildxml") ){	
				response.sendRedirect(request.getContextPath() + "/servlet/EnterOrgListServlet");
			}
               
    	}catch(Exception ex){
    		/* 保证数据库同步 */
    		if(con != null) try{
    			// Undoes the record deletes and inserts when any step fails, including file I/O
    			// errors.
    			con.rollback();    			
    		}catch(SQLException sqle){
    			 handleError(sqle);
    		}
    		handleError(ex);

    	}finally{
    		try{
    			if(pstmt != null)
    				pstmt.close();
    			if(con != null)
    				con.close();
    		}catch(Exception e){
    			handleError(e);
    		}
    	}
	}

	/**
	 * 递归组织树型目录，对每层都生成一个xml目录文件
	 * @param orgList 机构名单
	 * @param orgxmlpath  生成xml文件的保存路径
	 * @param filesortno  该层次Tree文件应该在上层目录树文件中的位置序号
	 * @param con   联结对象
	 * @param realpath 	web操作所在的根目录的绝对路径
	 * @param ctxpath 	web根目录的相对路径
	 * @return void
	 */ 
	protected void loopCreateFile(List orgList ,String orgxmlpath,int filesortno,Connection con
									,String realpath,String ctxpath)throws  IOException,SQLException,DAOException{
		// Writes the file for one sibling list, then recurses into each sibling's children. A null
		// or empty list writes nothing, which ends the recursion at leaf orgs. Example: the root
		// list goes to tempxml/0.xml, the children of its third entry (i=2) go to tempxml/0/2.xml,
		// and the children of that list's entry i=1 go to tempxml/0/2/1.xml.
		List orgList1 = null;
		OrgVO org = null;
		
		if(orgList != null && orgList.size()!= 0){			
			createXMLFile(orgxmlpath,orgList,filesortno,realpath,con,ctxpath);		//生成XML文件
			orgList1 = new Vector();                               					
			// The directory named after this file's sort number holds the files for this file's
			// children, such as 0/ next to 0.xml.
			File FileDir = new File(realpath + orgxmlpath +"/"+filesortno);        
            FileDir.mkdir();			
			for(int i=0;i<orgList.size();i++){					//递归
				org = (OrgVO)orgList.get(i);
				orgList1 = findOrgs(org.getOrguuid(),con);    	
			    // The child's index i becomes its file name. This matches the NodeXmlSrc that
			    // createXMLFile writes for the same node.
			    loopCreateFile(orgList1,orgxmlpath +"/"+filesortno,i,con,realpath,ctxpath);
			}		
		}
	}
	
	/**
	 * 生成组织树型目录的xml文件的具体方法
	 * @param orgxmlpath 	生成xml文件的保存路径
	 * @param orglist 		为子机构树型目录或其下级机构树型目录作准备的数据对象
	 * @param filesortno  	该层次Tree文件应该在上层目录树文件中的位置序号
	 * @param realpath 		web操作所在的根目录的绝对路径
	 * @param con   		联结
	 * @param ctxpath 		web根目录的相对路径
	 * @return void
	 */    
	protected void createXMLFile(String orgxmlpath,List orglist,int filesortno ,String realpath,Connection con,String ctxpath)
		throws  IOException,SQLException,DAOException{
		OrgVO org = null;
		int recordcount =0;
		OrgXmlDAO orgxmldao = null;
		List orgxmllist = null;
		String parentOrgID = "";
		
		StringBuffer sfile=new StringBuffer("");	//存放创建的xml文件对象
		
		try{						
			// The target is realpath + orgxmlpath + "/" + filesortno + ".xml". createNewFile does
			// nothing if the file already exists, and the stream opened below overwrites it.
			File file = new File((sfile.append(realpath + orgxmlpath+"/"+filesortno + ".xml")).toString());
			file.createNewFile();			
			
			StringBuffer sb = new StringBuffer("");		
	        sb.append("<?xml version=\"1.0\"")
	        	.append("  encoding=\"UTF-8\"?>\n");
	        // Directory that holds the child files of the nodes in this file.
	        String currentOrgFilePath = orgxmlpath+"/"+filesortno;
	        // The root element's NodeXmlSrc is the file's own URL under the web context path.
	        sb.append("<Tree TreeId=\"")
	        	.append("org")
	        	.append("\"")
	        	.append("   NodeXmlSrc=\"")
	        	.append(ctxpath + orgxmlpath + "/"+filesortno+".xml\">\n");
	        for(int i=0;i<orglist.size();i++){
	 			org = (OrgVO)orglist.get(i);		//原始数据					
				// Builds the node's link parameters as a query string. "&amp;" is needed because
				// the string sits inside an XML attribute. Names pass through escapeXml, and
				// updateFile later searches for the same escaped text.
				sb.append("<TreeNode NodeId=\"").append(org.getOrguuid())
					 .append("\" Href=\"ParentOrgID=").append(org.getParentorguuid())
					 .append("&amp;orgid=").append(org.getOrguuid())
					 .append("&amp;OrgCode=").append(org.getOrgcode())
					 .append("&amp;orgName=").append(SubSystemOrgTreeServlet.escapeXml(org.getCnname()))					 
					 .append("&amp;orgLevel=").append(org.getOrglevel())
					 .append("&amp;OrgLevelCode=").append(org.getOrglevelcode())
					 .append("&amp;enName=").append(SubSystemOrgTreeServlet.escapeXml(org.getEnname()))
					 .append("\"").append(" Title=\"").append(SubSystemOrgTreeServlet.escapeXml(org.getCnname())).append("\"")
					 .append(" enName=\"").append(SubSystemOrgTreeServlet.escapeXml(org.getEnname())).append("\"");
														
				// Children are looked up only to tell a leaf from a node that can be expanded.
				orgxmllist = findOrgs(org.getOrguuid(),con);												
				if(orgxmllist == null || orgxmllist .size() == 0){								
					sb.append("/>\n");		//xml树型结构的记录行的结束					
				}else{							
					// Points at the child file i.xml in this file's directory, the same file
					// loopCreateFile writes for index i.
					sb.append(" NodeXmlSrc=\"").append(ctxpath).append(currentOrgFilePath).append("/").append(i).append(".xml\"")
						.append("/>\n");    //xml树型结构的记录行的结束					
				}
				// Every org in the list has the same parent, because findOrgs filters on
				// parentorguuid. So the first org's parent identifies the whole file.
				if(parentOrgID.equals(""))
					parentOrgID = org.getParentorguuid();
				
			}

			FileOutputStream fos=	new FileOutputStream(file);
			OutputStreamWriter oStreamWrite=new OutputStreamWriter(fos, "UTF8");
			sb.append("</Tree>");                                        
            BufferedWriter bWrite=new BufferedWriter(oStreamWrite); //字符输出装饰器 ,缓冲区
            // The XML is written as UTF-8, after the closing </Tree> has been appended.
            bWrite.write(sb.toString().toCharArray());		    
            bWrite.close();		
            
            /* 生成机构文件记录 */            
            createFileRecord(parentOrgID,con,filesortno);	                    
            
		}catch(DAOException e){
			// DAO errors are logged and rethrown. IO and SQL errors pass straight to performTask,
			// which rolls back.
			LogFactory.getFactory().getInstance("system").error("createXMLFile|error|createXMLFile|DAO find e:"+e.toString());
			throw new DAOException(e);
	    }
	}
	
	/**
	 * Removes the RO_ORGFILE rows that a rebuild will recreate. For the top node the factory's
	 * batchDelete is used. Otherwise the org and all of its descendants are deleted one by one.
	 */
	protected void deleteFileRecord(Connection con,String ParentOrgID)throws DAOException
	{
		DAOFactory factory = new DAOFactory(con);    				
		OrgFileDAO orgfiledao = new OrgFileDAO();		
		orgfiledao.setConnection(con);		
		factory.setDAO(orgfiledao);
		List orgUUIDList = new Vector();
		
		try{
			if(ParentOrgID.equals("") || ParentOrgID.equals(OrgConstants.TopUUID)){
				factory.batchDelete();		
			}else{				
				// Fills orgUUIDList with every descendant, children before their own children.
				findAllChildren(ParentOrgID,con,orgUUIDList);	/*  查找该组织下级的所有子结点*/
				for(int k=0;k<orgUUIDList.size();k++){
					orgfiledao.setOrguuid((String)orgUUIDList.get(k));				
					orgfiledao.delete();									
				}
				// The starting org's own row is deleted too, because its file is regenerated.
				orgfiledao.setOrguuid(ParentOrgID);	/* 将当前结点也要删除 */			
				orgfiledao.delete(); 								
			}		
		}catch(DAOException daoe)
		{
			throw new DAOException();
		}
		
	}
	
	/**
	* 生成机构文件记录
	* @param orguuid  机构UUID
	* @param con      数据库联接
	* @param filesortno 文件排序号
	* @return void   
	*/	
	protected void createFileRecord(String orguuid,Connection con,int filesortno)throws SQLException													
	{
		String strfilesortno = null;
				
		try{						
			// A count of 0 means a new batch: either the first call or the call just after a
			// flush. Any leftover batch entries are cleared first.
			if(recordcount == 0)												
				pstmt.clearBatch();	
			
			pstmt.setString(1,orguuid);			
			// The sort number is stored as text. Example: 3 is stored as "3", which findFilePath
			// later prepends as "/3".
			strfilesortno = (new Integer(filesortno)).toString();
			pstmt.setString(2,strfilesortno);					//filesortno		
			pstmt.addBatch();
			recordcount++;	
			
			// Flushes every 100 rows and resets the counter, which keeps the pending batch bounded
			// on large trees.
			if(recordcount ==100){
				pstmt.executeBatch();
				recordcount = 0;	
				
			}
		}
		catch(SQLException sqle)
		{
			// The error is logged, and a new SQLException with the same message is thrown to
			// performTask.
			LogFactory.getFactory().getInstance("system").error("DB createFileRecode|error|createFileRecode|e:"+sqle.toString());
	    	throw new SQLException(sqle.getMessage());
		}
	}
	
	/**
	 * 查找直接下级组织	
	 * @param parentUuid 父节点UUID
	 * @param con 数据库联接对象
	 * @return List    
	 */
	protected List findOrgs(String parentUuid, Connection con)
		throws DAOException 
	{
		// Returns the direct children of parentUuid that are not deleted, ordered by sequenceno.
		DAOFactory factory = new DAOFactory(con);       
                
		OrgXmlDAO orgdao = new OrgXmlDAO();
		String wherclause = "";
		// Single quotes are doubled for the SQL literal. Example: O'Neil becomes O''Neil. A null
		// parentUuid is concatenated as the text null.
		wherclause = " parentorguuid = '" + (parentUuid == null ? null : parentUuid.replace("'", "''")) + "'";
        //筛选出父组织相同且未删除的组织,按序号排序
		orgdao.setWhereClause(wherclause+" and ro_org.deltag = '0'");    
		// The ascending order fixes each child's list index. That index becomes its file name, so
		// changing sequenceno changes which file a child's subtree lands in.
		orgdao.addOrderBy("sequenceno",true); 
		factory.setDAO(orgdao);                
		List orgList = new Vector();
		try{
			orgList = factory.find(new OrgVO());
		}
		catch (DAOException e) {
			throw new DAOException(e);
		}
		return orgList;
	}
		
	/**
	 * 查找组织下级的所有子结点	
	 * @param orgUUID 组织的UUID
	 * @param con 数据库联接对象
	 * @param orgUuidList 组织下级的所有子结点的UUID集合
	 * @return List    
	 */
	protected  List findAllChildren(String orgUUID,Connection con,List orgUuidList)throws DAOException  			
	{			
		// Depth-first and pre-order: each child is appended before its own descendants. The list
		// passed in is filled and returned.
		OrgVO org = null;
		List childOrgList = new Vector();
		String curChildOrgUUID = "";
		childOrgList = findOrgs(orgUUID,con); 	/*	查找直接下级组织	*/ 
				
		if(childOrgList == null || childOrgList.size()==0){
						
		}else{		
			for(int k=0;k<childOrgList.size();k++){
				org = (OrgVO)childOrgList.get(k);
				curChildOrgUUID = org.getOrguuid(); 								
				/* 将子结点放入UUID List中 */
				orgUuidList.add(curChildOrgUUID);
				/* 查找该下级组织的所有子结点 */
				findAllChildren(curChildOrgUUID,con,orgUuidList);							
			}	
		}
		
		return orgUuidList;
	}	
	
	/**
	 * 查找组织文件目录的分层路径	
	 * @param con 数据库联接对象
	 * @param orgUUID 组织的UUID
	 * @param curOrgFilePath 已拼接的下级路径
	 * @return String    
	 */
	protected  String findFilePath(Connection con,String orgUUID,String curOrgFilePath)throws DAOException  			
	{
   	  	// Looks up orgUUID's file record and prepends "/" + filename to the path built so far. It
   	  	// then repeats this for the org's parent until the parent is the top node. Each level
   	  	// returns the field this.curOrgFilePath, not the recursive call's value.
   	  	DAOFactory factory = new DAOFactory(con);   														
		OrgFileSearchDAO orgfilesearchdao =  new OrgFileSearchDAO();	
		orgfilesearchdao.setOrguuid(orgUUID);		
		factory.setDAO(orgfilesearchdao);	
		OrgFileSearchVO orgfilesearchvo = new OrgFileSearchVO();
		List orgList = new Vector();
										
 		try{
   			orgList = factory.find(new OrgFileSearchVO());		
   			if(orgList != null && orgList.size()!= 0){								
				orgfilesearchvo = (OrgFileSearchVO)orgList.get(0);
				String newOrgFilePath = "";	
				// On the first level no suffix exists yet, so no slash is left at the end.
				// Example: "/3", then "/1/3".
				if(curOrgFilePath.equals("")){
					newOrgFilePath ="/"+orgfilesearchvo.getFilename() ;
				}else{
					newOrgFilePath ="/"+orgfilesearchvo.getFilename() + curOrgFilePath;
				}	
								
				//	判断当前组织的父结点时候为TOP节点
				if(orgfilesearchvo.getParentorguuid().equals(OrgConstants.TopUUID)==false){					
					findFilePath(con,orgfilesearchvo.getParentorguuid(),newOrgFilePath);						
				}else{					
					// The finished path is stored here. If no record is found at some level, the
					// field keeps its earlier value.
					this.curOrgFilePath = newOrgFilePath;								
				}
   			}
   		}catch(DAOException e){
			throw new DAOException(e);
   		}	
   		return this.curOrgFilePath;
	}
	
	/**
	 * 修改机构名称时修改组织文件目录的具体内容
	 * 
	 */
	protected boolean updateFile(String filepath,String newOrgName,String oldOrgName,String newOrgCode,String oldOrgCode)throws IOException
	{
		// Changes one node's code and name in an existing tree file and returns false if the
		// node's Href text is not found.
		String tmpstr,orgForSearch,orgForReplace;
		int strpos;
		// Escaped the same way createXMLFile escaped them, so that the search strings match the
		// file text.
		newOrgName = SubSystemOrgTreeServlet.escapeXml(newOrgName);
		oldOrgName = SubSystemOrgTreeServlet.escapeXml(oldOrgName);
			
		InputStreamReader fReader = new InputStreamReader(new FileInputStream(filepath), "UTF8");								
		StringWriter fwriter = new StringWriter(102400);
		int cc = 0;
		// Reads one character at a time. Reading stops at end of stream (-1) or at a character
		// whose code is 0.
		while ((cc = fReader.read()) > 0)
		{
			fwriter.write(cc);
		}
		tmpstr = fwriter.toString();

		fReader.close();
		fwriter.close();
		
		orgForSearch = new String("");
		
		//找到"OrgCode="+oldOrgCode+"&amp;orgName="+oldOrgName位置							
		orgForSearch = "OrgCode="+oldOrgCode+"&amp;orgName="+oldOrgName;	
		// Finds the first occurrence of the old code and name inside a node's Href. Example:
		// "OrgCode=A1&amp;orgName=Sales".
		strpos = tmpstr.indexOf(orgForSearch);									
		if(strpos == -1){
			// The file is left untouched when the old values are not present.
			return false;
		}
		
		String newTmpStr;		
		
		//将串分成两部分，前一部分是包含OrgCode=①位置前的所有文字							
		newTmpStr = tmpstr.substring(0,strpos);
		//OrgCode=②
		newTmpStr += (new StringBuffer("OrgCode=")).append(newOrgCode)
												.append("&amp;orgName=")
												.append(newOrgName).toString();
		// Only the text after the match is kept. The Title search below therefore starts after
		// this Href, and Title follows Href within each node.
		tmpstr = tmpstr.substring(strpos+orgForSearch.length());
		
		//找到Title=oldOrgName位置										
		orgForSearch = "Title=\"" + oldOrgName + "\"";
		strpos = tmpstr.indexOf(orgForSearch);		
						
		//将串分成两部分，前一部分是包含Title=oldOrgName位置前的所有文字										
		newTmpStr += tmpstr.substring(0,strpos);
		//title=
		newTmpStr += (new StringBuffer("Title=\"")).append(newOrgName)
												.append("\"").toString();								
		tmpstr = tmpstr.substring(strpos+orgForSearch.length());			
						
		// The rest of the file is appended unchanged. The enName attributes are not edited.
		newTmpStr += tmpstr;

		//将机构文件树型列表持久化到文件系统中  				 						
		File file = new File(filepath);				
		// The whole file is rewritten in UTF-8 with the edited text.
		FileOutputStream fos=new FileOutputStream(file);
		OutputStreamWriter oStreamWrite=new OutputStreamWriter(fos, "UTF8");		            	        
		BufferedWriter bWrite = new BufferedWriter(oStreamWrite);                                 		        
		bWrite.write(newTmpStr.toCharArray());
		//关闭流
		bWrite.close();	
		fos.close();
		oStreamWrite.close();
		
		return true;
	}	
}
