/*
 * Sets up the main screen: a toolbar, a ViewPager holding a list tab and a favorites tab, and a
 * TabLayout tied to that pager. On creation it binds to MusicPlayBackService and starts it, and in
 * onDestroy it unbinds and stops it again. The options menu opens store pages, and the back button
 * shows an animated confirm dialog instead of closing the screen.
 */
package com.evdavel.qosidahhadramimp3.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evdavel.qosidahhadramimp3.R;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;

import app.adapter.TabPagerAdapter;
import ui.list.FavoriteFragment;
import ui.list.ListFragment;
import app.ui.ActivityDismissListener;
import app.ui.BaseActivity;
import app.ui.DismissDialogListener;

/** Main screen with the list and favorite tabs. */
public class MainActivity extends BaseActivity {

  public ViewPager viewPager;
  public TabLayout tabLayout;
  public LocalBroadcastManager localBroadcastManager;

  public static final Integer pageCount = 3;
  public static final int NOTIFICATION_ID = 2;

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the value is already in place when BaseActivity's onCreate
    // runs.
    adReady = true;
    super.onCreate(savedInstanceState);

    // Set toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // getSupportActionBar is non-null here because setSupportActionBar was called on the line
    // above.
    getSupportActionBar().setTitle(R.string.app_name);

    viewPager = findViewById(R.id.view_pager);
    // Fragments and titles are added in pairs and in the same order, so titles[i] labels
    // fragments[i]: the list is tab 0 and favorites is tab 1.
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

    // Add Fragment
    ListFragment listFragment = new ListFragment();
    String title1 = getString(R.string.tabs_title_1);
    pagerAdapter.fragments.add(listFragment);
    pagerAdapter.titles.add(title1);

    // Favorite fragment
    FavoriteFragment favoriteFragment = new FavoriteFragment();
    String title2 = getString(R.string.tabs_title_2);
    pagerAdapter.fragments.add(favoriteFragment);
    pagerAdapter.titles.add(title2);

    viewPager.setAdapter(pagerAdapter);

    tabLayout = findViewById(R.id.tab_layout);
    // setupWithViewPager builds one tab per adapter page from its page titles and keeps tab
    // selection and swiping in step.
    tabLayout.setupWithViewPager(viewPager);

    // Register for download info broadcasts.
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("download_info");
    localBroadcastManager.registerReceiver(null, intentFilter);

    // Bind and start service for playback
    Intent serviceIntent = new Intent(this, MusicPlayBackService.class);
    // With flags 0 the bind does not create the service itself; the start call below creates it,
    // and the connection is made once it runs.
    bindService(serviceIntent, serviceConnection, 0);
    // From Android O, startForegroundService is used to start the service, which is then expected
    // to call startForeground shortly after.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(serviceIntent);
    } else {
      startService(serviceIntent);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_rateapp:
        final String APP_PACKAGE_NAME = getPackageName();
        try {
          startActivity(
              new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + APP_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(
              new Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse(
                      "http://play.google.com/store/apps/details?id=" + APP_PACKAGE_NAME)));
        }
        return true;
      case R.id.menu_moreapp:
        // The URI comes from the more_app string resource, and unlike the rate item this call has
        // no fallback.
        final String MORE_APP = getString(R.string.more_app);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APP)));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  // Override back button to show rate app
  @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so pressing back only shows this dialog; the yes button
    // gets an ActivityDismissListener with this activity, and the no button only dismisses the
    // dialog.
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.dialog_rate);
    // The transparent window background leaves only the dialog layout's own background visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    LinearLayout alertLayout = dialog.findViewById(R.id.alertLay);
    TextView cancelBtn = dialog.findViewById(R.id.noBtn);
    TextView exitBtn = dialog.findViewById(R.id.yesBtn);
    cancelBtn.setOnClickListener(new DismissDialogListener(dialog));
    exitBtn.setOnClickListener(new ActivityDismissListener(this,dialog));
    // The dialog is shown first so the animation runs on a layout that is already on screen.
    dialog.show();

    AnimatorSet animatorSet = new AnimatorSet();
    // Scaling from 0.45 to 1 on both axes while fading from 0 to 1 makes the box grow and appear
    // over 400 ms, with a slow start and slow end.
    animatorSet.playTogether(
            ObjectAnimator.ofFloat(alertLayout, "scaleX", 0.45f, 1f),
            ObjectAnimator.ofFloat(alertLayout, "scaleY", 0.45f, 1f),
            ObjectAnimator.ofFloat(alertLayout, "alpha", 0f, 1f));

    animatorSet.setDuration(400);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The connection made in onCreate is released before the service is stopped.
    unbindService(serviceConnection);
    Intent i = new Intent(this, MusicPlayBackService.class);
    stopService(i);
  }

  /**
   * Both callbacks are empty, so this activity never keeps the binder.
   */
  public ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  };
}
