/*
 * Progress request for location loading that passes its four counts unchanged to
 * ApiProgressRequest.
 */
package com.ebay.app.networking.api.progress;

public class GetLocationsProgressRequest extends ApiProgressRequest {
	
	// constructors
	public GetLocationsProgressRequest(int total, int completed, int failed, int progress) {
		super(total, completed, failed, progress);
	}

}
