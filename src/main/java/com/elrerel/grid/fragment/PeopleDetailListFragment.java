/*
 * Shows a paged list of one person's records on a person-management detail screen. The host
 * PeopleManageDetailActivity supplies the record category, and the category picks both the
 * endpoint and the name of the id parameter. createConfig resolves the endpoint before building
 * the list config, and fillParams assembles each page request from the paging values, the person
 * or record id, keyword, year and category filters read from the activity. parseResponse keeps the
 * response body and returns its rows, which convertItem spreads over fixed label and value views.
 * A header offers either a year picker or a filter button that opens AdvancedSearchFragment, and
 * coming back from that fragment reloads the list through onHiddenChanged.
 */
package com.elrerel.grid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.bigkoo.pickerview.OptionsPickerView;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.response.PeopleManageList;
import com.solrozo.map.track.util.TrackTimeUtil;
import com.zhy.http.okhttp.callback.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most methods cast the hosting activity straight to PeopleManageDetailActivity, so this fragment
 * depends on that activity hosting it. Only onResume and onHiddenChanged test with instanceof
 * first.
 */
public class PeopleDetailListFragment extends BaseListFragment<PeopleManageList, PeopleManageList.RowsBean> {
    /**
     * Holds the last non-null response body that parseResponse received. A null body leaves the
     * previous value in place, and nothing in this class reads it.
     */
    private PeopleManageList manageList;

    /**
     * Filled by resolveApiUrl from the activity and empty until then. onViewCreated reads it after
     * super.onViewCreated to pick a header, so that choice matches the category only if
     * createConfig has run by that point.
     */
    private String category = "";
    /**
     * Endpoint chosen by resolveApiUrl from the category and handed to ListConfig in createConfig.
     */
    private String apiUrl = "";
    /**
     * Sent as the "keyword" parameter on every request. Nothing in this class assigns it, so it
     * stays empty.
     */
    private String keyword = "";
    /**
     * Empty until a year is chosen in showYearPicker, then sent as "year" on every later request.
     */
    private String year = "";
    /**
     * Name of the request parameter that carries the person or record id: "id", "aidsId" or "rId",
     * depending on the category branch taken in resolveApiUrl.
     */
    private String idKey = "";
    /**
     * Found in the list header and hidden in onViewCreated; nothing here shows it again.
     */
    private TextView numHintView;
    /**
     * Picker options filled in onViewCreated, newest year first, so a picker index maps straight
     * to a year string.
     */
    private ArrayList<String> yearList;
    private TextView yearText;
    /**
     * Set when the filter button opens AdvancedSearchFragment so that the next un-hide reloads the
     * list. It is never cleared here, so every later un-hide reloads as well.
     */
    private boolean needsRefresh = false;

    /**
     * 设置网络连接参数
     *
     * @param map 网络参数
     */
    @Override
    protected void fillParams(Map<String, String> map) {
        // Paging values come from the base list fragment and are turned into strings by
        // concatenating them with an empty string.
        map.put("offset", "" + super.getPage());
        map.put("limit", "" + super.getPageSize());
        // For categories whose name contains any of these substrings, the id may be a record id
        // taken from the activity instead of the person id. Both cases go under the same idKey.
        if (category.contains("管理") || category.contains("肇事") || category.contains("医疗") ||
                category.contains("迁入") || category.contains("尿检") || category.contains("心理") || category.contains("管控") ||
                category.contains("评估") || category.contains("戒毒") || category.contains("犯罪记录") || category.contains("违反协议")
                || category.contains("评估")) {
            // When the activity's record id is null or empty the person id is sent. For example, a
            // record id of "" sends personId, while a record id of "42" sends "42".
            if (((PeopleManageDetailActivity) getActivity()).getRecordId() == null || ((PeopleManageDetailActivity) getActivity()).getRecordId().equals("")) {
                map.put(idKey, ((PeopleManageDetailActivity) context).personId);
            } else map.put(idKey, ((PeopleManageDetailActivity) getActivity()).getRecordId());
        } else
            map.put(idKey, ((PeopleManageDetailActivity) context).personId);
        // keyword and year are always put in the map, even when empty, so the server always
        // receives both keys.
        map.put("keyword", keyword);
        map.put("year", year);
        // Category filters are added last and may add startDate, endDate or a set of
        // person-attribute filters.
        addCategoryParams(map);
    }

