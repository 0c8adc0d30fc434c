/*
 * Posts a new ad as XML, but first uploads each image that is not yet clean, one at a time,
 * through PostAdImageRequest. Both sendMessage forms reset the scan index and the failed flags,
 * then call sendImage. sendImage takes the next unclean, unfailed image and uploads it with this
 * object as progress listener and "sendMessageSuccess" as callback. Each success marks the picture
 * clean and moves to the next image. ignoreUploadFailure and retryUploadFailure mark or clear a
 * failure and restart the scan from the start. When no image is left, the superclass sends the ad
 * body from generateXMLContent to the saved receiver and method. While a progressTag is set,
 * progress goes out as ApiProgressRequest messages.
 */
package com.ebay.app.networking.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ebay.app.exceptions.AttributeOptionException;
import com.ebay.app.model.Ad;
import com.ebay.app.model.AdPicture;
import com.ebay.app.model.AttributeData;
import com.ebay.app.model.PostAdData;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.UploadProgressListener;
import com.ebay.app.networking.api.progress.ApiProgressRequest;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.SharedPrefs;
import com.ebay.app.util.parsers.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class PostAdRequest extends ClassifiedsApi implements UploadProgressListener {

    /**
     * Passed to commonXMLAttributes as the ad id of the ad:ad root; the constructor sets "0".
     */
    protected String adId;
    private PostAdData data;
    /**
     * Cursor into the image list used by getNextUncleanImage. It is reset to 0 before every scan.
     */
    private int imagePathIndex;
    private Context context;
    /**
     * These hold the caller's callback, so the final ad post can reach it after the last image.
     * The no-argument sendMessage leaves them as they were.
     */
    private Object finalReceiver;
    private String finalMethod;
    /**
     * Counted once in the constructor and never recomputed, so progress totals refer to the images
     * that were unclean at that time.
     */
    private int totalImages;
    private int failedImages;
    private int sentImages;

    /**
     * Negative codes cannot be mistaken for the 0–99 percentages that sendProgress also carries.
     */
    public static final int POST_AD_PROGRESS = -1;
    public static final int CANCEL_COMPLETED_PROGRESS = -2;
    public static final int POST_AD_IMAGE_ERROR = -3;
    public static final int POST_AD_IMAGE_UPLOAD_DONE = -4;

    public PostAdRequest(PostAdData data) {
        super();
        context = AppContext.getInstance();
        init("POST", ApiConfig.getInstance().apiBaseUrl);
        url += "ads";
        adId = "0";
        this.data = data;
        if (data.getAdImages() != null) {
            for (AdPicture picture : data.getAdImages()) {
                if (!picture.isClean()) {
                    totalImages++;
                }
            }
        }
    }

    private void addAttributes(StringBuilder xmlBuilder) {

        // The caller checks that the attribute list is non-null and non-empty before calling this.
        Iterator<AttributeData> iter = data.getAttributes().iterator();
        xmlBuilder.append("<attr:attributes>");
        while (iter.hasNext()) {
            AttributeData attribute = iter.next();
            if (attribute.isSupported()) {
                AttributeData.AttributeType type = attribute.getType();
                String label = attribute.getDisplayString();
                String name = attribute.getName();
                if (type != null) {
                    if (type == AttributeData.AttributeType.LONG) {
                        // LONG attributes are sent with the NUMBER type.
                        type = AttributeData.AttributeType.NUMBER;
                    }
                    String value;
                    try {
                        value = attribute.getOptionFromSelectedString();
                    } catch (AttributeOptionException aoe) {
                        // attributes without a resolvable option are left out
                        continue;
                    }
                    if (type == AttributeData.AttributeType.ENUM) {
                        // Angle brackets in enum values are spelled out, so "<5" becomes "less5"
                        // and ">10" becomes "greater10".
                        value = value.replace("<", "less");
                        value = value.replace(">", "greater");
                    } else if (type == AttributeData.AttributeType.DATE) {
                        String subType = attribute.getSubType();
                        // A RANGE date is sent as "start,end"; any other date is sent as the
                        // formatted selected date.
                        if (subType != null && subType.equals("RANGE"))
                            value = attribute.getRangeStart() + "," + attribute.getRangeEnd();
                        else
                            value = AppUtils.formatDate(attribute.getSelectedDate());
                    }
                    // type is appended as it is, label and name are escaped. Only the value goes
                    // through appendTag.
                    xmlBuilder.append("<attr:attribute")
                            .append(" type=\"")
                            .append(type)
                            .append("\" localized-label=\"")
                            .append(TextUtils.htmlEncode(String.valueOf(label)))
                            .append("\" name=\"")
                            .append(TextUtils.htmlEncode(String.valueOf(name)))
                            .append("\">");
                    appendTag(xmlBuilder, "attr:value", value, true);
                    xmlBuilder.append("</attr:attribute>");
                }
            }
        }

        xmlBuilder.append("</attr:attributes>");
    }

    private String getAdType() {
        String prefix = data.get("PostAdPrefix");
        // The ad type is read from the preferences file named by the "PostAdPrefix" value and
        // defaults to "OFFERED".
        SharedPrefs pf = SharedPrefs.open(context, prefix, 0);
        return pf.getString("PostAdType", "OFFERED");
    }

    private AdPicture getNextUncleanImage() {
        AdPicture remove = null;
        if (data.getAdImages() != null && imagePathIndex < data.getAdImages().size()) {
            // The index advances even when the image is skipped. Each recursive call uses up one
            // element, so the depth is at most the list size, and the result is null at the end of
            // the list.
            remove = data.getAdImages().get(imagePathIndex++);
            if (remove.isClean() || remove.hasFailed()) {
                remove = getNextUncleanImage();
            }
        }
        return remove;
    }

    /**
     * Resets the failure count and clears the failed flag on every image before a new send.
     */
    private void resetImageData() {
        failedImages = 0;
        if (data.getAdImages() != null) {
            for (AdPicture image : data.getAdImages()) {
                if (image.hasFailed()) {
                    image.setFailed(false);
                }
            }
        }
    }

    private void sendErrorProgress(PostAdImageRequest request) {
        if (progressTag != null) new ApiProgressRequest(POST_AD_IMAGE_ERROR, request.errorString, request).setTag(progressTag).sendMessage();
    }

    private void sendImage() {
        AdPicture picture = getNextUncleanImage();
        // No image left: the method reports POST_AD_PROGRESS, then posts the ad through the
        // superclass version, not this class's override, so the image loop is not started again.
        if (picture == null) {
            sendProgress(POST_AD_PROGRESS);
            super.sendMessage(finalReceiver, finalMethod);
        } else {
            sendImageAd(picture);
        }
    }

    private void sendImageAd(AdPicture picture) {
        // Each upload starts by reporting 0 percent.
        sendProgress(0);
        PostAdImageRequest ad = new PostAdImageRequest(picture);
        // Upload byte counts come back through transferred on this object.
        ad.setUploadProgressCallback(this);
        // The callback is named by string, so renaming sendMessageSuccess would break the chain.
        ad.setTag(tag).sendMessage(this, "sendMessageSuccess");
    }

    private void sendProgress(int progress) {
        if (progressTag != null) new ApiProgressRequest(totalImages, sentImages, failedImages, progress).setTag(progressTag).sendMessage();
    }

    private void sendUploadCompleteProgress() {
        if (progressTag != null) new ApiProgressRequest(POST_AD_IMAGE_UPLOAD_DONE, "", null).setTag(progressTag).sendMessage();
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l requestHeaders) {
        super.addHttpHeaders(requestHeaders);
        requestHeaders.b("Content-Type", "application/xml");
    }

    protected String generateXMLContent() {
        // Opens the ad:ad root with adId; the closing tag is added at the end of this method.
        StringBuilder xmlBuilder = commonXMLAttributes("ad:ad", adId);

        appendTag(xmlBuilder, "ad:title", data.get("title"), true);
        appendTag(xmlBuilder, "ad:description", data.get("description"), true);
        appendTagWithAttribute(xmlBuilder, "cat:category", "id", data.get("CategoryId"), true);
        xmlBuilder.append("<loc:locations>");
        appendTagWithAttribute(xmlBuilder, "loc:location", "id", data.get("PostAdLocationId"), false);
        xmlBuilder.append("</loc:locations>");

        String adType = getAdType();


        // The ad-type block is written only when the data supports ad types and the stored type is
        // not empty.
        if (data.isAdTypeSupported() && !"".equals(adType)) {
            xmlBuilder.append("<ad:ad-type>");
            appendTag(xmlBuilder, "ad:value", adType, false);
            xmlBuilder.append("</ad:ad-type>"); // ad-type
        }

        appendTag(xmlBuilder, "ad:phone", data.get("phone"), false);
        appendTag(xmlBuilder, "ad:email", data.get("Email"), true);
        // A null support value counts as supported, because only the exact string "unsupported"
        // leaves a field out.
        if (!"unsupported".equals(data.getAddressSupported())) {
            xmlBuilder.append("<ad:ad-address>");

            if (!"unsupported".equals(data.getFullAddressSupported()))
                appendTag(xmlBuilder, "types:full-address", data.get("full-address"), false);

            if (!"unsupported".equals(data.getStreetSupported()))
                appendTag(xmlBuilder, "types:street", data.get("StreetName"), false);

            if (!"unsupported".equals(data.getZipSupported()))
                appendTag(xmlBuilder, "types:zip-code", data.get("zip-code"), false);

            xmlBuilder.append("</ad:ad-address>");
        }

        context.getResources();

        String priceType = data.get("Price");
        String priceAmount = data.get("PriceAmount");
        String currencyCode = data.get("currency-iso-code");

        // Example: type "FREE" with amount "10" drops the amount, so neither currency nor amount
        // is written.
        if (priceType == null || priceType.equals("FREE") || priceType.equals("SWAP_TRADE")) {
            priceAmount = null;
        }

        String priceTypeName = Ad.getApiPriceTypeName(priceType);

        xmlBuilder.append("<ad:price>");

        if (priceTypeName != null) {
            xmlBuilder.append("<types:price-type>");
            appendTag(xmlBuilder, "types:value", priceTypeName, false);
            xmlBuilder.append("</types:price-type>");
        }

        // An empty amount is left out in the same way as a null one.
        if (priceAmount != null && priceAmount.length() != 0) {
            xmlBuilder.append("<types:currency-iso-code>");
            appendTag(xmlBuilder, "types:value", currencyCode, false);
            xmlBuilder.append("</types:currency-iso-code>");
            appendTag(xmlBuilder, "types:amount", priceAmount, true);
        }

        xmlBuilder.append("</ad:price>");


        if (data.getAttributes() != null && data.getAttributes().size() > 0) {
            addAttributes(xmlBuilder);
        }

        if (data.getAdImages() != null && data.getAdImages().size() > 0) {
            xmlBuilder.append("<pic:pictures>");
            for (AdPicture image : data.getAdImages()) {
                // Images marked failed are left out of the ad, which is how an ignored upload
                // failure takes effect.
                if (!image.hasFailed()) {
                    xmlBuilder.append(image.toXml());
                }
            }
            xmlBuilder.append("</pic:pictures>");
        }

        xmlBuilder.append("</ad:ad>");

        return xmlBuilder.toString();
    }

    @Override
    public k_2 getMessageContent() {
        return new org.ixmevo.apache.a.g.h(generateXMLContent(), "UTF-8");
    }

    public void ignoreUploadFailure(PostAdImageRequest request) {
        // Marking the picture failed makes both the image scan and generateXMLContent skip it.
        // Restarting from 0 is cheap because clean images are skipped.
        failedImages++;
        request.getPicture().setFailed(true);
        imagePathIndex = 0;
        sendImage();
    }

    public void onError(PostAdImageRequest request) {
        // An interrupted upload reports CANCEL_COMPLETED_PROGRESS; any other failure reports
        // POST_AD_IMAGE_ERROR with the request's error text.
        if (request.isInterrupted()) {
            Log.e(getClass().getSimpleName(), "PostAdImageRequest: interrupted '" + request.getImagePath() + "'");
            sendProgress(CANCEL_COMPLETED_PROGRESS);
        } else {
            Log.e(getClass().getSimpleName(), "PostAdImageRequest: unable to send photo '" + request.getImagePath() + "' (" + request.errorString + ")");
            sendErrorProgress(request);
        }
    }

    public boolean onHTTP201(org.ixmevo.apache.a.h.b.a_2 statusLine, s httpResponse, InputStream inputStream) {
        return saveUserCredentials(httpResponse);
    }

    @Override
    public Ad processReply() throws IOException, ParserConfigurationException, SAXException {
        Ad ad = new Ad();
        try {
            ResponseParser.parseAd(getResultStream(), ad);
        } finally {
            // The stream is closed even when parsing throws.
            getResultStream().close();
        }
        return ad;
    }

    public void retryUploadFailure(PostAdImageRequest request) {
        // The failed flag is cleared, and the picture is still unclean, so the restarted scan
        // picks the same image again.
        request.getPicture().setFailed(false);
        imagePathIndex = 0;
        sendImage();
    }

    @Override
    public void sendMessage() {
        imagePathIndex = 0;
        resetImageData();
        sendImage();
    }

    @Override
    public void sendMessage(Object receiver, String method) {
        imagePathIndex = 0;
        finalReceiver = receiver;
        finalMethod = method;
        resetImageData();
        sendImage();
    }

    public void sendMessageSuccess(PostAdImageRequest request) {
        // Marking the picture clean before the next scan keeps it from being uploaded twice.
        request.getPicture().setClean();
        sentImages++;
        sendImage();
    }

    @Override
    public void transferred(ApiResponse response, long progress, long avail) {
        Log.d(getClass().getSimpleName(), "onProgress: transferred: " + progress + " expected: " + avail);
        // Example: 512 of 2048 bytes sends 25. When avail is 0 and progress is 0, the done branch
        // runs, so no division by zero occurs. The multiplication is done in long.
        if (progress >= avail) {
            sendUploadCompleteProgress();
        } else {
            sendProgress((int) ((progress * 100) / avail));
        }
    }
}
