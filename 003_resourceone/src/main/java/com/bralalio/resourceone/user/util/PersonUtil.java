package com.bralalio.resourceone.user.util;

import com.bralalio.resourceone.sdk.extension.HrPerson;
import com.bralalio.resourceone.user.dao.PersonDAO;

public class PersonUtil
{
    public static HrPerson personDaoToHrPerson( PersonDAO per ) throws Exception
    {
        HrPerson hper  = new HrPerson() ;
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
        if(per.getSex() != null )
            per.setSex(per.getSex());
        hper.setPcode(per.getPcode());
        hper.setJob(per.getJob());
        return hper ;

    }
    
    public static void main( String[] args )
    {
        
    }

}
