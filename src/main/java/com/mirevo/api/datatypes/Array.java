package com.mirevo.api.datatypes;

import java.util.Map;

import jet.dataengine.api.DSException;

/**
 * An array value with the java.sql.Types code of its elements.
 */
public interface Array {
	String getBaseTypeName() throws DSException;

	int getBaseType() throws DSException;

	Object getArray() throws DSException;

	Object getArray(Map map) throws DSException;

	/** count elements from index, the first being at 1. */
	Object getArray(long index, int count) throws DSException;

	Object getArray(long index, int count, Map map) throws DSException;
}
