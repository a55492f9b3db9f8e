/*
 * Shows a grid of four to-do categories, each a label with an icon, and opens the matching
 * activity when one is tapped. onCreate must call initView before initGrid, because initGrid sets
 * the adapter and click listener on the grid view that initView looks up.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;

import java.util.ArrayList;
import java.util.List;

public class MyTodoActivity extends BaseActivity {
    private ScrollGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_todo);
        initHead();
        initView();
        initGrid();
    }

    private void initGrid() {
        // The order of this list sets the grid positions, and the click listener looks items up by
        // position in this same list.
        final List<Pair<String, Drawable>> items = new ArrayList<>();
        items.add(new Pair<>("待办事件", getResources().getDrawable(R.mipmap.setjob)));
        items.add(new Pair<>("人员走访", getResources().getDrawable(R.mipmap.add_walk)));
        items.add(new Pair<>("平安检查", getResources().getDrawable(R.mipmap.nojob)));
        items.add(new Pair<>("河道排查", getResources().getDrawable(R.mipmap.finishedjob)));
        gridView.setAdapter(new ItemAdapter<Pair<String, Drawable>>(this, items, R.layout.activity_data_item) {
            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> item, int position) {
                TextView textView = (TextView) holder.findView(R.id.text);
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                textView.setText(item.first);
                imageView.setImageDrawable(item.second);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Pair<String, Drawable> stringDrawablePair = items.get(position);
                // Dispatch compares label text rather than position, so a renamed label must be
                // renamed here too; a label with no match does nothing when tapped.
                if (TextUtils.equals(stringDrawablePair.first, "待办事件")) {
                    Intent it1 = new Intent(context, TodoActivity.class);
                    startActivity(it1);
                } else if (TextUtils.equals(stringDrawablePair.first, "人员走访")) {
                    startActivity(new Intent(context, PeopleBeVisitedActivity.class));
                } else if (TextUtils.equals(stringDrawablePair.first, "平安检查")) {
                    startActivity(new Intent(context, TaskToDoActivity.class));
                } else if (TextUtils.equals(stringDrawablePair.first, "河道排查")){
                    Intent intent = new Intent(context,BeScreenRiverActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("我的待办");
        getCenterTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        // Must run before initGrid, which dereferences this field.
        gridView = (ScrollGridView) findViewById(R.id.gridView);
    }


}
