/*
 * Shows one person's record as a scrolling list and drives the host activity's heading and
 * right-hand buttons for editing, change review and related-record screens. The title set by
 * initTitle picks the request endpoint in getDetailUrl, the person id in onViewCreated and most
 * button and header choices, so it must be read first. The presenter registered in onAttach is
 * looked up to request the record on resume and on being shown again, and a PeopleManageDetail
 * handed to onDataResult becomes the detail field that DetailAdapter and its holders read.
 * Follow-up screens are added over this fragment with hide and addToBackStack, so going back
 * reveals it through onHiddenChanged.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.elrerel.grid.view.ScrollListView;
import com.github.library.FileDeal.FileDownUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.AddOverseasPeopleActivity;
import com.elrerel.grid.activity.ModifyMainPeopleDataActivity;
import com.elrerel.grid.activity.PeopleDetailHuActivity;
import com.elrerel.grid.activity.PeopleFlowActivity;
import com.elrerel.grid.activity.PeopleInfoDetailActivity;
import com.elrerel.grid.activity.PeopleManageDetailActivity;
import com.elrerel.grid.bean.request.FlowPeopleExtend;
import com.elrerel.grid.bean.response.PeopleManageDetail;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.PeopleManageDetailFragmentPresenter;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Every host-specific step tests context against PeopleManageDetailActivity, PeopleFlowActivity or
 * PeopleInfoDetailActivity and then casts getActivity() to that same type, so both are expected to
 * refer to one activity. Titles are matched with contains throughout, and in each if/else chain
 * the first matching keyword decides the branch.
 */
public class PeopleManageDetailFragment extends BaseFragment
{

    /**
     * Inflated once and reused: onCreateView returns this same view each time the fragment's view
     * is recreated, which is why onDestroyView detaches it from its old parent in a
     * PeopleManageDetailActivity host.
     */
    private View rootView;
    /**
     * Last PeopleManageDetail received in onDataResult; null until then. DetailAdapter reports
     * zero items while it or its text list is null, so no bind or view-type code runs against a
     * missing record.
     */
    private PeopleManageDetail detail;
    /**
     * Id sent with every detail request; chosen from the host in onViewCreated and left as "" when
     * the host is none of the three handled activity types.
     */
    private String personId = "";
    private DetailAdapter adapter;

    /**
     * Category text filled by initTitle with "人口" or a newline removed; the endpoint, person id,
     * buttons and header layout are all chosen by testing it with contains.
     */
    private String title = "";
    /**
     * Cleared only by getDetailUrl for "境外" titles and never set back to true; read once, when a
     * HeadHolder is built, to decide whether the header button is removed.
     */
    private boolean btnVisivle = true;
    /**
     * Private and only ever false in this class, so the header label falls through to the
     * flowVisible choice and the header passes showTabs false to PeopleFlowFragment2.
     */
    private boolean recordVisible = false;
    /**
     * Set by getDetailUrl for "户籍", "流动" and "待变更" titles and never cleared; switches the header
     * button label to "流动轨迹" and is handed to PeopleFlowFragment2 as flowMode.
     */
    private boolean flowVisible = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null rootView means first creation; otherwise the earlier view tree is handed back as
        // is, and onViewCreated still runs on it again, building a new adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_people_manage_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTitle must come first: setupActionButtons, refreshEditActions and the person-id
        // choice below all read title, which is "" until it runs.
        initTitle();
        setupActionButtons();
        // Both button setups run before any detail is loaded; the "户籍" edit branches return
        // without a button until detail is set, and onDataResult calls refreshEditActions again
        // once it is.
        refreshEditActions();
        // A PeopleManageDetailActivity holds two ids. "易肇" is tested first and uses personId;
        // otherwise titles with "流动" or "待变更" use flowPersonId and every other title uses
        // personId. Example: "流动" gives flowPersonId, "吸毒" gives personId.
        if (context instanceof PeopleManageDetailActivity) {
            if (title.contains("易肇")) {
                personId = ((PeopleManageDetailActivity) context).personId;
            } else if (title.contains("流动") || title.contains("待变更")){
                personId = ((PeopleManageDetailActivity) context).flowPersonId;
            } else {
                personId = ((PeopleManageDetailActivity) context).personId;
            }
        }

        // The other hosts each expose a single id field, taken as is: name from
        // PeopleFlowActivity, id from PeopleInfoDetailActivity.
        if (context instanceof PeopleFlowActivity) {
            personId = ((PeopleFlowActivity) context).name;
        }
        if (context instanceof PeopleInfoDetailActivity) {
            personId = ((PeopleInfoDetailActivity) context).id;
        }

