/*
 * Moves person and account records to and from an XML form and picks the synchronization
 * implementation from system configuration. CreateTempData writes one person plus its account into
 * an in-memory allperson document, and parsePersonInfo reads such a document back into PersonInfo
 * objects by looking up each child element by tag name. Because lookup is by exact name, the
 * writer's and reader's tag names must stay identical, including the spellings SequnceNO,
 * officeTel and Orguuid. getSyncClass stands apart from the XML path and only decides which sync
 * class to create.
 */
package com.bralalio.resourceone.user.synchronization;

import com.bralalio.resourceone.configuration.system.SysConfigManager;
import com.bralalio.resourceone.user.dao.PersonAccountDAO;
import com.bralalio.resourceone.user.dao.PersonDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 人员同步接口
 */
public class PersonsInfoManager {
	/*
	 * create the sync implementation used to update person info
	 */
	public static SyncPersonInterface getSyncClass() throws SyncPersonException{
		// Stays null until the configuration lookup succeeds; any exception skips the return below
		// and is rethrown as SyncPersonException, so a caller never receives null.
		SyncPersonInterface syncPerson=null;
		try{
			// The flag is read from the directory configuration on every call, so a configuration
			// change takes effect on the next call without restarting anything here.
			boolean isFromLocal=SysConfigManager.getInstance().
					getDirectoryConfig().isUpdateFromLocal();
			if(isFromLocal){
				// A true flag selects SyncAllPerson and a false one selects SyncDBPerson; both are
				// returned through the SyncPersonInterface type.
				syncPerson= new SyncAllPerson();
			}else{
				syncPerson=new SyncDBPerson();
			}
		}catch(Exception e){
			System.out.println("occur exception "+e.toString());
			// The original exception is kept as the cause so the configuration failure stays
			// visible in the stack trace.
			throw new SyncPersonException("实例化同步类错误："+e.getMessage(),e);
		}
		return syncPerson;
	}
	/*
	 * parse the person info and account info from xml file
	 */
	public static List parsePersonInfo(InputStream in) throws SyncPersonException{
		// Holds one PersonInfo per child of the root, in document order; a root with no child
		// elements yields an empty list rather than an exception.
		ArrayList personInfoList=new ArrayList();
		try{
			// Passing false builds a non-validating parser, so a DTD, if present, is not enforced.
			SAXBuilder builder = new SAXBuilder(false);
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Rewinds to the last mark; for a ByteArrayInputStream, such as the one CreateTempData
			// returns, that is the start, so a stream already read once can be parsed again. A
			// stream that does not support reset throws IOException here, which the generic catch
			// below wraps.
			in.reset();
			Document doc = builder.build(in);
			Element root = doc.getRootElement();
			// Every child element of the root is treated as a person whatever its own element name
			// is; the root name itself is never checked.
			List personElemList= root.getChildren();
			for(Iterator itor=personElemList.iterator();itor.hasNext();){
				Element personElem=(Element)itor.next();
				PersonInfo person=new PersonInfo();
				// getChildText returns null when the tag is absent, so a missing string tag simply
				// leaves that PersonInfo field null.
				person.setPesronUUID(personElem.getChildText("PersonUUID"));
				person.setCnName(personElem.getChildText("CnName"));
				person.setEnName(personElem.getChildText("EnName"));
				person.setFirstName(personElem.getChildText("FirstName"));
				person.setLastName(personElem.getChildText("LastName"));
				person.setIdNum(personElem.getChildText("IdNum"));
				person.setCardCode(personElem.getChildText("CardCode"));
				person.setSex(personElem.getChildText("Sex"));
				person.setMarryCode(personElem.getChildText("MarryCode"));
				person.setPCode(personElem.getChildText("PCode"));
				person.setHomeTel(personElem.getChildText("HomeTel"));
				// Lowercase officeTel matches the tag CreateTempData writes; changing either side
				// alone would silently drop the value.
				person.setOfficeTel(personElem.getChildText("officeTel"));
				person.setHomeFax(personElem.getChildText("HomeFax"));
				person.setOfficeFax(personElem.getChildText("OfficeFax"));
				person.setMobile(personElem.getChildText("Mobile"));
				person.setPager(personElem.getChildText("Pager"));
				person.setEmail1(personElem.getChildText("Email1"));
				person.setEmail2(personElem.getChildText("Email2"));
				person.setCountry(personElem.getChildText("Country"));
				person.setProvinceID(personElem.getChildText("ProvinceID"));
				person.setCityID(personElem.getChildText("CityID"));
				person.setConnectAddr(personElem.getChildText("ConnectAddr"));
				person.setZip(personElem.getChildText("Zip"));
				person.setEduCode(personElem.getChildText("EduCode"));
				person.setDegreeCode(personElem.getChildText("DegreeCode"));
				person.setOtherInfo(personElem.getChildText("OtherInfo"));
				// Numeric tags are converted only when present. For example
				// <SequnceNO>5</SequnceNO> gives Integer 5 and an absent tag leaves the field
				// untouched, but empty or non-numeric text throws NumberFormatException, which
				// ends the whole parse through the generic catch.
				if(personElem.getChildText("SequnceNO")!=null)
					person.setSequenceNO(Integer.valueOf(personElem.getChildText("SequnceNO")));
				person.setJob(personElem.getChildText("Job"));
				person.setPersonCode(personElem.getChildText("PersonCode"));
				
				// TTLFlag, AccountTTL and Flag follow the same rule: parsed only when present, and
				// one bad value aborts parsing of every person.
				if(personElem.getChildText("TTLFlag")!=null)
					person.setTtlFlag(Integer.valueOf(personElem.getChildText("TTLFlag")));
				person.setUserId(personElem.getChildText("UserId"));
				person.setPassword(personElem.getChildText("Password"));
				if(personElem.getChildText("AccountTTL")!=null)
					person.setAccountTTl(Integer.valueOf(personElem.getChildText("AccountTTL")));
				// Deltag is kept as a string with no conversion, so any text, empty included,
				// passes through.
				person.setDeltag( personElem.getChildText("Deltag"));
				if(personElem.getChildText("Flag")!=null)
					person.setFlag( new Integer( personElem.getChildText("Flag")));
				
				person.setOrgUUID(personElem.getChildText("Orguuid"));
				person.setPgId(personElem.getChildText("PgId"));
				person.setAliasname(personElem.getChildText("AliasName"));
				person.setOldPgId(personElem.getChildText("OldPgId"));
				
				personInfoList.add(person);
			}
			
		}catch(JDOMException e){
			// Malformed XML lands here; this catch must precede the broader Exception catch, which
			// would otherwise absorb it under the attribute-reading message.
			throw new SyncPersonException("解析xml文件错误："+e.getMessage(),e);
		}catch(Exception e){
			// Reset failures, number format errors and any other runtime error end here, so one
			// bad record discards the list built so far.
			throw new SyncPersonException("从xml文件中读取属性值出错，非空属性值为空等"+e.getMessage(),e);
		}
		
		return personInfoList;
	}
	
