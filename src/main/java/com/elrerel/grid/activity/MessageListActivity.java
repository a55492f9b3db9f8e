/*
 * Abstract message-list screen built on ListRefreshActivity that adds a mark-all-read button,
 * swaps the refresh layout's list for a swipe-to-delete list, and deletes single messages on the
 * server. Mark-all-read sends only the bType taken from the launching intent, and a successful
 * reply reloads the list through fresh(). Swiping a row shows one delete item. Confirming it asks
 * the subclass for that row's id through getItemId, posts the delete, and on success drops the row
 * locally with removeItem. The swipe list is installed from onFragmentViewCreated because it
 * replaces a view that only exists once the list fragment's view has been created.
 */
package com.elrerel.grid.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrorio.util.ScreenUtils;
import com.github.library.swipemenulistview.SwipeMenuListView;
import com.github.library.swipemenulistview.SwipeMenu;
import com.github.library.swipemenulistview.SwipeMenuCreator;
import com.github.library.swipemenulistview.SwipeMenuItem;
import com.elrerel.grid.R;
import com.elrerel.grid.view.ListRefreshActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the row id through getItemId; P and T are passed unchanged to
 * ListRefreshActivity as its response and row types.
 */
public abstract class MessageListActivity<P, T> extends ListRefreshActivity<P, T> {
    /**
     * Message category from the intent extra "bType". If the extra is absent it is null, and
     * JSONObject.put with a null value leaves the key out of the request body.
     */
    private String bType;
    private SwipeMenuListView swipeListView;
    /**
     * A new dialog is built on every swipe-menu tap; the field only refers to the most recent one.
     */
    private AlertDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bType = getIntent().getStringExtra("bType");
    }

    @Override
    protected void initHead() {
        // The title bar's first right button becomes a small white-text, transparent "mark all
        // read" action.
        Button rightButton = getRightButton1();
        rightButton.setText("全部已读");
        rightButton.setTextSize(12);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markAllRead();
            }
        });
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Runs after super so the refresh layout and its original list view already exist and can
        // be replaced.
        initSwipeMenu();
    }

    /**
     * Posts {"bType": ...} as JSON while a progress dialog is shown. Both the success and the
     * error callbacks close that dialog, so it never outlives the request.
     */
    public void markAllRead() {
        JSONObject json = new JSONObject();
        try {
            json.put("bType", bType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showMyDialog();
        // ResponseCallBack with Object.class delivers a parsed Response; only its success flag is
        // used, and the data is ignored.
        OkHttpUtils.postString().url("https://grid-server.example:8443/zhzlApp/message/allMarkAsRead").mediaType(MediaType.parse("application/json; charset=utf-8")).content(json.toString()).build().execute(new ResponseCallBack(Object.class) {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((Response<Object>) response, id);
            }

            public void handleResponse(Response<Object> response, int id) {
                // Success is the string "1". Any other value, including null, leaves the list as
                // it is but still closes the dialog.
                if (TextUtils.equals(response.getSuccess(), "1")) {
                    fresh();
                }
                closeMyDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base class handles the error first, then the progress dialog is closed.
                super.onError(call, e, id);
                closeMyDialog();
            }
        });
    }

    /**
     * Replaces the refresh layout's list view with a SwipeMenuListView and wires its single delete
     * action.
     */
    private void initSwipeMenu() {
        if (getListView() != null) {
            // removeViewInLayout detaches the old list without requesting a new layout pass,
            // leaving the slot for the swipe list added next.
            getRefreshLayout().removeViewInLayout(getListView());
        }
        swipeListView = new SwipeMenuListView(context);
        getRefreshLayout().addView(swipeListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setChildView makes the refresh layout track the new list, and setListView makes
        // getListView return it for later code such as adapters and headers.
        getRefreshLayout().setChildView(swipeListView);
        setListView(swipeListView);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One red delete item, 100dp wide, with its title size also converted from dp to
                // pixels.
                SwipeMenuItem delItem = new SwipeMenuItem(
                        context);
                delItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                delItem.setWidth(ScreenUtils.dp2px(context, 100f));
                delItem.setTitleSize(ScreenUtils.dp2px(context, 15f));
                delItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(delItem);
            }
        };
        swipeListView.setMenuCreator(swipeMenuCreator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position is final, so confirming deletes the row that was swiped, not whichever
                // row is selected later.
                deleteDialog = new AlertDialog.Builder(context).create();
                deleteDialog.setTitle("提示");
                deleteDialog.setMessage("是否确认删除");
                deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // getItemId defaults to an empty string, so subclasses must override it to
                        // send a real id.
                        delete(getItemId(position), position);
                    }
                });
                deleteDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                deleteDialog.show();
                return false;
            }
        });
    }

    /**
     * Posts {"id": id} without a progress dialog. The reply is parsed by hand: a top-level
     * "success" string, plus an error text in data.validaionMessage.
     */
    public void delete(String id, final int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).content(object.toString()).url("https://grid-server.example:8443/zhzlApp/message/delete").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only printed; no toast is shown and the row stays.
                e.printStackTrace();
            }

            public void handleResponse(String response, int id) {
                // An empty body is ignored. JSON parse errors are caught below and only printed.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.optJSONObject("data");
                        String success = object.optString("success");
                        // Stays null when the reply has no "data" object; that null is what the
                        // failure toast then receives.
                        String message = null;
                        if (data != null) {
                            message = data.optString("validaionMessage");
                        }
                        if (TextUtils.equals(success, "1")) {
                            com.github.library.util.ToastUtil2.show(context, "删除成功");
                            // Removes the row locally instead of reloading, using the position
                            // captured when the menu was tapped.
                            removeItem(position);
                        } else {
                            com.github.library.util.ToastUtil2.show(context, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void removeItem(int position) {
        // The position must be below the list size. For example, with size 3, position 3 does
        // nothing. The row is removed only when an adapter exists, so the list and the adapter
        // never fall out of step.
        if (getmList() != null && getmList().size() > position) {
            if (getAdapter() != null) {
                getmList().remove(position);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    // Reloads the list so that rows read on another screen lose their red dot. Skipped until the
    // list fragment has its view (its first load runs by itself).
    public void refreshReadState() {
        if (getRefreshFragment() != null && getRefreshFragment().getView() != null) {
            fresh();
        }
    }

    // Subclasses return the id of the message at the given position.
    public String getItemId(int position) {
        // The default empty string is the id delete posts when a subclass does not override this.
        return "";
    }

}
