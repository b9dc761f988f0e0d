/*
 * Gson target for the my_chain answer; resultData holds its rows as HistoryInfo.
 */
package com.ant.smasher.gson;

import java.util.ArrayList;

public class MyChainResp {
    public boolean result;
    public String responseMsg;
    public ArrayList<HistoryInfo> resultData;
}
