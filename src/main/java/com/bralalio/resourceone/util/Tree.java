package com.bralalio.resourceone.util;

import java.util.Vector;

/**
 * A tree shown by a page: its nodes (Node) in display order, each naming its parent's id.
 */
public abstract class Tree {
	public abstract Vector getNodes();
}
