/*
 * Builds the people-management menu screen, whose links, tiles and sections depend on the
 * permission codes of the cached user. onCreate inflates the layout, sets up the toolbar in
 * initHead, wires views and grids in initView, and then loads the session token. initHead and
 * initView each read UserInfoCache and check UserInfo.getActionCodes() with indexOf, where -1
 * means the code is absent, to decide what is visible. Each of the three grids gets its own
 * anonymous BaseAdapter over a label list built from those codes. Most tile clicks come back to
 * this activity's onClick, which opens a detail screen titled with the tile's text.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.view.CornerTextView;
import com.solrozo.webview.BrowserActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人口管理
 */
public class PeopleManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid for the resident-population tiles; it gets an adapter only when the user has a
     * non-empty action-code list.
     */
    private ScrollGridView actualGrid;
    private TextView actualText;
    /**
     * Session token, empty until loadToken runs at the end of onCreate; the statistics link reads
     * it only when clicked, so it sees the loaded value.
     */
    private String token = "";
    /**
     * Grids for the focus-control and focus-service tiles; each is filled from a label list built
     * in initView.
     */
    private ScrollGridView controlGrid;
    private ScrollGridView serviceGrid;
    /**
     * Section headings, shown only when their label list is non-empty.
     */
    private TextView importantManageText;
    private TextView importantServiceText;
    /**
     * Cards that wrap the three sections, shown or hidden from the user's permission codes in
     * initView.
     */
    private CardView haveCard;
    private CardView controlCard;
    private CardView serviceCard;


    /**
     * Runs the setup steps in a fixed order: the layout must be inflated before initHead and
     * initView look up their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peoplemanage);
        initHead();
        initView();

        // Called after initView, which is fine because the click handlers that use token read the
        // field only when they run.
        loadToken();
    }


    /**
     * Sets the toolbar title and the right-hand button that opens the staff-flow screen; the
     * button is shown only when the user holds the staff_flow code.
     */
    @Override
    protected void initHead() {
        // Formatting through "%s" leaves the title text unchanged.
        getCenterTextView().setText(String.format("%s", "人口管理"));
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
        //头部右侧按钮
        Button right1 = getRightButton1();
        // The button wraps its text, fills the toolbar height and sits at the right edge.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        // Turns 13 dip into pixels for this screen's density; at density 2.0 that gives a right
        // margin of 26 px.
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        right1.setGravity(Gravity.CENTER);
        right1.setLayoutParams(layoutParams);
        right1.setText("人员流动");
        // Hidden by default, so the button stays hidden when there is no cached user or the user
        // has no action codes.
        right1.setVisibility(View.GONE);

        //提取用户的权限
        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Without a user, or with a null or empty code list, the visibility set just above is left
        // in place.
        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes!=null&&!actionCodes.isEmpty()){

                // indexOf returns -1 when staff_flow is absent from the list; any other index
                // makes the button visible.
                int position6 = actionCodes.indexOf("staff_flow");
                if (position6 == -1) {
                    right1.setVisibility(View.GONE);

                } else {
                    right1.setVisibility(View.VISIBLE);
                }
            }
        }

        right1.setTextColor(Color.WHITE);
        right1.setBackgroundColor(Color.TRANSPARENT);
        // The listener is set whatever the visibility, but a GONE button cannot be tapped.
        right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeopleManageActivity.this, PeopleFlowActivity.class));
            }
        });
    }



    /**
     * Finds the views, wires the fixed links, and, when the user has action codes, sets visibility
     * per permission and builds all three grid adapters; with no user or codes, every view keeps
     * its layout default and no grid gets an adapter.
     */
    @Override
    protected void initView() {
        actualText = (TextView) findViewById(R.id.tv_actual);
        importantManageText = (TextView) findViewById(R.id.tv_importantManage);
        importantServiceText = (TextView) findViewById(R.id.tv_importantService);
        actualGrid = (ScrollGridView) findViewById(R.id.gv_actual);
        controlGrid = (ScrollGridView) findViewById(R.id.gv_control);
        serviceGrid = (ScrollGridView) findViewById(R.id.gv_service);
        // Kept as a local because its visibility is switched later from the statistical_analysis
        // code.
        TextView tv_rktj = (TextView) findViewById(R.id.tv_rktj);
        tv_rktj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the statistics page in BrowserActivity with the current token appended to
                // the URL, and passes a JsBridge instance along with the "rktj" key.
                BrowserActivity.start(context, "人口统计", "https://grid.example:8443/zhzlApp/index/res/tj/index.html#/rktj?token=" + token, 1, new JsBridge(), "rktj");
            }
        });

        // Fixed link to the cancelled-focus people screen; its visibility depends on the
        // cancel_person code.
        findViewById(R.id.tv_qxgzrk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeopleManageActivity.this, UnFocusPeopleActivity.class));
            }
        });

        // Fixed link to the added-people screen, shown only with the my_addperson code.
        findViewById(R.id.tv_xzrk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeopleManageActivity.this, AddedPeopleActivity.class));
            }
        });

        // The card ids match the layout's three sections: resident population, focus control and
        // focus service.
        haveCard = (CardView) findViewById(R.id.have);
        controlCard = (CardView) findViewById(R.id.control);
        serviceCard = (CardView) findViewById(R.id.service);

        //提取用户的权限
        UserInfo userInfo = UserInfoCache.getUserInfo();
        // Reads the same cached user again; each permission below is a plain membership test on
        // the action-code list.
        if (userInfo != null) {
            List<String> actionCodes = userInfo.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty()) {


                //权限
                //实有人口   exactly_person
                //重点人群管理   focuscontrol_person
                //重点人群服务   focusservice_person
                //取消关注人员 cancel_person
                //新增人员 my_addperson
                //人口流动 staff_flow
                //统计分析 statistical_analysis

                //实有人口
                final int position = actionCodes.indexOf("exactly_person");
                //统计分析
                int position9 = actionCodes.indexOf("statistical_analysis");
                //重点人群管理
                int position2 = actionCodes.indexOf("focuscontrol_person");
                //重点人群服务
                int position3 = actionCodes.indexOf("focusservice_person");
                //取消关注人员
                int position7 = actionCodes.indexOf("cancel_person");
                //新增人员
                int position8 = actionCodes.indexOf("my_addperson");

                // exactly_person alone decides whether the resident-population card shows.
                if (position == -1) {
                    haveCard.setVisibility(View.GONE);
                } else {
                    haveCard.setVisibility(View.VISIBLE);
                }

                // The statistics link shows only with statistical_analysis.
                if (position9 == -1) {
                    tv_rktj.setVisibility(View.GONE);
                } else {
                    tv_rktj.setVisibility(View.VISIBLE);
                }
                // The tv_xzrk view is looked up again instead of being kept in a field, which
                // gives the same view each time.
                if (position8 == -1) {
                    findViewById(R.id.tv_xzrk).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.tv_xzrk).setVisibility(View.VISIBLE);
                }


                if (position7 == -1) {
                    findViewById(R.id.tv_qxgzrk).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_qxgzrk).setVisibility(View.VISIBLE);
                }

                // The resident grid always has these five fixed categories; "待变更人口" is added only
                // with the change_person code, and "我的关注" is always last, so the list holds six or
                // seven labels.
                final List<String> typeNames = new ArrayList<>();
                typeNames.add("常住人口");
                typeNames.add("流出人口");
                typeNames.add("户籍人口");
                typeNames.add("流动人口");
                typeNames.add("境外人口");
                // For example, if the codes include change_person, the list becomes the five base
                // labels, then "待变更人口", then "我的关注", so there are seven tiles.
                int position5 = actionCodes.indexOf("change_person");
                if (position5 != -1) {
                    typeNames.add("待变更人口");
                }
                typeNames.add("我的关注");
                if (typeNames == null || typeNames.isEmpty()) {
                    actualText.setVisibility(View.GONE);
                } else {
                    actualText.setVisibility(View.VISIBLE);
                }
                // The adapter reads the final typeNames list, and positions map straight to list
                // indexes.
                actualGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return typeNames.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return typeNames.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    // Builds a fresh square CornerTextView for every position; the label chosen by
                    // the list entry sets its two-line text and colour.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        CornerTextView cornerTextView = new CornerTextView(context);
                        // Converts 55 dip to pixels, so each tile is 55 by 55 dip; at density 3.0
                        // that is 165 by 165 px.
                        int w = (int) ScreenUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context);
                        cornerTextView.setLayoutParams(new AbsListView.LayoutParams(w, w));
                        // Each branch splits the label over two lines with "\n", picks a colour
                        // resource and routes the click to this activity's onClick; these resident
                        // tiles carry no "add" tag.
                        if (TextUtils.equals(typeNames.get(position), "常住人口")) {
                            cornerTextView.withText(String.format("%s", "常住\n人口")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "流出人口")) {
                            cornerTextView.withText(String.format("%s", "流出\n人口")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "户籍人口")) {
                            cornerTextView.withText(String.format("%s", "户籍\n人口")).withColor(R.color.corner_red).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "流动人口")) {
                            cornerTextView.withText(String.format("%s", "流动\n人口")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "境外人口")) {
                            cornerTextView.withText(String.format("%s", "境外\n人口")).withColor(R.color.corner_yellow).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "待变更人口")) {
                            cornerTextView.withText(String.format("%s", "待变更\n人口")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(typeNames.get(position), "我的关注")) {
                            // The "我的关注" tile is the one resident tile with its own listener,
                            // opening PeopleFocusActivity instead of the detail screen.
                            cornerTextView.withText(String.format("%s", "我的\n关注")).withColor(R.color.red).build().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(PeopleManageActivity.this, PeopleFocusActivity.class));

                                }
                            });

                        }


                        return cornerTextView;
                    }
                });


                //重点人群管理types
                final List<String> controlTypes = new ArrayList<>();
                // Looks up the eleven sub-permissions focuscontrol_person_01 to _11; each one
                // present adds its label below in code order.
                int position21 = actionCodes.indexOf("focuscontrol_person_01");
                int position22 = actionCodes.indexOf("focuscontrol_person_02");
                int position23 = actionCodes.indexOf("focuscontrol_person_03");
                int position24 = actionCodes.indexOf("focuscontrol_person_04");
                int position25 = actionCodes.indexOf("focuscontrol_person_05");
                int position26 = actionCodes.indexOf("focuscontrol_person_06");
                int position27 = actionCodes.indexOf("focuscontrol_person_07");
                int position28 = actionCodes.indexOf("focuscontrol_person_08");
                int position29 = actionCodes.indexOf("focuscontrol_person_09");
                int position44 = actionCodes.indexOf("focuscontrol_person_10");
                int position45 = actionCodes.indexOf("focuscontrol_person_11");
                // The card is first made visible when any sub-permission exists.
                if (position21 == -1 && position22 == -1 && position23 == -1 && position24 == -1 && position25 == -1 && position26 == -1 && position27 == -1 && position28 == -1 && position29 == -1 && position44 == -1 && position45 == -1) {
                    controlCard.setVisibility(View.GONE);
                } else {
                    controlCard.setVisibility(View.VISIBLE);
                }
                // This later check on focuscontrol_person sets the card's final visibility, so a
                // user with focuscontrol_person but no sub-codes sees the card with an empty grid
                // and a hidden heading.
                if (position2 == -1) {
                    controlCard.setVisibility(View.GONE);
                } else {
                    controlCard.setVisibility(View.VISIBLE);
                }

                // The labels keep the code order: with focuscontrol_person_02 and _05 present the
                // list is "社区矫正", then "艾滋病人员".
                if (position21 != -1) {
                    controlTypes.add("刑满释放");
                }
                if (position22 != -1) {
                    controlTypes.add("社区矫正");
                }
                if (position23 != -1) {
                    controlTypes.add("易肇精患");
                }
                if (position24 != -1) {
                    controlTypes.add("吸毒人员");
                }
                if (position25 != -1) {
                    controlTypes.add("艾滋病人员");
                }
                if (position26 != -1) {
                    controlTypes.add("信访人员");
                }
                if (position27 != -1) {
                    controlTypes.add("重点青少年");
                }
                if (position28 != -1) {
                    controlTypes.add("邪教人员");
                }
                if (position29 != -1) {
                    controlTypes.add("传销人员");
                }
                if (position44 != -1) {
                    controlTypes.add("危险品从业人员");
                }
                if (position45 != -1) {
                    controlTypes.add("其他人员");
                }

                // The heading hides when no sub-permission matched; the list can never be null
                // here, since it was created above.
                if (controlTypes == null || controlTypes.isEmpty()) {
                    importantManageText.setVisibility(View.GONE);
                } else {
                    importantManageText.setVisibility(View.VISIBLE);
                }

                // Same adapter shape as the resident grid, over controlTypes.
                controlGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return controlTypes.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return controlTypes.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    // Every focus-control tile is tagged "add", so the detail screen for these
                    // categories opens with the add flag set.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        CornerTextView cornerTextView = new CornerTextView(context);
                        int w = (int) ScreenUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context);
                        cornerTextView.setLayoutParams(new AbsListView.LayoutParams(w, w));
                        // The tag is set before the click listener, but onClick reads it only at
                        // tap time, so either order works.
                        if (TextUtils.equals(controlTypes.get(position), "刑满释放")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "刑满\n释放")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "社区矫正")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "社区\n矫正")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "易肇精患")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "易肇\n精患")).withColor(R.color.corner_red).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "吸毒人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "吸毒\n人员")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "艾滋病人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "艾滋病\n人员")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "信访人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "信访\n人员")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "重点青少年")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "重点青\n少年")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "邪教人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "邪教\n人员")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "传销人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "传销\n人员")).withColor(R.color.corner_yellow).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "危险品从业人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "危险品\n从业人员")).withColor(R.color.corner_red).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(controlTypes.get(position), "其他人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "其他\n人员")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                        }

                        return cornerTextView;
                    }
                });

                //重点人群服务types
                final List<String> serviceTypes = new ArrayList<>();
                // Looks up the twelve focus-service sub-permissions; _10, _11 and _12 are held in
                // position42, position43 and position51.
                int position31 = actionCodes.indexOf("focusservice_person_01");
                int position32 = actionCodes.indexOf("focusservice_person_02");
                int position33 = actionCodes.indexOf("focusservice_person_03");
                int position34 = actionCodes.indexOf("focusservice_person_04");
                int position35 = actionCodes.indexOf("focusservice_person_05");
                int position36 = actionCodes.indexOf("focusservice_person_06");
                int position37 = actionCodes.indexOf("focusservice_person_07");
                int position38 = actionCodes.indexOf("focusservice_person_08");
                int position39 = actionCodes.indexOf("focusservice_person_09");
                int position51 = actionCodes.indexOf("focusservice_person_12");
                int position42 = actionCodes.indexOf("focusservice_person_10");
                int position43 = actionCodes.indexOf("focusservice_person_11");
                // The card is made visible when at least one of the twelve codes is present,
                // before the check on focusservice_person below.
                if (position31 == -1 && position32 == -1 && position33 == -1 && position34 == -1
                        && position35 == -1 && position36 == -1 && position37 == -1 && position38 == -1
                        && position39 == -1 && position42 == -1 && position43 == -1 && position51 == -1) {
                    serviceCard.setVisibility(View.GONE);
                } else {
                    serviceCard.setVisibility(View.VISIBLE);
                }

                // As in the control section, focusservice_person alone sets the card's final
                // visibility.
                if (position3 == -1) {
                    serviceCard.setVisibility(View.GONE);
                } else {
                    serviceCard.setVisibility(View.VISIBLE);
                }
                // The labels are not added in code-number order: _10 and _11 come right after _03,
                // and _12 comes last.
                if (position31 != -1) {
                    serviceTypes.add("残疾人员");
                }
                if (position32 != -1) {
                    serviceTypes.add("困境儿童");
                }
                if (position33 != -1) {
                    serviceTypes.add("孤寡空巢老人");
                }
                // For example, with focusservice_person_01, _10 and _04 present the list is
                // "残疾人员", "三无老人", "临时救助".
                if (position42 != -1) {
                    serviceTypes.add("三无老人");
                }
                if (position43 != -1) {
                    serviceTypes.add("重病卧床老人");
                }
                if (position34 != -1) {
                    serviceTypes.add("临时救助");
                }
                if (position35 != -1) {
                    serviceTypes.add("低保人员");
                }
                if (position36 != -1) {
                    serviceTypes.add("留守人员");
                }
                if (position37 != -1) {
                    serviceTypes.add("寄递业从业人员");
                }
                if (position38 != -1) {
                    serviceTypes.add("失业人员");
                }
                if (position39 != -1) {
                    serviceTypes.add("育龄妇女");
                }
                // focusservice_person_12 is checked last, so its label is always at the end of the
                // list.
                if (position51 != -1) {
                    serviceTypes.add("优抚对象");
                }

                // The heading follows whether any service label was added.
                if (serviceTypes == null || serviceTypes.isEmpty()) {
                    importantServiceText.setVisibility(View.GONE);
                } else {
                    importantServiceText.setVisibility(View.VISIBLE);
                }

                // Same adapter shape as the other grids, over serviceTypes.
                serviceGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return serviceTypes.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return serviceTypes.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        CornerTextView cornerTextView = new CornerTextView(context);
                        int w = (int) ScreenUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context);
                        cornerTextView.setLayoutParams(new AbsListView.LayoutParams(w, w));
                        // A tile opens the detail screen with the add flag only when its branch
                        // sets the "add" tag; branches that set no tag leave it null, and those
                        // tiles open without the flag.
                        if (TextUtils.equals(serviceTypes.get(position), "残疾人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "残疾\n人员")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "困境儿童")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "困境\n儿童")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                            cornerTextView.setTag("add");
                        } else if (TextUtils.equals(serviceTypes.get(position), "孤寡空巢老人")) {
                            cornerTextView.withText(String.format("%s", "孤寡空\n巢老人")).withColor(R.color.corner_red).build().setOnClickListener(PeopleManageActivity.this);
                            cornerTextView.setTag("add");
                        } else if (TextUtils.equals(serviceTypes.get(position), "三无老人")) {
                            cornerTextView.withText(String.format("%s", "三无\n老人")).withColor(R.color.corner_green).build().setOnClickListener(PeopleManageActivity.this);
                            cornerTextView.setTag("add");
                        } else if (TextUtils.equals(serviceTypes.get(position), "重病卧床老人")) {
                            cornerTextView.withText(String.format("%s", "重病卧\n床老人")).withColor(R.color.corner_yellow).build().setOnClickListener(PeopleManageActivity.this);
                            cornerTextView.setTag("add");
                        } else if (TextUtils.equals(serviceTypes.get(position), "临时救助")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "临时\n救助")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "低保人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "低保\n人员")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "留守人员")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "留守\n人员")).withColor(R.color.corner_yellow).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "失业人员")) {
                            cornerTextView.withText(String.format("%s", "失业\n人员")).withColor(R.color.corner_miniBlue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "育龄妇女")) {
                            cornerTextView.withText(String.format("%s", "育龄\n妇女")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "寄递业从业人员")) {
                            cornerTextView.withText(String.format("%s", "寄递业从\n业人员")).withColor(R.color.corner_blue).build().setOnClickListener(PeopleManageActivity.this);
                        } else if (TextUtils.equals(serviceTypes.get(position), "优抚对象")) {
                            cornerTextView.setTag("add");
                            cornerTextView.withText(String.format("%s", "优抚\n对象")).withColor(R.color.corner_red).build().setOnClickListener(PeopleManageActivity.this);
                        }

                        return cornerTextView;
                    }
                });


            }
        }
    }

    /**
     * Shared click handler for the grid tiles that do not set their own listener; it assumes v is
     * a CornerTextView, because only those tiles register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PeopleManageDetailActivity.class);
        // The detail screen's "title" extra is the tile's text as read by getTextString.
        intent.putExtra("title", ((CornerTextView) v).getTextString());

        // The tag is cast to CharSequence, which matches the String "add"; an untagged tile gives
        // null, which TextUtils.equals treats as not equal, so no flag is sent.
        if (TextUtils.equals("add", (CharSequence) v.getTag())) {
            intent.putExtra("add", true);
        }
        startActivity(intent);
    }

    /**
     * Object handed to BrowserActivity for the statistics page; it implements Serializable so it
     * can be passed along to that activity.
     */
    public static class JsBridge implements Serializable {
        @JavascriptInterface
        public String getUrl() {
            Logger.debug("----------------------getUrl");
            return "https://grid.example:8443/zhzlApp/";
        }
    }

    /**
     * Copies the token held by the BaseApp singleton into the field used by the statistics link.
     */
    public void loadToken() {
        token = BaseApp.getInstance().getToken();
    }

}
