/*
 * Carries an ad search result: the ad list, a histogram table and the total ad count. Each starts
 * empty or zero until it is set, so the getters never return null unless null is set.
 */
package com.ebay.app.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class AdList
{

	private int totalAds = 0;
	private ArrayList adList = new ArrayList();
	private Hashtable histogram = new Hashtable();
	
	public ArrayList getAdList() 
	{
		return adList;
	}
	
	public Hashtable getHistogram()
	{
		return histogram;
	}
	
	public int getTotalAds()
	{
		return totalAds;
	}
	
	public void setAdList(ArrayList list)
	{
		adList = list;
	}
	
	public void setHistogram(Hashtable histogram)
	{
		this.histogram = histogram;
	}
	
	public void setTotalAds(int total)
	{
		totalAds = total;
	}
	
}
