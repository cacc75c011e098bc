/*
 * Edits the rule formula of a user group. performTask loads the group whose id is in rdbutton,
 * then acts on the task parameter. For insert or delete, it parses the stored formula into an
 * alternating list of conditions and operators, changes that list and shows it on the rule page.
 * For save, it checks the submitted fmlstr text, writes it to the database and redirects. The
 * private insert, append, delete, save and cancel methods work another way: saveToCache rebuilds a
 * FormulaHandler from numbered form fields, the method edits or persists it, and the handler is
 * put in the session and request before the formula editor is shown.
 */
package com.bralalio.resourceone.usergroup.admin;

import com.bralalio.j2ee.dao.DAOException;
import com.bralalio.j2ee.services.DBConnectionLocator;
import com.bralalio.j2ee.servlet.ServletBase;
import com.bralalio.j2ee.util.StringUtil;
import com.bralalio.resourceone.usergroup.dao.UserGroupDAO;
import com.bralalio.resourceone.usergroup.formula.Condition;
import com.bralalio.resourceone.usergroup.formula.InvalidFormatException;
import com.bralalio.resourceone.usergroup.formula.ObjectCollection;
import com.bralalio.resourceone.usergroup.formula.Operator;
import com.bralalio.resourceone.usergroup.formula.OrgCollection;
import com.bralalio.resourceone.usergroup.formula.PersonCollection;
import com.bralalio.resourceone.usergroup.formula.PositionCollection;
import com.bralalio.resourceone.usergroup.formula.PositionGradeCollection;
import com.bralalio.resourceone.usergroup.handler.FormulaHandler;
import com.bralalio.resourceone.usergroup.handler.HandlerException;
import com.bralalio.resourceone.usergroup.handler.UserGroupHandler;
import com.bralalio.resourceone.usergroup.vo.UserGroupVO;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UserGroupEditFormulaSubmitServlet extends ServletBase {
    /**
     * Attribute key under which the FormulaHandler is stored in both session and request scope, so
     * the editor page can find it in either.
     */
    private final String FORMULAHANDLERNAME = "formulaHandler";

    // Dispatches on the "task" parameter: insert, delete or save a formula condition
    protected void performTask(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection conn = null;
        ArrayList parts = null;
        try
        {
            conn = getConnection("java:comp/env/ResourceOne/DataSource");
        }
        catch(Exception e)
        {
            handleError(e);
        }

        String task = request.getParameter("task");
        UserGroupVO userGroup = null;
        String rdbutton = request.getParameter("rdbutton");
        String cnName = request.getParameter("cnName");
        String lineNum = request.getParameter("lineNum");

        // Both handlers share this one connection, which the finally block below closes.
        UserGroupHandler hdr = new UserGroupHandler(conn);
        FormulaHandler fmlhdr = new FormulaHandler(conn);

        try{
            // rdbutton must hold the numeric group id, and task must be present because it is
            // compared with equals.
            userGroup = hdr.getUserGroup(Integer.valueOf(rdbutton));
            if (task.equals("insert")) {
                parts = newInsertCondition(fmlhdr,userGroup.getFormula());
            }
            else if(task.equals("delete")) {
                // lineNum is the zero-based position of the condition to remove.
                parts = newDeleteCondition(fmlhdr,userGroup.getFormula(),Integer.valueOf(lineNum));
            }
            else if(task.equals("save")) {
              //保存所设定的公式和表达式
                newSaveCondition(conn, fmlhdr, request,Integer.valueOf(rdbutton));
            }
            // For insert and delete, the edited parts list goes to the page while formula still
            // holds the stored, unchanged text, so nothing is persisted in those cases.
            request.setAttribute("userGroupId",rdbutton);
            request.setAttribute("ugName",cnName);
            request.setAttribute("formula",userGroup.getFormula()); 
            request.setAttribute("parts",parts);
            // After a save, the browser is redirected to the formula view with cnName URL-encoded,
            // so the attributes set above do not reach that page; the other tasks forward and keep
            // them.
            if (task.equals("save")) {
                response.sendRedirect(request.getContextPath() + "/servlet/UserGroupEditFormulaServlet?rdbutton="+rdbutton+"&cnName="+URLEncoder.encode(cnName));
            } else {
                request.getRequestDispatcher("/resourceone/usergroup/userGroupEditRule.jsp").forward(request, response);
            }
        }catch(HandlerException e){
            throw new ServletException(e.getMessage());
        }catch (InvalidFormatException ife) {
            // A formula that fails to parse or validate cancels the whole task and shows the error
            // page, whose message asks the user to correct the expression and save again.
            request.setAttribute("showMessage", "表达式格式不正确，此次操作已取消，并恢复到操作前。请纠正后保存！");
            request.getRequestDispatcher("/resourceone/usergroup/error.jsp").forward(request, response);            
        }catch(DAOException    e){
            e.printStackTrace();
            throw new ServletException(e.getMessage());
        }finally{
            try {
                // Runs on every path, including after the redirect, forward or a rethrown
                // exception, so the connection is released once per request.
                conn.close();
            } catch (SQLException se) {
                handleError(se);
            }
        }
    }

    /**
     * Parses the stored formula and appends a blank condition of type org. When the list already
     * holds entries, an and operator is added first so conditions and operators keep alternating.
     * Example: [C0] becomes [C0, and, blank], while an empty formula becomes just [blank].
     */
    private ArrayList newInsertCondition(FormulaHandler fmlhdr, String formula)
    throws InvalidFormatException{
        fmlhdr.setFormulaAndParse(formula);
        ArrayList parts = fmlhdr.getParts();
        if(parts.size()!=0){
            parts.add(new Operator("and"));
        }
        parts.add(new Condition(" ","org","and",null," ")); 
        return parts;
    }

    /**
     * Parts alternate condition, operator, condition, so condition n sits at index 2n and its
     * preceding operator at 2n-1. For n above zero, both are removed by deleting index 2n-1 twice,
     * since the list shifts left after the first removal. Example: [C0, or, C1, and, C2] with n =
     * 2 deletes index 3 twice and leaves [C0, or, C1]. A line past the end, where 2n exceeds the
     * size, leaves the list as it is.
     */
    private ArrayList newDeleteCondition(FormulaHandler fmlhdr, String formula, Integer lineNum)
    throws InvalidFormatException {
        fmlhdr.setFormulaAndParse(formula);
        ArrayList parts = fmlhdr.getParts();
        if(parts==null || parts.isEmpty() || !(((lineNum.intValue())*2) <= parts.size()) ){
            ;//do nothing
        }else{
            if(lineNum.intValue()!=0)
            {
                parts.remove(( lineNum.intValue() )*2 - 1);
                parts.remove(( lineNum.intValue() )*2 - 1);
            }
            else
            {
                // For the first condition, the operator that follows it moves to index 0 and is
                // removed next. Example: [C0, and, C1] becomes [C1]. The emptiness check covers a
                // formula with a single condition.
                parts.remove(lineNum.intValue());
                if(!parts.isEmpty())
                    parts.remove(lineNum.intValue());
            }
        }
        return parts;
    }
    
    /**
     * Checks the raw fmlstr parameter through FormulaHandler.check before anything is written. It
     * then stores the value, after StringUtil.replace of spaces with the empty string, as the
     * group's formula through a DAO on the caller's connection.
     */
    private void newSaveCondition(Connection conn, FormulaHandler fmlhdr, HttpServletRequest request,Integer userGroupId)
    throws DAOException, InvalidFormatException {
        fmlhdr.check(request.getParameter("fmlstr"));
        UserGroupDAO ugDAO = new UserGroupDAO();
        ugDAO.setConnection(conn);
        ugDAO.setGroupId(userGroupId);
        ugDAO.setFormula(StringUtil.replace(request.getParameter("fmlstr")," ","")); 
        ugDAO.update(true);
    }

    /**
     * Rebuilds the handler from the posted form, inserts a blank row at the posted lineNum and
     * shows the editor again with the handler kept in both scopes.
     */
    private void insert(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        FormulaHandler fmlhdr = this.saveToCache(request, response);
        fmlhdr.insertBlankRow(Integer.valueOf(
                request.getParameter("lineNum")).intValue());

        request.getSession(true).setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.getRequestDispatcher("/resourceone/usergroup/userGroupEditFormula.jsp").forward(request, response);
    }

    /**
     * Works like insert but adds the row through appendBlankRow, passing null when no lineNum was
     * posted.
     */
    private void append(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        FormulaHandler fmlhdr = this.saveToCache(request, response);
        String lineNum = request.getParameter("lineNum");
        if (lineNum == null)
            fmlhdr.appendBlankRow(null);
        else
            fmlhdr.appendBlankRow(Integer.valueOf(lineNum));

        request.getSession(true).setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.getRequestDispatcher("/resourceone/usergroup/userGroupEditFormula.jsp").forward(request, response);
    }

    /**
     * Rebuilds the handler from the form and removes the row at lineNum through
     * FormulaHandler.delete.
     */
    private void delete(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        FormulaHandler fmlhdr = this.saveToCache(request, response);
        fmlhdr.delete(Integer.valueOf(request.getParameter("lineNum")).intValue());

        request.getSession(true).setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.getRequestDispatcher("/resourceone/usergroup/userGroupEditFormula.jsp").forward(request, response);
    }

    /**
     * The parts taken from the form are turned into formula text and checked. Only a valid formula
     * is written to the group, while an invalid one sets showMessage instead. Either way the
     * editor is shown again with the same handler, so the user's edits stay on screen.
     */
    private void save(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        boolean isValid = true;
        FormulaHandler fmlhdr = this.saveToCache(request, response);
        fmlhdr.buildFormulaFromParts();
        if(!fmlhdr.check()){
            request.setAttribute("showMessage", "格式不正确，请纠正后保存！");
            isValid = false;
        }

        if (isValid) {
            Connection conn = null;
            try {
                conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
            }
            catch (Exception e) {
                handleError(e);
            }

            String userGroupId = request.getParameter("userGroupId");
            UserGroupHandler ugHandler = new UserGroupHandler(conn);

            try {
                UserGroupVO ug = ugHandler.getUserGroup(Integer.valueOf(userGroupId));
                // The current group is loaded first, so only its formula changes before
                // updateUserGroup writes it back.
                ug.setFormula(fmlhdr.getFormula());
                ugHandler.updateUserGroup(ug);
            }
            catch (HandlerException hdre) {
                handleError(hdre);
            }

            try {
                conn.close();
            }
            catch (SQLException se) {
                handleError(se);
            }
        }

        request.getSession(true).setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.getRequestDispatcher("/resourceone/usergroup/userGroupEditFormula.jsp").forward(request, response);
    }


    /**
     * Throws away the posted edits by parsing the group's stored formula into a fresh handler,
     * which replaces the one in the session. A parse failure only sets showMessage, so the page
     * still opens with whatever the handler holds.
     */
    private void cancel(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        Connection conn = null;
        try {
            conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
        }
        catch (Exception e) {
            handleError(e);
        }

        String userGroupId = request.getParameter("userGroupId");
        UserGroupHandler ugHandler = new UserGroupHandler(conn);
        UserGroupVO ug = null;
        try {
            ug = ugHandler.getUserGroup(Integer.valueOf(userGroupId));
        }
        catch (HandlerException hdre) {
            handleError(hdre);
        }

        FormulaHandler fmlhdr = new FormulaHandler(conn);
        try {
            fmlhdr.setFormulaAndParse(ug.getFormula());
        }
        catch (InvalidFormatException ex) {
            request.setAttribute("showMessage", "格式不正确，请纠正后保存！");
        }

        try {
            conn.close();
        }
        catch (SQLException se) {
            handleError(se);
        }

        request.getSession(true).setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.setAttribute(FORMULAHANDLERNAME, fmlhdr);
        request.getRequestDispatcher("/resourceone/usergroup/userGroupEditFormula.jsp").forward(request, response);
    }

    /**
     * Turns the editor's numbered fields into a FormulaHandler. A condition's fields use an even
     * suffix, and operator at the next odd suffix is the connective to the following condition, so
     * operator plus an even number is the condition's own comparison. Example: count = 3 reads
     * fields 0, then operator1, then fields 2; operator3 is absent, so no trailing connective is
     * added.
     */
    private FormulaHandler saveToCache(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Connection conn = null;
        try {
            conn = DBConnectionLocator.getInstance().getConnection("java:comp/env/ResourceOne/DataSource");
        }
        catch (Exception e) {
            handleError(e);
        }

        FormulaHandler fmlhdr = new FormulaHandler(conn);
        //save Values to cache
        int conditionCount = Integer.valueOf(request.getParameter("count")).intValue();
        for (int i = 0; i < conditionCount; i += 2) {
            String leftBrackets = request.getParameter("leftBrackets" + i);
            String objectType = request.getParameter("objectType" + i);
            String operator = request.getParameter("operator" + i);
            String selectedObjects = request.getParameter("selectedObjects" + i);
            String selectedObjectNames = request.getParameter("selectedObjectNames" + i);
            String rightBrackets = request.getParameter("rightBrackets" + i);

            ObjectCollection objectCollection = null;
            if (objectType.equals("org")) {
                OrgCollection orgCollection = new OrgCollection();
              // Ids and display names are comma-separated lists paired by position, so names must
              // have at least as many tokens as ids.
              StringTokenizer selectedObjectsTokens = new StringTokenizer(selectedObjects,",");
               StringTokenizer selectedObjectNamesTokens = new StringTokenizer(selectedObjectNames,",");
              while(selectedObjectsTokens.hasMoreElements())
               {
                  orgCollection.addOrg((String)selectedObjectsTokens.nextElement(),(String)selectedObjectNamesTokens.nextElement());
                }
                objectCollection = orgCollection;
            }
            else if (objectType.equals("person")) {
               PersonCollection personCollection = new PersonCollection();
               StringTokenizer selectedObjectsTokens = new StringTokenizer(selectedObjects,",");
               StringTokenizer selectedObjectNamesTokens = new StringTokenizer(selectedObjectNames,",");
               while(selectedObjectsTokens.hasMoreElements())
                {
                   personCollection.addPerson((String)selectedObjectsTokens.nextElement(),(String)selectedObjectNamesTokens.nextElement());
                }
                objectCollection = personCollection;
            }
            else if (objectType.equals("position")) {
              PositionCollection positionCollection = new PositionCollection();
              StringTokenizer selectedObjectsTokens = new StringTokenizer(selectedObjects,",");
               StringTokenizer selectedObjectNamesTokens = new StringTokenizer(selectedObjectNames,",");
              while(selectedObjectsTokens.hasMoreElements())
                {
                  positionCollection.addPosition((String)selectedObjectsTokens.nextElement(),(String)selectedObjectNamesTokens.nextElement());
                }
                objectCollection = positionCollection;
            }
            else if (objectType.equals("positionGrade")) {
             PositionGradeCollection positionGradeCollection = new PositionGradeCollection();
            StringTokenizer selectedObjectsTokens = new StringTokenizer(selectedObjects,",");
             StringTokenizer selectedObjectNamesTokens = new StringTokenizer(selectedObjectNames,",");
            while(selectedObjectsTokens.hasMoreElements())
                {
                 // Position grade ids are parsed to Integer, unlike the string ids of the other
                 // three types.
                 positionGradeCollection.addPositionGrade(Integer.valueOf((String)selectedObjectsTokens.nextElement()),(String)selectedObjectNamesTokens.nextElement());
                }
                objectCollection = positionGradeCollection;
            }

            // An objectType outside the four known values leaves the collection null.
            Condition condition = new Condition(leftBrackets, objectType, operator, objectCollection, rightBrackets);
            fmlhdr.addPart(condition);

            String operatorCondition = request.getParameter("operator" + (i + 1));
            if (operatorCondition != null) {
                Operator op = new Operator(operatorCondition);
                fmlhdr.addPart(op);
            }
        }
        //end save
        try {
            // The connection is only needed to construct the handler and is closed before the
            // handler is returned.
            conn.close();
        }
        catch (SQLException se) {
            handleError(se);
        }

        return fmlhdr;
    }
}
