/*
 * Organization management home screen with three feature tiles: non-public organizations, social
 * organizations and organization statistics, plus an entry to the followed list. initView shows
 * each tile only if the cached user's action codes include its code, and shows a spacer in its
 * place otherwise. The statistics tile opens a web page with the session token in its URL. Two
 * bridge objects give that page the base URL and the screen width in dp.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.logger.Logger;
import com.calrorio.util.ScreenUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.fragment.SocialOrganizationActivity;
import com.solrozo.webview.BrowserActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 组织管理
 */
public class OrganizationManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the static ScreenWidthBridge can read it; it holds whatever the latest onCreate
     * computed and is 0 before that.
     */
    private static int screenWidth;
    private ImageView noPublicIcon, societyIcon, countIcon;
    private TextView noPublicText, societyText, countText;
    private ImageView spaceIcon1, spaceIcon2, spaceIcon3;
    private TextView spaceText1, spaceText2, spaceText3;

    /**
     * Session token appended to the statistics URL; it is loaded once in onCreate.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_manage);
        initHead();
        initView();

        // Screen width converted from pixels to dp, so a 1080-pixel screen at density 3 stores
        // 360.
        screenWidth = ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this));
        loadToken();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("组织管理");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        noPublicIcon = (ImageView) findViewById(R.id.NoPublicOrganization);
        societyIcon = (ImageView) findViewById(R.id.SocietyOrganization);
        countIcon = (ImageView) findViewById(R.id.OrganizationCount);
        noPublicText = (TextView) findViewById(R.id.NoPublicOrganizationText);
        societyText = (TextView) findViewById(R.id.SocietyOrganizationText);
        countText = (TextView) findViewById(R.id.OrganizationCountText);

        spaceIcon1 = (ImageView) findViewById(R.id.space1);
        spaceIcon2 = (ImageView) findViewById(R.id.space2);
        spaceIcon3 = (ImageView) findViewById(R.id.space3);
        spaceText1 = (TextView) findViewById(R.id.sp1);
        spaceText2 = (TextView) findViewById(R.id.sp2);
        spaceText3 = (TextView) findViewById(R.id.sp3);

        // Click listeners are attached before the permission checks, so an early return below
        // still leaves every tile clickable.
        noPublicIcon.setOnClickListener(this);
        societyIcon.setOnClickListener(this);
        countIcon.setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);

        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Without cached user info or action codes, tiles keep the visibility set in the layout.
        if (userInfo == null) return;

        List<String> actionCodeList = userInfo.getActionCodes();
        if (actionCodeList == null || actionCodeList.isEmpty()) return;

        // indexOf returns -1 when a code is absent, which is what each check below tests.
        int noP = actionCodeList.indexOf("nopublic_management");
        int soc = actionCodeList.indexOf("social_organization");
        int cou = actionCodeList.indexOf("organization_analysis");

        // A missing permission hides the tile and shows its spacer, so the remaining tiles stay in
        // their positions.
        if (noP == -1) {
            noPublicText.setVisibility(View.GONE);
            noPublicIcon.setVisibility(View.GONE);
            spaceIcon1.setVisibility(View.VISIBLE);
            spaceText1.setVisibility(View.VISIBLE);
        } else {
            noPublicText.setVisibility(View.VISIBLE);
            noPublicIcon.setVisibility(View.VISIBLE);
            spaceIcon1.setVisibility(View.GONE);
            spaceText1.setVisibility(View.GONE);
        }

        if (soc == -1) {
            societyText.setVisibility(View.GONE);
            societyIcon.setVisibility(View.GONE);
            spaceIcon2.setVisibility(View.VISIBLE);
            spaceText2.setVisibility(View.VISIBLE);
        } else {
            societyIcon.setVisibility(View.VISIBLE);
            societyText.setVisibility(View.VISIBLE);
            spaceIcon2.setVisibility(View.GONE);
            spaceText2.setVisibility(View.GONE);
        }

        if (cou == -1) {
            countIcon.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            spaceIcon3.setVisibility(View.VISIBLE);
            spaceText3.setVisibility(View.VISIBLE);
        } else {
            countIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            spaceIcon3.setVisibility(View.GONE);
            spaceText3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.NoPublicOrganization:               //非公有制
                startActivity(new Intent(this, OrganizationNoPublicActivity.class));
                break;
            case R.id.SocietyOrganization:                //社会组织
                startActivity(new Intent(this, SocialOrganizationActivity.class));
                break;
            case R.id.OrganizationCount:                  //组织统计
                Logger.d("---------------------------");
                // The token goes into the URL query, and each bridge is passed followed by its
                // name, "org" for the base URL and "android" for the screen width.
                BrowserActivity.start(context, "组织统计", "https://gov-grid.example:8443/zhzlApp/index/res/tj/index.html#/org?token=" + token, 2, new BaseUrlBridge(), "org",
                        new ScreenWidthBridge(), "android");
                break;
            case R.id.imageView:                          //我的关注列表
                startActivity(new Intent(this, OrganizationFocusActivity.class));
                break;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static class ScreenWidthBridge implements Serializable {
        /**
         * Callable from the page's JavaScript; it returns the width in dp as a string, such as
         * "360".
         */
        @JavascriptInterface
        public String getScreenWidth(){
            Logger.d("---------------------------getScreenWidth");
            return screenWidth + "";
        }
    }

    /**
     * 获取baseUrl
     */
    public static class BaseUrlBridge implements Serializable {
        @JavascriptInterface
        public String getUrl(){
            Logger.d("---------------------------getUrl");
            return "https://gov-grid.example:8443/zhzlApp/";
        }
    }

    /**
     * 获取token
     */
    public void loadToken() {
        // Fetched from the application instance once per onCreate; a token that changes later is
        // not picked up until the screen is recreated.
        token = BaseApp.getInstance().getToken();
    }
}
