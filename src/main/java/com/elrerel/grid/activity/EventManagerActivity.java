/*
 * Builds the event-management home screen as a grid of labelled icons, each one opening another
 * event screen. onCreate stores the screen width in dp, finds the grid, builds the menu and then
 * reads the session token. initMenu always adds six fixed entries and appends more based on the
 * cached user's action codes. The click handler dispatches on each entry's label, so the labels in
 * the list and in the handler must match exactly. The statistics entry opens a web page that
 * carries the token in its query string and is given two JavaScript bridge objects, one of which
 * reads the static screen width.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.elrerel.grid.R;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.solrozo.webview.BrowserActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventManagerActivity extends BaseActivity {
    private GridView gridView;

    /**
     * Empty until loadToken runs at the end of onCreate; the click handler reads it at tap time,
     * not when the menu is built.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_manager);
        // Kept in a static field so the static ScreenWidthBridge, which holds no reference to this
        // activity, can read it.
        screenWidth = ScreenUtils.pxToDp(this, ScreenUtils.getScreenWidth(this));


        initHead();

        initView();

        initMenu();

        loadToken();

    }

    @Override
    protected void initHead() {

        getCenterTextView().setText("事件管理");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
    }

    private void initMenu() {
        final List<Pair<String, Drawable>> menuItems = new ArrayList<>() ;
        menuItems.add(new Pair<String, Drawable>("待办事件", getResources().getDrawable(R.mipmap.todo_replace)));
        menuItems.add(new Pair<String, Drawable>("已办事件", getResources().getDrawable(R.mipmap.event_done)));
        menuItems.add(new Pair<String, Drawable>("事件查询", getResources().getDrawable(R.mipmap.event_search)));
        menuItems.add(new Pair<String, Drawable>("事件统计", getResources().getDrawable(R.mipmap.event_statistics)));
        menuItems.add(new Pair<String, Drawable>("草稿箱", getResources().getDrawable(R.mipmap.draft)));
        menuItems.add(new Pair<String, Drawable>("事件评价", getResources().getDrawable(R.mipmap.evalute)));

        // The extra entries depend on the logged-in user's codes; with no cached user or no codes,
        // only the six fixed entries show. Codes are checked one at a time in list order, so a
        // repeated code adds a repeated entry, and the extra entries appear in the order their
        // codes occur.
        UserInfo ui = UserInfoCache.getUserInfo();
        if(ui!=null){
            List<String> codes = ui.getActionCodes();
            if(codes!=null&&!codes.isEmpty()){
                for(String code : codes){
                    if(TextUtils.equals(code, "event_correction")) {
                        menuItems.add(new Pair<String, Drawable>("事件纠错", getResources().getDrawable(R.mipmap.correct)));
                    }else if(TextUtils.equals(code, "hangup_event")) {
                        menuItems.add(new Pair<String, Drawable>("挂起事件", getResources().getDrawable(R.mipmap.over)));
                    }
                }
            }
        }

        // Each grid cell shows the pair's text in the text view and its drawable in the image
        // view.
        ItemAdapter adapter = new ItemAdapter<Pair<String,Drawable>>(this,menuItems,R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> data, int position) {
                TextView tv = (TextView)holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                tv.setText(data.first);
                imageView.setImageDrawable(data.second);
            }
        };

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuItems directly, and that is the same list the adapter was
                // given, so grid order and lookup order agree. A label that matches none of the
                // branches below does nothing.
                Pair<String, Drawable> menu = menuItems.get(position);
                if(TextUtils.equals(menu.first, "待办事件") ){
                    Intent in = new Intent(context, TodoActivity.class);
                    startActivity(in);
                }else if(TextUtils.equals(menu.first,"已办事件")){
                    Intent in = new Intent(EventManagerActivity.this, EventDoneActivity.class);
                    startActivity(in);
                }else if(TextUtils.equals(menu.first,"事件查询")){
                    Intent in = new Intent(EventManagerActivity.this, EventSearchActivity.class);
                    startActivity(in);
                 }else if(TextUtils.equals(menu.first,"事件统计")){
                    // Opens the statistics page with the current token appended to its address;
                    // the two bridge objects are passed each paired with a string, "event" and
                    // "android".
                    BrowserActivity.start(context,"事件统计","https://grid-app.example:8443/zhzlApp/index/res/tj/index.html#/chart?token="+token,0, new UrlBridge(),"event",new ScreenWidthBridge(),"android");
                }else if(TextUtils.equals(menu.first,"事件纠错")){
                    Intent in = new Intent(context, EventCorrectActivity.class);
                    startActivity(in);
                }else if(TextUtils.equals(menu.first,"草稿箱")){
                    Intent in = new Intent(context, EventDraftsActivity.class);
                    startActivity(in);
                }else if(TextUtils.equals(menu.first,"事件评价")){
                    Intent in = new Intent(context, EventEvaluateActivity.class);
                    startActivity(in);
                }else if(TextUtils.equals(menu.first,"挂起事件")){
                    Intent in = new Intent(context, EventHandUpActivity.class);
                    startActivity(in);
                }
            }
        });
    }

   static public  class UrlBridge implements Serializable {
        @JavascriptInterface
        public String getUrl(){
           return "https://grid-app.example:8443/zhzlApp/";
        }
    }
    /**
     * Shared by all instances and holds the width in dp from the latest onCreate; it is 0 before
     * any onCreate has run.
     */
    private static int screenWidth;
    static public  class ScreenWidthBridge implements Serializable {
        @JavascriptInterface
        public String getScreenWidth(){
            Logger.d("---------------------------getScreenWidth");
            return "" + screenWidth;
        }
    }

    /**
     * Reads the token from the application object; calling it again makes later taps use any
     * changed token.
     */
    public void loadToken() {
        token = BaseApp.getInstance().getToken();
    }
}
