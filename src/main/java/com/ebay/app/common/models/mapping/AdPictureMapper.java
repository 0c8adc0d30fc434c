/*
 * Converts ad pictures between the app's AdPicture, whose image URLs sit in a map keyed by size or
 * relation name, and three raw picture formats. Capi and Tk links are copied into that map with
 * their URLs moved to https, while Papi pictures are copied as given. The reverse direction builds
 * Papi or Capi records from the map. The list methods for Capi and Tk reuse existing AdPicture
 * objects by position and create new ones only past the end of the old list, so the reused objects
 * are updated in place.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.TkAdPicture;
import com.ebay.app.common.models.ad.raw.TkAdPictureLink;
import com.ebay.core.networking.api.Endpoint;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdPictureMapper {

	/**
	 * Both protocol strings are read once when the class loads; makeHttpsURL compares URLs against
	 * them and replaces with them.
	 */
	private static final String PROTOCOL_HTTP = Endpoint.Protocol.HTTP.getValue();

	private static final String PROTOCOL_HTTPS = Endpoint.Protocol.HTTPS.getValue();

	/**
	 * Each link's rel becomes a map key, so a repeated rel overwrites the earlier URL. Keys that
	 * no link names keep their old values, and a null picture or null link list leaves adPicture
	 * untouched.
	 */
	public void mapOnto(RawCapiPicture rawAdPicture, AdPicture adPicture) {
		if (rawAdPicture != null && rawAdPicture.getLinks() != null) {
			for (RawCapiPicture.RawCapiPictureLink link : rawAdPicture.getLinks()) {
				adPicture.getImageUrls().put(link.rel, makeHttpsURL(link.href));
			}
		}
	}

	public void mapOnto(TkAdPicture tkAdPicture, AdPicture adPicture) {

		if(tkAdPicture != null && tkAdPicture.getLinks() != null ) {

			for(TkAdPictureLink link: tkAdPicture.getLinks()) {
				adPicture.getImageUrls().put(link.getRel(), makeHttpsURL(link.getHref()));
			}
		}

	}

	/**
	 * The check ignores the URL's case, and the replacement is anchored at the start of the
	 * string. A URL that begins with neither protocol value, such as a relative path, comes back
	 * unchanged. A null url is not handled here.
	 */
	public String makeHttpsURL(String url) {

		if (!url.toLowerCase().startsWith(PROTOCOL_HTTPS)) {
            // Replace a leading http protocol (any case) with https
            return url.replaceFirst("(?i)^" + "(" + PROTOCOL_HTTP + ")", PROTOCOL_HTTPS);
        }

		return url;
	}

	/**
	 * Unlike the Capi and Tk paths, Papi URLs are stored as given, with no https rewrite, and each
	 * picture's size name becomes its map key.
	 */
	private void mapOnto( List<RawPapiPicture> rawPapiPictures, AdPicture adPicture) {
        if (rawPapiPictures == null || rawPapiPictures.size() == 0) {
			return;
		}

        for( RawPapiPicture rawPapiPicture : rawPapiPictures){
            adPicture.getImageUrls().put(rawPapiPicture.getSize(), rawPapiPicture.getPictureUrl().toString());
        }
	}

    /**
     * Each map entry becomes a RawPapiPicture, and entries whose key is not a recognised size are
     * dropped because getInstance returns null. For example, keys normal, thumbnail and large
     * yield two pictures. A null picture gives an empty list, never null, and the order follows
     * the map's key iteration.
     */
    List<RawPapiPicture> mapToRawPapiPictureList(AdPicture adPicture) {
        List<RawPapiPicture> rawPapiPictureList = new ArrayList<RawPapiPicture>();
        if (adPicture == null) {
            return rawPapiPictureList;
        }
        RawPapiPicture rawPapiPicture;
        Map<String, String> imageUrls = adPicture.getImageUrls();
        for( String key : imageUrls.keySet()){
            rawPapiPicture = RawPapiPicture.getInstance(key, URI.create(imageUrls.get(key)));
            if( rawPapiPicture != null) {
                rawPapiPictureList.add(rawPapiPicture);
            }
        }
        return rawPapiPictureList;
    }

    /**
     * Creates one new AdPicture for each inner list, so the result has as many pictures as the
     * outer list has entries. An inner list that is null or empty gives a picture with no URLs,
     * and a null outer list gives an empty result.
     */
    AdPictureList mapPapiPictures(List<List<RawPapiPicture>> rawPapiPictures) {
        AdPictureList adPictureList = new AdPictureList();
        if (rawPapiPictures == null) {
            return adPictureList;
        }

        AdPicture adPicture;
        for (List<RawPapiPicture> rawPapiPicture : rawPapiPictures) {
            adPicture = new AdPicture();
            mapOnto(rawPapiPicture, adPicture);
            adPictureList.add(adPicture);
        }

        return adPictureList;
    }

    /***
     * Maps the data from a list of RawCapiPicture to a list of AdPicture.
     *
     * Existing AdPicture objects are reused at the same position, so the
     * order of the given pictures is kept; new ones are created past its end.
     * @param adPictureList
     * @param rawPictures
     */
    AdPictureList mapCapiPictures(AdPictureList adPictureList, List<RawCapiPicture> rawPictures) {
        AdPictureList updatedAdPictures = new AdPictureList();
        if (rawPictures == null) {
            return updatedAdPictures;
        }

        // Attempt to not change the position of the AdPicture objects
        AdPicture adPicture;
        // position pairs each raw picture with the old picture at the same index. With three old
        // and five raw pictures, indexes 0 to 2 are reused and 3 and 4 are new. Old pictures past
        // the raw count are left out of the result, and adPictureList must be non-null whenever
        // rawPictures is.
        int position = 0;
        for (RawCapiPicture capiPicture : rawPictures) {
            if (adPictureList.size() > position) {
                adPicture = adPictureList.get(position);
            } else {
                adPicture = new AdPicture();
            }
            mapOnto(capiPicture, adPicture);
            updatedAdPictures.add(adPicture);
            position++;
        }

        return updatedAdPictures;
    }

    /**
     * Uses the same position-based reuse as mapCapiPictures, applied to Tk pictures. adPictureList
     * must not be null unless tkAdPictureList is.
     */
    AdPictureList mapTkAdPictures( AdPictureList adPictureList, List<TkAdPicture> tkAdPictureList) {

        AdPictureList updatedAdPictures = new AdPictureList();

        if(tkAdPictureList == null) return updatedAdPictures;

        AdPicture adPicture;
        int position = 0;
        for(TkAdPicture tkAdPicture : tkAdPictureList) {

            if( adPictureList.size() > position) {
                adPicture = adPictureList.get(position);
            }
            else {
                adPicture = new AdPicture();
            }
            mapOnto(tkAdPicture, adPicture);
            updatedAdPictures.add(adPicture);
            position++;
        }
        return updatedAdPictures;
    }

	/**
	 * The reverse of the Capi mapOnto: each map key becomes a link's rel and its URL the href,
	 * with no protocol rewrite. A null picture still returns a new RawCapiPicture, but setLinks is
	 * never called on it.
	 */
	RawCapiPicture mapRawCapiPicture( AdPicture adPicture) {

		RawCapiPicture rawPicture = new RawCapiPicture();

		if(adPicture == null) return rawPicture;

		Map<String, String> imageUrls = adPicture.getImageUrls();
		List<RawCapiPicture.RawCapiPictureLink> rawCapiPictureLinks = new ArrayList<RawCapiPicture.RawCapiPictureLink>();

		for(String rel: imageUrls.keySet()) {
			rawCapiPictureLinks.add(new RawCapiPicture.RawCapiPictureLink(imageUrls.get(rel), rel));
		}

		rawPicture.setLinks(rawCapiPictureLinks);

		return rawPicture;
	}


}
