/*
 * Shared values: the post token every request sends, the client timeout in milliseconds, the
 * guide's HTML text, and the last successful main answer, which is held statically.
 */
package com.ant.smasher.utils;

import com.ant.smasher.gson.MainResp;

public class Constant {
    public static final String TOKEN = "ant-smasher-post-token";
    public static final int TIMEOUT = 30000;
    public static final String HOWTOUSE = "<h3>How to use</h3>"
            + "<p><b>All Captures</b> shows your wallet balance and earnings.</p>"
            + "<p><b>Captures Group</b> lists your captures and their status.</p>"
            + "<p><b>Capture Guide</b> shows this page and a short video.</p>";
    public static MainResp mainResp;
}