        // The list is set up before getDetailUrl sets its flags, which still works because header
        // holders are only created once data arrives, and HeadHolder reads btnVisivle and
        // flowVisible just once, in its constructor.
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerContent);
        // The adapter keeps no copy of the record; it reads the fragment's detail field on every
        // call, so notifyDataSetChanged is all a new result needs.
        adapter = new DetailAdapter();
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
        rv.setAdapter(adapter);
        PeopleManageDetailFragmentPresenter presenter = (PeopleManageDetailFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        // called for the flags it sets, the url itself is not needed here
        getDetailUrl();
        // Created only when missing, so a view recreated on the same instance keeps the downloader
        // built the first time.
        if (fileDownloader == null) {
            fileDownloader = new FileDownUtil(context);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.PeopleManageDetailFragmentPresenter");
    }

    private FileDownUtil fileDownloader;

    /**
     * Handles results for this fragment. With running false the result's text is shown as a toast;
     * a PeopleManageDetail replaces detail, redraws the list and re-evaluates the edit buttons
     * that wait for data; the string "requestLimits" opens a dialog that back or an outside tap
     * cannot cancel, whose only button closes it and pops the back stack.
     */
    public void onDataResult(boolean running, Object result) {
        if (!running) {
            ToastUtil2.show(context, result.toString());
        }
        if (result instanceof PeopleManageDetail) {
            detail = (PeopleManageDetail) result;
            adapter.notifyDataSetChanged();
            // Repeated here because the "户籍" edit branches return without setting a button while
            // detail is null or has no text rows.
            refreshEditActions();
        }

        if (result.equals("requestLimits")) {
            new AlertDialog.Builder(context).setTitle("警告").setMessage("您的账号今日查询已达到上限，系统已限制该查询。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Maps the title to a detail endpoint by testing keywords in a fixed order and returning at
     * the first hit, so a title holding two keywords gets the earlier one's endpoint; "老人", for
     * instance, is tested before "户籍". Some branches also set btnVisivle or flowVisible; these
     * flags are only ever set here, never reset. A title with no keyword, including "", falls back
     * to the same endpoint as "吸毒".
     */
    private String getDetailUrl() {
        // A "temp" boolean extra on the host's intent overrides the title and returns before any
        // flag is set, so the header keeps the "走访记录" label; HeadHolder also makes its button
        // invisible in that case.
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("temp", false)) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/addPersonHistory/createDetails";
        }
        if (title.contains("吸毒")) {
            return "https://gridservice.example:8443/zhzlApp/person/drugUserDetail";
        } else if (title.contains("老人") || title.contains("老年人")) {
            return "https://gridservice.example:8443/zhzlApp/person/oldPersonBaseInfo";
        } else if (title.contains("户籍")) {
            flowVisible = true;
            return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
        } else if (title.contains("流动")) {
            flowVisible = true;
            return "https://gridservice.example:8443/zhzlApp/person/flowPersonBaseInfo";
        } else if (title.contains("艾滋病")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/aids/aidsDeatil";
        } else if (title.contains("刑满释放")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/basePplRelease/basePplReleaseDeatil";
        } else if (title.contains("社区矫正")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/basePplRectification/basePplRectificationDeatil";
        } else if (title.contains("易肇")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/psychiatricPerson/getPsychiatricPersonDetail";
        } else if (title.contains("信访")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/basePplVisit/basePplVisitDeatil";
        } else if (title.contains("青少年")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/basePplTeenagers/basePplTeenagersDeatil";
        } else if (title.contains("邪教")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/heresyPerson/getHeresyPersonDetail";
        } else if (title.contains("残疾")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/disabledPerson/getDisabledPersonDetail";
        } else if (title.contains("留守")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/leftBehindPerson/getLeftBehindPersonDetail";
        } else if (title.contains("低保")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/lowPerson/getLowPersonDetail";
        } else if (title.contains("临时")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/tempHelp/getTempHelpPersonDetail";
        } else if (title.contains("困境")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/difficultyClildren/getDifficultyChildrenDetail";
        } else if (title.contains("境外")) {
            // The only branch that clears btnVisivle; together with the "境外" test in HeadHolder it
            // removes the header button for these titles.
            btnVisivle = false;
            return "https://gridservice.example:8443/zhzlApp/person/getForeignInfo";
        } else if (title.contains("传销")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/mlm/getmlmDetail";
        } else if (title.contains("失业")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/unemployment/getunemploymentDetail";
        } else if (title.contains("育龄")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/marWoman/getmarWomanDetail";
        } else if (title.contains("其他")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/others/getothersDetail";
        } else if (title.contains("寄递")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/deliveryMan/getdeliveryManDetail";
        } else if (title.contains("危险")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusControl/dangerous/getdangerousDetail";
        } else if (title.contains("常住")) {
            // For "常住" the host's residentType picks the endpoint: "2" gives the "流动" one, "3" the
            // "境外" one, and "1" or any other value the "户籍" one; outside a
            // PeopleManageDetailActivity the "户籍" endpoint is used. No flag is set here, so the
            // header keeps "走访记录".
            if (context instanceof PeopleManageDetailActivity) {
                PeopleManageDetailActivity activity = (PeopleManageDetailActivity) getActivity();
                if (TextUtils.equals(activity.residentType, "1")) {
                    return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
                } else if (TextUtils.equals(activity.residentType, "2")) {
                    return "https://gridservice.example:8443/zhzlApp/person/flowPersonBaseInfo";
                } else if (TextUtils.equals(activity.residentType, "3")) {
                    return "https://gridservice.example:8443/zhzlApp/person/getForeignInfo";
                } else {
                    return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
                }
            }
            return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
        } else if (title.contains("流出")) {
            return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
        } else if (title.contains("待变更")) {
            // flowVisible is set before the host check, then changeType "1" and "2" select the two
            // change endpoints; other values and other hosts read the "户籍" endpoint.
            flowVisible = true;
            if (context instanceof PeopleManageDetailActivity) {
                PeopleManageDetailActivity activity = (PeopleManageDetailActivity) getActivity();
                if (TextUtils.equals(activity.changeType, "1")) {
                    return "https://gridservice.example:8443/zhzlApp/person/changePersonBaseInfo";
                } else if (TextUtils.equals(activity.changeType, "2")) {
                    return "https://gridservice.example:8443/zhzlApp/person/changeFlowPersonBaseInfo";
                } else {
                    return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
                }
            }
            return "https://gridservice.example:8443/zhzlApp/person/personBaseInfo";
        } else if (title.contains("优抚")) {
            return "https://gridservice.example:8443/zhzlApp/realPerson/focusService/specialServiceObjects/getSpcialServiceDetail";
        }
        // Reached when no keyword matched, including the "" title a header name click produces for
        // a personType other than "1", "2" or "3".
        return "https://gridservice.example:8443/zhzlApp/person/drugUserDetail";
    }

    /**
     * Installs the "修改" right button for hosts that allow editing "户籍" or "流动" records. Nothing
     * happens while hidden, without cached user info, or without the "exactly_person_edit" action
     * code. "户籍" buttons fill a PeopleHoseEditFragment from the loaded rows and so wait for
     * detail; "流动" buttons open PeopleFlowAddFragment in presetMode without passing any values
     * from detail. Each editor is added over this fragment on the back stack, so backing out
     * brings onHiddenChanged(false) here.
     */
    private void refreshEditActions() {
        // Returning while hidden leaves the host's right button to whichever fragment is on top,
        // such as an editor opened from here.
        if (isHidden()) return;
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<String> list = userInfo.getActionCodes();
            if (list != null && !list.isEmpty()) {
                if (list.indexOf("exactly_person_edit") != -1) {
                    if (context instanceof PeopleManageDetailActivity) {
                        if (title.contains("户籍")) {
                            // Until a result with text rows arrives no button is set, and this
                            // return also skips the setupActionButtons call at the end of the
                            // method.
                            if (detail == null || detail.getText() == null) return;
                            ((PeopleManageDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies values into the edit form by scanning the row labels
                                    // with contains. A later matching row overwrites an earlier
                                    // one, and a missing label leaves that field unset. actualAddress
                                    // is copied only when actualAddressId is non-empty.
                                    PeopleHoseEditFragment fragment = new PeopleHoseEditFragment();
                                    fragment.actualAddressId=detail.getProfile().getActualAddrId();
                                    if (!TextUtils.isEmpty(fragment.actualAddressId)) fragment.actualAddress=detail.getProfile().getActualAddr();
                                    fragment.gridId=detail.getProfile().getgId();
                                    for (int i = 0; i < detail.getText().size(); i++) {
                                        if (detail.getText().get(i).getText().contains("宗教信仰")) fragment.originBelieveValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("现住地")) fragment.nowLocationValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("住所类型")) fragment.locationTypeValue=detail.getText().get(i).getValue();

                                        if (detail.getText().get(i).getText().contains("所属网格")) fragment.gridValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("身高")) fragment.heightValue=detail.getText().get(i).getValue();

                                        if (detail.getText().get(i).getText().contains("是否常住")) fragment.livingOn=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("是否关注")) fragment.subscribe=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("联系方式")) fragment.contact=detail.getText().get(i).getValue();
                                    }
                                    if (detail.getProfile() !=null)
                                        fragment.nowAllLocationValue=detail.getProfile().getRAddr();
                                    // hide plus add keeps this fragment and its state alive
                                    // beneath the editor, and addToBackStack makes back pop the
                                    // editor and show this one again, where onHiddenChanged
                                    // reloads the "户籍" record.
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleHoseEditFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        } else if (title.contains("流动")) {
                            ((PeopleManageDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PeopleFlowAddFragment fragment = new PeopleFlowAddFragment();
                                    // presetMode is the only value set on the editor; nothing from
                                    // detail or personId is handed over here.
                                    fragment.presetMode = true;
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleFlowAddFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        }


                    } else if (context instanceof PeopleFlowActivity) {
                        if (title.contains("户籍")) {
                            // Same wait for loaded text rows as in the PeopleManageDetailActivity
                            // branch.
                            if (detail == null || detail.getText() == null) return;
                            ((PeopleFlowActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the PeopleManageDetailActivity branch, only five row
                                    // labels and the full address are copied; the profile's
                                    // address id, address and grid id are not set.
                                    PeopleHoseEditFragment fragment = new PeopleHoseEditFragment();
                                    for (int i = 0; i < detail.getText().size(); i++) {
                                        if (detail.getText().get(i).getText().contains("宗教信仰")) fragment.originBelieveValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("现住地")) fragment.nowLocationValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("住所类型")) fragment.locationTypeValue=detail.getText().get(i).getValue();

                                        if (detail.getText().get(i).getText().contains("所属网格")) fragment.gridValue=detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("身高")) fragment.heightValue=detail.getText().get(i).getValue();
                                    }
                                    if (detail.getProfile() !=null)
                                        fragment.nowAllLocationValue=detail.getProfile().getRAddr();
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleHoseEditFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        } else if (title.contains("流动")) {
                            ((PeopleFlowActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PeopleFlowAddFragment fragment = new PeopleFlowAddFragment();
                                    fragment.presetMode = true;
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleFlowAddFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        }
                    } else if (context instanceof PeopleInfoDetailActivity) {
                        // PeopleInfoDetailActivity hosts offer editing only when their showModifyButton
                        // flag is set.
                        if (!((PeopleInfoDetailActivity) context).showModifyButton) return;
                        // With showModifyButton set, the buttons match the PeopleFlowActivity
                        // ones: five labels plus the full address for "户籍", presetMode alone for
                        // "流动".
                        if (title.contains("户籍")) {
                            if (detail == null || detail.getText() == null) return;
                            ((PeopleInfoDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PeopleHoseEditFragment fragment = new PeopleHoseEditFragment();
                                    for (int i = 0; i < detail.getText().size(); i++) {
                                        if (detail.getText().get(i).getText().contains("宗教信仰"))
                                            fragment.originBelieveValue = detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("现住地"))
                                            fragment.nowLocationValue = detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("住所类型"))
                                            fragment.locationTypeValue = detail.getText().get(i).getValue();

                                        if (detail.getText().get(i).getText().contains("所属网格"))
                                            fragment.gridValue = detail.getText().get(i).getValue();
                                        if (detail.getText().get(i).getText().contains("身高"))
                                            fragment.heightValue = detail.getText().get(i).getValue();
                                    }
                                    if (detail.getProfile() !=null)
                                        fragment.nowAllLocationValue=detail.getProfile().getRAddr();
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleHoseEditFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        } else if (title.contains("流动")) {
                            ((PeopleInfoDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PeopleFlowAddFragment fragment = new PeopleFlowAddFragment();
                                    fragment.presetMode = true;
                                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleFlowAddFragment.class.getName()).addToBackStack(null).commit();
                                }
                            });
                        }
                    }
                }
                // Runs after the edit branches whenever none of them returned early, so a button
                // it sets, such as "变更审核" for "待变更" titles, is set after theirs.
                setupActionButtons();
            }
        }
    }

    /**
     * Reads the raw title and strips one marker: from arguments "人口" is removed (with "" when the
     * key is missing), from the intent a newline is. Example: an argument "流动人口" becomes "流动"; an
     * intent title "户籍\n人口" becomes "户籍人口". The cleaned title plus "详情" is then shown through the
     * host's own title setter.
     */
    private void initTitle() {
        String title;
        String key;
        // Arguments take priority: a nested instance opened from the header name always has a
        // Bundle, even when it holds no "title" key.
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            key = "人口";
        } else {
            title = getActivity().getIntent().getStringExtra("title");
            key = "\n";
        }
        this.title = title.replace(key, "");
        if (context instanceof PeopleManageDetailActivity) {
            // For "待变更" the heading comes from changeType instead: "1" shows "户籍人口详情", any other
            // value "流动人口详情".
            if (this.title.contains("待变更")) {
                if (TextUtils.equals("1", ((PeopleManageDetailActivity) context).changeType)) {
                    ((PeopleManageDetailActivity) context).setTitleText(String.format("%s详情", "户籍人口"));
                } else {
                    ((PeopleManageDetailActivity) context).setTitleText(String.format("%s详情", "流动人口"));
                }
            } else {
                ((PeopleManageDetailActivity) context).setTitleText(String.format("%s详情", this.title));
            }
        }
        if (context instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) context).setTitle2(String.format("%s详情", this.title));
        }
        if (context instanceof PeopleInfoDetailActivity) {
            ((PeopleInfoDetailActivity) context).setCenterText(String.format("%s详情", this.title));
        }
    }

    /**
     * Fires for the hide and show done by the fragment transactions in this class; those do not
     * pass through onResume, so a reload after returning from a screen added on top has to start
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("grid_debug", "PeoplemanageDetailfragment onHiddenChanged");
        if (!hidden) {
            // Title and buttons are set again because the screen that was on top may have changed
            // the host's heading and right button.
            initTitle();
            refreshEditActions();
            // Only "户籍" and "流动" records, the ones with edit screens here, reload on return; other
            // titles keep the record they already show.
            if (title.contains("户籍") || title.contains("流动")) {
                PeopleManageDetailFragmentPresenter presenter = (PeopleManageDetailFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
                if (presenter != null) {
                    presenter.loadDetail(getDetailUrl(), this.personId);
                }
            }
        } else {
            // In mainPeopleMode the host's right button is removed while this fragment is covered.
            if (getActivity() instanceof PeopleManageDetailActivity && ((PeopleManageDetailActivity) getActivity()).mainPeopleMode) {
                ((PeopleManageDetailActivity) getActivity()).hideRightButton();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.log("------------------------------>des44", new Object[0]);


        // The cached rootView is detached so the next onCreateView can hand it to a new container;
        // a View that still has a parent cannot be added to another one.
        if (context instanceof PeopleManageDetailActivity) {
            if (rootView != null) {
                ViewGroup mGroup = (ViewGroup) rootView.getParent();
                mGroup.removeView(rootView);
            }
            ((PeopleManageDetailActivity) getActivity()).hideRightButton();
        }
        if (context instanceof PeopleFlowActivity) {
            ((PeopleFlowActivity) getActivity()).hideRightButton();
        }
        if (!title.contains("户籍") && !title.contains("流动")) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("------------------------------>des", new Object[0]);
    }

    @Override
    public void onResume() {

        Logger.log("----------------------->re", new Object[0]);
        super.onResume();
        loadDetail();
    }

    /**
     * Public entry for a reload. getDetailUrl is evaluated fresh, so host fields such as
     * residentType or changeType are read at call time, and the current personId is sent. Nothing
     * is requested while no presenter is registered for this fragment.
     */
    public void loadDetail() {
        PeopleManageDetailFragmentPresenter presenter = (PeopleManageDetailFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
        if (presenter != null) {
            presenter.loadDetail(getDetailUrl(), this.personId);
        }
    }

    /**
     * Sets host buttons that do not depend on loaded rows. With the "personnel_edit" action code
     * in a PeopleManageDetailActivity, "境外" titles get a "修改" button opening
     * AddOverseasPeopleActivity with operationType 2 and the current detail, and in mainPeopleMode
     * other titles get one opening ModifyMainPeopleDataActivity. Regardless of permissions, "待变更"
     * titles get a "变更审核" button.
     */
    public void setupActionButtons() {
        UserInfo user = UserInfoCache.getUserInfo();
        if (user != null) {
            List<String> actionCodes = user.getActionCodes();
            if (actionCodes != null && !actionCodes.isEmpty()) {
                if (actionCodes != null) {
                    if (actionCodes.contains("personnel_edit")) {
                        if (context instanceof PeopleManageDetailActivity) {
                            if (title.contains("境外")) {
                                ((PeopleManageDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, AddOverseasPeopleActivity.class);
                                        intent.putExtra("operationType", 2);
                                        // detail is read when the button is pressed, so it is null
                                        // if no result has arrived yet.
                                        intent.putExtra("data", detail);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                if (((PeopleManageDetailActivity) getActivity()).mainPeopleMode) {
                                    ((PeopleManageDetailActivity) getActivity()).setRightButton("修改", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The click does nothing until the host has a
                                            // mainPeople.
                                            if (((PeopleManageDetailActivity) getActivity()).mainPeople != null) {
                                                Intent intent = new Intent(getActivity(), ModifyMainPeopleDataActivity.class);
                                                intent.putExtra("id", ((PeopleManageDetailActivity) getActivity()).mainPeople.getId());
                                                intent.putExtra("pId", ((PeopleManageDetailActivity) getActivity()).mainPeople.getpId());
                                                intent.putExtra("title", title);
                                                // Started through the activity, so the result for
                                                // request code 1000 goes to the activity's
                                                // onActivityResult rather than this fragment's.
                                                getActivity().startActivityForResult(intent, 1000);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
        // Checked outside the permission block, so any user gets this button on a "待变更" record in
        // a PeopleManageDetailActivity, set after any "修改" button above.
        if (context instanceof PeopleManageDetailActivity && title.contains("待变更")) {
            ((PeopleManageDetailActivity) getActivity()).setRightButton("变更审核", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("是否同意变更");
                    // "同意" sits in the negative slot and sends changeState "1"; "不同意" sits in the
                    // positive slot and sends "2".
                    builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The record id sent is the host's personId field, read when the
                            // choice is made.
                            submitChange(((PeopleManageDetailActivity) getActivity()).personId, "1");
                        }
                    });
                    builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitChange(((PeopleManageDetailActivity) getActivity()).personId, "2");
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * Sends the review decision as a GET with id and changeState and shows a progress dialog that
     * both callbacks dismiss. Success means the JSON field "success" reads as the string "1";
     * optString turns a numeric 1 into "1" and a missing field into "", which counts as failure.
     * Success toasts and pops the back stack, anything else toasts failure; an empty body or
     * unparsable JSON ends with only a printed stack trace.
     */
    private void submitChange(String id, String changeState) {
        showDialog();
        OkHttpUtils.get().url("https://gridservice.example:8443/zhzlApp/person/updateChange").addParams("id", id).addParams("changeState", changeState).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (TextUtils.equals("1", jsonObject.optString("success"))) {
                            ToastUtil2.show(context, "变更成功");
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            ToastUtil2.show(context, "变更失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissDialog();
            }
        });
    }


    /**
     * Row layout: position 0 is the profile header, positions 1 to n show the n text rows, and one
     * trailing row is added when personTab or otherInfos is non-empty. Example: 5 text rows and 3
     * other-info entries give 7 items, the last at position 6 shown as the other-info grid.
     */
    private class DetailAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            Logger.log("---------------------->", getItemCount());
            if (position == 0) {
                return 0;
            } else if (detail.getPersonTab()!=null&&detail.getPersonTab().size()>0&&position == getItemCount() - 1) {
                return 2;
            } else if (detail.getOtherInfos()!= null&&detail.getOtherInfos().size()>0&&position == getItemCount() - 1) {
                return 3;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peoplemanage_head_item, parent, false);
                return new HeadHolder(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peoplemanage_normal_item, parent, false);
                return new NormalItemHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peoplemanage_mark_item, parent, false);
                return new PersonTabHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peoplemanage_mark_item, parent, false);
            return new OtherInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHolder) {
                // The image path is appended to ServerConfig2.BASE_URL and loaded at a fifth of
                // its size, circle-cropped, with the same default drawable as placeholder and on
                // error.
                com.bumptech.glide.DrawableRequestBuilder<String> builder = Glide.with(context).load(ServerConfig2.BASE_URL + detail.getProfile().getImage()).sizeMultiplier(0.2f).placeholder(R.mipmap.moren).centerCrop().error(R.mipmap.moren).transform(new ImageLoaderUtil.CircleTransform(getContext()));
                builder.into(((HeadHolder) holder).headImage);
                // Set to "" when the gender is empty so a recycled header does not keep a previous
                // person's gender; otherwise wrapped in full-width parentheses.
                String genderText = "";
                if (!TextUtils.isEmpty(detail.getProfile().getGender())) {
                    genderText = "（" + detail.getProfile().getGender() + "）";
                }
                ((HeadHolder) holder).gender.setText(genderText);
                ((HeadHolder) holder).headName.setText(detail.getProfile().getName());
                ((HeadHolder) holder).birthday.setText(detail.getProfile().getBirthday());
                ((HeadHolder) holder).homeLocation.setText(detail.getProfile().getActualAddr());
            } else if (holder instanceof NormalItemHolder) {
                ((NormalItemHolder) holder).titleView.setText(detail.getText().get(position - 1).getText());
                ((NormalItemHolder) holder).contentView.setText(detail.getText().get(position - 1).getValue());
                // The extend block is considered only when the record has carried children or
                // co-residents. Any layout_extend child is removed first, since holders are
                // recycled and an earlier bind may have appended one; the block is then re-added
                // only on the last text row, whose position equals the text count. Example: with 6
                // text rows it goes under position 6.
                if ((detail.getCarryChild() != null && detail.getCarryChild().size() > 0) || (detail.getCoResident()!=null && detail.getCoResident().size()>0)){
                    ViewGroup vg = (ViewGroup) ((NormalItemHolder) holder).container.findViewById(R.id.layout_extend);
                    if (vg != null) {
                        ((NormalItemHolder) holder).container.removeView(vg);
                    }
                    if (position == detail.getText().size()) {
                        addExtendViews(detail, ((NormalItemHolder) holder).container);
                    }
                }
            } else if (holder instanceof PersonTabHolder) {
                // Entries are appended only when the holder's list size differs from the tab
                // count; with equal sizes the existing entries are kept and just redrawn. The
                // SimpleAdapter wraps this same list, so notifyDataSetChanged is enough to show
                // additions.
                if (((PersonTabHolder) holder).items.size() != detail.getPersonTab().size()) {
                    for (String personTab : detail.getPersonTab()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("btnName", personTab);
                        ((PersonTabHolder) holder).items.add(map);
                    }
                    ((PersonTabHolder) holder).adapter.notifyDataSetChanged();
                } else {
                    ((PersonTabHolder) holder).adapter.notifyDataSetChanged();
                }
            } else if (holder instanceof OtherInfoHolder) {
                // Each other-info entry becomes a map with an empty numHint, the full image URL
                // and the label text, the keys the holder's SimpleAdapter binds; the same size
                // check as for tabs decides whether entries are appended.
                if (((OtherInfoHolder) holder).items.size() != detail.getOtherInfos().size()) {
                    for (PeopleManageDetail.OtherInfosBean ps : detail.getOtherInfos()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("numHint", "");
                        map.put("centerImage", ServerConfig2.BASE_URL + ps.getImg());
                        map.put("name", ps.getText());
                        ((OtherInfoHolder) holder).items.add(map);
                    }
                    if (((OtherInfoHolder) holder).items.size() == 0) {
                        ((OtherInfoHolder) holder).headView.setVisibility(View.GONE);
                    }
                    ((OtherInfoHolder) holder).adapter.notifyDataSetChanged();
                } else {
                    ((OtherInfoHolder) holder).adapter.notifyDataSetChanged();
                }
                ((OtherInfoHolder) holder).gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clicks branch on the entry's text. The summary and the record lists read
                        // the host's data, so they open only in a PeopleManageDetailActivity; there
                        // any label not matched below opens PeopleDetailListFragment.
                        Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
                        if (getActivity() instanceof PeopleManageDetailActivity) {
                            ((PeopleManageDetailActivity) getActivity()).setRecordName(map.get("name") + "");
                        }
                        Logger.log("--------------------->mark1", new Object[0]);
                        // For these two labels the host receives detail's control and mControl
                        // values before PeopleManageSummaryFragment is added over this one; in
                        // other hosts nothing opens.
                        if (map.get("name").toString().equals("脱管记录") || map.get("name").toString().equals("漏管记录")) {
                            Logger.log("--------------------->mark2", new Object[0]);
                            if (getActivity() instanceof PeopleManageDetailActivity) {
                                ((PeopleManageDetailActivity) getActivity()).setControl(detail.getControl());
                                ((PeopleManageDetailActivity) getActivity()).setMControl(detail.getmControl());
                                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, new PeopleManageSummaryFragment(), PeopleManageSummaryFragment.class.getName()).addToBackStack(null).commit();
                            }


                        } else if (map.get("name").toString().equals("户籍关系")) {

                            // Works in any host: the id is the host's personId in a
                            // PeopleManageDetailActivity and this fragment's personId elsewhere.
                            Intent intent = new Intent(context, PeopleDetailHuActivity.class);
                            intent.putExtra("id", context instanceof PeopleManageDetailActivity ? ((PeopleManageDetailActivity) context).personId : personId);
                            startActivity(intent);
                        } else if (map.get("name").toString().equals("救助记录")) {


                            if (getActivity() instanceof PeopleManageDetailActivity) {
                                ((PeopleManageDetailActivity) getActivity()).setRecordPersonId(detail.getPId());
                            }

                            // Reuses PeopleFlowFragment2 with tabs and flowMode off and rescueMode
                            // on, passing the profile name and the value of the last row whose
                            // label contains "公民身份"; the record person id is handed to the host
                            // only in a PeopleManageDetailActivity.
                            PeopleFlowFragment2 fragment = new PeopleFlowFragment2();
                            fragment.showTabs = false;
                            fragment.flowMode = false;
                            fragment.rescueMode = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("name", detail.getProfile().getName());
                            for (PeopleManageDetail.TextBean textBean : detail.getText()) {
                                if (textBean.getText().contains("公民身份")) {
                                    bundle.putString("cardNum", textBean.getValue());
                                }
                            }
                            fragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleFlowFragment2.class.getName()).addToBackStack(null).commit();

                        } else if (getActivity() instanceof PeopleManageDetailActivity) {
                            // Only "易肇" and "吸毒" titles set the record person id to detail's pId
                            // before PeopleDetailListFragment opens; for other titles the host's
                            // record id is left unchanged.
                            if (title.contains("易肇")||title.contains("吸毒")) {
                                ((PeopleManageDetailActivity) getActivity()).setRecordPersonId(detail.getPId());
                            }


                            Logger.log("--------------------->mark3", new Object[0]);
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, new PeopleDetailListFragment(), PeopleDetailListFragment.class.getName()).addToBackStack(null).commit();

                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (detail == null|| detail.getText() == null) {
                return 0;
            }
            if ((detail.getPersonTab() == null || detail.getPersonTab().size() == 0)&&(detail.getOtherInfos() != null && detail.getOtherInfos().size() != 0)) {
                return detail.getText().size() == 0 ? 0 : detail.getText().size() + 2;
            } else if ((detail.getPersonTab() != null && detail.getPersonTab().size() != 0)|| (detail.getOtherInfos() != null && detail.getOtherInfos().size() != 0)) {
                if (detail.getOtherInfos() != null && (detail.getOtherInfos().size() != 0 || (detail.getPersonTab() == null && detail.getPersonTab().size() == 0))) {
                    return detail.getText().size() == 0 ? 0 : detail.getText().size() + 2;
                } else {
                    return detail.getText().size() == 0 ? 0 : detail.getText().size() + 2;
                }
            } else  {
                 return detail.getText().size() == 0 ? 0 : detail.getText().size() + 1;

            }
        }




    }




    /**
     * Profile header row. Its constructor fixes the name click and the side button from title and
     * the flags as they stand at creation, so a later flag change only shows once a new header
     * holder is created.
     */
    private class HeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView headImage;
        private TextView headName;
        private TextView birthday;
        private TextView gender;
        private TextView homeLocation;
        private Button walkButton;

        public HeadHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.headImage);
            headName = (TextView) itemView.findViewById(R.id.headName);
            birthday = (TextView) itemView.findViewById(R.id.birthday);
            gender = (TextView) itemView.findViewById(R.id.gender);
            homeLocation = (TextView) itemView.findViewById(R.id.homeLocation);
            walkButton = (Button) itemView.findViewById(R.id.WalkOrHelp);
            // The name opens a nested detail only when the title has neither "户籍" nor "境外"; "吸毒"
            // and "流动" headers, for example, are clickable.
            headName.setOnClickListener(!title.contains("户籍") && !title.contains("境外") ? this : null);
            // The side button is removed (GONE) for "户籍", "境外" or "流动" titles when btnVisivle is
            // false or the host is a PeopleInfoDetailActivity. Example: "境外" is removed in any
            // host once getDetailUrl has passed its branch; "户籍" in a PeopleManageDetailActivity
            // keeps the button.
            if ((!btnVisivle || getActivity() instanceof PeopleInfoDetailActivity) && ((title.contains("户籍") || title.contains("境外")) || title.contains("流动"))) {
                walkButton.setVisibility(View.GONE);
            }
            walkButton.setOnClickListener(this);
            // Label priority is recordVisible, then flowVisible, then "走访记录"; so "户籍", "流动" and
            // "待变更" titles read "流动轨迹" and the rest "走访记录".
            walkButton.setText(recordVisible ? "记录信息" : flowVisible ? "流动轨迹" : "走访记录");
            // Applied last, so the "temp" extra overrides the choice above; INVISIBLE keeps the
            // button's space in the layout.
            if (getActivity().getIntent().getBooleanExtra("temp", false)) {
                walkButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.WalkOrHelp:
                    // The host's record id is detail's pId, or detail's id when pId is empty.
                    if (getActivity() instanceof PeopleManageDetailActivity) {//给走访记录赋值传id
                        ((PeopleManageDetailActivity) getActivity()).setRecordPersonId(TextUtils.isEmpty(detail.getPId()) ? detail.getId() : detail.getPId());
                    }

                    PeopleFlowFragment2 fragment = new PeopleFlowFragment2();
                    fragment.showTabs = recordVisible;
                    fragment.flowMode = flowVisible;
                    // readOnly is true only for "待变更" titles.
                    fragment.readOnly = title == null ? false : title.contains("待变更");
                    Bundle bundle = new Bundle();
                    bundle.putString("name", detail.getProfile().getName());
                    if (getActivity() instanceof PeopleManageDetailActivity) {
                        // In a PeopleManageDetailActivity, pTypeIds "304", "310" and "311"
                        // overwrite detail's pType with a fixed name before it is sent as the
                        // "title" argument; other codes send pType as it is. The change is made on
                        // the shared detail, so later reads of pType see it too.
                        if (TextUtils.equals("304", detail.getpTypeIds())) {
                            detail.setpType("孤寡空巢老人");
                        } else if (TextUtils.equals("310", detail.getpTypeIds())) {
                            detail.setpType("三无老人");
                        } else if (TextUtils.equals("311", detail.getpTypeIds())) {
                            detail.setpType("重病卧床老人");
                        }

                        bundle.putString("title", detail.getpType());

                        // pId is the host's personId for "户籍" titles and its flowPersonId for
                        // every other title.
                        if (title.contains("户籍")) {
                            bundle.putString("pId", ((PeopleManageDetailActivity) getActivity()).personId);
                        } else {
                            bundle.putString("pId", ((PeopleManageDetailActivity) getActivity()).flowPersonId);
                        }
                    }
                    // No break, so when several labels contain "公民身份" the last row's value is sent
                    // as cardNum.
                    for (PeopleManageDetail.TextBean textBean : detail.getText()) {
                        if (textBean.getText().contains("公民身份")) {
                            bundle.putString("cardNum", textBean.getValue());
                        }
                    }
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, fragment, PeopleFlowFragment2.class.getName()).addToBackStack(null).commit();

                    break;
                case R.id.headName:
                    // personType "1", "2" and "3" map to titles "户籍", "流动" and "境外"; null maps to
                    // "户籍", and any other value puts no title, which the nested fragment reads as
                    // "" and so loads the fallback endpoint. In a PeopleManageDetailActivity the
                    // nested fragment then takes personId or flowPersonId from the host by that
                    // title, as onViewCreated does.
                    PeopleManageDetailFragment detailFragment = new PeopleManageDetailFragment();
                    bundle = new Bundle();
                    if (detail.getPersonType() != null) {
                        if (detail.getPersonType().equals("1")) {
                            bundle.putString("title", "户籍");
                        } else if (detail.getPersonType().equals("2")) {
                            bundle.putString("title", "流动");
                        } else if (detail.getPersonType().equals("3")) {
                            bundle.putString("title", "境外");
                        }
                    } else {
                        bundle.putString("title", "户籍");
                    }

                    if (getActivity() instanceof PeopleManageDetailActivity) {
                        ((PeopleManageDetailActivity) getActivity()).setRecordPersonId(detail.getPId());
                    }

                    detailFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter_anim, R.anim.pop_exit_anim).hide(PeopleManageDetailFragment.this).add(R.id.fragmentContent, detailFragment, PeopleManageDetailFragment.class.getName()).addToBackStack(null).commit();
                    break;
            }
        }
    }


    /**
     * Label and value row; container is the group that addExtendViews appends the co-resident and
     * child block to.
     */
    private class NormalItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ViewGroup container;

        public NormalItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.head);
            contentView = (TextView) itemView.findViewById(R.id.content);
            container = (ViewGroup) itemView.findViewById(R.id.viewgroup);
        }
    }

    /**
     * Tab grid row. items starts empty for each holder and is filled on bind; each entry's
     * "btnName" is shown in the gridBtn view of a z_corner_button cell.
     */
    private class PersonTabHolder extends RecyclerView.ViewHolder {
        private List<Map<String, String>> items = new ArrayList<>();
        private ScrollGridView gridView;
        private SimpleAdapter adapter;

        public PersonTabHolder(View itemView) {
            super(itemView);
            gridView = (ScrollGridView) itemView.findViewById(R.id.mGridView);
            adapter = new SimpleAdapter(itemView.getContext(), items, R.layout.z_corner_button, new String[]{"btnName"}, new int[]{R.id.gridBtn});
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Other-info grid row. The view binder loads String values bound to ImageViews through Glide
     * at a fifth of their size and returns true so SimpleAdapter skips its own image handling;
     * returning false for other views lets SimpleAdapter set numHint and name as text.
     */
    private class OtherInfoHolder extends RecyclerView.ViewHolder {
        private List<Map<String, Object>> items = new ArrayList<>();
        private ScrollGridView gridView;
        private TextView headView;
        private SimpleAdapter adapter;

        public OtherInfoHolder(View itemView) {
            super(itemView);
            ((TextView)itemView.findViewById(R.id.head)).setText("其他信息");
            gridView = (ScrollGridView) itemView.findViewById(R.id.mGridView);
            headView = (TextView) itemView.findViewById(R.id.head);
            adapter = new SimpleAdapter(itemView.getContext(), items, R.layout.item_peoplemanage_other_item, new String[]{"numHint", "centerImage", "name"}, new int[]{R.id.numHint, R.id.centerImage, R.id.name});
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if (view instanceof ImageView && data instanceof String) {
                        ImageView iv = (ImageView) view;
                        Glide.with(context).load(data.toString()).sizeMultiplier(0.2f).into(iv);
                        return true;
                    }
                    return false;
                }
            });
            gridView.setAdapter(adapter);
        }
    }


    /**
     * Appends the co-resident and carried-child block to a text row's container, only for titles
     * containing "流动". Both lists are read-only: each field is disabled, given a white background
     * and filled from its entry, and every row is numbered on its badge. Each section title is
     * made visible whether or not its list has entries.
     */
    public void addExtendViews(PeopleManageDetail detail,ViewGroup v){
        if (title.contains("流动")){
            // Inflated without a parent, so addView gives it the container's default layout
            // parameters.
            View view = getLayoutInflater().inflate(R.layout.layout_flow_people_extend, null, false);
            v.addView(view);
            view.setVisibility(View.VISIBLE);
            ScrollListView lvLive = (ScrollListView) view.findViewById(R.id.lv_live);
            ScrollListView lvChild = (ScrollListView) view.findViewById(R.id.lv_child);
            if (detail!=null&&detail.getCoResident()!=null&& detail.getCoResident().size()>0){
                view.findViewById(R.id.tv_title_livepeople).setVisibility(View.VISIBLE);
                lvLive.setAdapter(new ItemAdapter<FlowPeopleExtend.LiveTogether>(getActivity(), detail.getCoResident(), R.layout.item_people_involved_livepeople) {
                    @Override
                    public void convert(ViewHolder holder, FlowPeopleExtend.LiveTogether data, int position) {
                        Button bt_position = (Button) holder.findView(R.id.bt_statue);
                        EditText et_cardNum = (EditText) holder.findView(R.id.ed_cardNum);
                        EditText et_name = (EditText) holder.findView(R.id.ed_Name);
                        EditText et_sex = (EditText) holder.findView(R.id.ed_sex);
                        EditText et_birth = (EditText) holder.findView(R.id.ed_birth);
                        TextView tv_relation = (TextView) holder.findView(R.id.ed_relation);
                        EditText et_career = (EditText) holder.findView(R.id.ed_career);
                        EditText et_work_place = (EditText) holder.findView(R.id.ed_work_place);
                        EditText et_phone = (EditText) holder.findView(R.id.ed_phone);
                        EditText et_address = (EditText) holder.findView(R.id.ed_address);

                        // Disabling the fields keeps the block display-only inside the detail
                        // list.
                        et_cardNum.setEnabled(false);
                        et_name.setEnabled(false);
                        et_sex.setEnabled(false);
                        et_birth.setEnabled(false);
                        tv_relation.setEnabled(false);
                        et_career.setEnabled(false);
                        et_work_place.setEnabled(false);
                        et_phone.setEnabled(false);
                        et_address.setEnabled(false);

                        et_cardNum.setBackgroundColor(Color.WHITE);
                        et_name.setBackgroundColor(Color.WHITE);
                        et_sex.setBackgroundColor(Color.WHITE);
                        et_birth.setBackgroundColor(Color.WHITE);
                        et_career.setBackgroundColor(Color.WHITE);
                        et_work_place.setBackgroundColor(Color.WHITE);
                        et_phone.setBackgroundColor(Color.WHITE);
                        et_address.setBackgroundColor(Color.WHITE);
                        tv_relation.setBackgroundColor(Color.WHITE);


                        et_cardNum.setText(data.getCardNum());
                        et_name.setText(data.getName());
                        et_sex.setText(data.getGenderText());
                        et_birth.setText(data.getBirthDate());
                        et_career.setText(data.getJob());
                        et_work_place.setText(data.getsPlace());
                        et_phone.setText(data.getPhone());
                        et_address.setText(data.getProvinceCity());
                        tv_relation.setText(data.getRelationName());

                        bt_position.setBackgroundResource(R.mipmap.involve_positon);
                        // position is zero-based, so the first entry's badge reads "1".
                        bt_position.setText((position + 1) + "");
                        tv_relation.setCompoundDrawables(null, null, null, null);
                    }
                });

            } else {
                view.findViewById(R.id.tv_title_livepeople).setVisibility(View.VISIBLE);
            }
            if (detail!=null&& detail.getCarryChild() != null && detail.getCarryChild().size() > 0){
                view.findViewById(R.id.tv_title_child).setVisibility(View.VISIBLE);
                // Carried children are bound the same way as co-residents, with name, card number,
                // gender text and age.
                lvChild.setAdapter(new ItemAdapter<FlowPeopleExtend.Child>(getActivity(), detail.getCarryChild(), R.layout.item_people_involved_child) {
                    @Override
                    public void convert(ViewHolder holder, FlowPeopleExtend.Child data, int position) {
                        Button bt_position = (Button) holder.findView(R.id.bt_statue);
                        EditText ed_name = (EditText) holder.findView(R.id.ed_name);
                        EditText ed_cardNum = (EditText) holder.findView(R.id.ed_cardNum);
                        TextView ed_sex = (TextView) holder.findView(R.id.ed_sex);
                        EditText ed_age = (EditText) holder.findView(R.id.ed_age);

                        ed_name.setEnabled(false);
                        ed_cardNum.setEnabled(false);
                        ed_sex.setEnabled(false);
                        ed_age.setEnabled(false);
                        ed_name.setBackgroundColor(Color.WHITE);
                        ed_cardNum.setBackgroundColor(Color.WHITE);
                        ed_sex.setBackgroundColor(Color.WHITE);
                        ed_age.setBackgroundColor(Color.WHITE);

                        ed_name.setText(data.getName());
                        ed_cardNum.setText(data.getCardNum());
                        ed_sex.setText(data.getGenderText());

                        ed_age.setText(data.getAge());
                        ed_sex.setCompoundDrawables(null, null, null, null);
                        bt_position.setBackgroundResource(R.mipmap.involve_positon);
                        // Numbered from 1, like the co-resident rows.
                        bt_position.setText((position + 1) + "");
                    }
                });
            } else {
                view.findViewById(R.id.tv_title_child).setVisibility(View.VISIBLE);
            }
        }
    }
}
