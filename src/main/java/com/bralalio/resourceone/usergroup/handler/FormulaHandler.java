/*
 * Turns a user-group formula string into an ordered list of Condition and Operator parts, and
 * turns that list back into a string. setFormulaAndParse splits the text on "@@" into alternating
 * condition and operator tokens. It splits each condition into its pipe-separated fields and looks
 * up the comma-separated ids through the shared JDBC connection, filling an org, person, position
 * or position-grade collection. After parsing, check() verifies bracket balance on the raw string.
 * The row-editing methods change the parts list, and buildFormulaFromParts writes it back in the
 * same format, replacing the stored formula.
 */
package com.bralalio.resourceone.usergroup.handler;

import com.bralalio.resourceone.usergroup.formula.Condition;
import com.bralalio.resourceone.usergroup.formula.InvalidFormatException;
import com.bralalio.resourceone.usergroup.formula.ObjectCollection;
import com.bralalio.resourceone.usergroup.formula.Operator;
import com.bralalio.resourceone.usergroup.formula.OrgCollection;
import com.bralalio.resourceone.usergroup.formula.Part;
import com.bralalio.resourceone.usergroup.formula.PersonCollection;
import com.bralalio.resourceone.usergroup.formula.PositionCollection;
import com.bralalio.resourceone.usergroup.formula.PositionGradeCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class FormulaHandler {
    /**
     * Holds Condition and Operator objects in alternation, with conditions at even indexes: [C0,
     * op, C1, op, C2]. The row-editing methods and buildFormulaFromParts depend on that order.
     */
    private ArrayList parts = new ArrayList();
    /**
     * Holds the last text given to setFormulaAndParse or check(String), or produced by
     * buildFormulaFromParts; check() reads it.
     */
    private String formula = null;
    /**
     * Used as a StringTokenizer delimiter set, so each '@' is a separator character and a run of
     * them counts as one break; a lone '@' inside a condition would also split it.
     */
    public static final String LINEDELIM = "@@";
    /**
     * Separates the five fields of one condition: left brackets, type, operator, objects and right
     * brackets.
     */
    public static final String CONDITIONDELIM = "|";
    public static final String OBJECTDELIM = ",";
    public static final String OBJECTTYPE_ORG = "org";
    public static final String OBJECTTYPE_PERSON = "person";
    public static final String OBJECTTYPE_POSITIONGRADE = "positionGrade";
    public static final String OBJECTTYPE_POSITION = "position";
    public static final String OPERATOR_IN = "in";
    public static final String OPERATOR_EQUALS = "=";
    public static final String OPERATOR_AND = "and";
    public static final String OPERATOR_OR = "or";
    public static final String OPERATOR_NOT = "not";

    /**
     * Supplied by the caller and used only for the id lookups during parsing; this class never
     * closes or commits it.
     */
    private Connection conn = null;

    public FormulaHandler(Connection conn) {
        super();
        this.conn = conn;
    }

    /**
     * The caller must keep the alternation, because buildFormulaFromParts casts each part by its
     * position.
     */
    public void addPart(Part part) {
        parts.add(part);
    }

    /**
     * Returns the live list, not a copy. insertBlankRow and appendBlankRow replace the field with
     * a new list, so a reference taken earlier stops reflecting later edits.
     */
    public ArrayList getParts() {
        return parts;
    }

    /**
     * New parts are appended to whatever the list already holds, because the list is not cleared
     * first. Null or empty text parses to nothing.
     */
    public void setFormulaAndParse(String formulaStr) throws
            InvalidFormatException {
        this.formula = formulaStr;
        parseFormula();
    }

    private void parseFormula() throws InvalidFormatException {
        if (this.formula == null || this.formula.length() == 0) return;
        StringTokenizer multiConditions = new StringTokenizer(this.formula,
                LINEDELIM);
        // Tokens are consumed in pairs, a condition and then an optional operator, which keeps
        // conditions at even indexes. For "C0@@and@@C1" the list becomes [C0, and, C1].
        while (multiConditions.hasMoreElements()) {
            String conditionStr = (String) multiConditions.nextElement();
            try {
                parts.add(parseCondition(conditionStr));
            } catch (HandlerException e) {
                // Lookup and number-format failures reach callers as InvalidFormatException.
                throw new InvalidFormatException(e);
            }
            if (multiConditions.hasMoreElements()) {
                String operatorStr = (String) multiConditions.nextElement();
                parts.add(parseOperator(operatorStr));
            }
        }
        // The bracket check runs on the raw string only after every condition has been looked up
        // and added, so a failure here still leaves those parts in the list.
        if (!check()) throw new InvalidFormatException("Bad format!");
    }

    private Condition parseCondition(String conditionStr) throws
            HandlerException {
        // Padding with spaces keeps the bracket fields from vanishing, because StringTokenizer
        // skips empty tokens. For example, "|org|in|'a'|" becomes " |org|in|'a'| " and yields " ",
        // "org", "in", "'a'", " ". The bracket strings keep that padding, and buildCondition trims
        // it.
        StringTokenizer condition = new StringTokenizer(" " + conditionStr +
                " ", CONDITIONDELIM);
        String leftBrackets = (String) condition.nextElement();
        // The type is not trimmed, so it must match a type constant exactly for
        // parseObjectCollection to pick a collection.
        String type = (String) condition.nextElement();
        String operator = (String) condition.nextElement();
        String objects = (String) condition.nextElement();
        String rightBrackets = (String) condition.nextElement();
        ObjectCollection objectCollection = parseObjectCollection(type, objects);
        return new Condition(leftBrackets.toString(), type, operator,
                objectCollection,
                rightBrackets);
    }

    /**
     * Returns null for any type other than the four constants, which leaves the Condition without
     * a collection.
     */
    private ObjectCollection parseObjectCollection(String type, String objects) throws
            HandlerException {
        if (type.equals(OBJECTTYPE_ORG)) { //组织
            return parseOrgCollection(objects);
        }
        if (type.equals(OBJECTTYPE_PERSON)) { //个人
            return parsePersonCollection(objects);
        }
        if (type.equals(OBJECTTYPE_POSITION)) {
            return parsePositionCollection(objects);
        }
        if (type.equals(OBJECTTYPE_POSITIONGRADE)) { //职级
            return parsePositionGradeCollection(objects);
        }
        return null;
    }

    /**
     * Looks up each comma-separated, possibly quoted id in RO_PERSON with one parameterised OR
     * query. Only ids with a matching row end up in the collection, in result-set order.
     */
    private PersonCollection parsePersonCollection(String str) throws
            HandlerException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PersonCollection personCollection = new PersonCollection();
        StringTokenizer idList = new StringTokenizer(str, OBJECTDELIM);
        ArrayList ids = new ArrayList();
        StringBuffer sql = new StringBuffer("");
        while (idList.hasMoreElements()) {
            ids.add(unquote( (String) idList.nextElement()));
            // Appends one placeholder per id, so every value is bound as a parameter and never
            // concatenated into the SQL.
            sql.append("PERSONUUID=? or ");
        }
        if (sql.length() > 0) {
            // Strips the trailing " or", so "PERSONUUID=? or PERSONUUID=? or " becomes
            // "PERSONUUID=? or PERSONUUID=? ". The final space is kept and does no harm in SQL.
            sql.delete(sql.length() - 4, sql.length() - 1);
        }
        StringBuffer query = new StringBuffer(
                "select PERSONUUID,CNNAME from RO_PERSON where ");
        query.append(sql.toString());
        try {
            stmt = conn.prepareStatement(query.toString());
            for (int i = 0; i < ids.size(); i++) {
                // JDBC parameter indexes are 1-based, hence i + 1, and they follow the order in
                // which the placeholders were appended.
                stmt.setString(i + 1, (String) ids.get(i));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                String id = rs.getString("PERSONUUID");
                String name = rs.getString("CNNAME");
                personCollection.addPerson(id, name);
            }
        } catch (SQLException e) {
            throw new HandlerException(e);
        } finally {
            // Closes the result set before its statement; a failure while closing is also wrapped
            // as HandlerException.
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException e1) {
                throw new HandlerException(e1);
            }
        }
        return personCollection;
    }

    /**
     * Uses the same lookup scheme as parsePersonCollection, against RO_ORG by ORGUUID.
     */
    private OrgCollection parseOrgCollection(String str) throws HandlerException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        OrgCollection orgCollection = new OrgCollection();
        StringTokenizer idList = new StringTokenizer(str, OBJECTDELIM);
        ArrayList ids = new ArrayList();
        StringBuffer sql = new StringBuffer("");
        while (idList.hasMoreElements()) {
            ids.add(unquote( (String) idList.nextElement()));
            sql.append("ORGUUID=? or ");
        }
        if (sql.length() > 0) {
            sql.delete(sql.length() - 4, sql.length() - 1);
        }
        StringBuffer query = new StringBuffer(
                "select ORGUUID,CNNAME from RO_ORG where ");
        query.append(sql.toString());
        try {
            stmt = conn.prepareStatement(query.toString());
            for (int i = 0; i < ids.size(); i++) {
                stmt.setString(i + 1, (String) ids.get(i));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                String id = rs.getString("ORGUUID");
                String name = rs.getString("CNNAME");
                orgCollection.addOrg(id, name);
            }
        } catch (SQLException e) {
            throw new HandlerException(e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException e) {
                throw new HandlerException(e);
            }
        }
        return orgCollection;
    }

    /**
     * Grade ids are not unquoted, and each must be a bare integer once trimmed, since it is bound
     * with setInt. "3, 5" binds 3 and 5, while "'3'" fails parseInt and is rethrown as
     * HandlerException.
     */
    private PositionGradeCollection parsePositionGradeCollection(String str) throws
            HandlerException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PositionGradeCollection positionGradeCollection = new
                PositionGradeCollection();
        StringTokenizer idList = new StringTokenizer(str, OBJECTDELIM);
        ArrayList ids = new ArrayList();
        StringBuffer sql = new StringBuffer("");
        while (idList.hasMoreElements()) {
            ids.add( (String) idList.nextElement());
            sql.append("PGID=? or ");
        }
        if (sql.length() > 0) {
            sql.delete(sql.length() - 4, sql.length() - 1);
        }
        StringBuffer query = new StringBuffer(
                "select PGID,PGNAME from RO_POSITIONGRADE where ");
        query.append(sql.toString());
        try {
            stmt = conn.prepareStatement(query.toString());
            for (int i = 0; i < ids.size(); i++) {
                stmt.setInt(i + 1, Integer.parseInt( ((String) ids.get(i)).trim()));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                int id = rs.getInt("PGID");
                String name = rs.getString("PGNAME");
                positionGradeCollection.addPositionGrade(new Integer(id), name);
            }
        } catch (SQLException e) {
            throw new HandlerException(e);
        } catch (NumberFormatException e) {
            throw new HandlerException(e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException e1) {
                throw new HandlerException(e1);
            }
        }
        return positionGradeCollection;
    }

    /**
     * Uses the same scheme against RO_POSITION, matching on the position code.
     */
    private PositionCollection parsePositionCollection(String str) throws HandlerException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PositionCollection positionCollection = new PositionCollection();
        StringTokenizer idList = new StringTokenizer(str, OBJECTDELIM);
        ArrayList codes = new ArrayList();
        StringBuffer sql = new StringBuffer("");
        while (idList.hasMoreElements()) {
            codes.add(unquote( (String) idList.nextElement()));
            sql.append("PCODE=? or ");
        }
        if (sql.length() > 0) {
            sql.delete(sql.length() - 4, sql.length() - 1);
        }
        StringBuffer query = new StringBuffer(
                "select PCODE,PNAME from RO_POSITION where ");
        query.append(sql.toString());
        try {
            stmt = conn.prepareStatement(query.toString());
            for (int i = 0; i < codes.size(); i++) {
                stmt.setString(i + 1, (String) codes.get(i));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                String id = rs.getString("PCODE");
                String name = rs.getString("PNAME");
                positionCollection.addPosition(id, name);
            }
        } catch (SQLException e) {
            throw new HandlerException(e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            } catch (SQLException e) {
                throw new HandlerException(e);
            }
        }
        return positionCollection;
    }

    /**
     * The operator token is passed on untrimmed.
     */
    private Operator parseOperator(String operatorStr) {
        return new Operator(operatorStr);
    }

    /**
     * Trims the value, then removes one pair of enclosing single quotes and collapses doubled
     * quotes inside, so " 'a''b' " gives a'b. Unquoted or one-character values come back trimmed
     * and otherwise unchanged.
     */
    private String unquote(String value) {
        String v = value.trim();
        if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
            return v.substring(1, v.length() - 1).replaceAll("''", "'");
        }
        return v;
    }

    /**
     * Stores the text and checks only its bracket balance; the parts list is left untouched.
     */
    public void check(String formula) throws InvalidFormatException {
        this.formula = formula;
        if (!check()) {
            throw new InvalidFormatException("Bad Format!");
        }
    }

    private boolean isInteger(String str) {
        try {
            Integer.valueOf(str);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Checks that round brackets in the raw formula pair up. It walks '(' positions left to right
     * while RPosition tracks the ')' closing the current one, and LQty counts open brackets. Null
     * or bracket-free text passes. For "((a))", R starts at 3 and the second '(' at 1 keeps R at
     * 3. No '(' follows, so the inner loop moves R to 4 and drops LQty to 1; no ')' comes after
     * that, so the result is true. "(a))" fails because a ')' remains after the match.
     */
    public boolean check() {
        if (this.formula == null) {
            return true;
        }
        int LQty = 0;
        int RQty = 0;
        StringBuffer temp = new StringBuffer(this.formula);
        int LPosition = temp.toString().indexOf("(");
        int RPosition = temp.toString().indexOf(")", 1);
        if ( (LPosition < 0) && (RPosition < 0)) {
            return true;
        }
        while (LPosition >= 0) {
            ++LQty;
            // An '(' cannot close when no ')' lies at or after the current search point.
            if (RPosition < 0) {
                return false;
            }
            LPosition = temp.toString().indexOf("(", LPosition + 1);
            if (LPosition < 0) {
                // No more '(' follow, so each remaining open bracket must take one more ')' after
                // RPosition.
                while (LQty > 1) {
                    if (temp.toString().indexOf(")", RPosition + 1) >= 0) {
                        --LQty;
                        RPosition = temp.toString().indexOf(")", RPosition + 1);
                    }
                    else {
                        return false;
                    }
                }
                // LQty is 1 here: it is at least 1 after the ++ above, and the loop stops at 1.
                if (temp.toString().indexOf(")", RPosition + 1) < 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                // If the next '(' comes before the current ')', it nests and the search for its
                // ')' restarts after it. Otherwise the current ')' closed a bracket, and the next
                // ')' becomes the candidate.
                if (LPosition < RPosition) {
                    RPosition = temp.toString().indexOf(")", LPosition + 1);
                }
                else {
                    RPosition = temp.toString().indexOf(")", RPosition + 1);
                    --LQty;
                }
            }
        }
        // Reached only when the formula has no '(' at all, because each pass of the loop either
        // finds another '(' or returns; any ')' here means imbalance.
        if (RPosition > -1) {
            return false;
        }
        return true;
    }

    /**
     * Inserts a blank condition and an "and" operator before part sn, so sn should be a condition
     * index to keep the alternation: [C0, op, C1] with sn=2 becomes [C0, op, new, and, C1]. An
     * empty list gets only the blank condition. An sn larger than the list size makes iter.next()
     * throw NoSuchElementException.
     */
    public void insertBlankRow(Integer sn) {
        if (parts.size() == 0) {
            // The blank row has the org type and a null collection, which buildOrgCollection
            // writes as an empty object field.
            Condition condition = new Condition("", OBJECTTYPE_ORG, OPERATOR_AND, null, "");
            parts.add(condition);
            return;
        }
        ArrayList newParts = new ArrayList();
        Iterator iter = parts.iterator();
        for (int i = 0; i < sn.intValue(); i++) {
            newParts.add(iter.next());
        }
        newParts.add(new Condition("", OBJECTTYPE_ORG, OPERATOR_AND, null, ""));
        newParts.add(new Operator(OPERATOR_AND));
        while (iter.hasNext()) {
            newParts.add(iter.next());
        }
        parts = newParts;
    }

    /**
     * Copies sn + 1 parts, then adds "and" and a blank condition. [C0, op, C1] with sn=0 becomes
     * [C0, and, new, op, C1], and sn=2 appends at the end. sn + 1 must not exceed the list size.
     */
    public void appendBlankRow(Integer sn) {
        if (parts.size() == 0) {
            Condition condition = new Condition("", OBJECTTYPE_ORG, OPERATOR_AND, null, "");
            parts.add(condition);
            return;
        }
        ArrayList newParts = new ArrayList();
        Iterator iter = parts.iterator();
        int num = sn.intValue() + 1;
        for (int i = 0; i < num; i++) {
            newParts.add(iter.next());
        }
        newParts.add(new Operator(OPERATOR_AND));
        newParts.add(new Condition("", OBJECTTYPE_ORG, OPERATOR_AND, null, ""));
        while (iter.hasNext()) {
            newParts.add(iter.next());
        }
        parts = newParts;
    }

    /**
     * Removes row rowSn together with the operator in front of it. For example, [C0, op, C1] with
     * rowSn=2 becomes [C0]. The second remove uses the same index because the list has shifted
     * left by one. Row 0 removes the first part and the operator after it.
     */
    public void delete(Integer rowSn) {
        if (parts == null) {
            return;
        }
        if (rowSn.intValue() != 0) {
            parts.remove(rowSn.intValue() - 1);
            parts.remove(rowSn.intValue() - 1);
        }
        else {
            parts.remove(rowSn.intValue());
            if (!parts.isEmpty()) {
                parts.remove(rowSn.intValue());
            }
        }
    }

    public String getFormula() {
        return formula;
    }

    public String buildFormulaFromParts() {
        ArrayList parts = this.getParts();
        if (parts == null) {
            return null;
        }
        StringBuffer lines = new StringBuffer("");
        Iterator iter = parts.iterator();
        while (iter.hasNext()) {
            Part part = (Part) iter.next();
            lines.append(buildCondition((Condition) part)).append(LINEDELIM);
            if (iter.hasNext()) {
                Operator operator = (Operator) iter.next();
                lines.append(buildOperator(operator)).append(LINEDELIM);
            }
        }
        // Math.max keeps the delete range valid for an empty list, which yields an empty string.
        formula = lines.delete(Math.max(0, lines.length() - LINEDELIM.length()), lines.length()).
                toString();
        return formula;
    }

    /**
     * Produces the five pipe-separated fields that parseCondition reads back, trimming brackets,
     * type and operator; a null bracket field is written as a single space.
     */
    private String buildCondition(Condition condition) {
        StringBuffer lines = new StringBuffer("");

        String leftBrackets = condition.getLeftBrackets();
        if (leftBrackets != null) {
            lines.append(leftBrackets.trim());
        } else {
            lines.append(" ");
        }
        lines.append(CONDITIONDELIM);

        String type = condition.getType();
        lines.append(type.trim());
        lines.append(CONDITIONDELIM);

        lines.append(condition.getOperator().trim());
        lines.append(CONDITIONDELIM);

        ObjectCollection objectCollection = condition.getObjectCollection();
        // These literal type names match the OBJECTTYPE constants; any other type leaves the
        // objects field empty.
        if (type.equals("org")) {
            lines.append(buildOrgCollection((OrgCollection) objectCollection));
        } else if (type.equals("person")) {
            lines.append(buildPersonCollection( (PersonCollection)
                                               objectCollection));
        } else if (type.equals("position")) {
            lines.append(buildPositionCollection( (PositionCollection)
                                                 objectCollection));
        } else if (type.equals("positionGrade")) {
            lines.append(buildPositionGradeCollection( (PositionGradeCollection)
                    objectCollection));
        }
        lines.append(CONDITIONDELIM);

        String rightBrackets = condition.getRightBrackets();
        if (rightBrackets != null) {
            lines.append(rightBrackets.trim());
        } else {
            lines.append(" ");
        }

        return lines.toString();
    }

    /**
     * Writes each UUID in single quotes, comma-separated, such as 'a','b', which unquote reverses
     * on parsing. A null collection or a null id list gives an empty string.
     */
    private String buildOrgCollection(OrgCollection orgCollection) {
        StringBuffer orgBriefs = new StringBuffer("");
        ArrayList orgUuids = orgCollection == null ? null : orgCollection.getOrgUuids();
        if (orgUuids == null) {
            return "";
        }
        Iterator iter = orgUuids.iterator();
        if (iter.hasNext()) {
            String id = (String) iter.next();
            orgBriefs.append("'").append(id).append("'");
        }
        while (iter.hasNext()) {
            String id = (String) iter.next();
            orgBriefs.append(OBJECTDELIM).append("'").append(id).append("'");
        }
        return orgBriefs.toString();
    }

    /**
     * Uses the same quoting as buildOrgCollection, but here the collection itself must be
     * non-null.
     */
    private String buildPersonCollection(PersonCollection personCollection) {
        StringBuffer personIds = new StringBuffer("");
        ArrayList personUuids = personCollection.getPersonUuids();
        if (personUuids == null) {
            return "";
        }
        Iterator iter = personUuids.iterator();
        if (iter.hasNext()) {
            String id = (String) iter.next();
            personIds.append("'").append(id).append("'");
        }
        while (iter.hasNext()) {
            String id = (String) iter.next();
            personIds.append(OBJECTDELIM).append("'").append(id).append("'");
        }
        return personIds.toString();
    }

    private String buildPositionCollection(PositionCollection positionCollection) {
        StringBuffer positionCodes = new StringBuffer("");
        ArrayList pCodes = positionCollection.getPositionCodes();
        if (pCodes == null) {
            return "";
        }
        Iterator iter = pCodes.iterator();
        if (iter.hasNext()) {
            String code = (String) iter.next();
            positionCodes.append("'").append(code).append("'");
        }
        while (iter.hasNext()) {
            String code = (String) iter.next();
            positionCodes.append(OBJECTDELIM).append("'").append(code).
                    append("'");
        }
        return positionCodes.toString();
    }

    /**
     * Grade ids are written bare, such as 3,5, because parsePositionGradeCollection parses each
     * with Integer.parseInt and does not unquote.
     */
    private String buildPositionGradeCollection(PositionGradeCollection positionGradeCollection) {
        StringBuffer gradeIds = new StringBuffer("");
        ArrayList ids = positionGradeCollection.getPositionGradeIds();
        if (ids == null) {
            return "";
        }
        Iterator iter = ids.iterator();
        if (iter.hasNext()) {
            gradeIds.append(iter.next().toString());
        }
        while (iter.hasNext()) {
            gradeIds.append(OBJECTDELIM).append(iter.next().toString());
        }
        return gradeIds.toString();
    }

    private String buildOperator(Operator operator) {
        return operator.getOperator();
    }

    public static void main(String[] args) throws Exception {
        FormulaHandler formulaHandler = new FormulaHandler(null);
    }
}
