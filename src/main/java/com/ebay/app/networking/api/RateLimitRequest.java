/*
 * Builds a POST request that asks the server to evaluate a rate-limit event for the current device
 * and an ad, and parses the reply into a RateLimitInfo. The constructor sets the method and base
 * URL and stores the identifiers. The overrides supply the XML content type, a body built by
 * generateXmlContent from those stored fields, and the reply parsing to ClassifiedsApi. getEvent
 * hands back the event object, so a caller can tell which event a reply belongs to.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.RateLimitInfo;
import com.ebay.app.model.RateLimitInfo.RateLimitEvent;
import com.ebay.app.networking.NetworkUtils;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.k_2;
import org.xml.sax.SAXException;

public class RateLimitRequest extends ClassifiedsApi {

	private String eventId;
	private String machineId;
	private String adId;
	/**
	 * Kept only to be returned by getEvent; the request body uses eventId, not this object.
	 */
	private RateLimitEvent event;
	
	public RateLimitRequest(String eventId, RateLimitEvent event, String machineId, String adId) {
		String method = "POST";
		init(method, ApiConfig.getInstance().baseUrl);
		this.eventId = eventId;
		this.event = event;
		this.machineId = machineId;
		this.adId = adId;
		// Appended to whatever url init produced, so it has to come after the init call.
		url = url + "tns";
	}

	@Override
	public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
		super.addHttpHeaders(apacheRequest);
		apacheRequest.b("Content-Type", "application/xml");
	}

	@Override
	public k_2 getMessageContent() {
		String requestString = generateXmlContent();
		h stringEntity = new h(requestString, "UTF-8");
		return stringEntity;
	}
	
	private String generateXmlContent() {
		// The event id, the device IP from NetworkUtils, the machine id and the ad id are
		// concatenated into the body as given. A null field therefore appears as the text "null".
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + 
		"<echelon:evaluation-request xmlns:echelon=\"http://www.marketplace.example/schema/echelon/v1\">" +
		"<echelon:event>" + eventId + "</echelon:event>" +
		"<echelon:user-entity type=\"ip\">" + NetworkUtils.getIpAddress(true) + "</echelon:user-entity>" +
		"<echelon:user-entity type=\"mid\">" + machineId + "</echelon:user-entity>" + 
		"<echelon:item-entity type=\"ad\">" + adId + "</echelon:item-entity>" +
		"</echelon:evaluation-request>";
	}
	
	@Override
	public RateLimitInfo processReply() throws IOException, ParserConfigurationException, SAXException {
		RateLimitInfo info = ResponseParser.parseRateLimitInfo(getResultStream());
		getResultStream().close();
        return info;
	}

	public RateLimitEvent getEvent() {
		return event;
	}
}
