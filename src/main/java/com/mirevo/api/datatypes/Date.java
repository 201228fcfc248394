package com.mirevo.api.datatypes;

import jet.dataengine.api.DSException;

/**
 * A date value: milliseconds, and the raw time zone offset its day is read in.
 */
public interface Date {
	long getTime();

	void setTime(long mills) throws DSException;

	void valueOf(String str) throws DSException;

	boolean equals(Date date);

	boolean before(Date date);

	boolean after(Date date);

	int compareTo(Object obj);

	/** The raw offset of the time zone, in milliseconds. */
	int getTz();
}
