/*
 * Base screen for activities that wraps each subclass's content under an optional toolbar.
 * onCreate installs a shared root layout and, unless isLoadToolBar is overridden to return false,
 * inflates a Toolbar from a stub and makes it the action bar with a back icon that finishes the
 * activity. The setContentView overloads funnel subclass layouts into that root LinearLayout
 * instead of replacing it, so the toolbar stays. The toolbar helpers add or look up labels,
 * buttons and custom views; when the toolbar is off they do nothing or return detached views. A
 * lazily built loading dialog and a LifecycleDispatcher handler, looked up by activity and
 * registered on first use, make up the rest of the shared state.
 */
package com.calrorio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ViewStubCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.R;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.view.LoadingDialog;

/**
 * 基础界面Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so it is still null earlier, for example during attachBaseContext.
     */
    public Context context;

    protected abstract void initHead();

    protected abstract void initView();

    private LinearLayout llRootLayout;
    private Toolbar toolbar;
    private ViewStubCompat viewStubCompat;

    /**
     * Creates the dialog on the first call and reuses it afterwards. Showing only when it is not
     * already visible means repeated calls do not stack windows. Touches outside do not close it,
     * so it stays up until closeMyDialog or onDestroy.
     */
    public void showMyDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void closeMyDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, because this class's own setContentView would add into
        // llRootLayout, which is not looked up until the next line and would still be null.
        super.setContentView(R.layout.activity_base);
        context = this;
        this.llRootLayout = (LinearLayout) findViewById(R.id.ll_root);
        if (isLoadToolBar()) {
            // The stub is inflated only here and only when the toolbar is on. Otherwise toolbar
            // stays null, which is why every helper below checks isLoadToolBar first.
            this.viewStubCompat = (ViewStubCompat) findViewById(R.id.vs);
            this.toolbar = (Toolbar) viewStubCompat.inflate();
            // Must come before setTitleGone, which goes through getSupportActionBar and needs this
            // toolbar to be the action bar already.
            setSupportActionBar(toolbar);
            setTitleGone();
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // These defaults apply to every screen; a subclass can change them after
            // super.onCreate by calling the same setters.
            setToolBarBackgroundColor(0xFF078DED);
            setLeftNavigationIcon(R.mipmap.btn_back);
        }
    }

    /**
     * Inflates with no parent, so the layout's own root size attributes are dropped. The View
     * overload then gives it MATCH_PARENT in both directions before it lands in llRootLayout.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isLoadToolBar()) {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isLoadToolBar()) {
            setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // End of the chain from the other two overloads. With the toolbar on, content is appended
        // to llRootLayout instead of replacing the activity content, so calling it twice keeps
        // both views in the root layout.
        if (isLoadToolBar()) {
            this.llRootLayout.addView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (isLoadToolBar()) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    //设置左边的导航图标不显示
    public void setLeftNavigationGone() {
        if (isLoadToolBar()) {
            toolbar.setNavigationIcon(null);
        }
    }

    //设置左边的导航图标
    public void setLeftNavigationIcon(@DrawableRes int iconResId) {
        // Zeroing the start inset with navigation removes the gap Toolbar otherwise leaves between
        // the navigation icon and the title or custom views.
        if (isLoadToolBar()) {
            toolbar.setNavigationIcon(iconResId);
            toolbar.setContentInsetStartWithNavigation(0);
        }
    }

    public void setTitleGone() {
        // Blanks the action bar title and its start margin rather than hiding the toolbar, so the
        // bar itself keeps showing.
        if (isLoadToolBar()) {
            getSupportActionBar().setTitle("");
            toolbar.setTitleMarginStart(0);
        }
    }

    /**
     * Calls with a String argument bind to this overload rather than to
     * Activity.setTitle(CharSequence); with the toolbar off they do nothing.
     */
    public void setTitle(String title) {
        if (isLoadToolBar()) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * 添加中间的自定义view
     */
    public void addCenterView(View childView) {
        if (isLoadToolBar()) {
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            toolbar.addView(childView, layoutParams);
        }
    }

    /**
     * 添加中间的自定义view
     */
    public void addCenterView(View childView, Toolbar.LayoutParams params) {
        // Sets gravity on the caller's params object itself, overriding whatever gravity it held.
        if (isLoadToolBar()) {
            params.gravity = Gravity.CENTER;
            toolbar.addView(childView, params);
        }
    }

    /**
     * Inflates with no parent and attaches through addCenterView, so the layout's root size is
     * replaced by WRAP_CONTENT by MATCH_PARENT. Without the toolbar a bare View is returned, so
     * callers need no null check, but it is never shown.
     */
    public View getCenterView(int resId) {
        if (!isLoadToolBar()) {
            return new View(this);
        }
        View view = LayoutInflater.from(this).inflate(resId, null);
        addCenterView(view);
        return view;
    }

    /**
     * 获取中间的TextView
     */
    public TextView getCenterTextView() {
        if (!isLoadToolBar()) {
            return new TextView(this);
        }
        // The tag lets repeated calls find the same TextView: the first call builds it as white
        // 18sp centered text and adds it, and later calls return it unchanged, so only one center
        // label exists.
        TextView tv1 = (TextView) toolbar.findViewWithTag("toolBarTv1");
        if (tv1 == null) {
            tv1 = new TextView(this);
            tv1.setTag("toolBarTv1");
            Toolbar.LayoutParams layoutParams1 = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams1.gravity = Gravity.CENTER;
            tv1.setGravity(Gravity.CENTER);
            tv1.setTextColor(0xFFFFFFFF);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            toolbar.addView(tv1, layoutParams1);
        }
        return tv1;
    }


    /**
     * 清空中间TextView的文字
     */
    public void setCenterTextViewGone() {
        // Only the text is cleared; the view stays in the toolbar and getCenterTextView returns it
        // again.
        if (!isLoadToolBar()) {
            return;
        }
        TextView tv1 = (TextView) toolbar.findViewWithTag("toolBarTv1");
        if (tv1 != null) {
            tv1.setText("");
        }
    }

    // ######右边有button
    public Button getRightButton1() {
        if (!isLoadToolBar()) {
            return new Button(this);
        }
        Button btn1 = (Button) toolbar.findViewWithTag("toolBarBtn1");
        if (btn1 == null) {
            btn1 = new Button(this);
            btn1.setTag("toolBarBtn1");
            // The button is 48dp square with a 13dp right margin, converted with the screen
            // density and truncated by the int cast. At density 2.0 that is 96px and 26px; at 1.5
            // it is 72px and 19px, since 19.5 is truncated.
            int widthDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            Toolbar.LayoutParams layoutParams2 = new Toolbar.LayoutParams(widthDip, widthDip);
            layoutParams2.gravity = Gravity.RIGHT;
            layoutParams2.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            btn1.setGravity(Gravity.CENTER);
            toolbar.addView(btn1, layoutParams2);
        }
        return btn1;
    }

    public Button getRightButton2() {
        if (!isLoadToolBar()) {
            return new Button(this);
        }
        // Same construction as getRightButton1 under its own tag, so the two buttons are
        // independent and each is created once and then reused.
        Button btn2 = (Button) toolbar.findViewWithTag("toolBarBtn2");
        if (btn2 == null) {
            btn2 = new Button(this);
            btn2.setTag("toolBarBtn2");
            int widthDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            Toolbar.LayoutParams layoutParams3 = new Toolbar.LayoutParams(widthDip, widthDip);
            layoutParams3.gravity = Gravity.RIGHT;
            layoutParams3.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            btn2.setGravity(Gravity.CENTER);
            toolbar.addView(btn2, layoutParams3);
        }
        return btn2;
    }

    /**
     * 设置主toolbar 显示或者隐藏
     */
    public void setToolbarVisibility(int visible) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE, passed straight to the toolbar.
        if (isLoadToolBar()) {
            toolbar.setVisibility(visible);
        }
    }

    /**
     * 设置主toolbar背景颜色
     */
    public void setToolBarBackgroundColor(int color) {
        if (isLoadToolBar()) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * 添加右边的自定义view
     */
    public void addRightView(View childView) {
        if (!isLoadToolBar()) {
            return;
        }
        // Uses RIGHT gravity with WRAP_CONTENT width and the full toolbar height, the same side
        // the right buttons use.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        toolbar.addView(childView, layoutParams);
    }

    /**
     * 获取右边的自定义view
     */
    public View getRightView(int resId) {
        // Like getCenterView but attached on the right through addRightView; without the toolbar
        // the returned View is never attached.
        if (!isLoadToolBar()) {
            return new View(this);
        }
        View view = LayoutInflater.from(this).inflate(resId, null);
        addRightView(view);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity that owns it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Subclasses override this to drop the toolbar. It must return the same value for the
     * activity's whole life, because onCreate uses it to decide whether toolbar and llRootLayout
     * exist, and every later helper reads it again before touching toolbar.
     */
    public boolean isLoadToolBar() {
        return true;
    }

    /**
     * A non-empty name makes attachBaseContext register a presenter early; empty, as here, leaves
     * registration until something calls getPresenter.
     */
    public String bindPresenterClass() {
        return "";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so a subclass that names a presenter has its
        // handler registered before any later lifecycle callback.
        super.attachBaseContext(newBase);
        String presenterClass = bindPresenterClass();
        if (!TextUtils.isEmpty(presenterClass)) {
            getPresenter();
        }
    }

    public LifecycleHandler getPresenter() {
        // Looks up the handler for this activity; if there is none, registers one under the bound
        // class name and looks again. The result can still be null if registration yields no
        // handler.
        LifecycleHandler handle = LifecycleDispatcher.findHandler(BaseActivity.this);
        if (handle == null) {
            LifecycleDispatcher.registerActivity(BaseActivity.this, bindPresenterClass());
            handle = LifecycleDispatcher.findHandler(BaseActivity.this);
        }
        return handle;
    }
}
