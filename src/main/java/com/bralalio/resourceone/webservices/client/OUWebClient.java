/*
 * Reads an operation name and an XML file path from standard input, then sends the file's whole
 * text to one operation of a remote web service through a dynamic JAX-RPC Call. main builds the
 * Service implementation by reflection, creates a single Call and hands it to one of six operation
 * methods, chosen by the name typed in. Each operation method sets up that Call (endpoint,
 * operation QName, two string parameters, string return type), reads the file as UTF-8 into
 * memory, invokes the call with the text and a fixed flag, and prints the reply. Errors are
 * printed on standard output rather than thrown to the caller.
 */
package com.bralalio.resourceone.webservices.client;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;

public class OUWebClient{
	//缓存的String类型，用作返回值类型
	static Class stringClass;
        
	/**
	 * Sets up the Call for the addPerson operation, then sends the XML file's text as xmlString
	 * with "noSync" as flag. Parameters are added to the Call passed in, so that Call must not
	 * already carry them; main passes a freshly created Call to only one method per run.
	 */
	public static void testAddPerson(String target,String type,Call call,String xmlInfo){
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "addPerson"));
			// xmlString and flag are registered in this order, and the argument array given to
			// invoke below must follow the same order.
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
		    call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			// The Java class for the xsd:string return type is loaded through loadClass on first
			// use and kept in stringClass; later calls in the same run reuse the cached class.
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			// A relative path is resolved against the working directory, and the bytes are decoded
			// as UTF-8 whatever the platform default charset is.
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			// 1024*100 is only the starting capacity of 102400 characters; the writer grows for
			// longer files.
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				// read returns -1 at end of stream, which ends the loop; because the test is > 0,
				// a character with code 0 also ends it, and any text after that character is not
				// sent.
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				// Closing in finally releases the file even when a read fails; the IOException
				// still reaches the catch clauses below.
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			
			// invoke blocks until the service replies, and the reply is cast to String to match
			// the return type set above.
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			// RemoteException extends IOException, so this clause and the encoding and
			// file-not-found clauses must stay ahead of the general IOException clause, or they
			// would be unreachable and fail to compile.
			System.out.println("Occur Exception:"+ex.getMessage());
			ex.printStackTrace();
		}catch(java.io.UnsupportedEncodingException ex){
			// Reached when the JVM does not support the charset name passed to InputStreamReader.
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			// Thrown by FileInputStream when the path is missing or cannot be opened, so no remote
			// call is made.
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
			ex.printStackTrace();
		}
	}

	/**
	 * Follows the same steps as testAddPerson for the updatePerson operation; its catch clauses
	 * print only the message, without a stack trace.
	 */
	public static void testUpdatePerson(String target,String type,Call call,String xmlInfo) {	
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "updatePerson"));
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
		    call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
		}catch(java.io.UnsupportedEncodingException ex){
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
		}
   }
   /**
    * Same steps for deletePerson; the namespace passed as type becomes the namespace of the
    * operation QName, so every operation shares the namespace main supplies.
    */
   public static void testDeletePerson(String target,String type,Call call,String xmlInfo) {	
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "deletePerson"));
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
		}catch(java.io.UnsupportedEncodingException ex){
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
		}
   }
	  /**
	   * Same steps for addOrg, reusing the cached stringClass when an earlier call in the run has
	   * already set it.
	   */
	  public static void testAddOrg(String target,String type,Call call,String xmlInfo){
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "addOrg"));
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
		    call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
		}catch(java.io.UnsupportedEncodingException ex){
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
		}
   }
   /**
    * Same steps for updateOrg, with the same two parameters and the fixed "noSync" flag.
    */
   public static void testUpdateOrg(String target,String type,Call call,String xmlInfo) {	
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "updateOrg"));
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
		}catch(java.io.UnsupportedEncodingException ex){
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
		}
   }
   /**
    * Same steps for deleteOrg; errors are printed and the method returns normally, so main cannot
    * tell success from failure.
    */
   public static void testDeleteOrg(String target,String type,Call call,String xmlInfo) {	
		try{		
			call.setTargetEndpointAddress( target );
			call.setOperationName(new QName(type, "deleteOrg"));
			call.addParameter( "xmlString", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.addParameter( "flag", new QName("http://www.w3.org/2001/XMLSchema", "string"), ParameterMode.IN );
			call.setReturnType( new QName("http://www.w3.org/2001/XMLSchema", "string"), (stringClass == null) ? (stringClass = loadClass( "java.lang.String")) : stringClass);
			String String = "";	
			InputStreamReader   rd = new InputStreamReader(new FileInputStream(xmlInfo),"UTF8");
			StringWriter wt = new StringWriter(1024*100);
			int ii = 0;
			try{
				while( ( ii = rd.read() )>0)
					wt.write(ii);
			}finally{
				rd.close();
			}
			String=wt.toString();
			System.out.println( "String="+String );
			String result = (String) call.invoke( new Object [] { String, "noSync" } );
			System.out.println( "result= " + result );
		}catch(java.rmi.RemoteException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
		}catch(java.io.UnsupportedEncodingException ex){
			System.out.println("文件的编码类型应为UTF8:"+ex.getMessage());	
		}catch(java.io.FileNotFoundException ex){
			System.out.println("指定xml文件不存在:"+ex.getMessage());		
		}catch(java.io.IOException ex){
			System.out.println("Occur Exception:"+ex.getMessage());			
		}
   }
    	  
	/**
	 * Reads one line from the reader main wraps once around System.in and passes to every call,
	 * so no call's buffer swallows the next line. readLine returns null once input is closed.
	 */
	public static String readString(BufferedReader bufferedReader)
			 throws IOException{
		return bufferedReader.readLine();
	}

	public static void main( String[] args ){
		//服务器端口标识
		String url = "http://localhost:9080/services/OUWebServer";
		//服务器命名空间
		String targetNS = "http://server.webservices.resourceone.bralalio.com";
		//操作类型：addperson,updateperson,deleteperson,addorg,updateorg,deleteorg
		String type="";
		//xml文件的路径
		String xmlinfo="";
		// A single reader wraps System.in for the whole run so that the two prompts read
		// consecutive lines.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(System.in));
		try{
			 System.out.println("请输入操作类型(包括addperson,updateperson,deleteperson,addorg,updateorg,deleteorg：") ;
			 // trim drops surrounding spaces, but the matching below is case-sensitive:
			 // "addperson" selects testAddPerson, while "addPerson" matches no branch.
			 type=readString(bufferedReader).trim();
			 System.out.println("请输入xml文件的路径及名称：");
			 xmlinfo=readString(bufferedReader).trim();
			
	    	// The engine's Service implementation is loaded by name, so a missing runtime library
	    	// shows up as ClassNotFoundException below rather than at compile time; newInstance
	    	// needs an accessible no-argument constructor.
	    	Class serviceClass = Class.forName( "com.ibm.ws.webservices.engine.client.Service" );
			javax.xml.rpc.Service service = (javax.xml.rpc.Service)serviceClass.newInstance();
			// createCall can throw ServiceException, which is handled further down.
			Call call = service.createCall();
			// A type that matches none of the six names falls through every branch, so the program
			// ends without invoking anything or printing a message.
			if(type.equals("addperson"))
				testAddPerson(url, targetNS, call, xmlinfo);						
			else if(type.equals("updateperson"))
				testUpdatePerson(url, targetNS, call, xmlinfo);
			else if(type.equals("deleteperson"))
				testDeletePerson(url, targetNS, call, xmlinfo);
			else if(type.equals("addorg"))
				testAddOrg(url, targetNS, call, xmlinfo);
			else if(type.equals("updateorg"))
				testUpdateOrg(url, targetNS, call, xmlinfo);
			else if(type.equals("deleteorg"))
				testDeleteOrg(url, targetNS, call, xmlinfo);
		}catch(java.lang.InstantiationException ex){
            System.out.println("Service对象实例化异常："+ex.getMessage());
        }catch(java.lang.IllegalAccessException ex){
        	System.out.println("Service构造函数不可访问："+ex.getMessage());
		}catch(java.lang.ClassNotFoundException ex){
        	System.out.println("未发现指定的Class:"+ex.getMessage());
		}catch(javax.xml.rpc.ServiceException ex){
			System.out.println("Occur Exception:"+ex.getMessage());
            ex.printStackTrace();
        }catch(java.io.IOException ex){
			// Here the IOException can come only from reading standard input, since the operation
			// methods catch their own file and remote errors.
			System.out.println("Occur Exception:"+ex.getMessage());
            ex.printStackTrace();
        }

	}
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * operation methods can call this inside their return-type expression without a throws clause
	 * or try block.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName( className );
		}catch(ClassNotFoundException exception){
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
