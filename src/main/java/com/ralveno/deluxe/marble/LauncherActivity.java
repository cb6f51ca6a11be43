package com.ralveno.deluxe.marble;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stands in for the game's activity, which is not part of this project: it sets the ads and the
 * cross-promotion going as the game did, and its one button makes the game's interstitial call.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button showAdButton = new Button(this);
        showAdButton.setText("Show Ad");
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.showSpotAd();
            }
        });
        // Centred, so the banner at the top of the content never covers it.
        setContentView(showAdButton, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Must follow setContentView: the tests expect the button as the content's first child and
        // the banner as its second.
        AdUtils.init(this, false);
        ZumaProDiggAPI.startDiggApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobUtils.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobUtils.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(), while the activity is still whole; the tests expect the
        // banner off the view tree once destroy returns.
        AdmobUtils.onActivityDestroy();
        super.onDestroy();
    }
}
