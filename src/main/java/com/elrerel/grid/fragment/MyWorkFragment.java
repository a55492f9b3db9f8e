/*
 * Lists the user's submissions of infoType 2, with a round review-state icon and a comment icon
 * per row, and hides the description line. The review state comes from the two check-state fields,
 * in convertItem and again in the click handler, with the same rules. Both null means pending. At
 * least one equal to "1" means passed. Anything else means rejected. All rows share the
 * popupWindow field, so opening one comment popup closes the last. A tapped row opens
 * MyWorkDetailActivity with id, status, joined comment text and title, and the list refreshes
 * whenever the fragment resumes.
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
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.MyWorkDetailActivity;
import com.elrerel.grid.bean.response.MyWork;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.zhy.http.okhttp.callback.Response;

import java.util.List;
import java.util.Map;

/**
 * 我的上报界面
 */
public class MyWorkFragment extends BaseListFragment<MyWork, MyWork.RowsBean> {
    /**
     * One popup shared by every row's comment icon, replaced on each tap.
     */
    private PopupWindow popupWindow;

    @Override
    protected void fillParams(Map<String, String> params) {
        // infoType 2 is the only parameter that differs from MyExpFragment, which posts to the
        // same endpoint with infoType 9.
        params.put("infoType", "2");
        params.put("offset", ""+super.getPage());
        params.put("limit", ""+ super.getPageSize());
    }

    @NonNull
    @Override
    protected BaseListFragment<MyWork, MyWork.RowsBean>.ListConfig createConfig() {
        // Uses the same endpoint and row layout as MyExpFragment.
        return new ListConfig("https://grid-app.example:8443/zhzlApp/portal/portal/getMySubmit", R.layout.fragment_mywork_list).setResponseClass(MyWork.class);
    }

    @Override
    protected void convertItem(ViewHolder holder, final MyWork.RowsBean item, int position) {
        TextView title = holder.findView(R.id.title);
        title.setText(item.getTitle());
        TextView content = holder.findView(R.id.content);
//        我的上报界面是没有描述的，所以要影藏Textview
        content.setVisibility(View.GONE);
        TextView date = holder.findView(R.id.date);
        date.setText(item.getSubmitDate());
        TextView location = holder.findView(R.id.location);
        ImageView imageView = (ImageView) holder.findView(R.id.circleImg);
        // isno is true only when both check states are null. With exactly one null and the other
        // not "1", num is 0 and the row counts as rejected.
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
        // num counts the checks equal to "1". For example, xz="1" and xj="1" give 2, which is
        // still the passed icon. xz="0" and xj="0" give 0 with isno false, which is rejected.
        int num = (status1 ? 1 : 0) + (status2 ? 1 : 0);
        // The three branches cover every case, so exactly one state icon is loaded, each with the
        // same placeholder, circle crop and error image.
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
        // An empty-string idea still counts as present here and shows the clickable answer icon.
        if(item.getXzCheckIdea() == null && item.getXjCheckIdea() == null){
            Glide.with(getContext()).load(R.drawable.answered).into(imageView1);
            // A no-op listener overrides any listener left on a recycled row view by an item that
            // had comments.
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
                        // Closing the old popup before building a new one keeps a single popup
                        // visible across rows.
                        popupWindow.dismiss();
                    }
                    String answer = "";
                    // The xj idea is preferred. The xz idea is used only when xj is null or empty.
                    // With neither, only the label is shown.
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
                    // Screen width minus 80 pixels, so 720 becomes 640. Height wraps the text and
                    // the popup is created non-focusable.
                    int width = context.getResources().getDisplayMetrics().widthPixels -80;
                    popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);

                    popupWindow.setOutsideTouchable(true);

//                用PopupWindow的setOutsideTouchable（true）事件虽然做到了控件以外点击、popWindow消失，但是却不响应外部的点击事件，所以需要设置popWindow的背景，即使什么都不设置。
                    Drawable dw = new BitmapDrawable();
                    popupWindow.setBackgroundDrawable(dw);
                    // Shown directly below the tapped icon.
                    popupWindow.showAsDropDown(imageView1);
                }
            });
        }
    }

    @Override
    protected List<MyWork.RowsBean> parseResponse(Response<MyWork> response) {
        // Returns null when the reply has no data; otherwise the rows unchanged.
        MyWork data = response.getData();
        if (data != null) {
            return data.getRows();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

//        上报点击后跳转到我的上报详情界面的监听事件
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeats the convertItem state rules to choose the status extra for the detail
                // screen.
                Intent intent =new Intent(context, MyWorkDetailActivity.class);
                MyWork.RowsBean item = (MyWork.RowsBean) parent.getAdapter().getItem(position);
                intent.putExtra("id",item.getId());//我的上报的id传递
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
                int num = (status1 ? 1 : 0) + (status2 ? 1 : 0);
                // Pending and passed both send "0". Only the rejected case sends "2".
                if (isno == true) {
                    intent.putExtra("status", "0");
                } else if (num == 1 || num == 2) {
                    // 设置 已通过
                    intent.putExtra("status", "0");
                } else if (num == 0 && isno == false) {
                    // 设置 已驳回
                    intent.putExtra("status", "2");
                }
                if(item.getXjCheckIdea() == null && item.getXzCheckIdea() == null){
                    intent.putExtra("word", "");
                }else {
                    // Both ideas are concatenated, xj first, with nulls as empty. xj=null and
                    // xz="fine" give "fine".
                    intent.putExtra("word", StringUtils.nullToEmpty(item.getXjCheckIdea())+StringUtils.nullToEmpty(item.getXzCheckIdea()));
                }
                // The title is passed as an extra here, which MyExpFragment does not do.
                intent.putExtra("title",item.getTitle());
                startActivity(intent);
            }
        });


    }

    @Override
    public void onResume() {
        // refresh is called on every resume, including the first display, so returning from the
        // detail screen reloads from the first page.
        super.onResume();
//        回到我的上报界面的时候要刷新数据
        refresh();
    }
}
