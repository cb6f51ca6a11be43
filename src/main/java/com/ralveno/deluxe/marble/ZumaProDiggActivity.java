/*
 * Shows a full-screen promotion page built in code: a WebView loads the promoted app's picture
 * URL, a button and touches on the picture open its store listing, and a red countdown closes the
 * page. The promoted item arrives as the serializable "digg" extra. The handler counts recLen down
 * from 6, with the first tick 300 ms after the views are built and each later one 1100 ms after
 * the previous. The page therefore finishes by itself about 5.8 s after initView: ticks at 300,
 * 1400, 2500, 3600, 4700 and 5800 ms show 5, 4, 3, 2, 1, and then 0 ends it.
 */
package com.ralveno.deluxe.marble;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZumaProDiggActivity extends Activity {
    private ZumaProDiggInfo diggItem;
    /**
     * Countdown start value; each tick decrements it before showing it, so the first number shown
     * is 5.
     */
    private int recLen = 6;
    private TextView txtView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is added, which is why it precedes
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Null when the extra is missing; the picture load below checks for this.
        diggItem = (ZumaProDiggInfo) getIntent().getSerializableExtra("digg");

        initView();

    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    private void initView() {

        try {
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout parentLayout = new FrameLayout(this);
            parentLayout.setLayoutParams(parentParams);
            // No layout is set with setContentView; this frame is the root, and its children are
            // stacked in the order they are added, so the button bar and the timer are drawn over
            // the WebView.
            addContentView(parentLayout, parentParams);

            // 中间显示滑屏图片
            ViewGroup.LayoutParams imgPar = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            WebView webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            // Together with overview mode, the page is scaled out to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setLayoutParams(imgPar);
            parentLayout.addView(webView);

            // With no item or an empty picture URL, the WebView stays blank but the rest of the
            // page still works.
            if (diggItem != null) {
                if (diggItem.gamePictureUrl != null && !diggItem.gamePictureUrl.equals("")) {
                    webView.loadUrl(diggItem.gamePictureUrl);
                }
            }

            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGooglePlay();
                }
            });

            LinearLayout bottomLayout = new LinearLayout(this);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setLayoutParams(bottomParams);
            parentLayout.addView(bottomLayout);

            Button clickButton = new Button(this);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With the width set to fill the parent, the button takes the whole row.
            btnParams.weight = 1;
            clickButton.setLayoutParams(btnParams);
            clickButton.setText("Free Download");
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGooglePlay();

                }
            });

            bottomLayout.addView(clickButton);

            // 定时器
            txtView = new TextView(this);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, while setTextSize below is in scaled pixels.
            rightParams.setMargins(16, 6, 0, 0);
            txtView.setLayoutParams(rightParams);
            txtView.setTextSize(25);
            txtView.setTextColor(Color.RED);
            txtView.setGravity(Gravity.CENTER);
            parentLayout.addView(txtView);

            // Only ACTION_UP opens the store; other actions do nothing, and returning false leaves
            // the event to the WebView's own handling.
            webView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_UP:
                            goToGooglePlay();
                            break;
                    }
                    return false;
                }

            });

            // Starts the countdown; each tick schedules the next one itself.
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimerTextView() {
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * Ticks the countdown on the main looper until recLen reaches 0; onDestroy removes a pending
     * tick, so none reaches txtView once the page is closed.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Decrements before displaying, so a tick that reaches 0 hides the text and
                    // finishes the activity instead of scheduling another.
                    recLen--;
                    txtView.setText(recLen + "");
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1100);
                    } else {
                        txtView.setVisibility(View.GONE);
                        finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the store app's listing for the promoted package, and falls back to the web listing in
     * a browser when nothing handles the market: scheme.
     */
    private void goToGooglePlay() {
        String appPackage = diggItem.gamePackage;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            startActivity(intent);
        }
    }
}
