/*
 * Keeps positions by code, with a map from code to name and a list of codes in insertion order.
 */
package com.bralalio.resourceone.usergroup.formula;

import java.util.ArrayList;
import java.util.HashMap;

public class PositionCollection implements ObjectCollection {
	private HashMap positionsMap = new HashMap();
	private ArrayList positionsList = new ArrayList();
	public PositionCollection() {
	}
	public void addPosition(String code,String name) {
		positionsMap.put(code,name);
		// A repeated code overwrites its name in the map yet appears twice in the list.
		positionsList.add(code);
	}
	public void reset() {
		positionsMap = new HashMap();
		positionsList = new ArrayList();
	}
	public String getPositionName(String code) {
		return (String)positionsMap.get(code);
	}
	public ArrayList getPositionCodes() {
		return this.positionsList;
	}
}
