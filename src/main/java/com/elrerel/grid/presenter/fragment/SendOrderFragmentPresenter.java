/*
 * Presenter for a ReplyActivity and its SendOrderFragment that calls the grid server's order
 * endpoints, shows a progress dialog on the activity while each call runs, and hands the parsed
 * results to the fragment. Each method starts one request, and its callback looks the fragment up
 * again through LifecycleDispatcher.findFragment before calling a show… method on it, so results
 * reach whichever fragment is attached when the reply arrives. replyActivity is captured in
 * onActivityCreated or onActivityStarted, and most loaders call it without a null check, so one of
 * those callbacks must have run with a ReplyActivity first. setSendOrder must be called before
 * submitOrder, because the upload serializer reads sendOrder when the files are done.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.commonlib.bean.response.DomainName;
import com.elrerel.commonlib.bean.response.MoreTreeItem;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.view.TabPickerView.PickerTree;
import com.elrerel.grid.activity.ReplyActivity;
import com.elrerel.grid.bean.request.SendOrder;
import com.elrerel.grid.bean.response.DefaultEventUser;
import com.elrerel.grid.bean.response.GridPeople;
import com.elrerel.grid.fragment.SendOrderFragment;
import com.elrerel.grid.util.FileUploader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class SendOrderFragmentPresenter extends LifecycleHandler {

    /**
     * Hosting activity used for the progress dialog and toasts; it is assigned only when the
     * activity in a lifecycle callback is a ReplyActivity, and no shown callback clears it.
     */
    private ReplyActivity replyActivity;
    /**
     * Reassigned from findFragment inside each success callback just before use, so it holds the
     * fragment seen by the most recent reply.
     */
    private SendOrderFragment orderView;
    /**
     * Order body for submitOrder; the upload serializer writes the uploaded file ids into this
     * same object and then serializes it.
     */
    private SendOrder sendOrder;
    /**
     * Single-element list wrapping the root node from the last successful loadDeptTree call; it is
     * replaced on each success.
     */
    private List<MoreTreeItem> deptTree;
    /**
     * Same as deptTree but filled by loadDeptLlrTree; the two lists never overwrite each other.
     */
    private List<MoreTreeItem> llrTree;

    /**
     * Stores the reference as given, so later changes by the caller, or by the submitOrder
     * serializer, show up in both places.
     */
    public void setSendOrder(SendOrder sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Other activity types leave the current reference untouched.
        if (activity instanceof ReplyActivity)
            replyActivity = (ReplyActivity) activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Re-capturing on start keeps the reference on the ReplyActivity that started most
        // recently, even if another ReplyActivity was created in between.
        if (activity instanceof ReplyActivity)
            replyActivity = (ReplyActivity) activity;
    }

    /**
     * Shows the dialog, then builds a FileUploader for the doTask endpoint that first uploads the
     * files described by the four lists and then posts the order JSON. The lists go to the builder
     * exactly as received, and deleteAfterUpload is set to true. The order body is produced only
     * after the uploads finish, by the serializer below.
     */
    public void submitOrder(ArrayList<String> ids, List<String> mainTitles, List<String> mainIds, List<String> mainUserIds) {
        replyActivity.showMyDialog();

        new FileUploader.UploadBuilder("https://grid-server.example:8443/zhzlApp/doEvent/doTask",
                new FileUploader.JsonSerializer() {
                    @Override
                    public String serialize(List<String> fileIds) {
                        // Puts the uploaded file ids into the shared sendOrder before serializing,
                        // so the whole order, files included, becomes the request body.
                        sendOrder.setFiles(fileIds);
                        return JsonUtil.getInstance().toJson(sendOrder);
                    }
                },
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog; the user gets no toast and the
                        // fragment stays open.
                        if (replyActivity != null) {
                            replyActivity.closeMyDialog();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (replyActivity != null) {
                            replyActivity.closeMyDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                // optString returns an empty string when the key is missing, so
                                // only an explicit "0" counts as a failure; a missing or any other
                                // value goes to the success branch.
                                String success = json.optString("success");
                                if (TextUtils.equals(success, "0")) {
                                    //提交失败
                                    String errMsg = json.optString("errMsg");
                                    // The server's errMsg is shown as is; if it is absent the
                                    // toast text is empty.
                                    ToastUtil2.show(replyActivity, errMsg);
                                } else {
                                    ToastUtil2.show(replyActivity, "提交成功");

                                    // The fragment is found at reply time rather than stored, and
                                    // the cast expects a SendOrderFragment; if none is found, the
                                    // success toast is still shown but nothing is finished.
                                    Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                    if (fragment != null) {
                                        orderView = (SendOrderFragment) fragment;
                                        orderView.finishWithResult();
                                    }


                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON is only logged; the dialog was
                                // already closed above.
                                e.printStackTrace();
                            }
                        }
                    }
                }
        )
                .setImagePaths(ids).setVideoPaths(mainTitles, mainIds).setAudioPaths(mainUserIds)
                .setDeleteAfterUpload(true)
                .build().start();

    }

    /**
     * 加载事件的默认用户
     */

    public void loadDefaultUser(String eventId, String currentGridId) {
        // Unlike most loaders, this one checks for null before showing the dialog. Both ids pass
        // through StringUtils.safe and are sent as the query parameters eId and gId.
        if (replyActivity != null) {
            replyActivity.showMyDialog();
        }
        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/doEvent/getDefaultUser")
                .addParams("eId", StringUtils.safe(eventId))
                .addParams("gId", StringUtils.safe(currentGridId))
                .build()
                .execute(new ResponseCallBack<DefaultEventUser>(DefaultEventUser.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's onError runs first, then the dialog is closed.
                        super.onError(call, e, id);
                        if (replyActivity != null) {
                            replyActivity.closeMyDialog();
                        }
                    }

                    @Override
                    public void onResponse(Response<DefaultEventUser> response, int id) {
                        // The success field is not checked here; any response with non-null data
                        // is passed to showDefaultUser.
                        if (response != null && response.getData() != null) {
                            DefaultEventUser data = response.getData();
                            Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                            if (fragment != null) {
                                orderView = (SendOrderFragment) fragment;
                                orderView.showDefaultUser(data);
                            }
                        }
                        // Closed after the fragment update on every response path, including one
                        // with no data.
                        if (replyActivity != null) {
                            replyActivity.closeMyDialog();
                        }
                    }
                });
    }

    /**
     * 加载网格树
     */

    public void loadGridTree() {
        // POSTs an empty JSON body; ResponseCallBack is given List.class and PickerTree.class, so
        // the data is parsed as a list of PickerTree.
        replyActivity.showMyDialog();
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/user/gridTree").content("").build()
                .execute(new ResponseCallBack<List<PickerTree>>(List.class, PickerTree.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<PickerTree>> response, int id) {
                        // The picker opens only when success is "1" and the list is non-empty; any
                        // other reply just closes the dialog without a message.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<PickerTree> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                if (fragment != null) {
                                    orderView = (SendOrderFragment) fragment;
                                    orderView.showGridPicker(response.getData());
                                }
                            }
                        }
                        replyActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 加载部门树
     */

    public void loadDeptTree(final String level, String id) {
        // Posts {"gId": id} to the department tree endpoint; level decides which picker on the
        // fragment receives the result.
        replyActivity.showMyDialog();
        // Stays empty if building the JSON throws, in which case an empty body is posted.
        String compose = "";
        try {
            JSONObject json = new JSONObject();
            json.put("gId", StringUtils.safe(id));
            compose = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/doEvent/getDeptTreeApp").content(compose).build()
                .execute(new ResponseCallBack<MoreTreeItem>(MoreTreeItem.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<MoreTreeItem> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            MoreTreeItem data = response.getData();
                            if (data != null) {
                                // The single root node is wrapped in a fresh list because both
                                // picker methods take a list; e.g. a root with three child
                                // departments becomes a list of size one.
                                deptTree = new ArrayList<>();
                                deptTree.add(data);

                                Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                if (fragment != null) {
                                    orderView = (SendOrderFragment) fragment;
                                    // Only the exact string "first" picks the first picker;
                                    // anything else, including null, opens the second one.
                                    if (TextUtils.equals(level, "first"))
                                        orderView.showFirstTreePicker(deptTree);
                                    else
                                        orderView.showSecondTreePicker(deptTree);
                                }
                            }
                        }
                        replyActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 加载网格员
     */

    public void loadGridPeople(String id) {
        // The grid id is appended straight into the query string, not added through addParams like
        // in loadDefaultUser.
        replyActivity.showMyDialog();

        OkHttpUtils.get()
                .url("https://grid-server.example:8443/zhzlApp/doEvent/getGridTreeApp?gId=" + id).build()
                .execute(new ResponseCallBack<List<GridPeople>>(List.class, GridPeople.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<GridPeople>> response, int id) {
                        // With success "1", an empty or null list shows a no-grid-members toast;
                        // any other success value shows nothing and only closes the dialog.
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridPeople> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                if (fragment != null) {
                                    orderView = (SendOrderFragment) fragment;
                                    orderView.showGridPeoplePopup("请选择网格员", data);
                                }
                            } else {
                                ToastUtil2.show(replyActivity, "当前无网格员");
                            }
                        }
                        replyActivity.closeMyDialog();
                    }
                });
    }


    /**
     * Same flow and popup title as loadGridPeople, but it queries the grid master endpoint.
     */
    public void loadGridMasterPeople(String id) {
        replyActivity.showMyDialog();

        OkHttpUtils.get()
                .url("https://grid-server.example:8443/zhzlApp/doEvent/getGridMasterTreeApp?gId=" + id).build()
                .execute(new ResponseCallBack<List<GridPeople>>(List.class, GridPeople.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<List<GridPeople>> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            List<GridPeople> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                if (fragment != null) {
                                    orderView = (SendOrderFragment) fragment;
                                    orderView.showGridPeoplePopup("请选择网格员", data);
                                }
                            } else {
                                ToastUtil2.show(replyActivity, "当前无网格员");
                            }
                        }
                        replyActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 加载部门 Llr 树
     */

    public void loadDeptLlrTree(final String level, String id) {
        // Same flow as loadDeptTree against the Llr tree endpoint; the result goes to llrTree and
        // leaves deptTree unchanged.
        replyActivity.showMyDialog();
        String compose = "";
        try {
            JSONObject json = new JSONObject();
            json.put("gId", StringUtils.safe(id));
            compose = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://grid-server.example:8443/zhzlApp/doEvent/getDeptLlrTreeApp").content(compose).build()
                .execute(new ResponseCallBack<MoreTreeItem>(MoreTreeItem.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        e.printStackTrace();
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(Response<MoreTreeItem> response, int id) {
                        if (TextUtils.equals(response.getSuccess(), "1")) {
                            MoreTreeItem data = response.getData();
                            if (data != null) {
                                llrTree = new ArrayList<>();
                                llrTree.add(data);

                                Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                                if (fragment != null) {
                                    orderView = (SendOrderFragment) fragment;
                                    if (TextUtils.equals(level, "first"))
                                        orderView.showFirstTreePicker(llrTree);
                                    else
                                        orderView.showSecondTreePicker(llrTree);
                                }
                            }
                        }
                        replyActivity.closeMyDialog();
                    }
                });
    }

    /**
     * 事件定性分类
     */

    public void loadEventTypes() {
        // Asks the domain service for the single dictionary named eventZjLabel and shows its items
        // in a popup on the fragment.
        replyActivity.showMyDialog();

        OkHttpUtils.get().url("https://grid-server.example:8443/zhzlApp/system/queryDomains?")
                .addParams("domainNames", "eventZjLabel")
                .build()
                .execute(new Callback<DomainName>() {
                    // The plain Callback has no base onError, so the error is only logged before
                    // the dialog closes.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        replyActivity.closeMyDialog();
                    }

                    @Override
                    public void onResponse(DomainName response, int id) {
                        // Here the dialog closes before the response is checked, so it is closed
                        // on every response path.
                        replyActivity.closeMyDialog();
                        if (response != null && TextUtils.equals(response.getSuccess(), "1")
                                && response.getData() != null) {
                            // The data is a map keyed by domain name; if the key is absent the
                            // popup receives null.
                            List<DomainName.Item> domainItems = response.getData().get("eventZjLabel");
                            Fragment fragment = LifecycleDispatcher.findFragment(SendOrderFragmentPresenter.this);
                            if (fragment != null) {
                                orderView = (SendOrderFragment) fragment;
                                orderView.showDomainPopup("请选择事件定性分类", domainItems);
                            }
                        }
                    }

                    @Override
                    public DomainName parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        String string = response.body().string();
                        return JsonUtil.getInstance().fromJson(string, DomainName.class);
                    }
                });
    }

    /**
     * These lifecycle callbacks take no action in this presenter.
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
