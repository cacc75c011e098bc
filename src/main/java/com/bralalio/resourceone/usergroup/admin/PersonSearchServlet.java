/*
 * Lists persons for a person-picker page, narrowed to the organisations the current user may see.
 * The user's id type picks how the org filter is written: as a direct uuid IN-list for type 2, or
 * as a subselect on level-code prefixes for types 3 and 5. The filter is handed to
 * PersonOrgSearchDAO before DAOFactory runs the search. For types 3 and 5 the caller can instead
 * ask for persons who belong to no org. Any uuid/name pairs passed in are echoed back as
 * valuesArray, and the JSP receives the person list as personNotInOrg.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.common.logininfo.UserInfo;
import com.bralalio.resourceone.org.dao.OrgDAO;
import com.bralalio.resourceone.sdk.framework.Context;
import com.bralalio.resourceone.user.dao.PersonOrgSearchDAO;
import com.bralalio.resourceone.user.handler.PersonProcessHandler;
import com.bralalio.resourceone.user.model.PersonOrgSearchVO;
import com.bralalio.resourceone.util.ParamUtils;

import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PersonSearchServlet extends ServletBase
{
  protected void performTask( HttpServletRequest request,
                              HttpServletResponse response )
      throws ServletException, IOException
  {
    Connection con = null ;

    try
    {
      con = getConnection( "java:comp/env/ResourceOne/DataSource" );
      DAOFactory factory = new DAOFactory( con );

      List list = null ;
      // uuids and names are used only to build the valuesArray attribute near the end. They have
      // no effect on the search.
      String uuids = request.getParameter( "uuids" );
      String names = request.getParameter( "names" );

      String ifSelectedSomeOrgs = ParamUtils.getParameter( request, "ifSelectedSomeOrgs" );
      String justListPersonUnbelonged = ParamUtils.getParameter( request, "justListPersonUnbelonged" );
      PersonOrgSearchDAO personOrgDao = new PersonOrgSearchDAO();
      Context context = Context.getInstance();
      // The logged-in user's id type decides the branch below. Its string form must parse as an
      // int, or parseInt throws and handleError takes over.
      int idType = Integer.parseInt( ( (UserInfo) getUser( request ) ).getIdType().toString() );
      PersonProcessHandler handler = new PersonProcessHandler();
      String assignorgs = "";
      // With no explicit org selection, the org list comes from the handler for this id type.
      // Otherwise the request's selectedOrgUuids is used. Either way it is a "/"-separated string
      // of org uuids.
      if( ifSelectedSomeOrgs == null || ifSelectedSomeOrgs.equals( "" ) )
      {
        assignorgs = handler.getAssignOrgsForSystem( con, idType, context );
      }
      else
      {
        assignorgs = ParamUtils.getParameter( request, "selectedOrgUuids" );
      }
      
      personOrgDao.setInOrg( false );
      String orgs = "";
      // Type 2 filters on org uuids directly. For example, "a/b" becomes " in ('a','b')", and an
      // empty assignment string sets no org condition at all.
      if( idType == 2 )
      {
        if( assignorgs.equals( "" ) )
        {
        }
        else
        {
          String[] passignorgs = StringUtil.split( assignorgs, "/" );
          if( passignorgs.length != 0 )
          {
            orgs = " in (";
            for( int i = 0; i < passignorgs.length; i++ )
            {
              // quotes are doubled so the uuid stays inside the SQL literal
              orgs = orgs + "'" + passignorgs[i].replace( "'", "''" ) + "'";
              if( i != passignorgs.length - 1 )
                orgs += ",";
              else
                orgs += ")";
            }
          }
          // The condition is the IN-list plus ")))". For "a/b" the DAO receives " in
          // ('a','b'))))".
          personOrgDao.setOrgCondition( orgs + ")))" );
        }
      }
      else if( idType == 3 || idType == 5 )
      {
        if( assignorgs.equals( "" ) )
        {
        }
        else
        {
          String[] passignorgs = StringUtil.split( assignorgs, "/" );
          if( passignorgs.length != 0 )
          {
            // Types 3 and 5 look up each assigned org's level code and match every org whose level
            // code starts with it. For example, two orgs with codes 01 and 0102 give " in ( select
            // orguuid from ro_org where  orglevelcode like '01%'  or orglevelcode like '0102%')".
            orgs = " in ( select orguuid from ro_org where ";
            OrgDAO orgDao = new OrgDAO();
            factory.setDAO( orgDao );
            for( int j = 0; j < passignorgs.length; j++ )
            {
              orgDao.setOrguuid( passignorgs[j] );
              orgDao = (OrgDAO) factory.findByPrimaryKey();
              // quotes are doubled so the level code stays inside the SQL literal
              String levelCode = orgDao.getOrglevelcode() == null ? null : orgDao.getOrglevelcode().replace( "'", "''" );
              // The first org opens the where clause and each later one adds an " or" term. With a
              // single org only this first branch runs.
              if( j == 0 )
                orgs = orgs + " orglevelcode like '" + levelCode + "%' ";
              else if( j != passignorgs.length - 1 )
                orgs = orgs + " or orglevelcode like '" + levelCode + "%' ";
              else
                orgs = orgs + "or orglevelcode like '" + levelCode + "%'";
            }

            // This parenthesis closes the subselect. setOrgCondition then appends ")))" as in the
            // type-2 branch.
            orgs += ")";
          }

          personOrgDao.setOrgCondition( orgs + ")))" );
        }
      }
      // Id types other than 2, 3 and 5 reach this point with no org condition set, and the DAO
      // runs with only setInOrg(false).
      factory.setDAO( personOrgDao );
      PersonOrgSearchVO tmpPerson = new PersonOrgSearchVO();

      list = factory.find( tmpPerson );
      // For types 3 and 5, "yes" replaces the result of the org search just run with the persons
      // who belong to no org. The search still runs before that and its list is dropped.
      if( idType == 3 )
      {
        if( justListPersonUnbelonged != null && justListPersonUnbelonged.equals( "yes" ) )
        {
          list = handler.getPersonsNotBelongAnyOrg( factory );
        }

      }
      if( idType == 5 )
      {
        if( justListPersonUnbelonged != null && justListPersonUnbelonged.equals( "yes" ) )
        {
          list = handler.getPersonsNotBelongAnyOrg( factory );
        }
      }

      // Pairs uuids and names by position, so names must hold at least as many comma-separated
      // entries as uuids. Extra names are ignored.
      if( uuids != null && names != null )
      {
        String[] uuidArrays = StringUtil.split( uuids, "," );
        String[] nameArrays = StringUtil.split( names, "," );

        String[][] values = new String[uuidArrays.length][2];
        for( int p = 0; p < uuidArrays.length; p++ )
        {
          values[p][0] = uuidArrays[p];
          values[p][1] = nameArrays[p];
        }
        request.setAttribute( "valuesArray", values );
      }

      // personNotInOrg holds whichever list ended up in effect: the org-filtered search, or the
      // unbelonged persons.
      request.setAttribute( "personNotInOrg", list );

      forward( request, response, "/resourceone/usergroup/personSearch.jsp" );
    }
    catch( Exception e )
    {
      // Any failure in the block, including the id-type parse, goes to the base class handler
      // instead of the forward.
      handleError( e );
    }
    finally
    {
      try
      {
        con.close();
      }
      catch( Exception ex )
      {
        // A failure while closing the connection is only printed to standard output and does not
        // reach the caller.
        System.out.println( ex.toString() );
      }
    }
  }

}