    /**
     * resolveApiUrl runs first because ListConfig is given the current apiUrl string here.
     * Reassigning apiUrl later does not change the string this config already holds.
     */
    @NonNull
    @Override
    protected BaseListFragment<PeopleManageList, PeopleManageList.RowsBean>.ListConfig createConfig() {
        resolveApiUrl();
        return new ListConfig(apiUrl, R.layout.item_peoplelist_items)
                .setResponseClass(PeopleManageList.class);
    }

    /**
     * 在这里为列表的每一个Item指定数据源
     *
     * @param holder   每一个ListView的Item的视图管理器
     * @param item     数据对象
     * @param position 指定Item的位置
     */
    @Override
    protected void convertItem(ViewHolder holder, PeopleManageList.RowsBean item, int position) {
        // Entry 0 fills the title pair and entry 1 the name pair. A missing entry leaves an empty
        // string, so a recycled item view is cleared instead of keeping the previous row's text.
        String title = "";
        if (item.getText() != null && item.getText().size() != 0)
            title = item.getText().get(0).getText();
        String title2 = "";
        if (item.getText() != null && item.getText().size() != 0)
            title2 = item.getText().get(0).getValue();
        String name = "";
        if (item.getText() != null && item.getText().size() > 1)
            name = item.getText().get(1).getText();
        String name2 = "";
        if (item.getText() != null && item.getText().size() > 1)
            name2 = item.getText().get(1).getValue();

        ((TextView) holder.findView(R.id.title_text)).setText(title);
        ((TextView) holder.findView(R.id.title)).setText(StringUtils.formatText(title2));
        ((TextView) holder.findView(R.id.name_text)).setText(name);
        ((TextView) holder.findView(R.id.name)).setText(StringUtils.formatText(name2));

        // Item views are reused, so every optional row is hidden first. This stops a row with few
        // entries from showing another row's leftover fields. For example, with 5 entries, indices
        // 2 to 4 fill peopleType, lookName and tv1, while tv2 to tv5 stay hidden.
        for (int id : new int[]{R.id.peopleType, R.id.peopleType_text, R.id.lookName, R.id.lookName_text, R.id.tv1_text, R.id.tv1,
                R.id.tv2_text, R.id.tv2, R.id.tv3_text, R.id.tv3, R.id.tv4_text, R.id.tv4, R.id.tv5_text, R.id.tv5})
            holder.findView(id).setVisibility(View.GONE);
        // With no entry list, title and name have already been set to empty and every optional row
        // is hidden, so nothing remains to fill.
        if (item.getText() == null)
            return;
        //人员类型
        if (item.getText().size() > 2) {
            // Entries 2 to 8 each fill one optional label and value row when the list is long
            // enough; all optional rows are hidden above and a row's views are shown again here.
            if (holder.findView(R.id.peopleType).getVisibility() == View.GONE) {
                holder.findView(R.id.peopleType).setVisibility(View.VISIBLE);
                holder.findView(R.id.peopleType_text).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.peopleType_text)).setText(item.getText().get(2).getText());
            ((TextView) holder.findView(R.id.peopleType)).setText(StringUtils.formatText(item.getText().get(2).getValue()));
        }
        // This pair's visibility check tests the value view but sets both views. For tv1 to tv5
        // the check tests the label view instead.
        if (item.getText().size() > 3) {
            if (holder.findView(R.id.lookName).getVisibility() == View.GONE) {
                holder.findView(R.id.lookName).setVisibility(View.VISIBLE);
                holder.findView(R.id.lookName_text).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.lookName_text)).setText(item.getText().get(3).getText());
            ((TextView) holder.findView(R.id.lookName)).setText(StringUtils.formatText(item.getText().get(3).getValue()));
        }
        if (item.getText().size() > 4) {
            if (holder.findView(R.id.tv1_text).getVisibility() == View.GONE) {
                holder.findView(R.id.tv1_text).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv1).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.tv1_text)).setText(item.getText().get(4).getText());
            ((TextView) holder.findView(R.id.tv1)).setText(StringUtils.formatText(item.getText().get(4).getValue()));
        }
        if (item.getText().size() > 5) {
            if (holder.findView(R.id.tv2_text).getVisibility() == View.GONE) {
                holder.findView(R.id.tv2_text).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv2).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.tv2_text)).setText(item.getText().get(5).getText());
            ((TextView) holder.findView(R.id.tv2)).setText(StringUtils.formatText(item.getText().get(5).getValue()));
        }
        if (item.getText().size() > 6) {
            if (holder.findView(R.id.tv3_text).getVisibility() == View.GONE) {
                holder.findView(R.id.tv3_text).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv3).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.tv3_text)).setText(item.getText().get(6).getText());
            ((TextView) holder.findView(R.id.tv3)).setText(StringUtils.formatText(item.getText().get(6).getValue()));
        }
        if (item.getText().size() > 7) {
            if (holder.findView(R.id.tv4_text).getVisibility() == View.GONE) {
                holder.findView(R.id.tv4_text).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv4).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.tv4_text)).setText(item.getText().get(7).getText());
            ((TextView) holder.findView(R.id.tv4)).setText(StringUtils.formatText(item.getText().get(7).getValue()));
        }
        // Index 8 is the last entry shown. A row with 12 entries drops indices 9 to 11.
        if (item.getText().size() > 8) {
            if (holder.findView(R.id.tv5_text).getVisibility() == View.GONE) {
                holder.findView(R.id.tv5_text).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv5).setVisibility(View.VISIBLE);
            }
            ((TextView) holder.findView(R.id.tv5_text)).setText(item.getText().get(8).getText());
            ((TextView) holder.findView(R.id.tv5)).setText(StringUtils.formatText(item.getText().get(8).getValue()));
        }

    }

    @Override
    protected List<PeopleManageList.RowsBean> parseResponse(Response<PeopleManageList> response) {
        // When the body is null, null is returned as the row list and manageList keeps its earlier
        // value.
        PeopleManageList data = response.getData();
        if (data != null) {
            manageList = data;
            return data.getRows();
        }
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both headers are inflated every time, but only one of them is added to the list. The
        // year header's views are still looked up and wired below even when that header is not
        // shown.
        View head = getActivity().getLayoutInflater().inflate(R.layout.item_peoplelist_header, null, false);
        View yearHead = getActivity().getLayoutInflater().inflate(R.layout.z_head, null, false);
        // The year header appears only on an exact match with this category, while every other
        // test in the class uses contains.
        if (category.equals("年度动态"))
            getListView().addHeaderView(yearHead);
        else
            getListView().addHeaderView(head);
        yearText = (TextView) yearHead.findViewById(R.id.tv_current_year);
        ImageView chooseBtn = (ImageView) yearHead.findViewById(R.id.iv_time_choice);
        yearList = new ArrayList<>();
        // If the current year is Y, the list holds Y, Y-1, and so on down to Y-30, which is 31
        // entries.
        int current = TrackTimeUtil.getCurrentYear();
        for (int i = 0; i <= 30; i++) {
            yearList.add("" + (current - i));
        }
        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleDetailListFragment.this.showYearPicker();
            }
        });
        // The search field and filter button come from the plain header, which is added only when
        // the year header is not.
        EditText searchView = head.findViewById(R.id.searchView);
        Button filterBtn = head.findViewById(R.id.filterBtn);
        // The search field is hidden in every case. For filter categories it becomes INVISIBLE,
        // which keeps its layout space while it stays unseen.
        searchView.setVisibility(View.GONE);
        // The filter button appears for the same five substrings for which addCategoryParams sends
        // startDate and endDate.
        if (category.contains("年度需求") || category.contains("销假") || category.contains("肇事") || category.contains("医疗") || category.contains("奖惩")) {
            filterBtn.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.INVISIBLE);
        } else
            filterBtn.setVisibility(View.GONE);
        numHintView = head.findViewById(R.id.numHint);
        numHintView.setVisibility(View.GONE);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category.contains("年度需求") || category.contains("销假") || category.contains("肇事") || category.contains("医疗") || category.contains("奖惩")) {
                    // Set before the transaction so that, when the search fragment is popped,
                    // onHiddenChanged(false) sees the flag and reloads with the new filters.
                    needsRefresh = true;
                    // hide plus add keeps this fragment and its loaded list alive underneath.
                    // addToBackStack means the back key removes the search fragment and shows this
                    // one again.
                    PeopleDetailListFragment.this.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .hide(PeopleDetailListFragment.this)
                            .add(R.id.fragmentContent, new AdvancedSearchFragment(), AdvancedSearchFragment.class.getName())
                            .addToBackStack(null)
                            .commit();
                }

            }
        });

        // 为列表的每一项指定点击事件
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the clicked view's adapter, not the fragment's getAdapter, because with a
                // header added the list wraps the adapter and position counts the header row.
                PeopleManageList.RowsBean bean = (PeopleManageList.RowsBean) parent.getAdapter().getItem(position);
                // The header was added without data, so clicking it yields a null item and the
                // null check skips it. Rows without info are also ignored.
                if (bean != null && bean.getInfo() != null) {
                    PeopleDetailFragment2 fragment = new PeopleDetailFragment2();
                    Bundle bundle = new Bundle();
                    // The detail fragment receives the category as its title and the whole row as
                    // a Serializable argument.
                    bundle.putString("title", category);
                    bundle.putSerializable("data", bean);
                    fragment.setArguments(bundle);
                    PeopleDetailListFragment.this.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim)
                            .hide(PeopleDetailListFragment.this)
                            .add(R.id.fragmentContent, fragment, PeopleDetailFragment2.class.getName())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the base class's adapter on the list view again whenever one exists, and does
        // nothing before an adapter has been created.
        if (getAdapter() != null)
            getListView().setAdapter(getAdapter());
        // With no arguments, String.format returns the category as the toolbar title, as long as
        // the category holds no % sign.
        if (getActivity() instanceof PeopleManageDetailActivity)
            ((PeopleManageDetailActivity) getActivity()).setToolbarTitle(String.format(category));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when this fragment is shown again after another fragment on top of it is removed.
        // The toolbar title is set back to this category.
        if (!hidden) {
            if (getActivity() instanceof PeopleManageDetailActivity) {
                ((PeopleManageDetailActivity) getActivity()).setToolbarTitle(String.format(category));
            }
            if (needsRefresh) {
                // The category and endpoint are read again from the activity. refresh then calls
                // fillParams anew, so filter values the activity now holds go into the request.
                resolveApiUrl();
                refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the activity's date filters so that a later list opened in the same activity does
        // not start with this list's date range.
        super.onDestroy();
        ((PeopleManageDetailActivity) getActivity()).startDate = "";
        ((PeopleManageDetailActivity) getActivity()).endDate = "";
    }

    private void resolveApiUrl() {
        // The intent title, with its line-break suffixes removed, is used only inside the crime
        // branch to choose among three endpoints and id keys.
        String title = getActivity().getIntent().getStringExtra("title").replace("\n人口", "").replace("\n人员", "").replace("\n", "");
        // The chain below takes the first substring that matches, so a category containing two
        // listed substrings uses the earlier branch. For example, a name containing both "肇事" and
        // "医疗" uses the 肇事 endpoint.
        category = ((PeopleManageDetailActivity) getActivity()).getCategory();
        if (category.contains("尿检")) {
            apiUrl = "https://grid.example:8443/zhzlApp/person/njjlList";
            idKey = "id";
        } else if (category.contains("子女经费")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getChildAllowanceList";
        } else if (category.contains("社会保障")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getShbzList";
        } else if (category.contains("年度动态")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getNddtList";
        } else if (category.contains("年度需求")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getNdxqList";
        } else if (category.contains("救助记录")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/getHelpList";
        } else if (category.contains("共同生活")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/tempHelp/getTogetherLivingList";
        } else if (category.contains("家庭主要成员")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/leftBehindPerson/getLbFamilyMembersList";
        } else if (category.contains("犯罪")) {
            if (title.contains("艾滋病")) {
                apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/aids/crimeDeatil";
                idKey = "aidsId";
            } else if (title.contains("吸毒")) {
                idKey = "id";
                apiUrl = "https://grid.example:8443/zhzlApp/person/crimeList";
            } else {
                apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/basePplRelease/crimeDeatil";
                idKey = "aidsId";
            }
        } else if (category.contains("请假")) {
            apiUrl = "https://grid.example:8443/zhzlApp/person/qxjjlList";
            idKey = "id";
        } else if (category.contains("变更")) {
            // The branches that use "rId" are the basePplRectification endpoints. Every other
            // branch except the two "aidsId" crime cases uses "id".
            idKey = "rId";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/baseChangePlaceQuery";
        } else if (category.contains("矫正小组")) {
            idKey = "rId";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/correctiveTeamDeatil";
        } else if (category.contains("稳控")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/heresyPerson/getControlPersonList";
        } else if (category.contains("管理人员")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getManagerPersonList";
        } else if (category.contains("肇事")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getCtroubleList";
        } else if (category.contains("医疗")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getMedicalRecorsList";
        } else if (category.contains("迁入迁出")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getMoveRecordList";
        } else if (category.contains("奖惩")) {
            idKey = "rId";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/rewardDeatil";
        } else if (category.contains("脱管")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getMoveRecordList";
        } else if (category.contains("漏管")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getMoveRecordList";
        } else if (category.contains("心理")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/xlfdList";
        } else if (category.contains("管控")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/bfgkList";
        } else if (category.contains("评估")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/pgjlList";
        } else if (category.contains("事件信息")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/getCaseList";
        } else if (category.contains("五权")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/fiveRightJoin";
        } else if (category.contains("房屋")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/housListByCq";
        } else if (category.contains("戒毒场所")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/jdddbgjlList";
        } else if (category.contains("戒毒记录")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/jdqkList";
        } else if (category.contains("违反协议")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/wfxyList";
        } else if (category.contains("车辆")) {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/person/car";
        } else if (category.contains("请销假")) {
            idKey = "rId";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/baseLeaveQuery";
        } else {
            idKey = "id";
            apiUrl = "https://grid.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getShbzList";
        }
    }

    /**
     * Copies filter values from the activity into the request. The first matching category
     * substring decides which keys are sent, and a category that matches no branch adds nothing.
     */
    private void addCategoryParams(Map<String, String> map) {
        // The five date categories each send only the startDate and endDate pair, which the
        // activity's fields supply and onDestroy resets to empty.
        if (category.contains("年度需求")) {
            map.put("startDate", ((PeopleManageDetailActivity) getActivity()).startDate);
            map.put("endDate", ((PeopleManageDetailActivity) getActivity()).endDate);
        } else if (category.contains("肇事")) {
            map.put("startDate", ((PeopleManageDetailActivity) getActivity()).startDate);
            map.put("endDate", ((PeopleManageDetailActivity) getActivity()).endDate);
        } else if (category.contains("医疗")) {
            map.put("startDate", ((PeopleManageDetailActivity) getActivity()).startDate);
            map.put("endDate", ((PeopleManageDetailActivity) getActivity()).endDate);
        } else if (category.contains("销假")) {
            map.put("startDate", ((PeopleManageDetailActivity) getActivity()).startDate);
            map.put("endDate", ((PeopleManageDetailActivity) getActivity()).endDate);
        } else if (category.contains("奖惩")) {
            map.put("startDate", ((PeopleManageDetailActivity) getActivity()).startDate);
            map.put("endDate", ((PeopleManageDetailActivity) getActivity()).endDate);
        } else if (category.contains("刑满释放")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("charges", ((PeopleManageDetailActivity) getActivity()).charges);
            map.put("riskAssessment", ((PeopleManageDetailActivity) getActivity()).riskAssessment);
            map.put("goeson", ((PeopleManageDetailActivity) getActivity()).goeson);
            map.put("resetSituation", ((PeopleManageDetailActivity) getActivity()).resetSituation);
            map.put("personType", ((PeopleManageDetailActivity) getActivity()).personType);
        } else if (category.contains("社区矫正")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("caseType", ((PeopleManageDetailActivity) getActivity()).caseType);
            // The request keys are spelled as written here and differ in case from the activity
            // fields (startcorDate versus startCorDate), so a rename must keep the key strings.
            map.put("startcorDate", ((PeopleManageDetailActivity) getActivity()).startCorDate);
            map.put("endcorDate", ((PeopleManageDetailActivity) getActivity()).endCorDate);
            map.put("foursit", ((PeopleManageDetailActivity) getActivity()).fourSit);
            map.put("threesit", ((PeopleManageDetailActivity) getActivity()).threeSit);
        } else if (category.contains("易肇")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("riskAss", ((PeopleManageDetailActivity) getActivity()).riskAss);
            map.put("dType", ((PeopleManageDetailActivity) getActivity()).dType);
        } else if (category.contains("重点上访")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("followType", ((PeopleManageDetailActivity) getActivity()).followType);
            map.put("visitState", ((PeopleManageDetailActivity) getActivity()).visitState);
            map.put("visitType", ((PeopleManageDetailActivity) getActivity()).visitType);
            map.put("visitReason", ((PeopleManageDetailActivity) getActivity()).visitReason);
        } else if (category.contains("青少年")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("followType", ((PeopleManageDetailActivity) getActivity()).followType);
            map.put("msup", ((PeopleManageDetailActivity) getActivity()).msup);
            map.put("personType", ((PeopleManageDetailActivity) getActivity()).personType);
        } else if (category.contains("邪教")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
            map.put("heresyType", ((PeopleManageDetailActivity) getActivity()).heresyType);
            map.put("startJoinDate", ((PeopleManageDetailActivity) getActivity()).startJoinDate);
            map.put("endJoinDate", ((PeopleManageDetailActivity) getActivity()).endJoinDate);
            map.put("heresySit", ((PeopleManageDetailActivity) getActivity()).heresySit);
        } else if (category.contains("残疾")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("disabilityType", ((PeopleManageDetailActivity) getActivity()).disabilityType);
            map.put("disabilityLevel", ((PeopleManageDetailActivity) getActivity()).disabilityLevel);
            map.put("disabilityStartDate", ((PeopleManageDetailActivity) getActivity()).disabilityStartDate);
            map.put("disabilityEndDate", ((PeopleManageDetailActivity) getActivity()).disabilityEndDate);
            map.put("disabilityReasons", ((PeopleManageDetailActivity) getActivity()).disabilityReasons);
            map.put("treatmentMethods", ((PeopleManageDetailActivity) getActivity()).treatmentMethods);
        } else if (category.contains("留守")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("leftBehindType", ((PeopleManageDetailActivity) getActivity()).leftBehindType);
            map.put("difficult", ((PeopleManageDetailActivity) getActivity()).difficult);
        } else if (category.contains("低保")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("healthCondition", ((PeopleManageDetailActivity) getActivity()).healthCondition);
            map.put("lowType", ((PeopleManageDetailActivity) getActivity()).lowType);
            map.put("residenceType", ((PeopleManageDetailActivity) getActivity()).residenceType);
            map.put("isNewMC", ((PeopleManageDetailActivity) getActivity()).isNewMC);
            map.put("isCX", ((PeopleManageDetailActivity) getActivity()).isCX);
        } else if (category.contains("临时")) {
            map.put("maritalStatus", ((PeopleManageDetailActivity) getActivity()).maritalStatus);
            map.put("startBirthdayDate", ((PeopleManageDetailActivity) getActivity()).startBirthdayDate);
            map.put("endBirthdayDate", ((PeopleManageDetailActivity) getActivity()).endBirthdayDate);
            map.put("education", ((PeopleManageDetailActivity) getActivity()).education);
            map.put("healthCondition", ((PeopleManageDetailActivity) getActivity()).healthCondition);
            map.put("difficultyCardNum", ((PeopleManageDetailActivity) getActivity()).difficultyCardNum);
            map.put("isLow", ((PeopleManageDetailActivity) getActivity()).isLow);
            map.put("difficultyType", ((PeopleManageDetailActivity) getActivity()).difficultyType);
            map.put("concernDegree", ((PeopleManageDetailActivity) getActivity()).concernDegree);
        }
    }

    /**
     * A new picker is built on every call. The selected index options1 indexes yearList directly,
     * and the other two option indexes are unused with this single-column picker.
     */
    public void showYearPicker() {
        OptionsPickerView.Builder pvBuilder = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String year = yearList.get(options1);
                yearText.setText(year);
                // The stored year is read back from the label, which matches the chosen yearList
                // string. refresh then calls fillParams again, which sends the new year.
                PeopleDetailListFragment.this.year = yearText.getText().toString();
                refresh();
            }
        });
        pvBuilder.setTitleText("选择年份");
        OptionsPickerView<String> picker = new OptionsPickerView<String>(pvBuilder);
        picker.setPicker(yearList);
        picker.show();
    }
}
