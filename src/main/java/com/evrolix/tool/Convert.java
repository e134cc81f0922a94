package com.evrolix.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Convert {

    private static Pattern EMOJI = Pattern.compile("\\[\\[(.*?)\\]\\]");

    /**
     * Text from the server keeps each emoji URL-encoded in double brackets, e.g.
     * "[[%F0%9F%98%80]]". Those parts are decoded as UTF-8; the rest is returned as is.
     */
    public static String emojiRecovery2(String str) throws UnsupportedEncodingException {
        Matcher matcher = EMOJI.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(URLDecoder.decode(matcher.group(1), "UTF-8")));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
