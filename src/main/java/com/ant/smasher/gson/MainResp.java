/*
 * Gson target for the main answer: a result flag, a message, and news items that carry a
 * video_url.
 */
package com.ant.smasher.gson;

import java.util.ArrayList;

public class MainResp {
    public boolean result;
    public String responseMsg;
    public ArrayList<NewsData> newsData;

    public static class NewsData {
        public String video_url;
    }
}
