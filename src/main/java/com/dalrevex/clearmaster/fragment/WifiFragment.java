/*
 * Shows the network tab: a status header with a speed-up prompt, a four-column grid of tool
 * shortcuts, and several entry rows that each open a deep link. initViews binds the views, builds
 * the menu list once and registers the fragment for desk notices, and onDestroyView unregisters
 * it. refreshNetworkState redraws the header from the connectivity state and from whether task 118
 * has run. It runs on every resume, after the location permission is granted, and on each
 * connectivity broadcast. Menu badges are picked at random when the list is built, and later they
 * are only ever cleared, on resumes after the first, once their task counts as executed.
 */
package com.dalrevex.clearmaster.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.systanti.fraud.InitApp;
import com.systanti.fraud.feed.base.BaseFragment;
import com.systanti.fraud.notice.DeskNoticeManager;
import com.systanti.fraud.report.ReportHelper;
import com.systanti.fraud.utils.DeepLinkUtils;
import com.systanti.fraud.utils.NetUtils;
import com.systanti.fraud.utils.PreferenceUtils;
import com.systanti.fraud.utils.TaskTagUtils;
import com.systanti.fraud.utils.ToastUtil;
import com.systanti.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.R;
import com.dalrevex.clearmaster.activity.ProtectionActivity;
import com.dalrevex.clearmaster.adapter.WifiMenuAdapter;
import com.dalrevex.clearmaster.bean.WifiMenuBean;
import com.dalrevex.clearmaster.utils.DeepLinkConfig;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends BaseFragment implements View.OnClickListener, DeskNoticeManager.DeskNoticeListener {

    private static final String TAG = WifiFragment.class.getSimpleName();
    TextView headerTips;
    ImageView networkTypeIcon;
    TextView networkTypeText;
    TextView networkName;
    AnimButton executeButton;
    TextView executeTips;
    RecyclerView gridRecycler;
    RecyclerView wifiRecycler;
    LinearLayout noPermissionLayout;
    WifiMenuAdapter menuAdapter;
    List<WifiMenuBean> menuList = new ArrayList<>();
    /**
     * Starts true so the first onResume skips refreshMenuTags, because initMenuData has just
     * chosen the badges. Every later resume clears the badges of tasks finished in the meantime.
     */
    boolean isFirstResume = true;

    // 菜单icon
    int[] menuIcons = new int[]{
            R.mipmap.wdwifi_ic_sjjs,
            R.mipmap.wdwifi_ic_ljql,
            R.mipmap.wdwifi_ic_sjjw,
            R.mipmap.wdwifi_ic_hdyh,
            R.mipmap.wdwifi_ic_ggql,
            R.mipmap.wdwifi_ic_dcyh,
            R.mipmap.wdwifi_ic_wxzq,
            R.mipmap.wdwifi_ic_gxbdk};
    // 菜单文字
    String[] menuTexts = new String[]{"手机加速", "垃圾清理", "手机降温", "耗电优化", "广告清理", "电池优化", "微信专清", "更新病毒库"};
    // 菜单id
    int[] menuIds = new int[]{100, 113, 101, 117, 122, 102, 106, 107};
    // 菜单跳转
    String[] menuDeepLinks = new String[]{
            DeepLinkConfig.DEEP_LINK_PREFIX + "memory_speed&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "quick_clean&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "device_cooling&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "power_clean&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "ad_clean&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "battery_protect&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "wechat_clean&need_unlock=true&dialog_from=home_list",
            DeepLinkConfig.DEEP_LINK_PREFIX + "update_virus_reservoir&need_unlock=true&dialog_from=home_list"};


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void initViews(View rootView) {
        headerTips = rootView.findViewById(R.id.tv_header_tips);
        networkTypeIcon = rootView.findViewById(R.id.iv_network_type);
        networkTypeText = rootView.findViewById(R.id.tv_network_type);
        networkName = rootView.findViewById(R.id.tv_network_name);
        executeButton = rootView.findViewById(R.id.tv_execute);
        executeTips = rootView.findViewById(R.id.tv_execute_tips);
        gridRecycler = rootView.findViewById(R.id.rv_grid);
        wifiRecycler = rootView.findViewById(R.id.rv_wifi);
        noPermissionLayout = rootView.findViewById(R.id.ll_no_permission);
        // Each clickable row, the notice icon and the execute button all route to onClick, which
        // dispatches by view id.
        rootView.findViewById(R.id.tv_open_location_permission).setOnClickListener(this);
        rootView.findViewById(R.id.ll_network_acc).setOnClickListener(this);
        rootView.findViewById(R.id.ll_wifi_protect).setOnClickListener(this);
        rootView.findViewById(R.id.ll_virus).setOnClickListener(this);
        rootView.findViewById(R.id.notice_image_view).setOnClickListener(this);
        executeButton.setOnClickListener(this);

        // 初始化管理菜单数据
        initMenuData();

        // 注册网络变化的监听
        InitApp.getInstance().addDeskNoticeListener(this);

        // The adapter receives menuList only after initMenuData has filled it, and with four grid
        // columns each row holds four tiles.
        menuAdapter = new WifiMenuAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        gridRecycler.setLayoutManager(layoutManager);
        menuAdapter.update(menuList);
        gridRecycler.setAdapter(menuAdapter);

    }

    /**
     * Visibility changes trigger nothing here; the screen is redrawn from onResume instead.
     */
    @Override
    protected void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registered this view's listener: a new view registers again.
        InitApp.getInstance().removeDeskNoticeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Network state is refreshed on every resume, so changes made while the fragment was
        // paused, such as task 118 having run, show up on return.
        refreshNetworkState();

        if (!isFirstResume) {
            refreshMenuTags();
        }
        isFirstResume = false;
    }

    // 初始化管理菜单数据
    private void initMenuData() {
        // 已添加角标的数量
        int tagCount = 0;
        // 初始化管理菜单数据
        for (int i = 0; i < menuIcons.length; i++) {
            // Position i in menuIcons, menuTexts, menuDeepLinks and menuIds describes one tile,
            // and the loop is bounded by menuIcons.length, so the four arrays must keep the same
            // length and order. refreshMenuTags also relies on menuList index i matching
            // menuIds[i].
            WifiMenuBean wifiMenuBean = new WifiMenuBean();
            wifiMenuBean.setIcon(menuIcons[i]);
            wifiMenuBean.setText(menuTexts[i]);
            wifiMenuBean.setDeepLink(menuDeepLinks[i]);
            // 最多随机加两个角标
            if (tagCount < 2 && Math.random() < 0.4) {
                // A tile gets a badge with a 40% chance while fewer than two are set, and only if
                // its task has not run. A failed draw does not use up a slot, so earlier tiles are
                // likelier to be badged, and zero, one or two badges can result.
                if (!MindClearFragment.isTaskExecuted(menuIds[i])) {
                    wifiMenuBean.setTag(TaskTagUtils.getTaskTag(menuIds[i]));
                    tagCount++;
                }
            }
            menuList.add(wifiMenuBean);
        }
    }

    // 更新菜单角标
    private void refreshMenuTags() {
        // This only removes badges and never adds them: a tile whose task is done loses its badge,
        // and tiles without a badge stay that way until the list is rebuilt.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                if (!TextUtils.isEmpty(menuList.get(i).getTag())) {
                    if (MindClearFragment.isTaskExecuted(menuIds[i])) {
                        // 如果角标不为空， 且对应任务为已经执行过，则清除该任务角标
                        menuList.get(i).setTag(null);
                    }
                }
            }
        }
        if (menuAdapter != null) {
            // The adapter is notified on every call, even when nothing was cleared, so the grid
            // always redraws from menuList.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The network-acceleration row and the execute button (tv_execute) open the same speed-up
        // deep link.
        if (v.getId() == R.id.ll_network_acc) {// 网络加速
            DeepLinkUtils.open(getContext(), DeepLinkConfig.DEEP_LINK_PREFIX + "network_accelerate&need_unlock=true&dialog_from=home_list");
        } else if (v.getId() == R.id.notice_image_view) {// 保护
            // Without an attached context, no report is sent and nothing opens. Otherwise the
            // click is reported before ProtectionActivity starts.
            if (getContext() != null) {
                ReportHelper.report("report_notice_icon_click");
                Intent intent = new Intent(getContext(), ProtectionActivity.class);
                getContext().startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_wifi_protect) {// wifi保护
            DeepLinkUtils.open(getContext(), DeepLinkConfig.DEEP_LINK_PREFIX + "safe_wifi&need_unlock=true&dialog_from=home_list");
        } else if (v.getId() == R.id.ll_virus) {// 病毒查杀
            DeepLinkUtils.open(getContext(), DeepLinkConfig.DEEP_LINK_PREFIX + "virus_clean&need_unlock=true&dialog_from=home_list");
        } else if (v.getId() == R.id.tv_execute) {// 立即执行
            DeepLinkUtils.open(getContext(), DeepLinkConfig.DEEP_LINK_PREFIX + "network_accelerate&need_unlock=true&dialog_from=home_list");
        } else if (v.getId() == R.id.tv_open_location_permission) {
            // On grant, the network state is redrawn at once so the WiFi row can show the network
            // name. A denial only shows a toast and leaves the view as it was.
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    ToastUtil.show("位置权限授权成功");
                    refreshNetworkState();
                }

                @Override
                public void onDenied() {
                    ToastUtil.show("位置权限授权失败");
                }
            }).request();
        }
    }

    // 更新网络状态
    private void refreshNetworkState() {
        // There are three header states. Connected with task 118 not run shows the prompt and an
        // endlessly pulsing button. Connected with it run shows the done text and stops the pulse.
        // No connection hides both texts but leaves the button as last set.
        if (NetUtils.isNetworkConnected(getContext())) {
            if (!MindClearFragment.isTaskExecuted(118)) {
                // Each view is null-checked before use, so a call made before initViews has bound
                // the views changes nothing.
                if (headerTips != null) {
                    headerTips.setText("当前网络速度待优化");
                    headerTips.setVisibility(View.VISIBLE);
                }
                if (executeButton != null) {
                    executeButton.getTextView().setText("立即提速");
                    executeButton.startAnim(Animation.REVERSE, Animation.INFINITE);
                }
                if (executeTips != null) {
                    // The promised gain is drawn at random on each call: 10 to 29 once
                    // isCheckedNetwork is stored, otherwise 30 to 59. With Math.random() at 0.5
                    // that gives 10+10=20 or 30+15=45 percent.
                    int percent = (boolean) PreferenceUtils.get(getContext(), "isCheckedNetwork", false) ?
                            10 + (int) (Math.random() * 20) : 30 + (int) (Math.random() * 30);
                    executeTips.setText("预计提升" + percent + "%网速");
                    executeTips.setVisibility(View.VISIBLE);
                }
            } else {
                // The flag is stored here so that any later prompt for task 118 uses the lower 10
                // to 29 range.
                PreferenceUtils.put(getContext(), "isCheckedNetwork", true);
                if (headerTips != null) {
                    headerTips.setText("已为您优化本次连接");
                    headerTips.setVisibility(View.VISIBLE);
                }
                if (executeButton != null) {
                    executeButton.getTextView().setText("已提速");
                    executeButton.stopAnim();
                }
                if (executeTips != null) {
                    executeTips.setVisibility(View.GONE);
                }
            }
        } else {
            if (headerTips != null) {
                headerTips.setVisibility(View.GONE);
            }

            if (executeTips != null) {
                executeTips.setVisibility(View.GONE);
            }
        }

        // The type row is set independently of the connection check above. Only WIFI shows the
        // name line, read through the application context; MOBILE and NONE hide it.
        NetUtils.NetType netType = NetUtils.getNetType(getContext());
        switch (netType) {
            case WIFI:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_wifi);
                }

                if (networkTypeText != null) {
                    networkTypeText.setText("WiFi已连接");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.VISIBLE);
                    String wifiName = NetUtils.getWifiName(InitApp.getAppContext());
                    networkName.setText(wifiName);
                }
                break;
            case MOBILE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_net);
                }
                if (networkTypeText != null) {
                    networkTypeText.setText("移动网络连接");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.GONE);
                }
                break;
            case NONE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_none);
                }
                if (networkTypeText != null) {
                    networkTypeText.setText("没有发现网络");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Package, screen, time, battery and headset notices are not used by this fragment; these
     * empty bodies just satisfy DeskNoticeListener.
     */
    @Override
    public void packageChange(Intent intent) {

    }

    @Override
    public void screenChange(Intent intent) {

    }

    @Override
    public void timeChange() {

    }

    @Override
    public void networkChange(Intent intent) {
        // A null intent, an empty action, or any action other than the connectivity broadcast is
        // ignored, so only connectivity changes redraw the header.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                refreshNetworkState();
            }
        }
    }

    @Override
    public void batteryChange(Intent intent) {

    }

    @Override
    public void bluetoothHeadsetChange(boolean connected) {

    }
}
