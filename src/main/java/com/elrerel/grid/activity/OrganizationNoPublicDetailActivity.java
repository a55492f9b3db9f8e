/*
 * Shows the detail page for one organization in one of two modes, picked by the "flag" extra:
 * "NoPublic" shows a firm (FirmBaseInfo) and any other value shows a social organization
 * (SocialOrganization). onCreate reads the extras and then calls initHead and initView. initHead
 * builds a custom toolbar with a title, an action button and a background that fades in with
 * scrolling; initView looks up the views and hides some sections when the cached user reports
 * getIsJdUser. bindFirmInfo or bindSocialInfo then fills the header and calls setupFirmGrids or
 * setupSocialGrids, which fill tiled GridViews whose taps open detail screens for the organization
 * id. The isJdUser, isIndividual and isFund flags decide which tiles exist, so each must be set
 * before the grid setup reads it, and every click handler maps positions against the list those
 * flags produce.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.github.library.observable.ObservableScrollView;
import com.github.library.observable.ObservableScrollViewCallbacks;
import com.github.library.observable.ScrollState;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.FirmBaseInfo;
import com.elrerel.grid.bean.response.SocialOrganization;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this screen with ARouter under this path so it can be opened by path. Callers pass
 * "flag" and "id" extras, and optionally the boolean "focus".
 */
