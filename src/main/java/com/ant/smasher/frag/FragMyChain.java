/*
 * Screen that fetches the user's group list from the server and shows it with HistoryAdapter.
 * onCreate builds the progress dialog, toolbar and RecyclerView, then calls getMyChain, which
 * reads the user id and token from shared preferences. getMyChain then posts an authenticated
 * request whose result arrives in MyChainResponseHandler. That handler fills the adapter on a
 * positive result or shows the server message otherwise. The progress dialog is always closed in
 * onFinish.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.adapter.HistoryAdapter;
import com.ant.smasher.gson.MyChainResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FragMyChain extends AppCompatActivity {
    /**
     * Preference file from which the user id and token are read on each fetch.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    RecyclerView chainList;
    HistoryAdapter adapter;
    ProgressDialog progressDialog;
    boolean isLoading = false;
    /**
     * Refreshed from preferences at each getMyChain call and sent as request headers.
     */
    String userId;
    String token;

    /**
     * Requires progressDialog to be created first, which onCreate does before calling this. The
     * request body carries the device IMEI, the auth key and a constant post token. The user id
     * and session token go in the "Token" and "User-Id" headers. With no connection, nothing is
     * sent and only a toast is shown.
     */
    public void getMyChain() {
        SharedPreferences sharedpreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String id = sharedpreferences.getString("User_invite", null);
        userId = sharedpreferences.getString("User_Id", null);
        token = sharedpreferences.getString("Token", null);
        Log.e("chain_token_user", userId + "");

        if (Utils.isInternetConnected(FragMyChain.this)) {
            // Shown before the request so that onFinish, which runs after both success and
            // failure, has a dialog to dismiss.
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIMEI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", token);
            client.addHeader("User-Id", userId);
            client.setTimeout(Constant.TIMEOUT);
            // The call returns at once. The response is handled later in MyChainResponseHandler,
            // which updates adapter and progressDialog from this activity.
            client.post(URLs.URL_MY_CHAIN, params, new MyChainResponseHandler());
            Debug.e("URL_MY_CHAIN", params.toString() + "-");
        } else {
            Toast.makeText(FragMyChain.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }

    }


    public void initToolBar() {
        ImageView option = findViewById(R.id.img_drawer);
        ImageView title = findViewById(R.id.img_title);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow uses the default back behaviour, which finishes this activity.
                onBackPressed();

            }
        });
        option.setImageResource(R.drawable.back_ic);
        TextView tvName = findViewById(R.id.tvTitle);
        tvName.setText("Captures Group");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_mychain);
        progressDialog = new ProgressDialog(FragMyChain.this);
        progressDialog.setMessage("Loading...");
        initToolBar();
        // The adapter is attached before getMyChain, so the later addAll call redraws a list that
        // is already on screen.
        adapter = new HistoryAdapter(FragMyChain.this);
        chainList = findViewById(R.id.rvMyChain);
        // Tells the RecyclerView that adapter changes do not resize the list view itself.
        chainList.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FragMyChain.this);
        chainList.setLayoutManager(mLayoutManager);
        chainList.setAdapter(adapter);
        getMyChain();
    }

    /**
     * Inner class so that its callbacks can reach this activity's adapter, progressDialog and
     * context.
     */
    public class MyChainResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // Only logs. The user gets no message, and the list keeps whatever it showed before.
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after either outcome, so the dialog never stays open after a reply or a
            // failure.
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("URL_MY_CHAIN resp", response + "- -");

            // The JSON object is turned back into text so that Gson can map it onto MyChainResp.
            String json = response.toString();
            Gson gson = new Gson();
            Type respType = new TypeToken<MyChainResp>() {
            }.getType();
            MyChainResp myChainResp = gson.fromJson(json, respType);
            try {
                // A true result replaces the list with resultData. Otherwise the server's
                // responseMsg is shown. Exceptions from either branch are printed and the screen
                // stays as it was.
                if (myChainResp.result) {
                    adapter.addAll(myChainResp.resultData);
                } else
                    Toast.makeText(FragMyChain.this, myChainResp.responseMsg, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
