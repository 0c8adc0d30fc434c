/*
 * Progress request for category loading that passes its four counts straight to
 * ApiProgressRequest.
 */
package com.ebay.app.networking.api.progress;

public class GetCategoriesProgressRequest extends ApiProgressRequest {
	public GetCategoriesProgressRequest(int total, int completed, int failed, int progress) {
		super(total, completed, failed, progress);
	}
}
