/*
 * Screen for dispute and public-request records. The header has an add button, and a search box
 * passes the typed keyword to the DisputeFragment that it finds by tag. The filter button and
 * count line from the shared layout are hidden. onCreate sets the layout before initHead and
 * initView, because both look up views in it.
 */
package com.elrerel.grid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.fragment.DisputeFragment;

public class DisputeActivity extends BaseActivity {

    private TextView countHint;
    private DisputeFragment disputeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("矛盾纠纷和群众诉求");
        getCenterTextView().setTextColor(Color.WHITE);
        Button rightRutton = getRightButton1();
        rightRutton.setText("新增");
        rightRutton.setTextColor(Color.WHITE);
        rightRutton.setBackgroundColor(Color.TRANSPARENT);
        rightRutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with 0 as its argument.
                AddDisputeActivity.startNew(context, 0);
            }
        });

    }

    @Override
    protected void initView() {
        final EditText searchView = (EditText) findViewById(R.id.searchView);
        searchView.setHint("姓名/矛盾纠纷类/群众诉求类");
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these IME actions, or a hardware Enter key, counts as a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the search is applied.
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    // Looked up on each search rather than cached, so a recreated fragment is
                    // still found; if none is attached, the keyword is dropped.
                    disputeFragment = (DisputeFragment) getSupportFragmentManager().findFragmentByTag("disputeFragment");
                    if (disputeFragment != null) {
                        disputeFragment.setKeyword(searchView.getText().toString());
                    }
                    // Returning true consumes the action; other actions fall through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        Button filterBtn = (Button) findViewById(R.id.filterBtn);
        filterBtn.setVisibility(View.GONE);
        countHint = (TextView) findViewById(R.id.numHint);
        // The count line is hidden and never filled on this screen.
        countHint.setVisibility(View.GONE);
    }

}
