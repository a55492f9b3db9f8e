/*
 * Shows a read-only checklist built from items passed through newInstance arguments. Each row
 * shows the item text, two disabled radio options with the recorded choice, optional fixed counts,
 * and a detail icon that opens a popup with the item's opinion and attachment thumbnails. onCreate
 * first moves each item's attachments into anfangFiles, where both the row binding and the popup
 * read them. Binding a row also writes back into the item: it fills an empty select value with the
 * pass value and sets the illegal flag. The host activity must be a SecretIndexDetailActivity,
 * because each row reads its showNumEt flag.
 */
package com.elrerel.grid.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseFragment;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.commonlib.view.ScrollGridView;
import com.elrerel.grid.R;
import com.elrerel.grid.activity.SecretIndexDetailActivity;
import com.elrerel.grid.bean.response.ItemsBeanX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecretIndexDetailFragment extends BaseFragment {
    private ListView listView;
    /**
     * Public and read from the "type" argument, but nothing in this class uses it beyond storing
     * it.
     */
    public String type;
    private List<ItemsBeanX.ItemsBean> items;
    /**
     * Holds the popup currently shown, if any. showOpinionPopup uses it to decide whether to open
     * a new popup or close the current one.
     */
    private PopupWindow popupWindow;
    private View rootView;

    public static SecretIndexDetailFragment newInstance(String type, List<ItemsBeanX.ItemsBean> items) {

        SecretIndexDetailFragment fragment = new SecretIndexDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The list is stored as a Serializable argument, so the caller must pass a List
        // implementation that is Serializable, such as ArrayList, or this cast fails.
        bundle.putSerializable("data", (Serializable) items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments bundle exists, so the fragment must be created through
        // newInstance.
        this.type = getArguments().getString("type");
        this.items = (List<ItemsBeanX.ItemsBean>) getArguments().getSerializable("data");

        if (items!=null&&items.size()>0) {
            // Gives every item one attachment list. The filesArr list wins if present. Otherwise a
            // single files entry is wrapped in a one-element list. With neither, anfangFiles is
            // left as it was.
            for (ItemsBeanX.ItemsBean item : items) {
                if (item.getFilesArr()!=null)
                    item.setAnfangFiles(item.getFilesArr());
                else if (item.getFiles()!=null) {
                    List<FilesBean> filesBeanList=new ArrayList<>();
                    filesBeanList.add(item.getFiles());
                    item.setAnfangFiles(filesBeanList);
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_secret_index_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView=view;
        listView = (ListView) view.findViewById(R.id.listview);
        // Binds the items restored in onCreate as soon as the list view exists.
        showItems(items);

    }

    /**
     * Public and replaces the whole adapter each time, so calling it again with a new list
     * rebuilds every row.
     */
    public void showItems(final List<ItemsBeanX.ItemsBean> items) {
        ItemAdapter<ItemsBeanX.ItemsBean> itemItemsBeanXItemAdapter = new ItemAdapter<ItemsBeanX.ItemsBean>(getActivity(), items, R.layout.item_secret_index_detail) {
            @Override
            public void convert(ViewHolder helper, final ItemsBeanX.ItemsBean item, int position) {
                TextView title = (TextView) helper.findView(R.id.title);
                RadioGroup group = (RadioGroup) helper.findView(R.id.group);
                RadioButton yes = (RadioButton) helper.findView(R.id.yes);
                RadioButton no = (RadioButton) helper.findView(R.id.no);
                TextView content = (TextView) helper.findView(R.id.content);
                ImageView status = (ImageView) helper.findView(R.id.status);
                EditText tv_check_total_num = (EditText) helper.findView(R.id.tv_check_total_num);
                EditText  tv_check_no_pass_num = (EditText) helper.findView(R.id.tv_check_no_pass_num);
                content.setText(item.getText());
                // Relies on the host being SecretIndexDetailActivity. The counts rows below depend
                // on its showNumEt flag.
                final SecretIndexDetailActivity activity=(SecretIndexDetailActivity)getActivity();
                // When counts are shown they are filled from the item and disabled. Otherwise the
                // parents of both fields are hidden, which hides their whole rows.
                if(activity.showNumEt)
                {
                    tv_check_total_num.setText(item.getCheckNum());
                    tv_check_no_pass_num.setText(item.getNotPassNum());
                    tv_check_no_pass_num.setEnabled(false);
                    tv_check_total_num.setEnabled(false);
                }
                else
                {
                    ((View)tv_check_total_num.getParent()).setVisibility(View.GONE);
                    ((View)tv_check_no_pass_num.getParent()).setVisibility(View.GONE);
                }
                String pass_value = item.getPass_value();
                String select_value = item.getSelect_value();
                List<String> items = item.getItems();
                // Each item must carry at least two option labels. The first labels the yes button
                // and the second the no button.
                yes.setText(items.get(0));
                no.setText(items.get(1));
                // An item with no recorded choice takes its pass value as the choice and keeps it.
                // It therefore shows the passing option and is not marked illegal.
                if (TextUtils.isEmpty(select_value)){
                    select_value =  item.getPass_value();
                    item.setSelect_value(select_value);
                }
                // If the choice matches neither label, neither button is checked.
                if (TextUtils.equals(select_value, items.get(0))) {
                    yes.setChecked(true);
                }
                if (TextUtils.equals(select_value, items.get(1))) {
                    no.setChecked(true);
                }
                yes.setEnabled(false);
                no.setEnabled(false);
                // An item is illegal exactly when its choice differs from the pass value. For
                // example, choice "no" against pass value "yes" sets illegal to true.
                item.setIllegal(!TextUtils.equals(select_value, pass_value));

                // The icon is hidden with INVISIBLE, which keeps its space in the row, only when
                // the opinion is empty and there are no attachments. Otherwise the detail image is
                // shown.
                if (TextUtils.isEmpty(item.getOpinion())
                        &&
                        (item.getAnfangFiles()==null||item.getAnfangFiles().size()==0)
                        ){
                    status.setVisibility(View.INVISIBLE);
                }else {
                    status.setImageResource(R.mipmap.detail);
                    status.setVisibility(View.VISIBLE);
                }
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOpinionPopup(item);
                    }
                });

                group.setEnabled(false);
            }
        };
        listView.setAdapter(itemItemsBeanXItemAdapter);
    }

    public void showOpinionPopup(ItemsBeanX.ItemsBean item) {
        // Works as a toggle. With no popup, or one that is no longer showing, a new popup is built
        // and shown. Otherwise the open one is dismissed and the reference cleared.
        if (popupWindow == null || !popupWindow.isShowing()) {
            final View view = LayoutInflater.from(context).inflate(R.layout.z_pop_img_adapter, null);
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // The popup takes three quarters of the display width. For a 1080-pixel screen that is
            // 1080 - 270 = 810.
            popupWindow = new PopupWindow(view, width - width / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Dims the activity window to half alpha while the popup is open. The dismiss listener
            // sets it back to 1.
            WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
            TextView content = (TextView) view.findViewById(R.id.text);
            content.setText(StringUtils.format(item.getOpinion()));
            ScrollGridView scrollGridView= (ScrollGridView) view.findViewById(R.id.gv);
            scrollGridView.setAdapter(new ItemAdapter<FilesBean>(getActivity(), item.getAnfangFiles(), R.layout.z_image_layout) {
                @Override
                public void convert(ViewHolder helper, FilesBean item, int position) {
                    ImageView img = (ImageView) helper.findView(R.id.img);
                    final String path=item.getVisitPath();
                    // Loads each attachment's visit path with a placeholder and an error image.
                    // sizeMultiplier(0.2f) makes Glide load the image at a fifth of the target
                    // size.
                    Glide.with(SecretIndexDetailFragment.this.context).load(path).placeholder(R.mipmap.moren).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a thumbnail opens the full preview for that same path.
                            PreViewActivity.start(SecretIndexDetailFragment.this.context, path);
                        }
                    });
                }
            });

            popupWindow.setOutsideTouchable(false);

            popupWindow.setFocusable(true);
            // A background drawable is set together with focusable, so the popup can be dismissed
            // with the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                }
            });
            // Shown centred over the fragment's root view, which onViewCreated saved.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }


}
