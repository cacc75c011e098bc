/*
 * Turns a group's membership formula into a SQL WHERE clause over RO_PERSON, then uses that clause
 * to rebuild the group's RO_GRPUSER rows or to test one person. The formula alternates conditions
 * and connective words. Each condition becomes either an EXISTS subquery or an OR list of person
 * ids. clearAndFill deletes the group's rows and then inserts every matching person.
 * isPersonInFormula wraps the same clause around a single-person check. The caller supplies the
 * connection, and this class never closes it.
 */
package com.bralalio.resourceone.right.formula;

import com.bralalio.j2ee.dao.DAOFactory;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.right.exceptions.FormulaException;
import com.bralalio.resourceone.usergroup.dao.UserGroupDAO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * 组定义公式演算引擎
 */
public class FormulaEngine
{
	
	/**
	 * 公式
	 * 条件@@操作符@@条件@@操作符@@...
	 * 条件格式：前缀|类型|操作符|以逗号分隔的id列表|后缀
	 */
	private String formula = null;
	
	/**
	 * 结果集栈
	 */
	private Stack resultStack = new Stack();
	
	/**
	 * 公式栈
	 */
	private Stack formulaStack = new Stack();
	
	private ArrayList sentences = new ArrayList();
	
	/**
	 * 数据库连接
	 */
	private Connection conn = null;
	
	/**
	 * 组id
	 */
	private Integer userGroupId = null;
	
	/**
	 * The connection is used only by clearAndFill and isPersonInFormula; buildWhereClause needs
	 * none, as main shows by passing null.
	 */
	public FormulaEngine(Integer userGroupId,String formula,Connection conn)
	{
		this.conn = conn;
		this.userGroupId = userGroupId;
		this.formula = formula;
	}
	
	/**
	 * 清空组内人员，并按公式重新填充
	 */
	public void clearAndFill() throws FormulaException
	{
		//先清空
		try
		{
			Statement stmt = conn.createStatement();
			try
			{
				// The delete runs before the empty-formula check, so a null or empty formula
				// leaves the group with no members. Whether the delete and the insert commit
				// together depends on the caller's connection settings.
				stmt.executeUpdate(new StringBuffer()
					.append("delete from RO_GRPUSER WHERE GRPID=")
					.append(this.userGroupId).toString());
			}
			finally
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw new FormulaException(e);
		}
		
		//为空公式则不用再做其他操作了
		if(this.formula == null || formula.length() == 0)
			return;
		
		StringBuffer sql = new StringBuffer("");
		
		sql.append("insert into RO_GRPUSER(GRPID,PERSONUUID) ");
		// The group id is written as a literal column, so each matching person yields one (group,
		// person) row.
		sql.append("select ").append(userGroupId);
		sql.append(",PERSONUUID FROM RO_PERSON ");
		sql.append("where ");
		sql.append(buildWhereClause());
		
		try
		{
			Statement stmt = conn.createStatement();
			try
			{
				stmt.executeUpdate(sql.toString());
			}
			finally
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			throw new FormulaException(e);
		}
	}
	
