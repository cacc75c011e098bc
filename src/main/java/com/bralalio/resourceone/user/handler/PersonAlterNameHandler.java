/*
 * Finds people whose aliasname is set and not empty, optionally narrowed by a caller-given where
 * fragment, and returns them ordered by cnname as "cnname:aliasname:personuuid" strings.
 */
package com.bralalio.resourceone.user.handler;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.resourceone.user.dao.PersonDAO;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

public class PersonAlterNameHandler {
    public PersonAlterNameHandler() {
    }

    /**
     * @param condition String  查询的条件
     * 查询用户别名的地方,参数为条件串
     */
    public List findAlterNamePerson(Connection con,String condition)throws DAOException
    {
      List pAlterName=new Vector();
      PersonDAO person=new PersonDAO();
      String whereClause="";
      // A non-empty condition must be a complete boolean expression; for example a=1 gives "a=1
      // and  ro_person.aliasname is not null ...". An empty string adds nothing, and a null
      // condition throws NullPointerException.
      if(!condition.equals(""))
          whereClause=condition+" and ";
      whereClause=whereClause+ " ro_person.aliasname is not null and ro_person.aliasname not in ('')";
      DAOFactory df=new DAOFactory(con);
      df.setDAO(person);
      person.setWhereClause(whereClause);
      person.addOrderBy("cnname",true);
      List persons=df.find();
      // A null or empty result leaves the returned list empty rather than null.
      if(persons!=null&&persons.size()!=0)
      {
        for(int i=0;i<persons.size();i++)
        {
          person=(PersonDAO)persons.get(i);
          pAlterName.add(person.getCnname()+":"+person.getAliasname()+":"+person.getPersonuuid());
                }
              }

          return pAlterName;
        }
}
