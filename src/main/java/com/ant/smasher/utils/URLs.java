/*
 * Endpoint addresses, each built by appending a route to BASE_URL, so changing BASE_URL moves all
 * three.
 */
package com.ant.smasher.utils;

public class URLs {
    // The server's address: the server stand-in on this machine's loopback.
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * For example, this is BASE_URL followed by main.
     */
    public static final String URL_MAIN = BASE_URL + "main";
    public static final String URL_WALLET = BASE_URL + "wallet";
    public static final String URL_MY_CHAIN = BASE_URL + "my_chain";
}
