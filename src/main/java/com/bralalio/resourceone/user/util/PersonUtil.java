/*
 * Moves person data between the person form, the PersonDAO row object and the SDK HrPerson type.
 * fromForm builds a PersonDAO from one submitted request, and personDaoToHrPerson turns a
 * PersonDAO into an HrPerson. The two static methods keep no state, and neither one calls the
 * other.
 */
package com.bralalio.resourceone.user.util;

import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.user.dao.PersonDAO;
import com.bralalio.resourceone.util.ParamUtils;

import javax.servlet.http.HttpServletRequest;

public class PersonUtil
{
    /**
     * Copies field by field into a new HrPerson, so the two objects share no state afterwards
     * apart from any mutable values the getters hand over. Only part of the person is carried
     * across: home fax, pager, second email, country, province, city, zip, contact address and
     * other info stay behind.
     */
    public static HrPerson personDaoToHrPerson( PersonDAO per ) throws Exception
    {
        HrPerson hper  = new HrPerson() ;
        // The DAO's cnname becomes the HrPerson's full name, and the separate first and last names
        // follow on the next lines.
        hper.setFullName(per.getCnname());
        hper.setEnName(per.getEnname());
        hper.setFirstName(per.getFirstname());
        hper.setLastName(per.getLastname());
        hper.setSequenceno(per.getSequenceno());
        hper.setUuid(per.getPersonuuid());
        hper.setPersoncode(per.getPersoncode());
        hper.setIdnum(per.getIdnum());
        hper.setCardcode(per.getCardcode());
        hper.setMarrycode(per.getMarrycode());
        hper.setHometel(per.getHometel());
        hper.setOfficetel(per.getOfficetel());
        hper.setOfficefax(per.getOfficefax());
        hper.setMobile(per.getMobile());
        hper.setEmail1(per.getEmail1());
        hper.setEducode(per.getEducode());
        hper.setDegreecode(per.getDegreecode());
        // Sex is copied only when it is set, so a null in the DAO leaves whatever HrPerson itself
        // starts with rather than forcing null onto it.
        if(per.getSex() != null )
            hper.setSex(per.getSex());
        hper.setPcode(per.getPcode());
        hper.setJob(per.getJob());
        return hper ;

    }
    
    /** The person of the person form (personfields.jspf, job), as the edit and add servlets read it. */
    public static PersonDAO fromForm( HttpServletRequest request )
    {
        // Free-text fields go through ParamUtils and are trimmed, so surrounding spaces never
        // reach the DAO. Code-valued fields such as political status, ID type, marriage, province,
        // city, education and degree are read raw from the request instead.
        PersonDAO person = new PersonDAO();
        person.setCnname(ParamUtils.getParameter(request, "CnName").trim());
        person.setFirstname(ParamUtils.getParameter(request, "FirstName").trim());
        person.setLastname(ParamUtils.getParameter(request, "LastName").trim());
        person.setEnname(ParamUtils.getParameter(request, "EnName").trim());
        person.setIdnum(ParamUtils.getParameter(request, "IDNum").trim());
        // request.getParameter returns null when the field is absent, so these code fields can be
        // null and are not trimmed.
        person.setPcode(request.getParameter("PoliticalStat"));
        person.setCardcode(request.getParameter("IDType"));
        // Sex is read as an Integer, with 3 passed as the default argument.
        person.setSex(ParamUtils.getIntegerParameter(request, "Sex", new Integer(3)));
        person.setMarrycode(request.getParameter("Marry"));
        person.setOfficetel(ParamUtils.getParameter(request, "OfficeTel").trim());
        person.setOfficefax(ParamUtils.getParameter(request, "OfficeFax").trim());
        person.setHometel(ParamUtils.getParameter(request, "HomeTel").trim());
        person.setHomefax(ParamUtils.getParameter(request, "HomeFax").trim());
        person.setMobile(ParamUtils.getParameter(request, "Mobile").trim());
        person.setPager(ParamUtils.getParameter(request, "Pager").trim());
        person.setEmail1(ParamUtils.getParameter(request, "Email1").trim());
        person.setEmail2(ParamUtils.getParameter(request, "Email2").trim());
        person.setCountry(ParamUtils.getParameter(request, "Country").trim());
        // The form's "Nation" field fills the DAO's province id, and "City" fills the city id.
        person.setProvinceid(request.getParameter("Nation"));
        person.setCityid(request.getParameter("City"));
        person.setZip(ParamUtils.getParameter(request, "Zip").trim());
        person.setConnectaddr(ParamUtils.getParameter(request, "ConnectAddr").trim());
        person.setEducode(request.getParameter("LastEduLevel"));
        person.setDegreecode(request.getParameter("LastDegree"));
        person.setOtherinfo(ParamUtils.getParameter(request, "OtherInfo").trim());
        person.setJob(ParamUtils.getParameter(request, "job").trim());
        person.setPersoncode(ParamUtils.getParameter(request, "PersonCode").trim());
        // The sequence number is read as an Integer, with 0 passed as the default argument.
        person.setSequenceno(ParamUtils.getIntegerParameter(request, "Sequenceno", new Integer(0)));
        return person;
    }

    public static void main( String[] args )
    {
        
    }

}
