/*
 * Models an XML evaluation request that Simple XML serializes. The request holds an event string,
 * one item entity typed "ad" and two inline user entities typed "ip" and "mid", all in one
 * namespace. Callers pass the event to the constructor, then fill each entity's text through the
 * setters before serializing.
 */
package com.ebay.app.contactPoster.models.raw;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="evaluation-request", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/echelon/v1", prefix = "echelon")
public class EchelonRequest {
    @Element(name = "event")
    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    private String event;

    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    @Element(name = "item-entity", required = false)
    private final RequestElement adId = new RequestElement("ad");

    @ElementList(entry = "user-entity", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    private final List<RequestElement> userElements = Arrays.asList(
            new RequestElement("ip"),
            new RequestElement("mid")
    );

    public EchelonRequest(String eventLocation) {
        this.event = eventLocation;
    }

    @Root(strict = false)
    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    public static class RequestElement {
        @Attribute(name = "type", required = false)
        private String type;

        @Text(required = false)
        public String value;

        public RequestElement(String type) {
            this.type = type;
        }

    }

    public void setIp(String ip){
        this.userElements.get(0).value = ip;
    }

    public void setMachineId(String machineId){
        this.userElements.get(1).value = machineId;
    }

    public void setAdId(String adId){
        this.adId.value = adId;
    }
}