	  /**
	   * Builds an allperson document holding a single person element from the two DAOs and returns
	   * it as a stream parsePersonInfo can read directly. Both DAOs must be non-null, since their
	   * getters are called without checks.
	   */
	  public static InputStream CreateTempData(PersonDAO personDAO,PersonAccountDAO personAccountDAO,String ip) throws IOException {
		  //create root Element
		  Element root_Element=new Element("allperson");
		  //create person element
		  Element person_Element=new Element("person");
		  // The name attribute repeats the Chinese name for readers of the XML; parsePersonInfo
		  // never reads it.
		  person_Element.setAttribute("name", personDAO.getCnname());
		  //PersonUUID
		  Element personUUID_Element=new Element("PersonUUID");
		  personUUID_Element.setText(personDAO.getPersonuuid());
		  person_Element.addContent(personUUID_Element);
		  //CnName
		  Element cnname_Element=new Element("CnName");
		  cnname_Element.setText(personDAO.getCnname());
		  person_Element.addContent(cnname_Element);
		  //EnName
		  Element enname_Element=new Element("EnName");
		  enname_Element.setText(personDAO.getEnname());
		  person_Element.addContent(enname_Element);
		  //FirstName
		  Element firstname_Element=new Element("FirstName");
		  firstname_Element.setText(personDAO.getFirstname());
		  person_Element.addContent(firstname_Element);
		  //LastName
		  Element lastname_Element=new Element("LastName");
		  lastname_Element.setText(personDAO.getLastname());
		  person_Element.addContent(lastname_Element);
		  //IdNum
		  Element idnum_Element=new Element("IdNum");
		  idnum_Element.setText(personDAO.getIdnum());
		  person_Element.addContent(idnum_Element);
		  //CardCode
		  Element cardcode_Element=new Element("CardCode");
		  cardcode_Element.setText(personDAO.getCardcode());
		  person_Element.addContent(cardcode_Element);
		  //Sex
		  Element sex_Element=new Element("Sex");
		  // A null sex is written as the literal 3 so the Sex tag always carries text.
		  if(personDAO.getSex()==null){
			  sex_Element.setText("3");
		  }else{
			  sex_Element.setText(personDAO.getSex().toString());
		  }
		  person_Element.addContent(sex_Element);
		  //MarryCode
		  Element marrycode_Element=new Element("MarryCode");
		  marrycode_Element.setText(personDAO.getMarrycode());
		  person_Element.addContent(marrycode_Element);
		  //PCode
		  Element pcode_Element=new Element("PCode");
		  pcode_Element.setText(personDAO.getPcode());
		  person_Element.addContent(pcode_Element);
		  //HomeTel
		  Element hometel_Element=new Element("HomeTel");
		  hometel_Element.setText(personDAO.getHometel());
		  person_Element.addContent(hometel_Element);
		  //officeTel
		  Element officetel_Element=new Element("officeTel");
		  officetel_Element.setText(personDAO.getOfficetel());
		  person_Element.addContent(officetel_Element);
		  //HomeFax
		  Element homefax_Element=new Element("HomeFax");
		  homefax_Element.setText(personDAO.getHomefax());
		  person_Element.addContent(homefax_Element);
		  //OfficeFax
		  Element officefax_Element=new Element("OfficeFax");
		  officefax_Element.setText(personDAO.getOfficefax());
		  person_Element.addContent(officefax_Element);
		  //Mobile
		  Element mobile_Element=new Element("Mobile");
		  mobile_Element.setText(personDAO.getMobile());
		  person_Element.addContent(mobile_Element);
		  //Pager
		  Element pager_Element=new Element("Pager");
		  pager_Element.setText(personDAO.getPager());
		  person_Element.addContent(pager_Element);
		  //Email1
		  Element email1_Element=new Element("Email1");
		  email1_Element.setText(personDAO.getEmail1());
		  person_Element.addContent(email1_Element);
		  //Email2
		  Element email2_Element=new Element("Email2");
		  email2_Element.setText(personDAO.getEmail2());
		  person_Element.addContent(email2_Element);
		  //Country
		  Element country_Element=new Element("Country");
		  country_Element.setText(personDAO.getCountry());
		  person_Element.addContent(country_Element);
		  //ProvinceID
		  Element provinceid_Element=new Element("ProvinceID");
		  provinceid_Element.setText(personDAO.getProvinceid());
		  person_Element.addContent(provinceid_Element);
		  //CityID
		  Element cityid_Element=new Element("CityID");
		  cityid_Element.setText(personDAO.getCityid());
		  person_Element.addContent(cityid_Element);
		  //ConnectAddr
		  Element connectaddr_Element=new Element("ConnectAddr");
		  connectaddr_Element.setText(personDAO.getConnectaddr());
		  person_Element.addContent(connectaddr_Element);
		  //Zip
		  Element zip_Element=new Element("Zip");
		  zip_Element.setText(personDAO.getZip());
		  person_Element.addContent(zip_Element);
		  //EduCode
		  Element educode_Element=new Element("EduCode");
		  educode_Element.setText(personDAO.getEducode());
		  person_Element.addContent(educode_Element);
		  //DegreeCode
		  Element degreecode_Element=new Element("DegreeCode");
		  degreecode_Element.setText(personDAO.getDegreecode());
		  person_Element.addContent(degreecode_Element);
		  //OtherInfo
		  Element otherinfo_Element=new Element("OtherInfo");
		  otherinfo_Element.setText(personDAO.getOtherinfo());
		  person_Element.addContent(otherinfo_Element);
		  //SequnceNO
		  Element sequnceno_Element=new Element("SequnceNO");
		  // A null sequence number is written as 0, so after a round trip through parsePersonInfo
		  // the field holds Integer 0 rather than null.
		  if(personDAO.getSequenceno()==null){
			  sequnceno_Element.setText("0");
		  }else{
			  sequnceno_Element.setText(personDAO.getSequenceno().toString());
		  }
		  person_Element.addContent(sequnceno_Element);
		  
		  //UserId
		  Element userId_Element=new Element("UserId");
		  // Account fields come from the second DAO and are placed in the same person element,
		  // which is how parsePersonInfo gets both person and account data from one record.
		  userId_Element.setText(personAccountDAO.getUserid());
		  person_Element.addContent(userId_Element);
		  
		  //Password
		  Element password_Element=new Element("Password");
		  password_Element.setText(personAccountDAO.getPassword());
		  person_Element.addContent(password_Element);
		  
		  //TTLFlag
		  Element ttlFlag_Element=new Element("TTLFlag");
		  // TTLFlag, AccountTTL and Flag each default to 0 when null, so the numeric parsing in
		  // parsePersonInfo always finds a digit string for these tags.
		  if(personAccountDAO.getTtlflag()==null){
			  ttlFlag_Element.setText("0"); 
		  }else{
			  ttlFlag_Element.setText(personAccountDAO.getTtlflag().toString());
		  }
		  person_Element.addContent(ttlFlag_Element);
		  //AccountTTL
		  Element accountTTL_Element=new Element("AccountTTL");
		  if(personAccountDAO.getAccountttl()==null){
			  accountTTL_Element.setText("0"); 
		  }else{
			  accountTTL_Element.setText(personAccountDAO.getAccountttl().toString());
		  }
		  
		  person_Element.addContent(accountTTL_Element);
		  //Flag
		  Element flag_Element=new Element("Flag");
		  if(personAccountDAO.getFlag()==null){
			  flag_Element.setText("0"); 
		  }else{
			  flag_Element.setText(personAccountDAO.getFlag().toString());
		  }
		  
		  person_Element.addContent(flag_Element);
		  //Deltag
		  Element deltag_Element=new Element("Deltag");
		  // Deltag gets no default; its value is written as the DAO returns it.
		  deltag_Element.setText(personAccountDAO.getDeltag());
		  person_Element.addContent(deltag_Element);
		  
		  
		  //Job
		  Element job_Element=new Element("Job");
		  job_Element.setText(personDAO.getJob());
		  person_Element.addContent(job_Element);
		  
		  //Person Code
		  Element personcode_Element=new Element("PersonCode");
		  personcode_Element.setText(personDAO.getPersoncode());
		  person_Element.addContent(personcode_Element);
		  
		  //Orguuid
		  Element orguuid=new Element("Orguuid");
		  // Orguuid, PgId, AliasName and OldPgId are read from personDAO and use the exact tag
		  // names parsePersonInfo looks up.
		  orguuid.setText(personDAO.getOrguuid());
		  person_Element.addContent(orguuid);
		  
		  //PgId
		  Element pgId=new Element("PgId");
		  pgId.setText(personDAO.getPgId());
		  person_Element.addContent(pgId);
		  
		  //AliasName
		  Element aliasname=new Element("AliasName");
		  aliasname.setText(personDAO.getAliasname());
		  person_Element.addContent(aliasname);
		  
		  //OldPgId
		  Element oldPgId=new Element("OldPgId");
		  oldPgId.setText(personDAO.getOldPgId());
		  person_Element.addContent(oldPgId);
		  
		  // The root receives exactly one person element, so the parsed list for this stream has
		  // one entry.
		  root_Element.addContent(person_Element);
		  //create document
		  Document myDocument = new Document(root_Element);
		  //create xmloutputter object for format the xml
		  XMLOutputter xmloutputter = new XMLOutputter();
		  // Indentation and newlines only format the output for human reading; lookups by tag name
		  // do not depend on element layout.
		  xmloutputter.setIndent("  ");
		  xmloutputter.setNewlines(true);
		  //create byteArrayOutputStream
		 ByteArrayOutputStream stream=new ByteArrayOutputStream(); 
		 // The whole document is serialized into memory before any bytes are handed to the caller.
		 xmloutputter.output(myDocument, stream);
		 byte[] bt = stream.toByteArray();
		 // The new stream starts at position zero with its mark at zero, which is why the reset in
		 // parsePersonInfo leaves it at the start.
		 ByteArrayInputStream mybyteArrayInputStream=new ByteArrayInputStream(bt);
		 stream.flush();
		 return mybyteArrayInputStream;
	 }
}
