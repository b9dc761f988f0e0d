/*
 * Screen that shows usage instructions and an embedded video, with a back arrow that returns to
 * the main screen. onCreate sets up the toolbar, renders the HTML text held in Constant.HOWTOUSE,
 * and loads a YouTube embed iframe into a WebView. The video id comes from the first newsData
 * entry of the shared Constant.mainResp, so that response must already be loaded and non-empty
 * before this screen opens. The YouTube player callbacks handle initialisation errors and cue the
 * same video id.
 */
package com.ant.smasher.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.activity.MainActivity;
import com.ant.smasher.utils.Constant;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class FragHowToUse extends AppCompatActivity implements YouTubePlayer.OnInitializedListener{
    /**
     * Request code passed to the recoverable-error dialog in onInitializationFailure.
     */
    private static final int RECOVERY_REQUEST = 1;
    TextView description;
    WebView videoWebView;
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    public void initToolBar() {
        ImageView option = findViewById(R.id.img_drawer);
        ImageView title = findViewById(R.id.img_title);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so the toolbar arrow and the system
                // back key act the same way.
                onBackPressed();

            }
        });
        option.setImageResource(R.drawable.back_ic);
        TextView tvName = findViewById(R.id.tvTitle);
        tvName.setText("Capture Guide");
    }

    boolean backPressed = false;
    @Override
    public void onBackPressed() {
        backPressed =true;
        // Starts a new MainActivity carrying the extra "flag" = true instead of calling super.
        // This activity is therefore not finished here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag" , backPressed);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_howtouse);
        initToolBar();
        description = findViewById(R.id.tvText);
        description.setText(Html.fromHtml(Constant.HOWTOUSE));
        videoWebView = findViewById(R.id.waveLoadingView);

        // The embed iframe needs JavaScript to play.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // An empty base URL and inline HTML are used, with the video id taken from newsData index
        // 0. An empty newsData list throws here.
        videoWebView.loadDataWithBaseURL("", "<iframe width=\"100%\"  src=\"https://www.youtube.com/embed/"+Constant.mainResp.newsData.get(0).video_url+"\" frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe>", "text/html", "UTF-8", "");

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the player library's own dialog. Any other error shows the
        // reason text in a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format("Error: %s", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The video is cued only on a fresh start, so a restored player keeps its current state.
        if (!wasRestored) {
            player.cueVideo(Constant.mainResp.newsData.get(0).video_url);

        }
    }
}
