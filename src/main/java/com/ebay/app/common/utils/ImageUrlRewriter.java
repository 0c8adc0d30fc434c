package com.ebay.app.common.utils;

import java.util.regex.Pattern;

/**
 * Rewrites picture URLs: the "$_NN" size code can be replaced; otherwise a link stays as the
 * server gave it.
 */
public class ImageUrlRewriter {
    private static final Pattern SIZE_CODE = Pattern.compile("\\$_\\d+");

    private final String url;

    public ImageUrlRewriter(String url) {
        this.url = url;
    }

    public String rewrite() {
        return url;
    }

    public String applySizeCode(int code) {
        String rewritten = rewrite();
        if (rewritten == null) {
            return null;
        }
        return SIZE_CODE.matcher(rewritten).replaceFirst("\\$_" + code);
    }
}
