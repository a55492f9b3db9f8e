/*
 * Shows a list of event types passed in by the caller and returns the one that is tapped. onCreate
 * reads the list from the "typeItems" extra and hands it to showTypes, which fills the list and
 * installs a click handler. A tap sets result code 222 with the type's name and id, then finishes.
 */
package com.elrerel.grid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.EventTypeItem;
import com.elrerel.grid.view.ScrollListView;

import java.util.List;

public class EventTypesActivity extends BaseActivity {
    private ScrollListView typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_types);

        initHead();

        initView();

        // The extra is cast unchecked; an absent extra gives null, and showTypes handles that
        // case.
        showTypes((List<EventTypeItem>) getIntent().getSerializableExtra("typeItems"));
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("事件分类");
        getCenterTextView().setTextColor(Color.WHITE);
    }


    @Override
    protected void initView() {
        typeList = (ScrollListView)findViewById(R.id.listview_type);


    }

    public void showTypes(List<EventTypeItem> items){
        // With no items the method returns before making the list visible or setting an adapter or
        // click handler.
        if(items==null||items.isEmpty()) return;
            typeList.setVisibility(View.VISIBLE);
            typeList.setDivider(null);
        typeList.setAdapter(new ItemAdapter<EventTypeItem>(context, items, R.layout.item_event_types) {
            @Override
            public void convert(ViewHolder holder, EventTypeItem data, int position) {
                TextView tvPersonNameValue = (TextView) holder.findView(R.id.tv_person_value);
                tvPersonNameValue.setText(data.getText());
                // The value is kept as the view's tag so the click handler can read it back from
                // the tapped row.
                tvPersonNameValue.setTag(data.getValue());
            }
        });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvPersonNameValue = (TextView) view.findViewById(R.id.tv_person_value);
                Intent returnThis = new Intent(EventTypesActivity.this, EventFilterActivity.class);
                returnThis.putExtra("name",tvPersonNameValue.getText().toString());
                // The name comes from the shown text and the id from the tag, for example a row
                // showing "A" with value 5 returns name "A" and id "5".
                returnThis.putExtra("id",tvPersonNameValue.getTag().toString());
                // The caller receives code 222 with these extras; the Intent's target class plays
                // no part in delivering a result.
                setResult(222, returnThis);
                finish();
            }
        });


    }
}
