/*
 * Shows the account users cached for the logged-in user, each as a list row, and highlights the
 * row whose user id matches the current one. Tapping a row opens a confirmation dialog, and
 * confirming a different user passes that id to the presenter registered for this activity. That
 * presenter is registered by class name in attachBaseContext and later found again through
 * LifecycleDispatcher. returnToMain starts MainActivity with a changeRole flag, and nothing in
 * this class calls it.
 */
package com.elrerel.grid.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserInfo;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.ChangeRoleActivityPresenter;

import java.util.List;

public class ChangeRoleActivity extends BaseActivity {

    private ListView roleListView;
    private List<UserInfo.AccountUser> accountUsers;
    private String currentUserId;
    private AlertDialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Registers the presenter before onCreate runs. showSwitchDialog later fetches the handler
        // for this activity and casts it to ChangeRoleActivityPresenter, so the name given here
        // has to stay that class.
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.ChangeRoleActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_role);
        roleListView = findViewById(R.id.listview);
        // Both values come from the same cached user info. currentUserId drives the row highlight
        // and the check that skips switching to the user already active.
        currentUserId = UserInfoCache.getUserInfo().getUserId();
        accountUsers = UserInfoCache.getUserInfo().getAccountUsers();
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("切换角色");
    }

    @Override
    protected void initView() {
        // Every bind sets both the text colour and the icon visibility in each branch. This way a
        // recycled row never keeps the highlight from the user it showed before.
        roleListView.setAdapter(new ItemAdapter<UserInfo.AccountUser>(this, accountUsers, R.layout.item_change_role) {

            @Override
            public void convert(ViewHolder holder, final UserInfo.AccountUser userInfo, int position) {
                TextView tvName = (TextView) holder.findView(R.id.tv_text);
                ImageView iv = (ImageView) holder.findView(R.id.iv);
                tvName.setText(userInfo.getDisplayName());
                // equals is called on the row's id, so every account user needs a non-null user id
                // here, while currentUserId may be null.
                if(userInfo.getUserId().equals(currentUserId)){
                    tvName.setTextColor(ChangeRoleActivity.this.getResources().getColor(R.color.blue_click));
                    iv.setVisibility(View.VISIBLE);
                }else{
                    tvName.setTextColor(ChangeRoleActivity.this.getResources().getColor(R.color.text_666));
                    iv.setVisibility(View.GONE);
                }
            }
        });

        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so the click position indexes accountUsers
                // directly.
                UserInfo.AccountUser userInfo = accountUsers.get(position);
                showSwitchDialog(userInfo.getDisplayName(), userInfo);
            }
        });
    }

    /**
     * One listener serves both buttons. Either button dismisses the dialog, and only the positive
     * button can trigger a switch.
     */
    private void showSwitchDialog(final String name, final UserInfo.AccountUser userInfo) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // TextUtils.equals tolerates nulls. Picking the user who is already active
                    // just closes the dialog without calling the presenter.
                    if(!TextUtils.equals(userInfo.getUserId(),currentUserId)){
                        ((ChangeRoleActivityPresenter) LifecycleDispatcher.findHandler(ChangeRoleActivity.this)).changeAccountUser(userInfo.getUserId());
                    }
                }
            }
        };
        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setMessage("切换为" + name);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", listener);
        // Only touches outside the dialog are ignored. The back key can still cancel it, and
        // cancelling never reaches the switch code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    public void returnToMain() {
        Intent mainIntent = new Intent(ChangeRoleActivity.this,
                MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity, this one included, so
        // the user lands on the main screen. The changeRole extra set to true goes with it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("changeRole",true);
        startActivity(mainIntent);
    }

}
