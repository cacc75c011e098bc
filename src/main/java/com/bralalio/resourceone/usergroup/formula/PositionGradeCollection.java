/*
 * Keeps position grades by Integer id, with a map from id to name and a list of ids in insertion
 * order.
 */
package com.bralalio.resourceone.usergroup.formula;

import java.util.ArrayList;
import java.util.HashMap;

public class PositionGradeCollection implements ObjectCollection {
	private HashMap positionGradesMap = new HashMap();
	private ArrayList positionGradesList = new ArrayList();
	public PositionGradeCollection() {
	}
	public void addPositionGrade(Integer id,String name) {
		positionGradesMap.put(id, name);
		positionGradesList.add(id);
	}
	public void reset() {
		positionGradesMap = new HashMap();
		positionGradesList = new ArrayList();
	}
	public String getPositionGradeName(Integer id) {
		// The lookup relies on Integer equality, so any Integer with the same value finds the
		// name. An unknown id returns null.
		return (String)positionGradesMap.get(id);
	}
	public ArrayList getPositionGradeIds() {
		return this.positionGradesList;
	}
}