@Route(path = "/app/organizationnopublicdetail")
public class OrganizationNoPublicDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private ObservableScrollView scrollView;
    private TextView firmNameView;
    private TextView legalNameView;
    private TextView phoneView;
    private TextView regDateView;
    private TextView regCapitalView;
    private GridView baseInfoGrid;
    /**
     * Id taken from the "id" extra in onCreate and passed as the "id" extra to almost every detail
     * screen opened from the grids.
     */
    private String organizationId;
    private Button actionButton;
    /**
     * Mode selector read from the "flag" extra; the value "NoPublic" means firm mode and anything
     * else means social-organization mode. The empty default is replaced in onCreate before
     * initHead reads it.
     */
    private String sourceFlag = "";
    /**
     * Set by bindFirmInfo; startEdit and startInspection read it in firm mode.
     */
    private FirmBaseInfo firmInfo;
    /**
     * Set by bindSocialInfo; startEdit and startInspection read it in social mode.
     */
    private SocialOrganization socialOrg;
    /**
     * Popup built anew by each showActionMenu call; kept here so its click handler and onDestroy
     * can dismiss it.
     */
    private PopupWindow actionPopup;
    /**
     * Set to true by bindFirmInfo for some firm types and by bindSocialInfo for two organization
     * types. Nothing here resets it to false. When true, the last base-info tile is left out:
     * branches for firms, the record table for social organizations.
     */
    private boolean isIndividual = false;
    /**
     * Set only for a social organization of type "基金会". When true, setupSocialGrids leaves out the
     * eight asset and liability tiles.
     */
    private boolean isFund = false;
    /**
     * Copied from the cached user in initView. It hides the first section and the operation grid,
     * and it drops the staff tile, which moves every later tile position down by one.
     */
    private boolean isJdUser = false;
    /**
     * Unified credit code of the bound record. The staff tile sends it as an extra in place of
     * organizationId.
     */
    private String uscc;
    /**
     * The four header captions below keep their layout text in firm mode. setupSocialGrids
     * retitles them because social mode puts different fields into the same value views.
     */
    private TextView creditCodeLabel;
    private TextView orgTypeLabel;
    private TextView gridLabel;
    private TextView phoneLabel;
    private GridView operationGrid;
    private GridView riskGrid;
    private GridView knowledgeGrid;
    private GridView honorGrid;
    private GridView policyGrid;
    /**
     * Caption that bindSocialInfo retitles for the asset section.
     */
    private TextView assetsLabel;
    /**
     * Caption for the risk section; bindFirmInfo sets its text.
     */
    private TextView riskLabel;
    /**
     * Caption for the patent section; bindFirmInfo sets its text.
     */
    private TextView patentLabel;
    /**
     * Layout section hidden in initView when the user is flagged by getIsJdUser.
     */
    private LinearLayout firstSectionLayout;
    private View sectionView;
    /**
     * Inspection area, hidden by bindFirmInfo; social mode leaves its visibility as the layout
     * sets it.
     */
    private LinearLayout inspectionLayout;
    /**
     * Monitoring grid, filled only by setupSocialGrids; bindFirmInfo hides it.
     */
    private GridView monitorGrid;
    /**
     * Detail section hidden in firm mode by bindFirmInfo.
     */
    private View detailSectionView;
    /**
     * Only dismissed in onDestroy when it is not null.
     */
    private AlertDialog dialog;
    /**
     * Logo view that ImageLoader fills from the record's logo path after a bind.
     */
    private ImageView companyIcon;
    /**
     * Builds the custom toolbar that sits over the scrolling content. It adds a centred title
     * chosen by sourceFlag and a right-hand action button whose behaviour depends on the "focus"
     * extra and on the user's action codes. It gives the toolbar a back arrow, then starts the
     * toolbar background fully transparent and makes it follow the scroll position. It must run
     * after setContentView, because every view it uses comes from that layout, and after
     * sourceFlag has been read.
     */
    @Override
    protected void initHead() {
        scrollView = (ObservableScrollView) findViewById(R.id.sv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // On API 19 and above onCreate makes the status bar translucent, so the content draws
        // under it. Top padding equal to the system status bar height pushes the toolbar contents
        // below the bar; if that height isn't found the padding is 0.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, getDimenResource(getResources(), "status_bar_height"), 0, 0);
        }

        // The title is a plain TextView added to the Toolbar with centred gravity. A white 18sp
        // label is drawn in place of the Toolbar's own title.
        TextView toolBarTv = new TextView(this);
        toolBarTv.setTag("toolBarTv1");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        toolBarTv.setGravity(Gravity.CENTER);
        toolBarTv.setTextColor(0xffffffff);
        toolBarTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // sourceFlag is the only input for the title: "NoPublic" gives the firm title, and any
        // other value gives the social-organization title.
        if (sourceFlag.equals("NoPublic")){
            toolBarTv.setText("企业详情");
        }else {
            toolBarTv.setText("社会组织详情");
        }
        toolbar.addView(toolBarTv, layoutParams);

        // The right-hand button comes from a small layout inflated with no parent. It is then
        // added to the toolbar with right gravity and full height, so it lines up with the title.
        View rightViewLayout = LayoutInflater.from(this)
                .inflate(R.layout.z_butt, null);
        Toolbar.LayoutParams lp2 = new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.RIGHT;
        toolbar.addView(rightViewLayout, lp2);
        actionButton = (Button) rightViewLayout
                .findViewById(R.id.button);
        actionButton.setTextColor(0xffffffff);
        actionButton.setBackgroundColor(Color.TRANSPARENT);
        // With "focus" true, the block below is skipped. The button then keeps the text and click
        // behaviour its layout gives it, and gets no listener here.
        boolean isFocus = getIntent().getBooleanExtra("focus", false);
        if (!isFocus) {
            actionButton.setText("新增检查");
            // The available actions depend on the logged-in user. The inspection entry is added
            // only when the cached user exists and its action codes include
            // "patrol_investigation"; a null user or a null code list simply leaves that entry
            // out.
            final UserInfo userInfo = UserInfoCache.getUserInfo();
            final List<String> actionList = new ArrayList<String>();
            if (userInfo != null) {
                List<String> functionList = userInfo.getActionCodes();
                if (functionList != null) {
                    if (functionList.indexOf("patrol_investigation") != -1) {
                        actionList.add("平安检查");
                    }
                }
            }

            // The edit entry is always added, so at this point the list holds one entry (edit
            // only) or two entries (inspection then edit).
            actionList.add("编辑");
            if (actionList.size() == 0) {
                actionButton.setVisibility(View.GONE);
            } else if (actionList.size() == 1) {
                actionButton.setText(actionList.get(0));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = (TextView) v;
                        if (textView.getText().equals("编辑")) {
                            startEdit();

                        } else if (textView.getText().equals("平安检查")) {
                            startInspection();
                        }
                    }
                });
            } else {
                // With two actions, the button shows a generic label and a tap opens a drop-down
                // list of the actions under the button. The list is captured by the listener, so
                // later changes to it would show up in the menu.
                actionButton.setText("操作");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionMenu(actionList);
                    }
                });
            }
        }

        // The navigation arrow closes this screen. A zero inset after the navigation icon keeps
        // the arrow and the centred title from being pushed apart by the Toolbar's default
        // spacing.
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar background is a colour drawable. mutate() gives this toolbar its own copy
        // before the alpha is changed, so other views that use the same colour resource keep full
        // opacity. Alpha 0 makes the bar invisible until the user scrolls.
        toolbar.setBackground(getResources().getDrawable(R.color.btn_blue_hover));
        toolbar.getBackground().mutate().setAlpha(0);
        // Toolbar background fades in as the content scrolls
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // The scroll offset in pixels is used directly as the alpha, clamped to 0..255.
                // For example, scrollY 100 gives alpha 100 (about 39% opaque), and scrollY 400 or
                // any offset past 255 gives a fully opaque bar. A negative offset from overscroll
                // keeps it transparent.
                if (scrollY <= 0) {
                    toolbar.getBackground().mutate().setAlpha(0);
                } else if (scrollY > 0 && scrollY <= 255) {
                    toolbar.getBackground().mutate().setAlpha(scrollY);
                } else {
                    toolbar.getBackground().mutate().setAlpha(255);
                }
            }

            // Only the scroll offset matters for the fade, so the touch callbacks do nothing.
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }

            @Override
            public void onDownMotionEvent() {

            }
        });
    }

    /**
     * Looks up a dimension defined by the Android framework by its resource name and returns its
     * size in whole pixels. getIdentifier returns 0 when no such resource exists; the check then
     * keeps the result at 0, so a missing resource means no padding rather than an exception.
     */
    private int getDimenResource(Resources res, String name) {

        int height = 0;
        int resourceId = res.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    /**
     * Opens the matching edit screen in edit mode and passes the record's id as "pId". Firm mode
     * opens AddOrganizationActivity and social mode opens AddSocialActivity. It reads firmInfo or
     * socialOrg, so it relies on the matching bind method having stored a record first.
     */
    public void startEdit() {
        if (sourceFlag.equals("NoPublic")) {
            Intent intent = new Intent(context, AddOrganizationActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("pId", firmInfo.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, AddSocialActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("pId", socialOrg.getId());
            startActivity(intent);
        }

    }

    /**
     * Opens ScreenAddActivityNew to start an inspection of the bound record. It passes
     * "from"="org", the record's display name and id, a type code ("1" for a firm, "2" for a
     * social organization) and an empty "Stype". If the record for the current mode hasn't been
     * bound yet, it returns without starting anything.
     */
    public void startInspection() {
        Intent intent = new Intent(context,
                ScreenAddActivityNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "org");
        if (sourceFlag.equals("NoPublic")) {
            if (firmInfo == null) {
                return;
            }
            // The firm name goes through StringUtils.toDisplayText, the same conversion
            // bindFirmInfo uses for the header, so both places show the same name.
            intent.putExtra("name", StringUtils.toDisplayText(firmInfo.getFirmName()));
            intent.putExtra("id", firmInfo.getId());
            intent.putExtra("type", "1");
        } else {
            if (socialOrg == null) {
                return;
            }
            intent.putExtra("name", socialOrg.getOrgName());
            intent.putExtra("id", socialOrg.getId());
            intent.putExtra("type", "2");
        }
        // Always sent empty from this screen; the receiving screen gets the key but no value.
        intent.putExtra("Stype", "");
        startActivity(intent);
    }

    /**
     * Looks up every view the later bind and grid methods write to, so it must run after
     * setContentView and before any bind call. It then reads the cached user: when getIsJdUser is
     * true, it records the flag for the grid setup and hides the first section, the operation grid
     * and one more section view.
     */
    @Override
    protected void initView() {
        firmNameView = (TextView) findViewById(R.id.tv_firmName);
        legalNameView = (TextView) findViewById(R.id.tv_legalName);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        regDateView = (TextView) findViewById(R.id.tv_regDate);
        regCapitalView = (TextView) findViewById(R.id.tv_regCapital);
        creditCodeLabel = (TextView) findViewById(R.id.text1);
        orgTypeLabel = (TextView) findViewById(R.id.text2);
        gridLabel = (TextView) findViewById(R.id.text3);
        phoneLabel = (TextView) findViewById(R.id.text4);
        assetsLabel = (TextView)findViewById(R.id.tv2);
        riskLabel = (TextView)findViewById(R.id.tv3);
        patentLabel = (TextView)findViewById(R.id.tv5);
        firstSectionLayout = (LinearLayout)findViewById(R.id.linear);
        sectionView = findViewById(R.id.lin);
        inspectionLayout = (LinearLayout)findViewById(R.id.jiancha);
        detailSectionView = findViewById(R.id.lin2);
        companyIcon = (ImageView)findViewById(R.id.iv_company_icon);
        baseInfoGrid = (GridView) findViewById(R.id.gv_baseInfo);
        operationGrid = (GridView) findViewById(R.id.gv_operationSituation);
        riskGrid = (GridView) findViewById(R.id.gv_riskInfo);
        monitorGrid = (GridView) findViewById(R.id.gv_monitorInfo);
        knowledgeGrid = (GridView) findViewById(R.id.gv_knowledgeProperty);
        honorGrid = (GridView) findViewById(R.id.gv_honorInfo);
        policyGrid = (GridView) findViewById(R.id.gv_policySupport);
        // Unlike initHead, this reads getIsJdUser without checking for a null user, so it relies
        // on a user being cached by the time the screen is created.
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo.getIsJdUser()){
            isJdUser = true;
            firstSectionLayout.setVisibility(View.GONE);
            operationGrid.setVisibility(View.GONE);
            sectionView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header with a firm's fields, hides the sections that apply only to social
     * organizations, and sets isIndividual and uscc. It then loads the logo and builds the grids.
     * It is public and isn't called anywhere in this class. It needs initView to have run first,
     * because every view it touches is looked up there.
     */
    public void bindFirmInfo(FirmBaseInfo firmInfo) {
        this.firmInfo = firmInfo;
        firmNameView.setText(StringUtils.toDisplayText(firmInfo.getFirmName()));

        legalNameView.setText(firmInfo.getLegalName());
        phoneView.setText(firmInfo.getPhone());
        regDateView.setText(firmInfo.getRegDate());
        // An empty registered capital is shown as zero, so the value always carries the unit
        // suffix. For example, "500" shows as "500万元", and an empty value shows as "0万元".
        String regCapital = firmInfo.getRegCapital();
        if (StringUtils.isEmpty(regCapital)) {
            regCapital = "0";
        }

        regCapitalView.setText(regCapital + "万元");

        riskLabel.setText("风险情况");
        patentLabel.setText("专利信息");
        // Firm mode has no detail section, inspection area or monitoring grid. setupFirmGrids
        // never fills monitorGrid, so it is hidden here.
        detailSectionView.setVisibility(View.GONE);
        inspectionLayout.setVisibility(View.GONE);
        monitorGrid.setVisibility(View.GONE);

        // A firm type containing either of these two substrings counts as individual. For example,
        // a type containing "个体" sets the flag, and setupFirmGrids then leaves out the branch
        // tile. An empty or null type leaves the flag unchanged.
        if (!TextUtils.isEmpty(firmInfo.getFirmType()) && (firmInfo.getFirmType().contains("个体") || firmInfo.getFirmType().contains("农村"))) {
            isIndividual = true;
        }

        this.uscc = firmInfo.getUscc();
        // The logo URL is the server base URL plus the record's logo path, with a placeholder
        // while loading. The load is skipped once the activity is finishing, because image
        // requests bound to a closing activity are not wanted.
        if (!this.isFinishing()) {
            ImageLoader.with(this).load(ServerConfig2.BASE_URL + firmInfo.getLogo()).placeholder(R.mipmap.firm_logo).into(companyIcon);
        }

        // Called last, so that isIndividual and uscc are already set when the tile lists are
        // built.
        setupFirmGrids();
    }

    /**
     * Fills the header for a social organization by reusing the firm header views for other
     * fields, sets isIndividual and isFund from the organization type, then builds the grids,
     * stores uscc and loads the logo. It is public and isn't called anywhere in this class, and it
     * needs initView to have run first.
     */
    public void bindSocialInfo(SocialOrganization socialOrg) {
        this.socialOrg = socialOrg;
        firmNameView.setText(socialOrg.getOrgName());

        // The firm value views are reused here: the legal-name view shows the credit code, the
        // phone view the principal's phone, the registration-date view the grid area, and the
        // capital view the organization type. setupSocialGrids retitles the captions to match.
        legalNameView.setText(socialOrg.getUscc());
        phoneView.setText(socialOrg.getPrincipalPhone());
        regDateView.setText(socialOrg.getGridding());
        regCapitalView.setText(socialOrg.getOrgType());
        assetsLabel.setText("资产信息");
        // Two organization types change the tiles: "民办非企业单位" only sets isIndividual, while "基金会"
        // sets both isIndividual and isFund, which also removes the eight asset and liability
        // tiles. Any other type leaves both flags unchanged.
        if (socialOrg.getOrgType().equals("民办非企业单位")) {
            isIndividual = true;
        } else if (socialOrg.getOrgType().equals("基金会")) {
            isIndividual = true;
            isFund = true;
        }

        // Here uscc is stored after the grids are built. That is fine, because the staff tile
        // reads the field when it is tapped, not when the listener is created.
        setupSocialGrids();
        this.uscc = socialOrg.getUscc();
        if (!this.isFinishing()) {
            ImageLoader.with(this).load(ServerConfig2.BASE_URL + socialOrg.getLogo()).placeholder(R.mipmap.firm_logo).into(companyIcon);
        }
    }

    /**
     * Fills each GridView for firm mode with an ItemAdapter over IconItem tiles, and adds a
     * listener that maps each tap position to a detail screen. The tile lists are plain in-order
     * lists, so a handler's switch cases must match the list's order. Any tile added, removed or
     * moved needs the same change in the matching switch. It reads isJdUser and isIndividual, so
     * both must be set before it runs.
     */
    private void setupFirmGrids() {
        final List<IconItem> dataList = new ArrayList<IconItem>();
        // The first six tiles are always present, so positions 0 to 5 have the same meaning in
        // both click branches below.
        dataList.add(new IconItem(R.mipmap.icon_gxxx, "工商信息"));
        dataList.add(new IconItem(R.mipmap.icon_gdxx, "股东信息"));
        dataList.add(new IconItem(R.mipmap.icon_zyry, "主要人员"));
        dataList.add(new IconItem(R.mipmap.icon_bgxx, "变更信息"));
        dataList.add(new IconItem(R.mipmap.icon_xzxk_after, "行政许可"));
        dataList.add(new IconItem(R.mipmap.icon_zzdj_after, "资质等级"));
        // The staff tile exists only for users not flagged by getIsJdUser. For flagged users every
        // later tile moves down one position, which is why the click listener has a second switch.
        if (!isJdUser){
            dataList.add(new IconItem(R.mipmap.icon_ygxx, "员工信息"));
        }

        // The branch tile is the last tile and exists only for non-individual firms. For example,
        // a flagged, non-individual firm gets seven tiles, with branches at position 6; an
        // individual firm for an unflagged user also gets seven tiles, ending with staff at 6.
        if (!isIndividual) {
            dataList.add(new IconItem(R.mipmap.icon_fzjg, "分支机构"));
        }

        // Each tile binds its label to the tv view and its drawable to the iv view from
        // item_image_text. getResources().getDrawable(int) loads a fresh drawable for every bind.
        baseInfoGrid.setAdapter(new ItemAdapter<IconItem>(this, dataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));

            }
        });

        // Every tap passes organizationId as "id", except the staff tile, which sends the credit
        // code as "uscc". The first tile also sends "flag"="no", which tells the shared
        // BusinessInfoActivity that this is the firm variant.
        baseInfoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here assume the staff tile is present: 6 is staff and 7 is branches.
                // Position 7 only exists when the firm is not individual.
                if (!isJdUser){
                    switch (position) {
                        case 0:
                            Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, BusinessInfoActivity.class);
                            intent1.putExtra("id", organizationId);
                            intent1.putExtra("flag", "no");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, ShareholderInfoActivity.class);
                            intent2.putExtra("id", organizationId);
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, KeyPersonActivity.class);
                            intent3.putExtra("id", organizationId);
                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, ChangeInfoActivity.class);
                            intent4.putExtra("id", organizationId);
                            startActivity(intent4);
                            break;
                        case 4:
                            Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, PermitActivity.class);
                            intent5.putExtra("id", organizationId);
                            startActivity(intent5);
                            break;
                        case 5:
                            Intent intent6 = new Intent(OrganizationNoPublicDetailActivity.this, CertificateLevelActivity.class);
                            intent6.putExtra("id", organizationId);
                            startActivity(intent6);
                            break;
                        case 6:
                            // The staff screen is opened only when a credit code is known. With an
                            // empty or null uscc, the tap does nothing.
                            if (!TextUtils.isEmpty(uscc)) {
                                Intent intent7 = new Intent(OrganizationNoPublicDetailActivity.this, StaffInfoActivity.class);
                                intent7.putExtra("uscc", uscc);
                                startActivity(intent7);
                            }
                            break;
                        case 7:
                            Intent intent8 = new Intent(OrganizationNoPublicDetailActivity.this, BranchInfoActivity.class);
                            intent8.putExtra("id", organizationId);
                            startActivity(intent8);
                            break;
                        default:
                            break;
                    }

                }else {
                    // Without the staff tile, the branch tile sits at position 6, so this switch
                    // shifts that case down by one. Positions 0 to 5 match the branch above.
                    switch (position){
                        case 0:
                            Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, BusinessInfoActivity.class);
                            intent1.putExtra("id", organizationId);
                            intent1.putExtra("flag", "no");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, ShareholderInfoActivity.class);
                            intent2.putExtra("id", organizationId);
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, KeyPersonActivity.class);
                            intent3.putExtra("id", organizationId);
                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, ChangeInfoActivity.class);
                            intent4.putExtra("id", organizationId);
                            startActivity(intent4);
                            break;
                        case 4:
                            Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, PermitActivity.class);
                            intent5.putExtra("id", organizationId);
                            startActivity(intent5);
                            break;
                        case 5:
                            Intent intent6 = new Intent(OrganizationNoPublicDetailActivity.this, CertificateLevelActivity.class);
                            intent6.putExtra("id", organizationId);
                            startActivity(intent6);
                            break;
                        case 6:
                            Intent intent7 = new Intent(OrganizationNoPublicDetailActivity.this, BranchInfoActivity.class);
                            intent7.putExtra("id", organizationId);
                            startActivity(intent7);
                            break;
                    }
                }
            }
        });

        // The operation grid is built only for users not flagged by getIsJdUser; for flagged users
        // initView already hid it.
        if (!isJdUser){
            final List<IconItem> operationData = new ArrayList<>();
            operationData.add(new IconItem(R.mipmap.icon_sbxx, "社保信息"));
            operationData.add(new IconItem(R.mipmap.icon_jyyc_after, "经营异常"));

            operationGrid.setAdapter(new ItemAdapter<IconItem>(this, operationData,
                    R.layout.item_image_text) {
                @Override
                public void convert(ViewHolder vh, IconItem item, int pos) {
                    TextView textView = (TextView) vh.findView(R.id.tv);
                    textView.setText(item.label);
                    ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                            getResources().getDrawable(item.iconRes));
                }
            });

            operationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            Intent intent7 = new Intent(OrganizationNoPublicDetailActivity.this, SocialSecurityActivity.class);
                            intent7.putExtra("id", organizationId);
                            // The "flag" extra tells the shared SocialSecurityActivity which
                            // variant opened it: "noPublic" here and "social" from
                            // setupSocialGrids.
                            intent7.putExtra("flag", "noPublic");
                            startActivity(intent7);
                            break;
                        case 1:
                            Intent intent8 = new Intent(OrganizationNoPublicDetailActivity.this, AbnormalActivity.class);
                            intent8.putExtra("id", organizationId);
                            startActivity(intent8);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The five risk tiles have no conditions, so positions 0 to 4 always map to the same
        // screens in the switch below.
        final List<IconItem> riskDataList = new ArrayList<IconItem>();
        riskDataList.add(new IconItem(R.mipmap.icon_xzcf, "行政处罚"));
        riskDataList.add(new IconItem(R.mipmap.icon_sx, "失信信息"));
        riskDataList.add(new IconItem(R.mipmap.icon_fypj, "涉法涉诉"));
        riskDataList.add(new IconItem(R.mipmap.icon_tsjb, "投诉举报"));
        riskDataList.add(new IconItem(R.mipmap.icon_xcqk_after, "抽查不合格项"));

        riskGrid.setAdapter(new ItemAdapter<IconItem>(this, riskDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        riskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, PunishActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, DishonestyActivity.class);
                        intent2.putExtra("id", organizationId);
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, CourtActivity.class);
                        intent3.putExtra("id", organizationId);
                        startActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, ComplaintActivity.class);
                        intent4.putExtra("id", organizationId);
                        startActivity(intent4);
                        break;
                    case 4:
                        Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, TourFieldActivity.class);
                        intent5.putExtra("id", organizationId);
                        startActivity(intent5);
                        break;
                }
            }
        });


        final List<IconItem> knowledgeDataList = new ArrayList<IconItem>();
        knowledgeDataList.add(new IconItem(R.mipmap.icon_zl, "专利"));

        knowledgeGrid.setAdapter(new ItemAdapter<IconItem>(this, knowledgeDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        knowledgeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, PatentListActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                }
            }
        });

        // A single honour tile, so only position 0 has a handler.
        final List<IconItem> honorDataList = new ArrayList<IconItem>();
        honorDataList.add(new IconItem(R.mipmap.icon_ryxx, "荣誉信息"));

        honorGrid.setAdapter(new ItemAdapter<IconItem>(this, honorDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });
        honorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, HonorActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                }
            }
        });

        // A single government-support tile opening SupportingActivity; social mode uses
        // SupportActivity for the same label.
        final List<IconItem> policyDataList = new ArrayList<IconItem>();
        policyDataList.add(new IconItem(R.mipmap.icon_zffc, "政府支持"));
        policyGrid.setAdapter(new ItemAdapter<IconItem>(this, policyDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        policyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, SupportingActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Fills the same GridViews for social-organization mode and retitles the four header captions
     * to match the fields bindSocialInfo placed in the reused value views. As in firm mode, each
     * switch assumes its list's exact order. It reads isJdUser, isIndividual and isFund, so
     * bindSocialInfo sets the last two before calling it. This mode also fills monitorGrid, which
     * firm mode hides.
     */
    private void setupSocialGrids() {
        creditCodeLabel.setText("统一社会信用代码：");
        orgTypeLabel.setText("社会组织类型：");
        gridLabel.setText("所属网格：");
        phoneLabel.setText("联系电话：");
        final List<IconItem> dataList = new ArrayList<IconItem>();
        dataList.add(new IconItem(R.mipmap.icon_gxxx, "组织信息"));
        dataList.add(new IconItem(R.mipmap.icon_fzjg, "分支机构"));
        dataList.add(new IconItem(R.mipmap.icon_zyry, "成立公示"));
        dataList.add(new IconItem(R.mipmap.icon_bgxx, "变更公示"));
        dataList.add(new IconItem(R.mipmap.icon_zyry, "注销公示"));
        dataList.add(new IconItem(R.mipmap.icon_zyry, "主要人员"));

        // The staff tile is present only for users not flagged by getIsJdUser. Leaving it out
        // moves the record-table tile from position 7 to position 6, which the second switch in
        // the click listener accounts for.
        if (!isJdUser){
            dataList.add(new IconItem(R.mipmap.icon_ygxx, "员工信息"));
        }

        // The record-table tile is left out when isIndividual is set, which here means the two
        // organization types checked in bindSocialInfo.
        if (!isIndividual) {
            dataList.add(new IconItem(R.mipmap.icon_zyry, "实体备案表"));
        }

        baseInfoGrid.setAdapter(new ItemAdapter<IconItem>(this, dataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));

            }
        });

        // The first tile sends "flag"="social" so the shared BusinessInfoActivity shows the social
        // variant. All tiles pass organizationId as "id", except the staff tile, which puts the
        // credit code under the same "id" key.
        baseInfoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isJdUser){
                    switch (position) {
                        case 0:
                            Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, BusinessInfoActivity.class);
                            intent1.putExtra("id", organizationId);
                            intent1.putExtra("flag", "social");
                            startActivity(intent1);
                            break;
                        case 1:
                            Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, BranchOfficeActivity.class);
                            intent2.putExtra("id", organizationId);
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, SetUpPublicityActivity.class);
                            intent3.putExtra("id", organizationId);
                            startActivity(intent3);
                            break;
                        case 3:
                            Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, ChangeTheFormulaActivity.class);
                            intent4.putExtra("id", organizationId);
                            startActivity(intent4);
                            break;
                        case 4:
                            Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, WriteOffFormulaActivity.class);
                            intent5.putExtra("id", organizationId);
                            startActivity(intent5);
                            break;
                        case 5:
                            Intent intent6 = new Intent(OrganizationNoPublicDetailActivity.this, MainPeopleActivity.class);
                            intent6.putExtra("id", organizationId);
                            startActivity(intent6);
                            break;
                        case 6:
                            Intent intent7 = new Intent(OrganizationNoPublicDetailActivity.this, PeopleListActivity.class);
                            // Unlike the firm staff tile, there is no empty check here: a null
                            // uscc is passed through as the "id" extra.
                            intent7.putExtra("id", uscc);
                            startActivity(intent7);
                            break;
                        case 7:
                            Intent intent8 = new Intent(OrganizationNoPublicDetailActivity.this, SocialOrganizationActivity.class);
                            intent8.putExtra("id", organizationId);
                            startActivity(intent8);
                            break;
                        default:
                            break;
                    }
                }else {
                    // With no staff tile, position 6 is the record table. This switch has no
                    // default, so positions outside 0 to 6 are ignored.
                    switch (position){
                        case 0:
                            Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, BusinessInfoActivity.class);
                            intent.putExtra("id", organizationId);
                            intent.putExtra("flag", "social");
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, BranchOfficeActivity.class);
                            intent1.putExtra("id", organizationId);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, SetUpPublicityActivity.class);
                            intent2.putExtra("id", organizationId);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, ChangeTheFormulaActivity.class);
                            intent3.putExtra("id", organizationId);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, WriteOffFormulaActivity.class);
                            intent4.putExtra("id", organizationId);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, MainPeopleActivity.class);
                            intent5.putExtra("id", organizationId);
                            startActivity(intent5);
                            break;
                        case 6:
                            Intent intent6 = new Intent(OrganizationNoPublicDetailActivity.this, SocialOrganizationActivity.class);
                            intent6.putExtra("id", organizationId);
                            startActivity(intent6);
                            break;
                    }
                }
            }
        });

        // The operation grid is filled only for users not flagged by getIsJdUser, matching
        // initView, which hides it for flagged users.
        if (!isJdUser){
            final List<IconItem> operationData = new ArrayList<>();
            operationData.add(new IconItem(R.mipmap.icon_zzdj, "资质等级"));
            operationData.add(new IconItem(R.mipmap.icon_wzxx, "网站信息"));
            operationData.add(new IconItem(R.mipmap.icon_dwtz, "对外投资"));
            operationData.add(new IconItem(R.mipmap.icon_sbxx, "社保信息"));
            // Foundations get only the first four tiles. For example, a foundation gets 4
            // operation tiles, so the switch cases 4 to 11 can't be reached; any other type gets
            // 12.
            if (!isFund) {
                operationData.add(new IconItem(R.mipmap.icon_ldzc, "流动资产"));
                operationData.add(new IconItem(R.mipmap.icon_gqbg, "长期投资"));
                operationData.add(new IconItem(R.mipmap.icon_gdzc, "固定资产"));
                operationData.add(new IconItem(R.mipmap.icon_dlzc, "代理资产"));
                operationData.add(new IconItem(R.mipmap.icon_ldfz, "流动负债"));
                operationData.add(new IconItem(R.mipmap.icon_cqfz, "长期负债"));
                operationData.add(new IconItem(R.mipmap.icon_jzcz, "净资产"));
                operationData.add(new IconItem(R.mipmap.icon_xjll, "现金流量"));
            }

            operationGrid.setAdapter(new ItemAdapter<IconItem>(this, operationData,
                    R.layout.item_image_text) {
                @Override
                public void convert(ViewHolder vh, IconItem item, int pos) {
                    TextView textView = (TextView) vh.findView(R.id.tv);
                    textView.setText(item.label);
                    ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                            getResources().getDrawable(item.iconRes));
                }
            });


            operationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            //资质等级
                            Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, QualificationLevelActivity.class);
                            intent.putExtra("id", organizationId);
                            startActivity(intent);
                            break;
                        case 1:
                            //网站信息
                            Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, WebListActivity.class);
                            intent1.putExtra("id", organizationId);
                            startActivity(intent1);
                            break;
                        case 2:
                            //对外投资
                            Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, ForeignInvestmentActivity.class);
                            intent2.putExtra("id", organizationId);
                            startActivity(intent2);
                            break;
                        case 3:
                            //社保信息
                            Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, SocialSecurityActivity.class);
                            intent3.putExtra("id", organizationId);
                            intent3.putExtra("flag", "social");
                            startActivity(intent3);
                            break;
                        case 4:
                            //流动资产
                            Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, CurrentAssetsActivity.class);
                            intent4.putExtra("id", organizationId);
                            startActivity(intent4);
                            break;
                        case 5:
                            //长期投资
                            Intent intent5 = new Intent(OrganizationNoPublicDetailActivity.this, LongTermActivity.class);
                            intent5.putExtra("id", organizationId);
                            startActivity(intent5);
                            break;
                        case 6:
                            //固定资产
                            Intent intent6 = new Intent(OrganizationNoPublicDetailActivity.this, FixedAssetsActivity.class);
                            intent6.putExtra("id", organizationId);
                            startActivity(intent6);
                            break;
                        case 7:
                            //代理资产
                            Intent intent7 = new Intent(OrganizationNoPublicDetailActivity.this, AgencyAssetsActivity.class);
                            intent7.putExtra("id", organizationId);
                            startActivity(intent7);
                            break;
                        case 8:
                            //流动负债
                            Intent intent8 = new Intent(OrganizationNoPublicDetailActivity.this, CurrentDebtActivity.class);
                            intent8.putExtra("id", organizationId);
                            startActivity(intent8);
                            break;
                        case 9:
                            //长期负债
                            Intent intent9 = new Intent(OrganizationNoPublicDetailActivity.this, LongLiabilitiesActivity.class);
                            intent9.putExtra("id", organizationId);
                            startActivity(intent9);
                            break;
                        case 10:
                            //净资产
                            Intent intent10 = new Intent(OrganizationNoPublicDetailActivity.this, NetAssetsActivity.class);
                            intent10.putExtra("id", organizationId);
                            startActivity(intent10);
                            break;
                        case 11:
                            //现金流量
                            Intent intent11 = new Intent(OrganizationNoPublicDetailActivity.this, MoneyActivity.class);
                            intent11.putExtra("id", organizationId);
                            startActivity(intent11);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The social risk list is in a different order from the firm list and opens different
        // screens, so the two switches can't be shared.
        final List<IconItem> riskDataList = new ArrayList<IconItem>();
        riskDataList.add(new IconItem(R.mipmap.icon_sx, "失信信息"));
        riskDataList.add(new IconItem(R.mipmap.icon_fypj, "法院判决"));
        riskDataList.add(new IconItem(R.mipmap.icon_xzcf, "行政处罚"));
        riskDataList.add(new IconItem(R.mipmap.icon_jyyc, "经营异常"));
        riskDataList.add(new IconItem(R.mipmap.icon_flss, "法律诉讼"));

        riskGrid.setAdapter(new ItemAdapter<IconItem>(this, riskDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        riskGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //失信信息
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, DishonestyInfoActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                    case 1:
                        //法院判决
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, CourtJudgmentActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                    case 2:
                        //行政处罚
                        Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, AdministrativeActivity.class);
                        intent2.putExtra("id", organizationId);
                        startActivity(intent2);
                        break;
                    case 3:
                        //经营异常
                        Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, AbnormalOperationActivity.class);
                        intent3.putExtra("id", organizationId);
                        startActivity(intent3);
                        break;
                    case 4:
                        //法律诉讼
                        Intent intent4 = new Intent(OrganizationNoPublicDetailActivity.this, LegalActionActivity.class);
                        intent4.putExtra("id", organizationId);
                        startActivity(intent4);
                        break;
                }
            }
        });

        // Four monitoring tiles, which bindFirmInfo hides in firm mode. This grid is only filled
        // here, so only social mode ever shows it.
        final List<IconItem> monitorDataList = new ArrayList<IconItem>();
        monitorDataList.add(new IconItem(R.mipmap.icon_sjxx, "事件信息"));
        monitorDataList.add(new IconItem(R.mipmap.icon_xcqk, "平安检查"));
        monitorDataList.add(new IconItem(R.mipmap.icon_pgxx, "评估信息"));
        monitorDataList.add(new IconItem(R.mipmap.icon_njjg, "年检结果"));

        monitorGrid.setAdapter(new ItemAdapter<IconItem>(this, monitorDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        monitorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //事件信息
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, EventActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                    case 1:
                        //平安检查
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, OrgTourActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                    case 2:
                        //评估信息
                        Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, EvaluationInfoActivity.class);
                        intent2.putExtra("id", organizationId);
                        startActivity(intent2);
                        break;
                    case 3:
                        //年检结果
                        Intent intent3 = new Intent(OrganizationNoPublicDetailActivity.this, YearlyActivity.class);
                        intent3.putExtra("id", organizationId);
                        startActivity(intent3);
                        break;
                }
            }
        });

        // Three intellectual-property tiles at fixed positions 0 to 2, each opening a screen for
        // this organization.
        final List<IconItem> knowledgeDataList = new ArrayList<IconItem>();
        knowledgeDataList.add(new IconItem(R.mipmap.icon_sb, "商标"));
        knowledgeDataList.add(new IconItem(R.mipmap.icon_zzq, "著作权"));
        knowledgeDataList.add(new IconItem(R.mipmap.icon_zl, "专利"));

        knowledgeGrid.setAdapter(new ItemAdapter<IconItem>(this, knowledgeDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        knowledgeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //商标
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, MarkActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                    case 1:
                        //著作权
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, OrgCopyrightActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                    case 2:
                        //专利
                        Intent intent2 = new Intent(OrganizationNoPublicDetailActivity.this, OrgPatentActivity.class);
                        intent2.putExtra("id", organizationId);
                        startActivity(intent2);
                        break;
                }
            }
        });

        // A single honour tile whose label differs from the firm list; it opens OrgHonorActivity.
        final List<IconItem> honorDataList = new ArrayList<IconItem>();
        honorDataList.add(new IconItem(R.mipmap.icon_ryxx, "表彰荣誉"));

        honorGrid.setAdapter(new ItemAdapter<IconItem>(this, honorDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });
        honorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //表彰荣誉
                        Intent intent1 = new Intent(OrganizationNoPublicDetailActivity.this, OrgHonorActivity.class);
                        intent1.putExtra("id", organizationId);
                        startActivity(intent1);
                        break;
                }
            }
        });

        // Same label as the firm policy tile, but it opens SupportActivity rather than
        // SupportingActivity.
        final List<IconItem> policyDataList = new ArrayList<IconItem>();
        policyDataList.add(new IconItem(R.mipmap.icon_zffc, "政府支持"));
        policyGrid.setAdapter(new ItemAdapter<IconItem>(this, policyDataList,
                R.layout.item_image_text) {

            @Override
            public void convert(ViewHolder vh, IconItem item, int pos) {
                TextView textView = (TextView) vh.findView(R.id.tv);
                textView.setText(item.label);
                ((ImageView) vh.findView(R.id.iv)).setImageDrawable(
                        getResources().getDrawable(item.iconRes));
            }
        });

        policyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent = new Intent(OrganizationNoPublicDetailActivity.this, SupportActivity.class);
                        intent.putExtra("id", organizationId);
                        startActivity(intent);
                        break;
                }
            }
        });
    }


    /**
     * Reads the intent extras before anything else, because initHead branches on sourceFlag. It
     * requests a translucent status bar before super.onCreate, so the window has the flag before
     * the content is created. It then sets the layout and runs initHead and initView in that
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sourceFlag = getIntent().getStringExtra("flag");
        organizationId = getIntent().getStringExtra("id");
        // On KitKat (API 19) and above, the status bar is made translucent by setting
        // FLAG_TRANSLUCENT_STATUS on the window attributes. initHead pairs this with the
        // status-bar-height padding on the toolbar under the same API check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | localLayoutParams.flags;
        }
        // The window flag is set above, before super.onCreate and setContentView, so it applies
        // when the content is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_no_public_detail);
        initHead();
        initView();
    }

    /**
     * Registers this activity with LifecycleDispatcher as soon as it has a base context, before
     * onCreate. The class is named only by a string, so renaming or moving that class won't be
     * caught by the compiler and must be updated here by hand.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.OrganizationNoPublicDetailActivityPresenter");
    }


    /**
     * Shows the actions as a simple list in a focusable popup anchored under the action button. A
     * tap runs edit or inspection and closes the popup. Each call builds a new ListView and
     * PopupWindow and stores the popup in actionPopup, replacing any earlier reference.
     */
    private void showActionMenu(final List<String> actionList) {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(getResources().getColor(R.color.layout));
        listView.setAdapter(new ItemAdapter<String>(this, actionList,
                android.R.layout.simple_list_item_1) {

            @Override
            public void convert(ViewHolder vh, String item, int pos) {
                TextView tv = (TextView) vh.findView(android.R.id.text1);
                tv.setText(item);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any entry other than the edit label is treated as inspection. This works because
                // the list built in initHead only ever holds those two actions.
                if (TextUtils.equals(actionList.get(i), "编辑")) {
                    startEdit();
                } else {
                    startInspection();
                }
                // The popup is dismissed after the action has started, so the menu doesn't stay
                // open when the user comes back to this screen.
                actionPopup.dismiss();
            }
        });
        // The popup is a third of the screen width, so 1080 px gives 360 px, and tall enough to
        // fit its rows. The final true makes it focusable, so it takes touches and the back key
        // while it is shown.
        actionPopup = new PopupWindow(listView, ScreenUtils.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An opaque white background. Together with focusable set to true, it
        // lets a touch outside close the popup.
        Drawable background = new ColorDrawable(Color.WHITE);
        actionPopup.setBackgroundDrawable(background);
        // Clipping keeps the popup inside the screen when it is shown as a drop-down near the
        // right edge.
        actionPopup.setClippingEnabled(true);
        actionPopup.showAsDropDown(actionButton);
    }

    /**
     * Returns false. This activity sets up its own Toolbar from its layout in initHead.
     */
    @Override
    public boolean isLoadToolBar() {
        return false;
    }

    /**
     * Closes any popup or dialog still open when the activity is destroyed, so their windows don't
     * outlive the activity that owns them. Both are checked for null because either may never have
     * been created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * One grid tile: a drawable resource id and the label shown under it. The ItemAdapters in the
     * setup methods read both fields directly. As an inner class, each instance holds a reference
     * to this activity.
     */
    public class IconItem {
        public int iconRes;
        public String label;

        public IconItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }
}
