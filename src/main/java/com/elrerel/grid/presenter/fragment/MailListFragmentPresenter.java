/*
 * Fills the address book detail fragment from a single search endpoint. loadAddressBook and
 * searchAddressBook both go through request, which posts deptId, keyword, offset and limit as
 * JSON; a reply is used only if the fragment still exists with a view and the success code is "1"
 * with data, and is then flattened by toDetails into MailListDetail rows and passed to setMailList
 * with a flag telling department browsing from search. Nothing is requested at creation, so a
 * caller must invoke one of the two loaders.
 */
package com.elrerel.grid.presenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.app.LifecycleHandler;
import com.elrerel.grid.bean.response.Contact;
import com.elrerel.grid.bean.response.MailListDetail;
import com.elrerel.grid.fragment.MailListDetailFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录 list Presenter: the people of one department, or everyone whose name or phone holds a
 * keyword, from addressBook/txlSearch.
 */
public class MailListFragmentPresenter extends LifecycleHandler {

    /** One request returns the whole list; the fragment indexes it by letter. */
    private static final String ALL = "1000";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * 部门下的人员
     */
    public void loadAddressBook(String deptId) {
        request(deptId, "", false);
    }

    /**
     * 按姓名或电话搜索全部人员
     */
    public void searchAddressBook(String keyword) {
        request("", keyword, true);
    }

    /**
     * showDetail is final so the callback can forward it; a null deptId or keyword is sent as an
     * empty string so both keys are always present in the body.
     */
    private void request(String deptId, String keyword, final boolean showDetail) {
        JSONObject json = new JSONObject();
        try {
            json.put("deptId", deptId == null ? "" : deptId);
            json.put("keyword", keyword == null ? "" : keyword);
            json.put("offset", "0");
            // offset "0" with limit ALL asks for the first 1000 rows in one page.
            json.put("limit", ALL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/addressBook/txlSearch")
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new ResponseCallBack<Contact>(Contact.class) {
            @Override
            public void onResponse(Response<Contact> response, int id) {
                Fragment fragment = LifecycleDispatcher.findFragment(MailListFragmentPresenter.this);
                // Any failure simply returns, so the fragment keeps whatever list it showed
                // before.
                if (fragment == null || fragment.getView() == null || response == null
                        || !TextUtils.equals(response.getSuccess(), "1") || response.getData() == null) {
                    return;
                }
                ((MailListDetailFragment) fragment).setMailList(toDetails(response.getData()), showDetail);
            }
        });
    }

    /**
     * Rows become MailListDetail; the department is the last step of the answer's path, and its
     * parent the step before.
     */
    private static List<MailListDetail> toDetails(Contact contact) {
        // Worked example: a path of [City, District, Street] gives deptName Street and parentName
        // District; a one-step path [City] gives City and null; a null or empty path leaves both
        // null.
        String deptName = null;
        String parentName = null;
        List<Contact.DaohangBean> path = contact.getDaohang();
        if (path != null && !path.isEmpty()) {
            deptName = path.get(path.size() - 1).getDepartmentName();
            if (path.size() > 1) {
                parentName = path.get(path.size() - 2).getDepartmentName();
            }
        }
        List<MailListDetail> list = new ArrayList<>();
        if (contact.getUserPager() != null && contact.getUserPager().getRows() != null) {
            for (Contact.UserPagerBean.RowsBean row : contact.getUserPager().getRows()) {
                MailListDetail detail = new MailListDetail();
                // A null user name becomes an empty string, while phone and position are copied as
                // they come.
                detail.setName(row.getUserName() == null ? "" : row.getUserName());
                detail.setPhone(row.getPhone());
                detail.setDuty(row.getUserPosition());
                // Every row gets the same department and parent names, taken from the path rather
                // than from the row.
                detail.setDepartmentName(deptName);
                detail.setDepartmentDept(parentName);
                list.add(detail);
            }
        }
        // Empty when the answer has no pager or rows, never null.
        return list;
    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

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
