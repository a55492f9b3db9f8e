/*
 * Shows one person's family members as a paged list, each row a card of up to nine label and value
 * pairs. On every page request fillParams takes the person id from the hosting activity's intent
 * and sends it with the paging values. The base list class then fetches the reply, hands it to
 * parseResponse for the row list and calls convertItem for each row. convertItem maps the row's
 * pair list by index onto fixed slots of the item layout and hides the slots the list is too short
 * to fill. The fragment must sit in a PeopleDetailHuActivity, since fillParams casts its host to
 * that type.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleDetailHuActivity;
import com.elrerel.grid.bean.response.PeopleMember;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

public class PeopleListMemberFragment extends BaseListFragment<PeopleMember,PeopleMember.RowsBean> {

	private PeopleDetailHuActivity activity;
	/**
	 * Starts empty but is overwritten from the intent on each request; getStringExtra gives null
	 * when the extra is absent, and that null then goes into the request parameters.
	 */
	private String id="";
	@Override
	protected void fillParams(Map<String, String> params) {
		// Requires the fragment to be attached to a PeopleDetailHuActivity whenever a page is
		// requested, because the host is looked up and cast afresh each time.
		activity = (PeopleDetailHuActivity) getActivity();
		if(activity.getIntent() != null){
			id = activity.getIntent().getStringExtra("id");
		}

		// Offset is whatever getPage() returns, sent as text without scaling by the page size;
		// limit is the page size.
		params.put("offset",""+super.getPage()+"");
		params.put("limit",""+super.getPageSize()+"");
		params.put("id",id);

	}

	@NonNull
	@Override
	protected ListConfig createConfig() {
		// The item layout named here is the view that convertItem receives through ViewHolder, and
		// setResponseClass tells the base class which type to parse the reply body into.
		return new ListConfig("https://app-server.example:8443/zhzlApp/person/cyGetFamilyMembers", R.layout.item_peoplelist_items)
				.setResponseClass(PeopleMember.class);
	}

	@Override
	protected void convertItem(ViewHolder vh, PeopleMember.RowsBean item, int pos) {
        // The background is set on every bind, so a reused row view always gets the same color.
        vh.findView(R.id.linear).setBackgroundColor(getResources().getColor(R.color.background));
		// Entries 0 and 1 are never hidden and fall back to empty strings; for a list of one
		// entry, title_text and title come from entry 0 while name_text and name stay empty.
		String title_text = item.getText()!=null&&item.getText().size()!=0?item.getText().get(0).getText():"";
		String title = item.getText()!=null&&item.getText().size() !=0?item.getText().get(0).getValue():"";
		String name_text = item.getText()!=null&&item.getText().size() >1?item.getText().get(1).getText():"";
		String name = item.getText()!=null&&item.getText().size() >1?item.getText().get(1).getValue():"";

        ((TextView)vh.findView(R.id.title_text)).setText(title_text);
        ((TextView)vh.findView(R.id.title)).setText(StringUtils.format(title));
        ((TextView)vh.findView(R.id.name_text)).setText(name_text);
        ((TextView)vh.findView(R.id.name)).setText(StringUtils.format(name));
		// Index k fills its slot only when the list has more than k entries. For example, a list
		// of 4 fills title, name, peopleType and lookName, and hides tv1 to tv5.
		if(item.getText()!=null&&item.getText().size() >2){
			// Row views are reused, so a slot hidden while binding a shorter list must be shown
			// again. Only one view is checked because hideSlot always hides the label and value
			// together.
			if(vh.findView(R.id.peopleType).getVisibility()==View.GONE){
                vh.findView(R.id.peopleType).setVisibility(View.VISIBLE);
                vh.findView(R.id.peopleType_text).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.peopleType_text)).setText(item.getText().get(2).getText());
            ((TextView)vh.findView(R.id.peopleType)).setText(StringUtils.format(item.getText().get(2).getValue()));
		}else hideSlot(vh, R.id.peopleType_text, R.id.peopleType);
		if(item.getText()!=null&&item.getText().size() >3){
			if(vh.findView(R.id.lookName).getVisibility()==View.GONE){
                vh.findView(R.id.lookName).setVisibility(View.VISIBLE);
                vh.findView(R.id.lookName_text).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.lookName_text)).setText(item.getText().get(3).getText());
            ((TextView)vh.findView(R.id.lookName)).setText(StringUtils.format(item.getText().get(3).getValue()));
		}else hideSlot(vh, R.id.lookName_text, R.id.lookName);

		// From here on the check reads the label view instead of the value view, which gives the
		// same result since both views of a slot change visibility together.
		if(item.getText()!=null&&item.getText().size() >4){
			if(vh.findView(R.id.tv1_text).getVisibility()==View.GONE){
                vh.findView(R.id.tv1_text).setVisibility(View.VISIBLE);
                vh.findView(R.id.tv1).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.tv1_text)).setText(item.getText().get(4).getText());
            ((TextView)vh.findView(R.id.tv1)).setText(StringUtils.format(item.getText().get(4).getValue()));
		}else hideSlot(vh, R.id.tv1_text, R.id.tv1);
		if(item.getText()!=null&&item.getText().size() >5){
			if(vh.findView(R.id.tv2_text).getVisibility()==View.GONE){
                vh.findView(R.id.tv2_text).setVisibility(View.VISIBLE);
                vh.findView(R.id.tv2).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.tv2_text)).setText(item.getText().get(5).getText());
            ((TextView)vh.findView(R.id.tv2)).setText(StringUtils.format(item.getText().get(5).getValue()));
		}else hideSlot(vh, R.id.tv2_text, R.id.tv2);
		if(item.getText()!=null&&item.getText().size() >6){
			if(vh.findView(R.id.tv3_text).getVisibility()==View.GONE){
                vh.findView(R.id.tv3_text).setVisibility(View.VISIBLE);
                vh.findView(R.id.tv3).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.tv3_text)).setText(item.getText().get(6).getText());
            ((TextView)vh.findView(R.id.tv3)).setText(StringUtils.format(item.getText().get(6).getValue()));
		}else hideSlot(vh, R.id.tv3_text, R.id.tv3);
		if(item.getText()!=null&&item.getText().size() >7){
			if(vh.findView(R.id.tv4_text).getVisibility()==View.GONE){
                vh.findView(R.id.tv4_text).setVisibility(View.VISIBLE);
                vh.findView(R.id.tv4).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.tv4_text)).setText(item.getText().get(7).getText());
            ((TextView)vh.findView(R.id.tv4)).setText(StringUtils.format(item.getText().get(7).getValue()));
		}else hideSlot(vh, R.id.tv4_text, R.id.tv4);
		if(item.getText()!=null&&item.getText().size() >8){
			if(vh.findView(R.id.tv5_text).getVisibility()==View.GONE){
                vh.findView(R.id.tv5_text).setVisibility(View.VISIBLE);
                vh.findView(R.id.tv5).setVisibility(View.VISIBLE);
			}
            ((TextView)vh.findView(R.id.tv5_text)).setText(item.getText().get(8).getText());
            ((TextView)vh.findView(R.id.tv5)).setText(StringUtils.format(item.getText().get(8).getValue()));
		}else hideSlot(vh, R.id.tv5_text, R.id.tv5);

	}

	/**
	 * GONE takes both views out of the layout, so a row with few entries collapses instead of
	 * leaving blank space.
	 */
	private void hideSlot(ViewHolder vh, int textId, int valueId) {
		vh.findView(textId).setVisibility(View.GONE);
		vh.findView(valueId).setVisibility(View.GONE);
	}

	@Override
	protected List<PeopleMember.RowsBean> parseResponse(Response<PeopleMember> response) {
		// Returns the rows of the parsed body, or null when the response carries no data; the base
		// class decides what a null list means.
		if(response.getData() != null){
			return response.getData().getRows();
		}

		return null;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

}
