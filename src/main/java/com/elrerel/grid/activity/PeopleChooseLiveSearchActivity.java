/*
 * A keyword search for people to call. Pressing send, done or the Enter key hides the keyboard and
 * passes the text to the presenter registered in attachBaseContext. The presenter returns results
 * through showSearchResults and refreshes their display through updateOnlineStatus. Tapping a
 * result with data source "1" sends a PC invitation. Tapping any other result starts a live
 * session if that person is online and is not the current user.
 */
package com.elrerel.grid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.app.LifecycleDispatcher;
import com.calrorio.base.BaseActivity;
import com.calrorio.json.JsonUtil;
import com.github.library.util.ToastUtil2;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.response.UserSearchResult;
import com.elrerel.grid.data.UserInfoCache;
import com.elrerel.grid.presenter.activity.PeopleChooseLiveSearchActivityPresenter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.solrozo.video.model.BeCallingActivity;
import com.solrozo.video.model.LiveConfig;
import com.solrozo.video.model.LiveHostActivity;
import com.solrozo.video.model.MessageSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeopleChooseLiveSearchActivity extends BaseActivity {

    /**
     * Declared without a type argument, so items read from it are cast to UserSearchResult.
     */
    private ItemAdapter resultAdapter;
    private ListView listView;
    private EditText searchInput;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        //为presenter提供生命周期
        LifecycleDispatcher.registerActivity(this, "com.elrerel.grid.presenter.activity.PeopleChooseLiveSearchActivityPresenter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_choose_live_search);
        initHead();
        initView();
    }

    @Override
    protected void initHead() {
        getCenterTextView().setText("连接对象");
        getCenterTextView().setTextColor(Color.WHITE);
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeopleChooseLiveSearchActivity.this.onBackPressed();
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        searchInput = (EditText)findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this matches either the send or done IME action, or
                // an Enter key-down event; event is null for plain IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the search starts so the results are not
                    // covered.
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    doSearch(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        resultAdapter = new ItemAdapter<UserSearchResult>(this, new ArrayList<UserSearchResult>(), R.layout.item_user_search_result) {
            @Override
            public void convert(ViewHolder holder, UserSearchResult value, int position) {
                View view = holder.getItemView();
                TextView userNameText = (TextView) view.findViewById(R.id.tv_user_name);
                TextView userIntrText = (TextView) view.findViewById(R.id.tv_user_intr);
                userNameText.setText(value.getUserName());
                // The department name appears as the second line of each row.
                userIntrText.setText(value.getDepName());
                if (value.isOnline()) {
                    userNameText.setTextColor(getResources().getColor(R.color.blue_click));
                    // Online people get App or Web after their name, chosen by data source "2" or
                    // any other value.
                    if (TextUtils.equals("2", value.getDataSource())) {
                        userNameText.setText(value.getUserName() + "(App)");
                    } else {
                        userNameText.setText(value.getUserName() + "(Web)");
                    }
                } else {
                    userNameText.setTextColor(getResources().getColor(R.color.text_333));
                }
            }
        };
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSearchResult result = (UserSearchResult) resultAdapter.getItem(position);
                // Only data source "1" is treated as PC here; there is no isPc flag on these
                // results.
                if (TextUtils.equals(result.getDataSource(), "1")) {
                    inviteByPc(result);
                } else {
                    connectOnlineUser(result);
                }
            }
        });
    }


    private void inviteByPc(final UserSearchResult result) {
        showMyDialog();
        Random random = new Random();
        // A random id from 0 to 998 as text, shared by the invitation and the calling screen.
        final String identifier = "" + random.nextInt(999);
        String imUserId = result.getImUserId();
        // An empty or null IM id falls back to the userId.
        final String targetId = (imUserId == null || "".equals(imUserId)) ? result.getUserId() : imUserId;
        //发送邀请;
        int code = MessageSender.sendInviteBeCalled(targetId, identifier, "pc", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d("live", "sendInviteBeCalledRoom onSuccess");
                closeMyDialog();
                // The calling screen opens only if this activity is not finishing; the connect
                // event is recorded in either case.
                if (!isFinishing())
                    BeCallingActivity.startByUuid(PeopleChooseLiveSearchActivity.this, identifier, result.getUserName(), targetId);
                //记录事件
                MessageSender.recordImConnect(LiveConfig.getAccountId(), targetId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                //发送邀请失败，告诉用户(显示结果);
                closeMyDialog();
                Log.d("live", "onError" + errMsg + " module " + module + " errorCode" + errCode);
                // This brace-less if covers the whole if/else chain below it.
                if (!isFinishing())
                    if (errCode == 6011) {
                        Toast.makeText(PeopleChooseLiveSearchActivity.this, "对方未上线", Toast.LENGTH_LONG).show();
                    } else if (errCode == 6004) {//判断一下是否仍处于登录状态
                        if (!ILiveLoginManager.getInstance().isLogin()) {
                            Toast.makeText(PeopleChooseLiveSearchActivity.this, "请重新登陆", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(PeopleChooseLiveSearchActivity.this, "发起通讯失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PeopleChooseLiveSearchActivity.this, "发起通讯失败", Toast.LENGTH_LONG).show();

                    }
            }
        });
        // A non-zero code means no callback will arrive, so the dialog is closed here.
        if (code != 0) {
            closeMyDialog();
            Toast.makeText(this, "发起通讯失败" + " errorCode " + code, Toast.LENGTH_LONG).show();
        }

    }


    public void showSearchResults(List<UserSearchResult> list) {
        // Replaces all rows with the new result list.
        resultAdapter.setData(list);
    }

    /**
     * 刷新列表中的在线状态
     */
    public void updateOnlineStatus(List<UserSearchResult> list) {
        // Redraws the rows from the items the adapter already holds; the list argument is only
        // logged as JSON.
        resultAdapter.notifyDataSetChanged();
        Log.d("PeopleChoose", "updateOnlineStatus" + JsonUtil.getInstance().toJson(list).toString());
    }

    private void doSearch(String key) {
        PeopleChooseLiveSearchActivityPresenter peopleChooseLiveSearchActivityPresenter = (PeopleChooseLiveSearchActivityPresenter) LifecycleDispatcher.findHandler(this);
        // Forwards the raw text, which may be empty, to the presenter.
        peopleChooseLiveSearchActivityPresenter.search(key);
    }

    private void connectOnlineUser(UserSearchResult result) {
        // Offline people only get a toast. The current user is refused, and any other person
        // starts a session and closes this screen.
        if (result.isOnline()) {
            String selectedUserId = result.getUserId();
            if (TextUtils.equals(selectedUserId, UserInfoCache.getUserInfo().getUserId())) {
                Toast.makeText(this, "您不能选择自己", Toast.LENGTH_LONG).show();
            } else {
                String userName = result.getUserName();
                String imUserId = result.getImUserId();
                // When start returns false the user is asked to log in again. The screen closes
                // either way.
                if (!LiveHostActivity.start((imUserId == null || "".equals(imUserId)) ? selectedUserId : imUserId, userName)) {
                    ToastUtil2.showToast(this, "请重新登录");
                }
                finish();
            }
        } else {
            Toast.makeText(this, "该用户当前不在线，请选择在线用户", Toast.LENGTH_LONG).show();
        }
    }

}
