/*
 * Lists the user's submissions of infoType 9 from the same endpoint MyWorkFragment uses, with a
 * round review-state icon and a comment icon on each row. Both convertItem and the row click
 * handler work out review state from the two check-state fields by the same rules. Both null means
 * pending. At least one equal to "1" means passed. Anything else means rejected. The popupWindow
 * field is shared by all rows, so only one comment popup is open at a time. A tapped row opens
 * MyExpDetailActivity with its id, a status code and the joined comment text, and the list reloads
 * on every resume.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseListFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MyExpDetailActivity;
import com.elrerel.grid.bean.response.MyWork;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.elrerel.commonlib.util.StringUtils;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 我的体验界面
 */
public class MyExpFragment extends BaseListFragment<MyWork, MyWork.RowsBean> {
    /**
     * One popup shared by every row's comment icon; it is replaced each time an icon is tapped.
     */
    private PopupWindow popupWindow;

    @Override
    protected void fillParams(Map<String, String> params) {
        // infoType is all that separates this list from MyWorkFragment, which calls the same
        // endpoint with infoType 2.
        params.put("infoType", "9");
        params.put("offset", ""+super.getPage());
        params.put("limit", ""+ super.getPageSize());
    }

    @NonNull
    @Override
    protected BaseListFragment<MyWork, MyWork.RowsBean>.ListConfig createConfig() {
        // Rows reuse the fragment_mywork_list layout that MyWorkFragment also uses.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/portal/portal/getMySubmit", R.layout.fragment_mywork_list).setResponseClass(MyWork.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final MyWork.RowsBean item, int position) {
        TextView title = holder.findView(R.id.title);
        title.setText(item.getTitle());
        TextView content = holder.findView(R.id.content);
        TextView date = holder.findView(R.id.date);
        date.setText(item.getSubmitDate());
        TextView location = holder.findView(R.id.location);
        ImageView imageView = (ImageView) holder.findView(R.id.circleImg);
        // A pending icon is requested first. Every state then falls into one of the three branches
        // below, which issues a second load into the same ImageView, and Glide keeps only the
        // request issued last for a target.
        Glide.with(this).load(R.drawable.checking)
                .placeholder(R.drawable.placeholder)
                .crossFade()
                .thumbnail(0.2f)
                .transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(getContext())})
                .error(R.mipmap.moren)
                .into(imageView);//设置 未审核
        boolean status1 = false;
        boolean status2 = false;
        boolean isno = false;
//        1：已审核 0： 未审核
        if (item.getXzCheckState() != null && item.getXzCheckState().equals("1")) {
            status1 = true;
        }
        if (item.getXjCheckState() != null && item.getXjCheckState().equals("1")) {
            status2 = true;
        }
        if (item.getXjCheckState() == null && item.getXzCheckState() == null) {
            isno = true;
        }
        // num counts how many of the two checks equal "1". For example, xz="1" and xj="0" give num
        // 1 and the passed icon. xz="0" and xj=null give num 0 with isno false, so the rejected
        // icon.
        int num = (status1 ? 1 : 0) + (status2 ? 1 : 0);
        if (isno == true) {
            Glide.with(this).load(R.drawable.checking)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .thumbnail(0.2f)
                    .transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(getContext())})
                    .error(R.mipmap.moren)
                    .into(imageView);//设置 未审核
        } else if (num == 1 || num == 2) {
            // 设置 已通过
            Glide.with(this).load(R.drawable.checked)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .thumbnail(0.2f)
                    .transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(getContext())})
                    .error(R.mipmap.moren)
                    .into(imageView);//设置已通过
        } else if (num == 0 && isno == false) {
            // 设置 已驳回
            Glide.with(this).load(R.drawable.nocheck)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .thumbnail(0.2f)
                    .transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(getContext())})
                    .error(R.mipmap.moren)
                    .into(imageView);
        }

        final ImageView imageView1 = (ImageView) holder.findView(R.id.news);
        // The comment icon depends only on whether either idea field is non-null. An empty string
        // still counts as present and selects the clickable answer icon.
        if(item.getXzCheckIdea() == null && item.getXjCheckIdea() == null){
            Glide.with(getContext()).load(R.drawable.answered).into(imageView1);
            // A do-nothing listener replaces any listener that a recycled row view kept from an
            // earlier item that had comments.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {
            Glide.with(this).load(R.drawable.answer).into(imageView1);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //                当点击上报的审核意见图标时弹出此框
                    if (popupWindow != null) {
                        // Closing the previous popup first keeps a single popup on screen even
                        // when icons on different rows are tapped in turn.
                        popupWindow.dismiss();
                    }
                    String answer = "";
                    // A non-empty xj idea wins over the xz idea. When neither has text, the popup
                    // shows only the label.
                    if ((item.getXjCheckIdea() == null || item.getXjCheckIdea().equals("")) && (item.getXzCheckIdea() == null || item.getXzCheckIdea().equals(""))) {
                        answer = "";
                    } else if (item.getXjCheckIdea() != null && !item.getXjCheckIdea().equals("")) {
                        answer = item.getXjCheckIdea();
                    } else if (item.getXzCheckIdea() != null && !item.getXzCheckIdea().equals("")) {
                        answer = item.getXzCheckIdea();
                    }
                    LayoutInflater li = LayoutInflater.from(context);
                    View view = li.inflate(R.layout.pop_text, null, true);
                    TextView tv = (TextView) view.findViewById(R.id.text);
                    tv.setText(Html.fromHtml("<font color=#078ded>" + "管理员:" + "</font>" + answer));
                    // The width is the screen width in pixels minus 80, so 1080 becomes 1000.
                    // Height wraps the text. The false argument makes the popup non-focusable.
                    int width = context.getResources().getDisplayMetrics().widthPixels -80;
                    popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);

                    popupWindow.setOutsideTouchable(true);

