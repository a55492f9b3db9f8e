/*
 * Hosts one DisposeFragment under a title taken from the launching intent, with a hidden submit
 * button in the header. onCreate sets the layout and then runs initHead, which copies the intent
 * extras into public fields and attaches the fragment, or reuses it, by tag. After a short delay
 * initHead shows or hides the fragment's option area, depending on the title.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.DisposeFragment;

public class DisposeActivity extends BaseActivity{

    /**
     * Public fields filled from the extras "id", "url", "name" and "eId"; each stays null when its
     * extra is absent.
     */
    public String recordId;
    public String url;
    public String title;
    public String eventId;

    public String extraValue;
    public Button rightButton;
    private DisposeFragment fragment;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        Intent intent = getIntent();
        if (intent != null) {
            eventId = intent.getStringExtra("eId");
            recordId = intent.getStringExtra("id");
            title = intent.getStringExtra("name");
            url = intent.getStringExtra("url");
            // Must run before the posted runnables, because they dereference fragment.
            ensureFragment();
            // The option area is shown only when the title equals the event-evaluation label;
            // every other title hides it.
            if(TextUtils.equals("事件评价",title)){
                // Delayed 100 ms because the add transaction is committed asynchronously; calling
                // the fragment at once could reach it before it has been created.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.setOptionVisibility(View.VISIBLE);
                    }
                },100);

            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.setOptionVisibility(View.GONE);
                    }
                },100);
            }
        }
        getCenterTextView().setTextColor(Color.WHITE);
        getCenterTextView().setText(title);
        // Kept in a public field; it starts hidden, with a transparent background.
        rightButton = getRightButton1();
        rightButton.setText("提交");
        rightButton.setTextColor(Color.WHITE);
        rightButton.setVisibility(View.GONE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
    }

    private DisposeFragment ensureFragment() {
        // Looking up by tag first means a fragment restored by the system is reused rather than a
        // second copy being added.
        fragment = (DisposeFragment) getSupportFragmentManager().findFragmentByTag("disposeFragment");
        if (fragment == null) {
            fragment = new DisposeFragment();
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.ll_containt, fragment, "disposeFragment").commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    @Override
    protected void initView() {
    }

}
