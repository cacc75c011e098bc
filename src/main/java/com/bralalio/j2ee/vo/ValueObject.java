package com.bralalio.j2ee.vo;

import java.io.Serializable;

/**
 * Base of the value objects that DAOFactory fills from query results by property name.
 */
public abstract class ValueObject implements Serializable {
}