//                用PopupWindow的setOutsideTouchable（true）事件虽然做到了控件以外点击、popWindow消失，但是却不响应外部的点击事件，所以需要设置popWindow的背景，即使什么都不设置。
                    Drawable dw = new BitmapDrawable();
                    popupWindow.setBackgroundDrawable(dw);
                    // The popup is anchored just below the tapped comment icon.
                    popupWindow.showAsDropDown(imageView1);
                }
            });
        }
    }

    @Override
    protected List<MyWork.RowsBean> parseResponse(Response<MyWork> response) {
        // Returns null when the response carries no data; otherwise the rows as received.
        MyWork data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same state rules as convertItem to work out the status passed to the
                // detail screen.
                Intent intent = new Intent(context, MyExpDetailActivity.class);
                MyWork.RowsBean item = (MyWork.RowsBean) parent.getAdapter().getItem(position);
                intent.putExtra("id", item.getId());
                boolean status1 = false;
                boolean status2 = false;
                boolean isno = false;
//        1：已审核 0： 未审核
                if (item.getXzCheckState() != null && item.getXzCheckState().equals("1")) {
                    status1 = true;
                }
                if (item.getXjCheckState() != null && item.getXjCheckState().equals("1")) {
                    status2 = true;
                }
                if (item.getXjCheckState() == null && item.getXzCheckState() == null) {
                    isno = true;
                }
                // Pending and passed both map to status "0". Only the rejected case maps to "2".
                int num = (status1 ? 1 : 0) + (status2 ? 1 : 0);
                if (isno == true) {
                    intent.putExtra("status", "0");
                } else if (num == 1 || num == 2) {
                    // 设置 已通过
                    intent.putExtra("status", "0");
                } else if (num == 0 && isno == false) {
                    intent.putExtra("status", "2");
                }
                if (item.getXjCheckIdea() == null && item.getXzCheckIdea() == null) {
                    intent.putExtra("word", "");
                } else {
                    // Unlike the popup, word joins both ideas, xj first, with nulls treated as
                    // empty. xj="ok" with xz=null gives "ok"; when both are set they are run
                    // together with no separator.
                    intent.putExtra("word", StringUtils.nullToEmpty(item.getXjCheckIdea()) + StringUtils.nullToEmpty(item.getXzCheckIdea()));
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Because refresh runs on every resume, the first display and each return from the detail
        // screen reload from the first page.
        super.onResume();
//        会回到我的体验界面添加数据
        refresh();
    }
}
