/*
 * Main screen with three buttons, each starting another screen; on create it posts the stored
 * sign-in to URLs.URL_MAIN. A successful answer is parsed with Gson and kept in the static
 * Constant.mainResp, where it outlives this activity; a refused one only shows its responseMsg as
 * a toast.
 */
package com.ant.smasher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.frag.FragHowToUse;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragMyWallet;
import com.ant.smasher.gson.MainResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Same file name as PreferenceManager uses, so the headers here and the form fields there come
     * from one sign-in.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";

    public void getMainData() {
        SharedPreferences sharedpreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        // When offline, nothing is posted and Constant.mainResp stays as it was.
        if (Utils.isInternetConnected(MainActivity.this)) {
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIMEI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            // Token and User_Id are read here on each call rather than through PreferenceManager;
            // a key that was never written yields a null value.
            client.addHeader("Token", sharedpreferences.getString("Token", null));
            client.addHeader("User-Id", sharedpreferences.getString("User_Id", null));
            client.setTimeout(Constant.TIMEOUT);
            // Returns at once; MainResponseHandler receives the answer later through the main
            // thread's looper.
            client.post(URLs.URL_MAIN, params, new MainResponseHandler());
            Debug.e("URL_MAIN", params.toString() + "-");
        } else {
            Toast.makeText(MainActivity.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each click starts a fresh instance of screen with no extras; the listener captures screen.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.btnWallet, FragMyWallet.class);
        open(R.id.btnChain, FragMyChain.class);
        open(R.id.btnGuide, FragHowToUse.class);
        // Posted last, after the layout and listeners are in place, so the buttons already work
        // while the answer is pending.
        getMainData();
    }

    /**
     * An inner class so its toasts can use MainActivity.this; only the JSONObject success callback
     * is overridden.
     */
    public class MainResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Debug.e("URL_MAIN resp", response + "- -");
            MainResp mainResp = new Gson().fromJson(response.toString(), MainResp.class);
            // On result false, Constant.mainResp is left untouched, so a first start that is
            // refused leaves it null.
            if (mainResp.result) {
                Constant.mainResp = mainResp;
            } else
                Toast.makeText(MainActivity.this, mainResp.responseMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