	/**
	 * 分析公式，并生成针对RO_PERSON的where子句
	 */
	private String buildWhereClause()
	{
		StringBuffer whereClause = new StringBuffer();
		// A delimiter string is a set of characters, so each '@' splits and runs of '@' collapse:
		// "a@@or@@b" yields "a", "or", "b".
		StringTokenizer st = new StringTokenizer(formula, "@@");
		while(st.hasMoreElements())
		{
			/*
			 * 条件格式：前缀|类型|操作符|以逗号分隔的id列表|后缀
			 * 
			 * 公式元素类型：
			 * org－－>机构
			 * person－－>人员id
			 * position－－>当前机构岗位
			 * positionGrade－－>下属岗位，用于经理级
			 */
			String sentence = (String)st.nextElement();
			// Padding with spaces keeps an empty prefix or suffix as a token, because
			// StringTokenizer skips empty tokens: " |person|=|x| " gives " ", "person", "=", "x",
			// " ".
			StringTokenizer sentenceSt = new StringTokenizer(new StringBuffer().append(" ").append(sentence).append(" ").toString(), "|");
			while(sentenceSt.hasMoreElements())
			{
				String condition = (String)sentenceSt.nextElement();//第一个|之前的内容
				// Each condition must supply five fields, or nextElement throws
				// NoSuchElementException.
				String otherCondition = (String)sentenceSt.nextElement();
				String operator = (String)sentenceSt.nextElement();
				String ids = (String)sentenceSt.nextElement();
				String extraCondition = (String)sentenceSt.nextElement();
				StringTokenizer st2 = new StringTokenizer(ids,",");
				
				// The prefix is copied verbatim into the SQL, and so is the suffix after the
				// type-specific part.
				whereClause.append(condition);
				
				// A type other than the four handled here contributes only its prefix and suffix.
				if(otherCondition.equals("org"))//机构

				{
					// The subquery is correlated on PERSONUUID, so a person matches if any of
					// their org rows has one of the listed org ids.
					whereClause.append(" (exists (select 1 from RO_ORGPERSON ");
					whereClause.append(" where ");
					whereClause.append("RO_ORGPERSON.PERSONUUID = RO_PERSON.PERSONUUID");
					whereClause.append(" and (");
					while(st2.hasMoreElements())
					{
						// Embedded single quotes are doubled, so an id O'B becomes 'O''B'.
						String id = new StringBuffer().append("'").append(((String)st2.nextElement()).replace("'", "''")).append("'").toString();
						// Each id adds "...=id or "; the delete after the loop removes the final
						// "or" but keeps its spaces, so "X='a' or " becomes "X='a'  ".
						whereClause.append("RO_ORGPERSON.ORGUUID=").append(id).append(" or ");
					}
					//去掉末尾的"or"
					whereClause.delete(whereClause.length() - 3, whereClause.length() - 1);
					whereClause.append(")))");
				}
				else if(otherCondition.equals("person")) //人员
				{
					StringBuffer sb = new StringBuffer("");
					sb.append("(");
					while(st2.hasMoreElements())
					{
						String id = new StringBuffer().append("'").append(((String)st2.nextElement()).replace("'", "''")).append("'").toString();
						sb.append(" RO_PERSON.PERSONUUID=").append(id).append(" or ");
					}
					// Trims the trailing "or" the same way as the org branch, before the closing
					// parenthesis.
					sb.delete(sb.length()-3, sb.length()-1);
					sb.append(")");
					
					whereClause.append(sb).append(" ");
				}
				else if(otherCondition.equals("position")) //本机构级岗位
				{
					whereClause.append(" (exists (select 1 from RO_PERSON_POSITION ");
					whereClause.append(" where ");
					whereClause.append("RO_PERSON_POSITION.PERSONUUID = RO_PERSON.PERSONUUID");
					whereClause.append(" and (");
					while(st2.hasMoreElements())
					{
						// Unlike org and person ids, position codes go through quotedId, which
						// first strips one stored pair of quotes.
						String id = quotedId((String)st2.nextElement());
						whereClause.append("RO_PERSON_POSITION.PCODE=").append(id).append(" or ");
					}
					whereClause.delete(whereClause.length() - 3, whereClause.length() - 1);
					whereClause.append(")))");
				}
				else if(otherCondition.equals("positionGrade")) //下属岗位，用于经理级
				{
					// Matches against the grade id column PGID of RO_PERSONPOSITIONGRADE instead
					// of the position code.
					whereClause.append(" (exists (select 1 from RO_PERSONPOSITIONGRADE ");
					whereClause.append(" where ");
					whereClause.append("RO_PERSONPOSITIONGRADE.PERSONUUID = RO_PERSON.PERSONUUID");
					whereClause.append(" and (");
					while(st2.hasMoreElements())
					{
						String id = quotedId((String)st2.nextElement());
						whereClause.append("RO_PERSONPOSITIONGRADE.PGID=").append(id).append(" or ");
					}
					whereClause.delete(whereClause.length() - 3, whereClause.length() - 1);
					whereClause.append(")))");
				}
				
				whereClause.append(extraCondition);
			}
			// The token after a condition is taken as the SQL connective, for example "or", with
			// spaces on both sides.
			if(st.hasMoreElements())
			{
				whereClause.append(" ").append((String)st.nextElement()).append(" ");
			}
		}
		
		return whereClause.toString();
	}
	
