/*
 * Robolectric tests that follow the app from launch. The splash hands over to the main screen. The
 * main screen builds a titled toolbar, two tabs and a binding to MusicPlayBackService, sends its
 * menu choices out as intents, and asks before leaving on back. Every screen opens an ads session.
 * Each test starts through helpers and fields inherited from AppTest, and intents sent to other
 * apps are read from host.outside oldest first.
 */
package com.evdavel.qosidahhadramimp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.qosidahhadramimp3.activity.SplashActivity;
import com.evdavel.qosidahhadramimp3.activity.SubListContentActivity;
import com.evdavel.qosidahhadramimp3.service.MusicPlayBackService;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ads.session.AdsData;
import ads.session.AdsSessionStore;
import app.adapter.ContentAdapter;
import app.adapter.TabPagerAdapter;
import ui.list.FavoriteFragment;
import ui.list.ListFragment;

public class LaunchTest extends AppTest {

    /**
     * The two advances bracket the splash delay: at 2900 ms the splash must still be on top, and
     * by 3000 ms MainActivity must be on top with the splash finishing. The start button stays
     * hidden throughout while the root layout shows.
     */
    @Test
    public void splashWaitsThreeSecondsThenOpensMain() {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        assertFalse(shown(splash.findViewById(R.id.btStart)));
        assertTrue(shown(splash.findViewById(R.id.linearRoot)));
        host.advance(2900);
        assertSame(splash, host.top());
        host.advance(100);
        assertEquals("MainActivity", host.top().getClass().getSimpleName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The list fragment's binder must hold the same MusicPlayBackService instance the host
     * started, so the test fails whether the fragment bound another instance or none.
     */
    @Test
    public void mainHasTitledToolbarTwoTabsAndTheBoundService() throws Exception {
        openMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle());
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof ListFragment);
        assertTrue(pages.getItem(1) instanceof FavoriteFragment);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(main.getString(R.string.tabs_title_1), tabs.getTabAt(0).getText());
        assertEquals(main.getString(R.string.tabs_title_2), tabs.getTabAt(1).getText());
        MusicPlayBackService service = host.service(MusicPlayBackService.class);
        assertSame(service, ((ListFragment) pages.getItem(0)).musicBinder.service);
    }

    /**
     * Rate app is clicked twice. With activity checks off, the market intent is recorded as sent.
     * With checks on and only a browser registered for the web address, the second click must end
     * with that web address.
     */
    @Test
    public void menuRatesAppOnTheMarketOrTheWebAndOpensMoreApps() throws Exception {
        openMain();
        shadowOf(main).clickMenuItem(R.id.menu_rateapp);
        host.idle();
        assertEquals("market://details?id=" + main.getPackageName(), host.outside.remove(0).getDataString());

        // without a store app the market address has no taker and the web address opens
        shadowOf(host.app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main).clickMenuItem(R.id.menu_rateapp);
        host.idle();
        assertEquals(web.getData(), host.outside.remove(0).getData());

        // Checks go off again so the more-apps intent is recorded whatever resolves it.
        shadowOf(host.app).checkActivities(false);
        shadowOf(main).clickMenuItem(R.id.menu_moreapp);
        host.idle();
        assertEquals(main.getString(R.string.more_app), host.outside.remove(0).getDataString());
    }

    /**
     * No must close the dialog and keep main running; Yes must finish it and leave no activity in
     * the host.
     */
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        openMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.noBtn).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        ListFragment listFragment = (ListFragment) pages.getItem(0);
        FavoriteFragment favorites = (FavoriteFragment) pages.getItem(1);
        // Kept for an identity check at the end: assertSame passes only if the broadcast, sent
        // after main finished, did not give the favorites fragment a new adapter.
        ContentAdapter favoritesShown = favorites.adapter;
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesBtn).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(host.activities.isEmpty());

        // the tabs let go of their binding and receivers with the screen
        assertTrue(host.shadowApp.getUnboundServiceConnections().contains(listFragment.serviceConnection));
        LocalBroadcastManager.getInstance(host.app).sendBroadcast(new Intent("refresh_list_fav"));
        host.idle();
        assertSame(favoritesShown, favorites.adapter);
    }

    /**
     * Main, with nothing stored, has no ad loader, yet runWhenAdReady must run its action before
     * returning. The first item's screen must still open a session and keep its ad container
     * hidden.
     */
    @Test
    public void everyScreenOpensItsAdsSessionAndRunsActionsAtOnce() throws Exception {
        openMain();
        assertNull(main.adLoader);
        boolean[] ran = {false};
        main.runWhenAdReady(() -> ran[0] = true);
        assertTrue(ran[0]);
        tap(list, 0);
        SubListContentActivity sub = (SubListContentActivity) host.top();
        assertNotNull(sub.adManager.session);
        assertFalse(shown(sub.adContainer));

        // what is stored under adsobj_key is parsed; nothing stored gives null
        AdsSessionStore store = new AdsSessionStore(main);
        assertNull(store.loadAds());
        // An empty JSON object is enough to count as stored; the parsed object is also kept in
        // adsData, the field loadAds fills and returns.
        main.getSharedPreferences("ywebview-ads-session", 0).edit().putString("adsobj_key", "{}").commit();
        AdsData loaded = store.loadAds();
        assertNotNull(loaded);
        assertSame(loaded, store.adsData);
        // a screen opened with stored ads data opens as well
        tap(list, 1);
        // Opened after the data was written, the second item's screen must build the adLoader that
        // main, opened before, lacked.
        assertNotNull(((SubListContentActivity) host.top()).adLoader);
    }
}
