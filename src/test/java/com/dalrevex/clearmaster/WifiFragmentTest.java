/*
 * Drives the Wi-Fi screen through MainActivity under Robolectric. Each test stages network state
 * in the shadow ConnectivityManager and WifiManager, and task flags in PreferenceUtils, before
 * start(). It then checks texts, visibilities, the button animation and started intents.
 * Robolectric builds a fresh application for each test, so preferences and shadows set in one test
 * do not reach the next.
 */
package com.dalrevex.clearmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.dalrevex.clearmaster.activity.MainActivity;
import com.dalrevex.clearmaster.activity.ProtectionActivity;
import com.dalrevex.clearmaster.fragment.WifiFragment;
import com.systanti.fraud.utils.PreferenceUtils;
import com.systanti.fraud.utils.TaskTagUtils;
import com.systanti.fraud.widget.AnimButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiFragmentTest {

    /**
     * The same literal as DeepLinkConfig.DEEP_LINK_PREFIX, so a change to that prefix makes
     * assertLink fail.
     */
    private static final String PREFIX = "clearmaster://app/page?page=";
    /**
     * Task ids of the eight shortcuts in grid order: index 0 is 100, index 2 is 101 and index 1 is
     * 113.
     */
    private static final int[] MENU_IDS = {100, 113, 101, 117, 122, 102, 106, 107};

    /**
     * Preferences and shadow services are set on this application, the same one the screen reads
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsWifiScreenWithEightShortcuts() {
        Activity activity = start().get();
        RecyclerView grid = activity.findViewById(R.id.rv_grid);
        // Four spans and eight items give two rows of four.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(8, grid.getChildCount());
        assertEquals("手机加速", text(grid.getChildAt(0), R.id.tv_text));
        assertEquals("更新病毒库", text(grid.getChildAt(7), R.id.tv_text));
        // The second row starts with the fifth item.
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(4).getLeft());
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(0).getTop());
    }

    @Test
    public void wifiShowsItsNameAndTheSpeedUpOffer() {
        // Staged before start(), so the first state the screen shows is the Wi-Fi one.
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity activity = start().get();

        assertEquals("WiFi已连接", text(activity, R.id.tv_network_type));
        assertEquals("Home", text(activity, R.id.tv_network_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_network_name).getVisibility());
        assertEquals("当前网络速度待优化", text(activity, R.id.tv_header_tips));
        AnimButton button = activity.findViewById(R.id.tv_execute);
        assertEquals("立即提速", button.getTextView().getText().toString());
        assertNotNull(button.getAnimation());
        // -1 is Animation.INFINITE: the offer keeps pulsing until its task is done.
        assertEquals(-1, button.getAnimation().getRepeatCount());
        int percent = estimate(activity);
        // With Wi-Fi and isCheckedNetwork unset, the estimate must fall in 30..59.
        assertTrue(percent + "", percent >= 30 && percent <= 59);
    }

    @Test
    public void checkedNetworkGivesTheLowerEstimate() {
        // Only this flag differs from the test above, so the lower range 10..29 is tied to
        // isCheckedNetwork alone.
        PreferenceUtils.put(app, "isCheckedNetwork", true);
        int percent = estimate(start().get());
        assertTrue(percent + "", percent >= 10 && percent <= 29);
    }

    @Test
    public void mobileAndNoNetworkHideTheName() {
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        Activity activity = start().get();
        assertEquals("移动网络连接", text(activity, R.id.tv_network_type));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_network_name).getVisibility());

        // Each start() builds a new activity, so this one reads the changed state. A Wi-Fi network
        // that is not connected counts as no network, as NONE does in NetUtils.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        activity = start().get();
        assertEquals("没有发现网络", text(activity, R.id.tv_network_type));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_network_name).getVisibility());
        // With no network, the header tips and the estimate are hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_header_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_execute_tips).getVisibility());
    }

    @Test
    public void finishedTaskShowsTheOptimizedStateAndMarksTheNetworkChecked() {
        ActivityController<MainActivity> controller = start();
        // The flag is written after the screen has started; pause and resume make it read the
        // flags again, so this checks the reread on resume.
        PreferenceUtils.put(app, "task_executed_118", true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        assertEquals("已为您优化本次连接", text(activity, R.id.tv_header_tips));
        AnimButton button = activity.findViewById(R.id.tv_execute);
        assertEquals("已提速", button.getTextView().getText().toString());
        assertNull(button.getAnimation());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_execute_tips).getVisibility());
        // Showing the finished state also writes isCheckedNetwork, which lowers the next estimate,
        // as the test above shows.
        assertTrue((boolean) PreferenceUtils.get(app, "isCheckedNetwork", false));
    }

    @Test
    public void connectivityBroadcastRefreshesTheStateAndOtherIntentsAreIgnored() {
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        ActivityController<MainActivity> controller = start();
        Activity activity = controller.get();
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        // MainActivity adds exactly one fragment, so index 0 is the Wi-Fi screen.
        WifiFragment fragment = (WifiFragment) ((MainActivity) activity).getSupportFragmentManager().getFragments().get(0);

        // A null or action-less intent must leave the shown state alone, even though the network
        // has changed since start.
        fragment.networkChange(null);
        fragment.networkChange(new Intent());
        assertEquals("移动网络连接", text(activity, R.id.tv_network_type));

        // A real CONNECTIVITY_ACTION goes through DeskNoticeManager's receiver; idling delivers it
        // to the fragment.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有发现网络", text(activity, R.id.tv_network_type));

        // A destroyed screen no longer listens.
        TextView networkType = activity.findViewById(R.id.tv_network_type);
        // The view was kept so it can still be read after destroy; if the fragment still listened,
        // the mobile broadcast would change its text.
        controller.pause().stop().destroy();
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有发现网络", networkType.getText().toString());
    }

    @Test
    public void badgesOnlyMarkTasksNotRunAndAreClearedOnceTheirTaskRan() {
        // Tasks 100 and 101 sit at grid indexes 0 and 2, so those two rows must never show a
        // badge.
        PreferenceUtils.put(app, "task_executed_100", true);
        PreferenceUtils.put(app, "task_executed_101", true);
        ActivityController<MainActivity> controller = null;
        int badged = -1;
        // Badges are drawn at random: start again until one shows.
        for (int attempt = 0; attempt < 30 && badged < 0; attempt++) {
            controller = start();
            List<Integer> badges = badges(controller.get());
            // A single start shows at most two badges, only on rows whose task has not run.
            assertTrue(badges.size() <= 2);
            for (int i : badges) {
                assertTrue(i != 0 && i != 2);
                // A badge must be TaskTagUtils's word for the row's id: index 1, id 113, gets
                // TAGS[113 % 3] = TAGS[2].
                assertEquals(TaskTagUtils.getTaskTag(MENU_IDS[i]), text(grid(controller.get()).getChildAt(i), R.id.tv_tag));
                badged = i;
            }
        }
        // If 30 starts show no badge, badged stays -1 and this array access throws, failing the
        // test.
        PreferenceUtils.put(app, "task_executed_" + MENU_IDS[badged], true);
        // Resuming makes the screen read the flags again, so the task marked done just now loses
        // its badge.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badges(controller.get()).contains(badged));
    }

    @Test
    public void tapsOpenTheirDeepLinks() {
        Activity activity = start().get();
        // Child 1 is the id-113 shortcut; assertLink also checks the two fixed parameters every
        // link carries.
        grid(activity).getChildAt(1).performClick();
        assertLink(activity, "quick_clean");
        activity.findViewById(R.id.ll_network_acc).performClick();
        assertLink(activity, "network_accelerate");
        activity.findViewById(R.id.ll_wifi_protect).performClick();
        assertLink(activity, "safe_wifi");
        activity.findViewById(R.id.ll_virus).performClick();
        assertLink(activity, "virus_clean");
        // The pulsing button opens the same page as the network acceleration entry.
        activity.findViewById(R.id.tv_execute).performClick();
        assertLink(activity, "network_accelerate");
    }

    @Test
    public void noticeIconOpensProtection() {
        Activity activity = start().get();
        activity.findViewById(R.id.notice_image_view).performClick();
        // The notice icon starts ProtectionActivity by explicit component, which the started
        // intent records.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtectionActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is used to build the screen, so it starts as it would from the tap.
        Activity protection = Robolectric.buildActivity(ProtectionActivity.class, intent).setup().get();
        assertEquals("保护", text(protection, R.id.tv_protection_title));
    }

    @Test
    public void grantedLocationRefreshesTheStateAndDeniedOnlyTellsSo() {
        // The network changes only after start, so the new state can appear only through a refresh
        // set off by the permission answer.
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        Activity activity = start().get();
        setNetwork(ConnectivityManager.TYPE_WIFI, false);

        answerLocation(activity, false);
        // A denial shows the failure toast and must not refresh: the type still shows the mobile
        // text.
        assertEquals("位置权限授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals("移动网络连接", text(activity, R.id.tv_network_type));

        // Both permissions are granted in the shadow before answering, so the granted path finds
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answerLocation(activity, true);
        assertEquals("位置权限授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals("没有发现网络", text(activity, R.id.tv_network_type));
    }

    private void answerLocation(Activity activity, boolean granted) {
        // The tap starts utilcode's UtilsTransActivity to ask for the permissions; that start is
        // recorded on the application's shadow.
        activity.findViewById(R.id.tv_open_location_permission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity trans = Robolectric.buildActivity(UtilsTransActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED; both permissions
        // get the same answer.
        int result = granted ? 0 : -1;
        trans.onRequestPermissionsResult(1, permissions, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> start() {
        // setup() drives create through resume; idling then runs main-looper work posted during
        // those steps before any assertion.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void setNetwork(int type, boolean connected) {
        // A disconnected info is still set as the active one, so the code sees an existing network
        // that is not connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rv_grid);
    }

    /**
     * Grid indexes of the rows whose badge is visible, in grid order.
     */
    private static List<Integer> badges(Activity activity) {
        List<Integer> shown = new ArrayList<>();
        RecyclerView grid = grid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE) {
                shown.add(i);
            }
        }
        return shown;
    }

    private static int estimate(Activity activity) {
        String tips = text(activity, R.id.tv_execute_tips);
        // Strips the fixed words around the number: "预计提升42%网速" gives 42, and any other text makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(tips.replace("预计提升", "").replace("%网速", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertLink(Activity activity, String page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A link is the prefix, the page name and the two fixed parameters need_unlock=true and
        // dialog_from=home_list.
        assertEquals(PREFIX + page + "&need_unlock=true&dialog_from=home_list", intent.getDataString());
    }
}
