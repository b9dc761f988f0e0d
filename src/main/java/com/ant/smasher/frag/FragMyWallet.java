/*
 * Screen that fetches the user's wallet figures from the server and shows four amounts. onCreate
 * finds the text views and builds the progress dialog. It then calls getBalance, which sends an
 * authenticated request using the user id and token kept in shared preferences.
 * BalanceResponseHandler parses the reply into WalletResp and fills the four views, or shows the
 * server message. Back navigation starts MainActivity with a flag extra instead of finishing.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.activity.MainActivity;
import com.ant.smasher.gson.WalletResp;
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
import java.text.DecimalFormat;

import org.json.JSONObject;

public class FragMyWallet extends AppCompatActivity {
    /**
     * Filled only by BalanceResponseHandler.onSuccess. Until then, they show the layout's own
     * text.
     */
    TextView totalEarning, walletBalance, referralEarning, paidByUs;
    ProgressDialog progressDialog;
    /**
     * Same preference file name as the other screens use for the stored user id and token.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    String userId;
    String token;

    /**
     * Needs progressDialog to exist, so it must run after onCreate creates it. The request sends
     * the IMEI, auth key and constant post token as form fields, with the token and user id as
     * headers. Without a connection, only a toast is shown and the views are left untouched.
     */
    public void getBalance() {
        SharedPreferences sharedpreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String id = sharedpreferences.getString("User_invite", null);
        userId = sharedpreferences.getString("User_Id", null);
        token = sharedpreferences.getString("Token", null);
        Log.e("wallet_token_user", userId + "");

        if (Utils.isInternetConnected(FragMyWallet.this)) {
            // Shown before posting because onFinish dismisses it whatever the outcome.
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIMEI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", token);
            client.addHeader("User-Id", userId);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_WALLET, params, new BalanceResponseHandler());
            Debug.e("getBalance", params.toString() + "-");
        } else {
            Toast.makeText(FragMyWallet.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }

    }


    public void initToolBar() {
        ImageView option = findViewById(R.id.img_drawer);
        ImageView title = findViewById(R.id.img_title);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through the overridden onBackPressed below, so the arrow opens
                // MainActivity.
                onBackPressed();

            }
        });
        option.setImageResource(R.drawable.back_ic);
        TextView tvName = findViewById(R.id.tvTitle);
        tvName.setText("All Captures");
    }


    boolean backPressed = false;

    @Override
    public void onBackPressed() {
        backPressed =true;
        // Opens a new MainActivity with the extra "flag" = true instead of calling super, so this
        // activity is not finished by the back key.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag" , backPressed);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_mywallet);
        progressDialog = new ProgressDialog(FragMyWallet.this);
        progressDialog.setMessage("Loading...");
        // tvBalance holds the total earning figure, not the balance.
        totalEarning = findViewById(R.id.tvBalance);
        walletBalance = findViewById(R.id.tvWalletBalance);
        referralEarning = findViewById(R.id.tvReferral);
        paidByUs = findViewById(R.id.tvPaidbyUs);
        initToolBar();
        // The text views must be bound before this call because the asynchronous reply writes into
        // them.
        getBalance();

    }

    public class BalanceResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so the dialog is always closed.
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("balance resp", response + "- -");

            // The response is converted to a string so that Gson can map it onto WalletResp by
            // field name.
            String json = response.toString();
            Gson gson = new Gson();
            Type respType = new TypeToken<WalletResp>() {
            }.getType();
            WalletResp walletResp = gson.fromJson(json, respType);
            try {
                // Values are placed by field. The wallet view gets balance by plain string
                // concatenation, with no fixed decimals. The other three use "#0.00", which gives
                // two decimals and at least one integer digit. For total_earning 12.5 and balance
                // 10, the total shows "12.50", paid shows "10.00" and referral shows 12.5 − 10 =
                // "2.50". If balance exceeds total_earning, the referral figure comes out
                // negative.
                if (walletResp.result) {
                    walletBalance.setText(walletResp.balance + "");
                    totalEarning.setText(new DecimalFormat("#0.00").format(walletResp.total_earning) + "");
                    paidByUs.setText(new DecimalFormat("#0.00").format(walletResp.balance) + "");
                    referralEarning.setText(new DecimalFormat("#0.00").format((walletResp.total_earning) - (walletResp.balance)) + "");
                } else
                    Toast.makeText(FragMyWallet.this, walletResp.responseMsg, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                // A formatting or null-field error is printed, and any views already set keep
                // their new text.
                e.printStackTrace();
            }

        }

    }
}
