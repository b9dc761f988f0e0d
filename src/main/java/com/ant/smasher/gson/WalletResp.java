/*
 * Gson target for the wallet answer; both amounts parse into doubles.
 */
package com.ant.smasher.gson;

public class WalletResp {
    public boolean result;
    public String responseMsg;
    public double balance;
    public double total_earning;
}
