package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import ads.session.AdsData;
import ads.session.AdsSessionStore;

import app.callback.ReadyCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavel.qosidahhadramimp3.R;

// Shared activity base: sets the content view from getLayoutId() and wires up
// the ad session store, the ads it loads and the ad container.
public abstract class BaseActivity extends AppCompatActivity implements LayoutProvider {
    public AdsSessionStore adManager;
    public AdsData adLoader;
    public LinearLayout adContainer;
    public boolean adReady;

    // Stores the callback on the ad session and runs it right away.
    public void runWhenAdReady(ReadyCallback onReady) {
        adManager.callback = onReady;
        if (adManager.adsData != null) {
            onReady.onReady();
        } else {
            onReady.onReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede findViewById(R.id.ad_linear) below, which needs this layout already
        // inflated.
        setContentView(getLayoutId());
        adManager = new AdsSessionStore(this);
        // Loaded ads data is kept in adLoader; no ad is shown from it here
        this.adLoader = adManager.loadAds();
        adContainer = (LinearLayout) findViewById(R.id.ad_linear);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity clears the loaded flag, whatever the request or result code.
        adManager.loaded = false;
    }
}
