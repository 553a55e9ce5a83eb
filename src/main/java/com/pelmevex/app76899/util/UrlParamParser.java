/*
 * Turns a URL's query part into a key-value map; the whole URL is trimmed and lowercased first, so
 * keys and values come back lowercase.
 */
package com.pelmevex.app76899.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParamParser {

    /** 从链接中获取查询字符串
     * @param url
     * @return 小写格式的查询字符串
     */
    private static String extractQuery(String url) {
        String queryStr = null;
        url = url.trim().toLowerCase();
        // Only the text between the first and second "?" is used, e.g. "a?x=1?y=2" yields "x=1".
        String[] urlBlocks = url.split("[?]");
        if (url.length() > 1 && urlBlocks.length > 1 && urlBlocks[1] != null) {
            queryStr = urlBlocks[1];
        }
        return queryStr;
    }


    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();

        String query = extractQuery(url);
        if(query == null) {
            return  params;
        }
        String[] queryBlocks = query.split("[&]");
        for (String queryBlock : queryBlocks) {
            // "k" and "k=" give an empty value, "k=a=b" keeps only "a", empty blocks are skipped,
            // and a later duplicate key replaces the earlier one.
            String[] queryParam = queryBlock.split("[=]");
            if (queryParam.length > 1) {
                params.put(queryParam[0], queryParam[1]);
            } else if (!queryParam[0].isEmpty()) {
                params.put(queryParam[0], "");
            }
        }

        return params;
    }
}
