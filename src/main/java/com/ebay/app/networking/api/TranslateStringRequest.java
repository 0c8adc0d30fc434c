/*
 * Builds a Google Translate web URL carrying the language codes and the URL-encoded text, then
 * pulls the translated segments out of the first line of the reply.
 */
package com.ebay.app.networking.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class TranslateStringRequest extends ClassifiedsApi
{
    public TranslateStringRequest(String sourceLanguageCodde, String targetLanguageCode , String value)
    {
        try
        {
            url = (
				"http://translate.google.com.tw/translate_a/t?client=t" +
				"&hl=en" +
				"&sl=" + sourceLanguageCodde +
				"&tl=" + targetLanguageCode +
				"&ie=UTF-8" +
				"&oe=UTF-8" +
				"&multires=1" +
				"&oc=1" +
				"&otf=2" +
				"&ssel=0" +
				"&tsel=0" +
				"&sc=1" +
				"&q=" + URLEncoder.encode(value, "UTF-8"));
        }
        catch (Exception _ex)
        {
            // If encoding fails, url is left unset and only a log entry records it.
            Log.e(getClass().getSimpleName(), "String translation failed.", _ex);
        }
    }

    public String processReply() throws IOException
    {
        BufferedReader reader = new BufferedReader(
            new InputStreamReader(getResultStream()));
        StringBuilder builder = new StringBuilder();
        String line;
        try
        {
            // Only the first line is read, and the finally block closes the reader even when
            // reading throws.
            line = reader.readLine();
        }
        finally
        {
            reader.close();
        }
        String content = line.substring(2, line.indexOf("]]") + 1);
        // split on quotes that are not escaped
        String[] parts = content.split("(?<!\\\\)\"");
        // Takes parts 1, 9, 17 and so on as the translated segments, so the reply must place them
        // at that stride.
        for (int i = 1; i < parts.length; i += 8)
        {
            builder.append(parts[i]);
        }
        // Literal \n becomes a newline first, then any other backslash escape keeps just its
        // character, e.g. \" becomes ".
        return builder.toString().replace("\\n", "\n").replaceAll("\\\\(.)", "$1");
    }
}
