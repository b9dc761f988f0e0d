/*
 * Gson fills these public fields from one entry of resultData.
 */
package com.ant.smasher.gson;

public class HistoryInfo {
    public String recharge_amount;
    public String recharge_status;
    public String payment_method;
    public String recharge_request;
}
