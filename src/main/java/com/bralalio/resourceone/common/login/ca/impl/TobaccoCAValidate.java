/*
 * Validates a login made with a client certificate and maps it to a person. It takes the first
 * certificate from the chain that the servlet container stores under the standard request
 * attribute, and reads the OU of its subject. That OU must hold at least two dashes. The text
 * after the second dash is looked up in ro_person.personext1 on the caller's connection, which is
 * left open. doLoginCAValidate returns the matching personuuid or throws LoginCAValidateException.
 * hasCACertificate only reports whether the attribute is present.
 */
package com.bralalio.resourceone.common.login.ca.impl;

import com.bralalio.j2ee.log.Log;
import com.bralalio.j2ee.log.LogFactory;
import com.bralalio.resourceone.common.login.ca.ILoginCAValidate;
import com.bralalio.resourceone.common.login.ca.LoginCAValidateException;

import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class TobaccoCAValidate implements ILoginCAValidate{

	private static Log log = LogFactory.getFactory().getInstance("system");
	public String doLoginCAValidate(HttpServletRequest request,
			Connection conn) throws LoginCAValidateException {

		String strUserID = null;
		String strPerson = null;

		//获取证书数据对象
		X509Certificate pi[] = (X509Certificate[])request.getAttribute( "javax.servlet.request.X509Certificate" );
		String strBugNo = null;

		// A missing attribute means the client sent no certificate, so login stops here with an
		// exception.
		if( pi == null ){
			throw new LoginCAValidateException("未发现证书，请插入含有证书的U盘");
		}else{

			//获取人员类型，如果不是普通用户，抛错
			String StrDepOu = null;
			String strDepType = null;
			String strCorpType = null;

			// Only pi[0] is read; the rest of the chain is ignored.
			String strCASN = pi[0].getSerialNumber().toString();

			String strSubjectDN = pi[0].getSubjectDN().toString();
			// The DN is split on commas and every OU overwrites the last, so with several OU
			// entries the last one wins.
			StringTokenizer st1 = new StringTokenizer(strSubjectDN, ",");
			while (st1.hasMoreTokens())
			{
				String strTmp= st1.nextToken();
				int nPos = strTmp.indexOf("=");
				if (nPos < 0) continue;
				String strTmp1 = strTmp.substring(0,nPos);
				if (strTmp1.trim().equals("OU"))
				{
					// The value is kept untrimmed here; each part is trimmed after splitting.
					StrDepOu = strTmp.substring(nPos+1,strTmp.length());
				}
			}

			String strPerCode = "";
			String strType = "";
			int n = -1;
			if (StrDepOu == null) {
				throw new LoginCAValidateException("证书中未找到OU信息");
			}
			n = StrDepOu.indexOf('-');
			if (n < 0) {
				throw new LoginCAValidateException("证书中OU信息格式不正确");
			}
			// Only the first two dashes split the OU, so "A-0-12-3" gives "A", type "0" and person
			// code "12-3".
			strBugNo = StrDepOu.substring(0,n).trim();
			StrDepOu = StrDepOu.substring(n+1);
			n = StrDepOu.indexOf('-');
			if (n < 0) {
				throw new LoginCAValidateException("证书中OU信息格式不正确");
			}
			strType = StrDepOu.substring(0,n).trim();
			StrDepOu = StrDepOu.substring(n+1);
			strPerCode = StrDepOu.trim();

			log.debug("CA Person code:"+strPerCode);
			if(strPerCode==null){
				throw new LoginCAValidateException("证书中未找到用户的ID号");
			}
			//如果不是普通用户，不让登陆
			if(!strType.equals("0")){
				throw new LoginCAValidateException("该证书用户不是普通用户，不能登录");
			}
			strPerson = getDBperson(conn,strPerCode);

		}

		//取得用户的personuuid
		if(strPerson==null){
			throw new LoginCAValidateException("数据库未查到该用户的信息:");
		}else{
			strUserID = strPerson;

		}

		return strUserID;
	}



	/**
	 * Returns null when no row matches or when a SQLException is printed and swallowed, and the
	 * caller reports both as an unknown user. With several matching rows the last one read wins.
	 */
	private String getDBperson(Connection conn,String ext){

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String strsql = "select personuuid from ro_person where personext1 = ?";
		String personuuid = null;
		try {
			stmt = conn.prepareStatement(strsql);
			stmt.setString(1, ext);
			rs = stmt.executeQuery();
			while (rs.next()) {
				personuuid = rs.getString("personuuid");
			}
		} catch(SQLException e) {
			System.out.println("CA用户查询数据库信息出错"+e.toString());
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (rs != null) rs.close();
			} catch (SQLException e) {
				System.out.println(e.toString());
			}
		}
		return personuuid;

	}

	/**
	 * Only tests that the certificate attribute exists, with no parsing or database check.
	 */
	public boolean hasCACertificate(HttpServletRequest request) {
		boolean bHas = false;
		//获取证书数据对象
		X509Certificate pi[] = (X509Certificate[])request.getAttribute( "javax.servlet.request.X509Certificate" );
		if(pi!=null){
			bHas = true;
		}
		return bHas;
	}

}
