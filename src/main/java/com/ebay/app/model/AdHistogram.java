/*
 * Holds a single untyped histogram Hashtable behind a plain getter and setter, with no checks.
 */
package com.ebay.app.model;

import java.util.Hashtable;

public class AdHistogram
{
	
	private Hashtable histogram;
	
	public Hashtable getHistogram() 
	{
		return histogram;
	}
	
	public void setHistogram(Hashtable histogram)
	{
		this.histogram = histogram;
	}

}
