package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Prepares ad descriptions for Html.fromHtml and handles the list tags that it does not know.
 */
public class HtmlFormatter implements Html.TagHandler {
    private static final String OUTPUT_TAG = "output";

    private int orderedIndex;
    private boolean ordered;

    /**
     * Wraps the text in an outer tag, so the tag handler also sees tags at the very start.
     */
    public String format(String html) {
        return "<" + OUTPUT_TAG + ">" + html + "</" + OUTPUT_TAG + ">";
    }

    public String formatHtml(String html) {
        return format(html);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            ordered = "ol".equalsIgnoreCase(tag);
            orderedIndex = 0;
            newLine(output);
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                newLine(output);
                output.append(ordered ? (++orderedIndex) + ". " : "\u2022 ");
            } else {
                newLine(output);
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
