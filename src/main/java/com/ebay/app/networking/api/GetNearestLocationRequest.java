package com.ebay.app.networking.api;

import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.model.Location;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.b.c.l;
import org.xml.sax.SAXException;

/**
 * Resolves coordinates to a single location ID. processReply returns that ID, not the parsed list.
 */
public class GetNearestLocationRequest extends ClassifiedsApi 
{
	private double latitude;
	private double longitude;
	
	public GetNearestLocationRequest(double latitude, double longitude)
	{
		// Store the long/lat
		this.latitude = latitude;
		this.longitude = longitude;
		
		// Init the request
		init("GET", ApiConfig.getInstance().apiBaseUrl);
        // Coordinates go through String.valueOf, so longitude -0.12 and latitude 51.5 give
        // "locations?longitude=-0.12&latitude=51.5&depth=0".
        this.url += "locations?longitude=" + String.valueOf(longitude) + "&latitude=" + String.valueOf(latitude) + "&depth=0";
	}
	
	/**
	 * Get the latitude used to create this object
	 * @return
	 */
	public double getLatitude()
	{
		return latitude;
	}
	
	/**
	 * Get the longitude used to create this object
	 * @return
	 */
	public double getLongitude()
	{
		return longitude;
	}
	
    @Override
    public void addHttpHeaders(l headerInfo)
    {
		super.addHttpHeaders(headerInfo);
	 
		headerInfo.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }
    
    @Override
	public String processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get all of the locations
    	List locations = ResponseParser.parseLocations(getResultStream(), false);

        // Close the stream
		getResultStream().close();

        String locationId = null;
        // Result rules: no locations gives null, [root, 123] gives 123, and a lone root location
        // is returned as the root ID.
        if (locations.size() > 0) {
        	locationId = ((Location) locations.get(0)).getLocationId();
        	
        	// If the first location is the root location and there's another one, use the 2nd one
        	if (locationId.equals(LocationDatabase.ROOT_LOCATION_ID) && locations.size() != 1) {
        		locationId = ((Location) locations.get(1)).getLocationId();
        	}
        }
        
        return locationId;
	}
}
