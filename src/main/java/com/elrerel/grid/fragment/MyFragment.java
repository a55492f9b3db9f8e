/*
 * Shows the "my" page: name, department, post, round photo, and shortcut rows that open other
 * screens or a web page. A presenter, registered on attach, feeds the view through `setName`,
 * `setDepartment`, `loadPhoto`, `setPost`, `setSignVisible` and `updateLeaveVisibility`. Row
 * visibility depends on the cached `UserInfo`: the leave row needs a `leave_application` action
 * code, and the change-role row needs at least two account users. The header opens the profile
 * screen with request code 111. A successful result reloads the user info.
 */
package com.elrerel.grid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.app.ILifecycleHandler;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseFragment;
import com.elrerel.commonlib.config.ServerConfig2;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.ChangeRoleActivity;
import com.elrerel.grid.activity.ContactChooseAppointActivity;
import com.elrerel.grid.activity.InfoActivity;
import com.elrerel.grid.activity.LocationSignActivity;
import com.elrerel.grid.activity.MainActivity;
import com.elrerel.grid.activity.MyBaoActivity;
import com.elrerel.grid.activity.MyExpActivity;
import com.elrerel.grid.activity.MyWorkActivity;
import com.elrerel.grid.activity.SettingActivity;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.fragment.MyFragmentPresenter;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.elrerel.grid.webview.ExportActivity;
import com.elrerel.grid.webview.ExportCallback;

import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView departmentView;
    private ImageView photoView;
    private TextView postView;
    private RelativeLayout infoLayout;
    private LinearLayout headerLayout;
    private View signView;
    /**
     * Holds the last path given to `loadPhoto`, without the server base URL, and hands it to
     * `InfoActivity`. It stays "" until a photo is loaded.
     */
    private String photoUrl = "";
    private View rootView;
    private RelativeLayout leaveLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        nameView = (TextView) view.findViewById(R.id.name);
        departmentView = (TextView) view.findViewById(R.id.department);
        photoView = (ImageView) view.findViewById(R.id.photo);
        postView = (TextView) view.findViewById(R.id.post);
        signView = view.findViewById(R.id.mysign);

        headerLayout = (LinearLayout) view.findViewById(R.id.lin);
        infoLayout = (RelativeLayout) view.findViewById(R.id.info);
        headerLayout.setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.address)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.mybao)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.myjob)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.myexp)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.setting)).setOnClickListener(this);
        view.findViewById(R.id.mysign).setOnClickListener(this);
        view.findViewById(R.id.change_role).setOnClickListener(this);
        leaveLayout = (RelativeLayout) view.findViewById(R.id.rl_qj);
        leaveLayout.setOnClickListener(this);

    }

    /**
     * Does not check the presenter for null. It relies on `onAttach` having registered it.
     */
    public void refresh() {
        getPresenter().loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin:
                Intent intent2 = new Intent(context, InfoActivity.class);
                intent2.putExtra("photo", photoUrl);
                // Request code 111 is matched in `onActivityResult` to reload the user info after
                // the profile screen returns `RESULT_OK`.
                startActivityForResult(intent2, 111);
                break;
            case R.id.address:
                startActivity(new Intent(context, ContactChooseAppointActivity.class));
                break;
            case R.id.mybao:
                startActivity(new Intent(context, MyBaoActivity.class));
                break;
            case R.id.myjob:
                startActivity(new Intent(context, MyWorkActivity.class));
                break;
            case R.id.myexp:
                startActivity(new Intent(context, MyExpActivity.class));
                break;
            case R.id.rl_qj:
                // The current session token is appended as a query parameter to the leave page
                // address before it is opened in `ExportActivity`.
                String url = "https://leave-app.example:8443/frontwgyqjapp/index.html?CIGToken="
                        + BaseApp.getInstance().getToken();
                ExportActivity.start(context, "", url, 1, new ExportCallback(), "android");
                break;
            case R.id.setting:
                ((MainActivity) context).needRefresh = true;
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.mysign:
                startActivity(new Intent(context, LocationSignActivity.class));
                break;
            case R.id.change_role:
                startActivity(new Intent(context, ChangeRoleActivity.class));
                break;
            default:
                break;
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setDepartment(String department) {
        // Appends a colon so the department reads as a label before the post text.
        departmentView.setText(department + ":");
    }

    public void loadPhoto(String url) {
        this.photoUrl = url;
        // The stored path is relative, so the server base URL is prefixed. `sizeMultiplier(0.2f)`
        // decodes at one fifth of the target size before the circular crop, and the default image
        // is shown while loading and on error.
        Glide.with(context).load(ServerConfig2.BASE_URL + url)
                .placeholder(R.mipmap.moren)
                .sizeMultiplier(0.2f)
                .centerCrop()
                .transform(new ImageLoaderUtil.CircleTransform(getContext()))
                .error(R.mipmap.moren)
                .into(photoView);
    }

    public void setPost(String post) {
        postView.setText(post);
    }

    public void updateLeaveVisibility() {
        UserInfo userInfo = UserInfoCache.getUserInfo();
        boolean hasLeaveAction = false;
        if (userInfo != null) {
            List<String> list = userInfo.getActionCodes();
            // `indexOf != -1` is a membership test. A null or empty code list, or no cached user,
            // hides the leave row.
            if (list != null && !list.isEmpty() && list.indexOf("leave_application") != -1) {
                hasLeaveAction = true;
            }

        }
        if (hasLeaveAction) {
            leaveLayout.setVisibility(View.VISIBLE);
        } else {
            leaveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getPresenter();
    }

    public MyFragmentPresenter getPresenter() {
        // 首次获取时先注册对应的Presenter
        ILifecycleHandler<MyFragment> lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
        if (null == lifecycleHandler) {
            LifecycleDispatcher.registerFragment(this, "com.elrerel.grid.presenter.fragment.MyFragmentPresenter");
            lifecycleHandler = LifecycleDispatcher.findFragmentHandler(this);
        }
        // Returns null when the dispatcher finds no handler even after registering.
        return (MyFragmentPresenter) lifecycleHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Looks up an existing handler without registering one, so nothing reloads if the
            // presenter is missing.
            MyFragmentPresenter presenter = (MyFragmentPresenter) LifecycleDispatcher.findFragmentHandler(this);
            if (null != presenter) {
                presenter.loadUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfoCache.getUserInfo();
        if (userInfo != null) {
            List<UserInfo.AccountUser> accountUsers = UserInfoCache.getUserInfo().getAccountUsers();
            // The change-role row and its spacer are shown only when the user has two or more
            // accounts. With no cached user, both keep their previous visibility.
            if (accountUsers != null && accountUsers.size() >= 2) {
                rootView.findViewById(R.id.change_role).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.space_change_role).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.change_role).setVisibility(View.GONE);
                rootView.findViewById(R.id.space_change_role).setVisibility(View.GONE);
            }
        }
    }

    public void setSignVisible(boolean visible) {
        signView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