	/**
	 * 判断某人员是否符合公式中的条件
	 * @param personUUID
	 * @return
	 */
	public boolean isPersonInFormula(String personUUID) throws FormulaException
	{
		//为空公式则不用再做其他操作了
		if(this.formula == null || formula.length() == 0)
			return false;
		
		StringBuffer sql = new StringBuffer("");
		
		sql.append("select 1 FROM RO_PERSON ");
		// The formula clause is parenthesized so that its top-level ORs cannot bypass the
		// PERSONUUID filter.
		sql.append("where PERSONUUID=? and ( ");
		sql.append(buildWhereClause()).append(" )");
		
		try
		{
			PreparedStatement ps = conn.prepareStatement(sql.toString());
			try
			{
				ps.setString(1, personUUID);
				// The result is true when at least one row comes back.
				boolean rst = ps.executeQuery().next();
				if(rst)
					return true;
				else
					return false;
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			throw new FormulaException(e);
		}
	}
	
	/**
	 * 将公式中的各条件经getPureCondition处理后，与操作符依次拼接
	 * @return
	 */
	private String getPureFormula()
	{
		// Returns null, not an empty string, for a missing formula.
		if(this.formula == null || formula.length() == 0)
			return null;
		
		
		StringBuffer rst = new StringBuffer();
		StringTokenizer st = new StringTokenizer(formula,"@@");
		while(st.hasMoreElements())
		{
			// The pieces are joined with no separators, so "a@@or@@b" becomes "aorb".
			rst.append( getPureCondition((String)st.nextElement()) );
			if(st.hasMoreElements())
				rst.append( (String)st.nextElement() );
		}
		return rst.toString();
	}
	
	/**
	 * 原样返回条件
	 * @param condition
	 * @return
	 */
	private String getPureCondition(String condition)
	{
		return condition;
	}
	
	/**
	 * 去掉id两端已有的一对单引号（岗位代码以带引号形式保存），再转义后加引号返回
	 */
	private static String quotedId(String id)
	{
		// Example: " 'A''B' " is trimmed to "'A''B'", stripped to "A''B" and unescaped to "A'B",
		// then passed through convertSingleQuot and wrapped in new quotes.
		String v = id.trim();
		if(v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
			v = v.substring(1, v.length() - 1).replaceAll("''", "'");
		return new StringBuffer().append("'").append(StringUtil.convertSingleQuot(v)).append("'").toString();
	}
	
	/**
	 * Loads group 2's stored formula through DAOFactory.findByPrimaryKey, then rewrites that
	 * group's RO_GRPUSER rows.
	 */
	public static void testClearAndFill() throws Exception
	{
		Connection conn = getConnection();
		
		DAOFactory daoFactory = new DAOFactory(conn);
		UserGroupDAO userGroup = new UserGroupDAO();
		userGroup.setGroupId(new Integer(2));
		daoFactory.setDAO(userGroup);
		UserGroupDAO voUserGroup = (UserGroupDAO)daoFactory.findByPrimaryKey();
		String formula = voUserGroup.getFormula();
		
		FormulaEngine fe = new FormulaEngine(new Integer(2),formula,conn);
		fe.clearAndFill();
	}
	
	/**
	 * Loads group 2 and calls clearAndFill on it, the same steps as testClearAndFill.
	 */
	public static void testIsInGroup() throws Exception
	{
		Connection conn = getConnection();
		
		DAOFactory daoFactory = new DAOFactory(conn);
		UserGroupDAO userGroup = new UserGroupDAO();
		userGroup.setGroupId(new Integer(2));
		daoFactory.setDAO(userGroup);
		UserGroupDAO voUserGroup = (UserGroupDAO)daoFactory.findByPrimaryKey();
		String formula = voUserGroup.getFormula();
		
		FormulaEngine fe = new FormulaEngine(new Integer(2),formula,conn);
		fe.clearAndFill();
	}
	
	/**
	 * Evaluates whether the person id "222" matches group 2's formula.
	 */
	public static void testIsInPerson() throws Exception
	{
		Connection conn = getConnection();
		
		DAOFactory daoFactory = new DAOFactory(conn);
		UserGroupDAO userGroup = new UserGroupDAO();
		userGroup.setGroupId(new Integer(2));
		daoFactory.setDAO(userGroup);
		UserGroupDAO voUserGroup = (UserGroupDAO)daoFactory.findByPrimaryKey();
		String formula = voUserGroup.getFormula();
		
		FormulaEngine fe = new FormulaEngine(new Integer(2),formula,conn);
		fe.isPersonInFormula("222");
	}
	
	/**
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception
	{
		// Prints the clause for two conditions joined by "or": one lists two person ids, the other
		// two org ids.
		FormulaEngine fe = new FormulaEngine(new Integer(21),"|person|=|1e678e8b-1018a16af2c-fbae402534d30a12ebdd8049c56747d3,4fffa18-102aaeed561-495347edeaa4a43df66d7b813ab71e14|@@or@@|org|=|1e678e8b-10189fcec72-fbae402534d30a12ebdd8049c56747d3,1e678e8b-10189fcec72-fbae402534d30a12ebdd8049c56747d3|",null);
		
		System.out.println(fe.buildWhereClause());
	}
	
	private static Connection getConnection() throws Exception
		{
			// Loads the DB2 JDBC driver class so DriverManager can find it, then connects to the
			// local database used by the test methods.
			Class.forName("COM.ibm.db2.jdbc.app.DB2Driver");
	        return DriverManager.getConnection("jdbc:db2:LOCALRO","Administrator","PASSWORD");
		}
}
