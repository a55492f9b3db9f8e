/*
 * Shows a read-only list of check results: each outer row is an ItemsBeanX with an inner ListView
 * of options drawn as radio buttons, plus a footer that sorts the row's attachments by file
 * extension into an image grid, a voice label and a video thumbnail. setData must run before
 * onViewCreated, because onViewCreated hands the items list to the adapter only once. Binding
 * writes fragment-wide fields (imageFiles, audioPath, videoPath, coverId, files, audioPaths) that
 * the click listeners read later, at tap time. Tapping an option's status icon toggles one shared
 * centered popup that shows the option's opinion text and image.
 */
package com.elrerel.grid.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.base.BaseFragment;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FilesBean;
import com.github.library.audio.AudioPlayer;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.commonlib.util.WindowUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.bean.request.ScreenAdd;
import com.elrerel.grid.bean.response.ItemsBeanX;
import com.elrerel.grid.util.FileUtils;
import com.solrozo.rtmp.TCVideoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ResultAdapter resultAdapter;
    /**
     * Outer rows; setData replaces this reference and does not copy the list.
     */
    private List<ItemsBeanX> items = new ArrayList<>();
    /**
     * Kept parallel to adapter positions: binding stores one entry per position through
     * ScreenDetailFragment2.putVideoFile, and the video click reads files.get(position).
     */
    private List<FilesBean> files = new ArrayList<>();
    /**
     * Path of the last video found in the most recent bind that had attachments; reset to empty at
     * the start of each such bind.
     */
    private String videoPath = "";
    /**
     * Path of the last audio file found in the most recent bind that had attachments; the voice
     * click re-resolves it from audioPaths.
     */
    private String audioPath = "";
    private ViewGroup rootView;
    /**
     * A new list is made on each bind with attachments, so a FileGridAdapter made earlier keeps
     * its own list.
     */
    private List<FilesBean> imageFiles = new ArrayList<>();
    /**
     * Entries matched by code to find a video cover id.
     */
    private List<ScreenAdd.FilesBean> screenFiles = new ArrayList<>();
    /**
     * Cover id matched during binding or clicking, used as the Glide source and as the "coverpath"
     * extra.
     */
    private String coverId = "";
    /**
     * Every audio path seen while binding is appended here and never cleared in this class; the
     * voice click searches it by file name.
     */
    private List<String> audioPaths = new ArrayList<>();

    /**
     * Stores references only. If called after onViewCreated, the adapter keeps the list it already
     * has, so the screen does not change.
     */
    public void setData(List<ItemsBeanX> its,List<ScreenAdd.FilesBean> fs){

        items = its;
        screenFiles = fs;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.recycler and R.id.root; root is the anchor for the option
        // popup.
        return inflater.inflate(R.layout.activity_index_error,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);
        rootView = (ViewGroup)view.findViewById(R.id.root);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultAdapter = new ResultAdapter();
        recyclerView.setAdapter(resultAdapter);
        // Passes the fragment's items reference, so both hold the same list.
        resultAdapter.setItems(items);
    }

    /**
     * Binds one outer result row per ItemsBeanX, filling the holder's inner option list and its
     * attachment footer.
     */
    private class ResultAdapter extends RecyclerView.Adapter<ResultViewHolder>{

        /**
         * Shadows the fragment's items field; inside this adapter, items means this list.
         */
        private List<ItemsBeanX> items = new ArrayList<>();

        public ResultAdapter(){

        }

        /**
         * Swaps the reference and redraws every row.
         */
        public void setItems(List<ItemsBeanX> items){
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new ResultViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.z_screen_detail_result,parent,false));
        }

        @Override
        public void onBindViewHolder(final ResultViewHolder holder, final int position) {

            //设置标题
            holder.title.setVisibility(View.GONE);
            //取出数据填充
            holder.itemMaps.clear();
            // All three lists are cleared together because getView reads them by the same index.
            holder.itemValues.clear();
            holder.selectedValues.clear();
            // After clearing, the size is 0, so the loop runs whenever the row has options; for
            // example, 3 options gives 0 != 3 and adds 3 maps. A row with no options takes the
            // else branch and just redraws an empty list.
            if(holder.itemMaps.size()!=items.get(position).getItems().size()) {
                for (ItemsBeanX.ItemsBean itemsBean : items.get(position).getItems()) {
                    Map<String,String> item = new HashMap<>();
                    // Keys match the SimpleAdapter "from" array: title fills R.id.content and
                    // remark fills R.id.save, which the popup later reads.
                    item.put("title", itemsBean.geteText());
                    item.put("remark", itemsBean.getOpinion());
                    holder.itemMaps.add(item);
                    // itemValues holds the option texts and selectedValues holds the chosen one,
                    // both at the same index as the map.
                    holder.itemValues.add(itemsBean.getItems());
                    holder.selectedValues.add(itemsBean.getSelect_value());
                }
                holder.adapter.notifyDataSetChanged();
            }else {
                holder.adapter.notifyDataSetChanged();

            }
            // Holders are recycled, so every footer view is hidden first; otherwise a row without
            // attachments would show the previous row's.
            holder.attrText.setVisibility(View.GONE);
            holder.attrList.setVisibility(View.GONE);
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
            // With no attachments, a placeholder entry with id "0" is still stored in files at this
            // position. The video click reads files.get(position), so it depends on files having
            // one entry per bound row.
            if (items.get(position).getFilesBeen()==null||items.get(position).getFilesBeen().isEmpty()){
                //为0，只是为了占位
                FilesBean filesBean = new FilesBean();
                filesBean.setId("0");
                filesBean.setVisitPath("");
                ScreenDetailFragment2.putVideoFile(files, position, filesBean);
            }else {
                //附件的渲染
                if (holder.attrText.getVisibility()==View.GONE){
                    holder.attrText.setVisibility(View.VISIBLE);
                }
                // Clears the shared per-row state so values from an earlier row do not carry into
                // this one.
                imageFiles = new ArrayList<>();
                audioPath = "";
                videoPath = "";
                coverId = "";


                if (!items.get(position).getFilesBeen().isEmpty()){
                    //区分文件类型
                    for (FilesBean filesBean : items.get(position).getFilesBeen()){
                        // The extension is lower-cased before every comparison, so "JPG" matches
                        // "jpg".
                        String extension = FileUtils.getExtension(filesBean.getVisitPath());

                        Logger.d("--------------------->extension"+filesBean);
                        Logger.d(extension+"---------------------扩展名");
                        if (TextUtils.equals(extension.toLowerCase(),"png")||TextUtils.equals(extension.toLowerCase(),"jpg")
                                ||TextUtils.equals(extension.toLowerCase(),"gif")||TextUtils.equals(extension.toLowerCase(),"webp")){
                            //图片类型
                            imageFiles.add(filesBean);
                        }else if (TextUtils.equals(extension.toLowerCase(),"mp4")||TextUtils.equals(extension.toLowerCase(),"3gp")
                                ||TextUtils.equals(extension.toLowerCase(),"rmvb")||TextUtils.equals(extension.toLowerCase(),"avi")
                                ||TextUtils.equals(extension.toLowerCase(),"mkv")||TextUtils.equals(extension.toLowerCase(),"dvd")){
                            // With several videos, each overwrites videoPath and this position's
                            // files entry, so the last one wins.
                            videoPath = filesBean.getVisitPath();
                            ScreenDetailFragment2.putVideoFile(files, position, filesBean);
                        }else if (TextUtils.equals(extension.toLowerCase(),"amr")||TextUtils.equals(extension.toLowerCase(),"mp3")
                                ||TextUtils.equals(extension.toLowerCase(),"aac")||TextUtils.equals(extension.toLowerCase(),"wav")
                                ||TextUtils.equals(extension.toLowerCase(),"wma")){
                            // The label shows the last audio file; every audio path also goes into
                            // audioPaths for lookup on tap.
                            audioPath = filesBean.getVisitPath();
                            audioPaths.add(filesBean.getVisitPath());
                        }

                    }
                }
                // When no video was stored for this position, a placeholder with id "0" keeps
                // files indexed by position; for example, binding position 2 with files.size() 2
                // gives 2 < 3, so one is added.
                if (files.size()<(position+1)){
                    //为0，只是为了占位
                    FilesBean filesBean = new FilesBean();
                    filesBean.setId("0");
                    filesBean.setVisitPath("");
                    ScreenDetailFragment2.putVideoFile(files, position, filesBean);
                }
                // Attachments exist but none has a recognised extension, so the header shown above
                // is hidden again.
                if (imageFiles.isEmpty()&&TextUtils.isEmpty(audioPath)&&TextUtils.isEmpty(videoPath)){
                    if (holder.attrList.getVisibility() == View.VISIBLE){
                        holder.attrList.setVisibility(View.GONE);
                    }
                    if (holder.attrText.getVisibility()==View.VISIBLE){
                        holder.attrText.setVisibility(View.GONE);
                    }
                    if (holder.videoImage.getVisibility()==View.VISIBLE){
                        holder.videoImage.setVisibility(View.GONE);
                    }
                    if (holder.playImage.getVisibility()==View.VISIBLE){
                        holder.playImage.setVisibility(View.GONE);
                    }
                }
                //图片不为空，
                if (imageFiles!=null&&!imageFiles.isEmpty()){
                    if (holder.attrList.getVisibility() == View.GONE){
                        holder.attrList.setVisibility(View.VISIBLE);
                    }
                    //创建一个grid类型的显示已上图片
                    holder.attrList.setLayoutManager(new GridLayoutManager(context,3));
                    // A new adapter is made per bind over this bind's imageFiles; the field keeps
                    // only the latest one.
                    fileAdapter = new FileGridAdapter(imageFiles);
                    holder.attrList.setAdapter(fileAdapter);
                }
                //语音不为空
                if (!TextUtils.isEmpty(audioPath)){
                    if (holder.voiceText.getVisibility()==View.GONE){
                        holder.voiceText.setVisibility(View.VISIBLE);
                    }
                    // The label is the text after the last slash; for example, "/rec/a1.amr" gives
                    // "a1.amr", and a path with no slash is used whole.
                    String name = audioPath.substring(audioPath.lastIndexOf("/")+1);
                    holder.voiceText.setText(name);
                    holder.voiceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Because audioPath is shared by all rows, the path is found again
                            // from the tapped label: any stored path containing the label text is
                            // taken, and the last match wins.
                            for (String path : audioPaths){
                                if (path.contains(holder.voiceText.getText())){
                                    audioPath = path;
                                }
                            }
                            // The existence check only logs; playback is attempted either way.
                            if (new File(audioPath).exists()){
                                Logger.d("-----------------------播放语音---->"+audioPath);
                            }else {
                                Logger.d("-----------------------video---->不存在");
                            }
                            // A new AudioPlayer is built on each tap from the resolved path.
                            AudioPlayer player = new AudioPlayer(audioPath);
                            if (player.isPlaying()){
                                player.stop();
                            }
                            player.play();
                        }
                    });
                }
                //视频不为空
                if (!TextUtils.isEmpty(videoPath)){
                    if (holder.videoImage.getVisibility()==View.GONE){
                        holder.videoImage.setVisibility(View.VISIBLE);
                    }
                    if (holder.playImage.getVisibility() ==View.GONE){
                        holder.playImage.setVisibility(View.VISIBLE);
                    }
                    if (videoPath!=null&&!videoPath.isEmpty()){
                        //一一对比获得封面id
                        for (ScreenAdd.FilesBean filesBean : screenFiles){
                            if (items.get(position).getCode().equals(filesBean.getCode())){
                                coverId = filesBean.getId();
                                break;
                            }
                        }
                        if (coverId!=null){

                            // coverId itself is the Glide source; the placeholder shows while
                            // loading and the error image if it cannot load.
                            Glide.with(context).load(coverId).placeholder(R.drawable.placeholder)
                                    .error(R.mipmap.error).centerCrop().into(holder.videoImage);
                            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (new File(videoPath).exists()){
                                        Logger.d("-----------------------video---->"+videoPath);
                                    }else {
                                        Logger.d("-----------------------video---->不存在");
                                    }
                                    for (ScreenAdd.FilesBean filesBean : screenFiles){
                                        // At tap time the cover is matched against the id of the
                                        // file stored for this position, not the row code used
                                        // during binding; a placeholder id "0" matches only a code
                                        // of "0".
                                        if (files.get(position).getId().equals(filesBean.getCode())){
                                            coverId = filesBean.getId();
                                            break;
                                        }
                                    }
                                    Logger.d("------------------->"+position);

                                    // Opens the video preview with the cover, the video path
                                    // stored for this position, and isDelVideo set to true.
                                    Intent intent = new Intent(context, TCVideoPreviewActivity.class);
                                    intent.putExtra("coverpath", coverId);
                                    intent.putExtra("path",files.get(position).getVisitPath());
                                    intent.putExtra("isDelVideo", true);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Each holder owns its inner ListView, its SimpleAdapter and the three parallel lists behind
     * that adapter.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private ListView listView;
        /**
         * The same list object is the SimpleAdapter's data, so onBindViewHolder can clear it,
         * refill it and notify without creating a new adapter.
         */
        private List<Map<String,String>> itemMaps = new ArrayList<>();
        private List<List<String>> itemValues = new ArrayList<>();
        private List<String> selectedValues = new ArrayList<>();
        private TextView voiceText, attrText;
        private ImageView videoImage;
        private RecyclerView attrList;
        private SimpleAdapter adapter;
        private ImageView playImage;

        public ResultViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            listView = (ListView) itemView.findViewById(R.id.little_listView);

            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            // The attachment footer is inflated without a parent and attached as the ListView
            // footer; its views are the holder's attachment fields.
            View view =inflater.inflate(R.layout.z_image_video,null,false);
            voiceText = (TextView) view.findViewById(R.id.voice);
            videoImage = (ImageView) view.findViewById(R.id.video);
            attrList = (RecyclerView) view.findViewById(R.id.attr);
            attrText = (TextView) view.findViewById(R.id.attr_text);
            playImage = (ImageView) view.findViewById(R.id.iv_play_video);
            //初始都设置为GONE
            attrText.setVisibility(View.GONE);
            attrList.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
            voiceText.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            // Added before listView.setAdapter at the end of this constructor; older Android
            // versions allow footers to be added only before an adapter is set.
            listView.addFooterView(view);

            //设置适配器
            adapter = new SimpleAdapter(itemView.getContext(),itemMaps,R.layout.activity_list_index,
                    new String[]{"title","remark","imagePath","image"},new int[]{R.id.content,R.id.save,R.id.imagePath,R.id.status}){

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Logger.d("------------------------>status1");
                    // super.getView fills the mapped text views and runs the ViewBinder; the
                    // option buttons are added afterwards.
                    View view0 = super.getView(position, convertView, parent);
                    final ImageView status = (ImageView) view0.findViewById(R.id.status);
                    final TextView save = (TextView) view0.findViewById(R.id.save);
                    final TextView imagePath = (TextView) view0.findViewById(R.id.imagePath);
                    RadioGroup group = (RadioGroup) view0.findViewById(R.id.group);
                    // A reused convertView still holds the previous row's buttons, so the group is
                    // emptied first.
                    group.removeAllViews();

                    List<String> itemV = itemValues.get(position);
                    String sV = selectedValues.get(position);
                    // One read-only button per option, checked only when its text equals the
                    // selected value; for example, options ["yes","no"] with selected "no" checks
                    // only the second.
                    for (int i = 0;i<itemV.size();i++){
                        final RadioButton radioButton = createRadioButton(itemV.get(i));
                        radioButton.setClickable(false);
                        radioButton.setTag(itemV.get(i));
                        group.addView(radioButton);
                        if(TextUtils.equals(sV,itemV.get(i))){
                            radioButton.setChecked(true);
                        }else {
                            radioButton.setChecked(false);
                        }

                    }
                    status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d("------------------------>status2");
                            // Reads the text already bound into the row at tap time: save holds
                            // the remark, and imagePath holds any image URL.
                            final String saveContent = save.getText().toString();
                            final String imageUrl = imagePath.getText().toString();

                            // Three cases: with no text and no image nothing happens, an open
                            // popup is closed, and otherwise a new popup is built.
                            if (TextUtils.isEmpty(saveContent)&&TextUtils.isEmpty(imageUrl)){
                                //图文为空
                                Logger.d("------------------------>status3");
                            }else if (popupWindow!=null&&popupWindow.isShowing()){
                                //弹窗已显示时，只关闭弹窗
                                popupWindow.dismiss();
                                popupWindow = null;
                            }else {
                                View view = LayoutInflater.from(context).inflate(R.layout.z_pop_text_pic,null);
                                WindowManager wm1 = getActivity().getWindowManager();
                                int width1 = wm1.getDefaultDisplay().getWidth();
                                // The width is three quarters of the screen; for example, 1080 px
                                // gives 1080 - 270 = 810 px. The popup is focusable.
                                popupWindow = new PopupWindow(view,width1-(width1/4),ViewGroup.LayoutParams.WRAP_CONTENT,true);
                                //设置背景色
                                WindowUtils.setWindowAlpha(getActivity().getWindow(),0.5f);
                                TextView fill = (TextView) view.findViewById(R.id.text);
                                fill.setText(StringUtils.format(saveContent));

                                ImageView image = (ImageView) view.findViewById(R.id.iv);
                                if (!TextUtils.isEmpty(imageUrl)){
                                    // The image is loaded at 20% size as a thumbnail, and only if
                                    // a URL exists; tapping it opens the full preview.
                                    Glide.with(context).load(imageUrl).placeholder(R.drawable.placeholder)
                                            .sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(image);
                                }
                                //图片放大
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v1) {
                                        PreViewActivity.start(context, imageUrl);
                                    }
                                });
                                popupWindow.setOutsideTouchable(false); // 设置不允许在外点击消失
                                popupWindow.setFocusable(true);
                                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        WindowUtils.setWindowAlpha(getActivity().getWindow(),1.0f);
                                    }
                                });

                                //显示弹出窗口
                                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            }
                        }
                    });
                    return view0;
                }
            };
            // For the status view with a String value, "add" gives an invisible add icon and
            // anything else a visible detail icon; returning true skips default binding, and false
            // leaves other views to SimpleAdapter's default text binding.
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object o, String s) {
                    if(view.getId() == R.id.status && o instanceof String){
                        if(o.toString().equals("add")){
                            view.setVisibility(View.INVISIBLE);
                            ((ImageView)view).setImageResource(R.mipmap.add);
                        }else {
                            view.setVisibility(View.VISIBLE);
                            ((ImageView)view).setImageResource(R.mipmap.detail);
                        }
                        return true;
                    }else {
                        return false;
                    }

                }
            });
            listView.setAdapter(adapter);

        }
    }
    /**
     * Shows a list of image attachments as thumbnails in a grid; tapping one opens its preview.
     */
    private class FileGridAdapter extends RecyclerView.Adapter<FileGridAdapter.FileHolder>{
        private List<FilesBean> files;

        public FileGridAdapter(List<FilesBean> files){

            this.files = files;

            notifyDataSetChanged();
        }

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }
        public FileHolder createHolder(ViewGroup parent,int position){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image,parent,false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(FileHolder holder, final int position) {

            if (holder instanceof FileHolder){
                // Loads each image at 20% size; the click opens PreViewActivity with the same
                // path.
                Glide.with(context).load(files.get(position).getVisitPath()).placeholder(R.drawable.placeholder)
                        .sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(((FileHolder) holder).image);
                ((FileHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreViewActivity.start(context, files.get(position).getVisitPath());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero images.
            return files!=null?files.size():0;
        }

        public class FileHolder extends RecyclerView.ViewHolder{

            private ImageView image;

            public FileHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
    private RadioButton createRadioButton(String title){
        // Inflated with the fragment's inflater and no parent; the caller adds it to the
        // RadioGroup.
        RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button,null,false);
        radioButton.setText(title);
        return radioButton;
    }
    /**
     * Adapter for the image grid most recently bound.
     */
    private FileGridAdapter fileAdapter;
    /**
     * One popup shared by all rows; a status tap closes it if it is showing, otherwise a new one
     * replaces it.
     */
    private PopupWindow popupWindow;
}
