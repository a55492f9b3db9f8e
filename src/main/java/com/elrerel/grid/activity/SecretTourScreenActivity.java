/*
 * Shows a grid of five labelled icons and opens a different activity for whichever tile is tapped.
 * setupGrid builds a single list of label and icon pairs that both the adapter and the click
 * listener use: the adapter draws each pair, and the listener looks up the tapped pair by position
 * and chooses the target activity by comparing its label. onCreate calls initView before setupGrid
 * because setupGrid uses the gridView field that initView assigns.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;

import java.util.ArrayList;
import java.util.List;

/**
 *   平安暗访
 * */
public class SecretTourScreenActivity extends BaseActivity {

    /**
     * Assigned in initView and null before it runs.
     */
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_tour_screen);
        initHead();
        initView();
        setupGrid();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("\u5e73\u5b89\u6697\u8bbf");
        getCenterTextView().setTextColor(Color.WHITE);
    }

    @Override
    protected void initView() {
        gridView=(GridView)findViewById(R.id.gridView);
    }

    public void setupGrid(){
        // Declared final so the click listener can read it. The order of the adds is the order on
        // screen and also the position that the listener looks up.
        final List<Pair<String, Drawable>> pairs = new ArrayList<Pair<String, Drawable>>();
        pairs.add(new Pair<String, Drawable>("\u5e73\u5b89\u6697\u8bbf", getResources().getDrawable(R.mipmap.ic_secret_screen_add)));
        pairs.add(new Pair<String, Drawable>("\u5de1\u68c0\u67e5\u9879\u5217\u8868", getResources().getDrawable(R.mipmap.ic_secret_screen_index_list)));
        pairs.add(new Pair<String, Drawable>("\u8349\u7a3f\u7bb1", getResources().getDrawable(R.mipmap.ic_secret_screen_temp)));
        pairs.add(new Pair<String, Drawable>("\u6697\u8bbf\u62a5\u544a", getResources().getDrawable(R.mipmap.ic_secret_screen_statistics)));
        pairs.add(new Pair<String, Drawable>("\u6211\u7684\u68c0\u67e5", getResources().getDrawable(R.mipmap.ic_secret_screen_list)));
        // Each tile uses the shared item layout: the pair's label goes into its text view and the
        // drawable into its image view.
        gridView.setAdapter(new ItemAdapter<Pair<String, Drawable>>(this, pairs, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> pair, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(pair.first);
                imageView.setImageDrawable(pair.second);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, Drawable> pair = pairs.get(position);
                // Each branch compares the label with the same literal used when the pairs were
                // built, so a label changed in only one place leaves that tile doing nothing,
                // since no branch matches and there is no else.
                if (TextUtils.equals(pair.first, "\u5e73\u5b89\u6697\u8bbf")) {
                    Intent addIntent = new Intent(SecretTourScreenActivity.this, SecretScreenAddActivity.class);
                    startActivity(addIntent);
                }else if(TextUtils.equals(pair.first,"\u5de1\u68c0\u67e5\u9879\u5217\u8868")){
                    Intent intent = new Intent(SecretTourScreenActivity.this, SecretScreenIndexWatchActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals(pair.first,"\u8349\u7a3f\u7bb1")){
                    Intent intent = new Intent(SecretTourScreenActivity.this, SecretScreenTempListActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals(pair.first,"\u6697\u8bbf\u62a5\u544a")){
                    Intent intent = new Intent(SecretTourScreenActivity.this, SecretScreenReportActivity.class);
                    startActivity(intent);
                }else if(TextUtils.equals(pair.first,"\u6211\u7684\u68c0\u67e5")){
                    Intent intent = new Intent(SecretTourScreenActivity.this, SecretSceenListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
