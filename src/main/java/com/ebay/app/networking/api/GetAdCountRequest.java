/*
 * GETs counters/ads/vip/{id} and returns the counter's value string parsed from the XML reply,
 * closing the result stream after parsing. The Ad constructor just uses the ad's id.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;
import com.ebay.app.model.Counter;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetAdCountRequest extends ClassifiedsApi {
    public GetAdCountRequest(String id) {
        this.init("GET", ApiConfig.getInstance().baseUrl);
        this.url += "counters/ads/vip/" + id;
    }

    public GetAdCountRequest(Ad ad) {
        this(ad.getId());
    }

    @Override
    public String processReply() throws IOException, ParserConfigurationException, SAXException {
        Counter counter = ResponseParser.parseCounter(this.getResultStream());
        this.getResultStream().close();
        return counter.getValue();
    }
}
