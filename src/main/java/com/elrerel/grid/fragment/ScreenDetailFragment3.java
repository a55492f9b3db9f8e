/*
 * Shows a read-only detail list in which each row of the supplied items lists its sub-items in a
 * nested list, with fixed radio choices and a status icon that opens a popup of the reply text and
 * image. Below the sub-items, a footer sorts the row's attachments by file extension into an image
 * grid, one audio entry and one video cover. The list must be handed in through setItems before
 * the view is created, because onViewCreated passes it to the row adapter only once. Binding a row
 * reuses fragment fields as scratch for that row's attachments, so those fields only reflect the
 * row bound last. Video and cover files are downloaded at original size, and the cover fetch
 * blocks on a background task before posting back to the UI thread.
 */
package com.elrerel.grid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrorio.base.BaseFragment;
import com.calrorio.task.TaskRunner;
import com.calrorio.logger.Logger;
import com.github.library.FileDeal.FileListView;
import com.github.library.FileDeal.FilesBean;
import com.github.library.pickphoto.PreViewActivity;
import com.elrerel.commonlib.config.ServerConfig2;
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

public class ScreenDetailFragment3 extends BaseFragment {
  private DetailAdapter adapter;
  private ImageGridAdapter imageAdapter;
  /**
   * Read only in onViewCreated, so a list set later through setItems changes this field but never
   * reaches the adapter.
   */
  private List<ItemsBeanX>items=new ArrayList<>();
  /**
   * Scratch for the row being bound: bindItem replaces it with a new list for each row that has
   * attachments, and that list becomes the new grid adapter's data.
   */
  private List<FilesBean>imageFiles=new ArrayList<>();
  private List<ScreenAdd.FilesBean>screenFiles=new ArrayList<>();
  /**
   * Reset to an empty bean on each bind that has attachments; further down, a null visit path on
   * it is read as "no video" (the same holds for audioFile).
   */
  private FilesBean videoFile ;
  private FilesBean audioFile;
  private String currentPath="";
  public void setItems(List<ItemsBeanX> items) {
    this.items = items;
  }
private RecyclerView recyclerView;
  /**
   * One popup for the whole fragment, so tapping any status icon while it shows closes it instead
   * of opening a second one.
   */
  private PopupWindow popupWindow;
  /**
   * Anchor for showAtLocation when the popup is centred on screen.
   */
  private ViewGroup rootView;
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.activity_index_error, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView=(RecyclerView) view.findViewById(R.id.recycler);
    rootView=(ViewGroup) view.findViewById(R.id.root);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter=new DetailAdapter();
    recyclerView.setAdapter(adapter);
    // The adapter keeps this same list reference rather than a copy, then refreshes.
    adapter.setItems(items);

  }

  private RadioButton createRadioButton(String label){
    // Inflating with a null root drops the layout_ attributes of the radio_button root, so the
    // RadioGroup gives the button default layout params when it is added.
    RadioButton button= (RadioButton) getLayoutInflater().inflate(R.layout.radio_button,null,false);
    button.setText(label);
    return button;
  }


  private class DetailAdapter extends RecyclerView.Adapter{
    private List<ItemsBeanX>items=new ArrayList<>();
    public DetailAdapter() {

    }
    public void setItems(List<ItemsBeanX> item) {
      this.items = item;
      notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createDetailViewHolder(parent, viewType);
    }

    public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType){
      return new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_screen_detail_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((DetailViewHolder) holder, position);
    }

    /**
     * Holders are recycled, so every footer view starts hidden and the previous row's video
     * listener and cover are cleared before anything is shown again.
     */
    public void bindItem(final DetailViewHolder holder, final int position) {
      holder.titleView.setVisibility(View.GONE);
      holder.attrText.setVisibility(View.GONE);
      holder.imageRecycler.setVisibility(View.GONE);
      holder.voiceList.setVisibility(View.GONE);
      holder.videoView.setVisibility(View.GONE);
      holder.playView.setVisibility(View.GONE);
      holder.videoView.setOnClickListener(null);
      holder.coverFile = null;
      //初始化holder的集合内容，每次绑定时重新填充
      holder.itemMaps.clear();
      holder.optionLists.clear();
      holder.selectedValues.clear();
      // After the clears the size is zero, so the loop runs whenever the row has any sub-items; a
      // row with none only refreshes an empty nested list.
      if(holder.itemMaps.size()!=items.get(position).getItems().size()){
        for (ItemsBeanX.ItemsBean bean: items.get(position).getItems()) {
          //增加项数据
          Map<String,String>map=new HashMap<>();
          map.put("title",bean.geteText());
          map.put("remark",bean.getOpinion());
          String imagePath="";
          // imagePath stays "" when the sub-item has no file, so every map holds a string under
          // each key.
          if (bean.getFiles()!=null) {
             imagePath=bean.getFiles().getVisitPath();
          }
          map.put("imagePath",imagePath);
          // The "image" key picks the status icon, e.g. opinion "" with no file gives "add" (icon
          // hidden), while opinion "ok" gives "detail" (icon shown).
          if (TextUtils.isEmpty(bean.getOpinion())&&TextUtils.isEmpty(imagePath)) {
            map.put("image","add");
          }else{
            map.put("image","detail");
          }
          holder.itemMaps.add(map);
          //增加项对应的单选项内容
          holder.optionLists.add(bean.getItems());
          //增加对应的项的码值
          holder.selectedValues.add(bean.getSelect_value());
        }
        holder.adapter.notifyDataSetChanged();
      }else {
        holder.adapter.notifyDataSetChanged();
      }



      // Runs only when the row has at least one file; otherwise the footer stays fully hidden from
      // the reset above.
      if (items.get(position).getFilesBeen() != null && !items.get(position).getFilesBeen().isEmpty()) {
        if (holder.attrText.getVisibility()==View.GONE) {
          holder.attrText.setVisibility(View.VISIBLE);
        }
        // A new list each time, so grid adapters built for earlier rows keep their own data.
        imageFiles = new ArrayList<>();
        videoFile=new FilesBean();
        audioFile=new FilesBean();
        currentPath="";
        if (!items.get(position).getFilesBeen().isEmpty()) {
          for (FilesBean filesBean: items.get(position).getFilesBeen()) {
            //不同类型的资源需要放在不同的容器内
            String extension= FileUtils.getExtension(filesBean.getFileName());
            Logger.log("--------------------->extension"+filesBean);
            Logger.log(extension+"---------------------扩展名");
            // Compared in lower case, so "PHOTO.JPG" counts as an image. A later video or audio
            // file overwrites an earlier one, e.g. a.mp4 then b.avi keeps only b.avi. Extensions
            // outside the three groups are skipped.
            if(TextUtils.equals(extension.toLowerCase(),"png")||TextUtils.equals(extension.toLowerCase(),"jpg")||TextUtils.equals(extension.toLowerCase(),"gif")||TextUtils.equals(extension.toLowerCase(),"webp")){
              //资源为图片类型
              imageFiles.add(filesBean);
            }else if(TextUtils.equals(extension.toLowerCase(),"mp4")||TextUtils.equals(extension.toLowerCase(),"3gp")||TextUtils.equals(extension.toLowerCase(),"rmvb")||TextUtils.equals(extension.toLowerCase(),"avi")||TextUtils.equals(extension.toLowerCase(),"mkv")||TextUtils.equals(extension.toLowerCase(),"dvd")){
              //资源为视频类型
              videoFile=filesBean;
            }else if(TextUtils.equals(extension.toLowerCase(),"amr")||TextUtils.equals(extension.toLowerCase(),"mp3")||TextUtils.equals(extension.toLowerCase(),"aac")||TextUtils.equals(extension.toLowerCase(),"wav")||TextUtils.equals(extension.toLowerCase(),"wma")){
              //音频类型
              audioFile=filesBean;
            }else {
              //不做处理，文档类型无法预览
            }
          }
        }


        // Nothing previewable, e.g. a row whose only file is a .pdf, so the caption made visible
        // above is hidden again along with the media views.
        if(imageFiles.isEmpty()&&audioFile.getVisitPath()==null&&videoFile.getVisitPath()==null){
          //数据没东西需要隐藏，否则显示，因为布局有视屏之类内容分类存放
          if (holder.imageRecycler.getVisibility() == View.VISIBLE) {
            holder.imageRecycler.setVisibility(View.GONE);
          }
            if (holder.attrText.getVisibility()==View.VISIBLE) {
              holder.attrText.setVisibility(View.GONE);
            }
          if (holder.videoView.getVisibility() == View.VISIBLE) {
              holder.videoView.setVisibility(View.GONE);
          }
          if (holder.playView.getVisibility() == View.VISIBLE) {
            holder.playView.setVisibility(View.GONE);
          }

        }



        //图片设置显示
        if (!imageFiles.isEmpty()&&imageFiles!=null) {
          if (holder.imageRecycler.getVisibility() == View.GONE) {
            holder.imageRecycler.setVisibility(View.VISIBLE);
          }

          // Three columns, with a fresh adapter over this row's image list on every bind.
          holder.imageRecycler.setLayoutManager(new GridLayoutManager(context,3));
          imageAdapter=new ImageGridAdapter(imageFiles);
          holder.imageRecycler.setAdapter(imageAdapter);
        }
        //音频设置显示
        if (audioFile.getVisitPath()!=null) {
          if (holder.voiceList.getVisibility() == View.GONE) {
            holder.voiceList.setVisibility(View.VISIBLE);
          }
          // The voice list takes a list, so the single audio file is wrapped in a one-element
          // list.
          List<FilesBean>audios=new ArrayList<>();
          audios.add(audioFile);
          holder.voiceList.setData(audios);
        }
        //视屏设置显示
        if (videoFile.getVisitPath()!=null) {
          if (holder.videoView.getVisibility() == View.GONE) {
            holder.videoView.setVisibility(View.VISIBLE);
          }
          if (holder.playView.getVisibility() == View.GONE) {
            holder.playView.setVisibility(View.VISIBLE);
          }
          final FilesBean.ThumbnailBean thumbnail = videoFile.getThumbnail();
          // Without a thumbnail no cover is requested, but the video itself is still downloaded
          // below.
          if (thumbnail != null) {
            // target.get() blocks until the download finishes, so it runs on the task runner
            // rather than the main thread. Integer.MIN_VALUE for both sizes asks Glide for the
            // original size.
            TaskRunner.execute(new Runnable() {
              @Override
              public void run() {
                com.bumptech.glide.request.FutureTarget<File> target = Glide
                    .with(ScreenDetailFragment3.this.getContext())
                    .load(ServerConfig2.baseUrl + thumbnail.getVisitPath())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                File cover = null;
                try {
                  // If get() throws, the exception is only printed and the UI step still runs with
                  // a null cover.
                  cover = target.get();
                } catch (Exception e) {
                  e.printStackTrace();
                }
                // The fragment may be detached by the time the download ends; with no activity,
                // nothing is posted.
                if (getActivity() != null) {
                  final File loadedCover = cover;
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The holder may have been recycled to another row during the download,
                        // e.g. requested for row 2 but now at row 5, so 5 != 2 and the stale cover
                        // is dropped.
                        if (holder.getAdapterPosition() != position)
                            return;
                        // Kept on the holder so the click handler can pass the cover path to the
                        // preview.
                        holder.coverFile = loadedCover;
                        Glide.with(getContext())
                                .load(loadedCover)
                                .sizeMultiplier(0.2f)
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .error(R.mipmap.error)
                                .into(holder.videoView);
                    }
                  });
                }
              }
            });
          }
            // The click listener is attached only once the video file is on disk, and bind cleared
            // it earlier, so tapping before the download finishes does nothing.
            Glide
                .with(getContext())
                .load(ServerConfig2.baseUrl + videoFile.getVisitPath())
                .downloadOnly(new com.bumptech.glide.request.target.Target<File>() {
              @Override
              public void onLoadFailed(Exception e, Drawable errorDrawable) {
                e.printStackTrace();
              }
              @Override
              public void onResourceReady(final File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                  Logger.log("----------resource-----------"+resource.getPath());

                  holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TCVideoPreviewActivity.class);
                        // coverFile is read at tap time, so a cover that arrives after the video
                        // is still passed; if there is no cover, the extra is simply omitted.
                        if (holder.coverFile != null) {
                            intent.putExtra("coverpath", holder.coverFile.getPath());
                        }
                        intent.putExtra("path", resource.getPath());
                        intent.putExtra("isDelVideo", true);
                        startActivity(intent);
                    }
                  });
              }
              //按原始尺寸下载
              @Override
              public void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeCallback) {
                // Reporting Integer.MIN_VALUE asks for the original size without waiting for any
                // view to be measured.
                sizeCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
              }
              @Override
              public com.bumptech.glide.request.Request getRequest() {
                // The target keeps no request of its own, and the lifecycle callbacks below do
                // nothing; only onResourceReady and onLoadFailed act.
                return null;
              }
              @Override
              public void onLoadStarted(Drawable placeholder) {
              }
              @Override
              public void setRequest(com.bumptech.glide.request.Request request) {
              }
              @Override
              public void onLoadCleared(Drawable placeholder) {
              }
              @Override
              public void onStart() {
              }
              @Override
              public void onStop() {
              }
              @Override
              public void onDestroy() {
              }
            });
        }
      }
    }

    @Override
    public int getItemCount() {
      // One row per item, in list order.
      return items.size();
    }

  }

//设置照片的适配器
  private class ImageGridAdapter extends RecyclerView.Adapter{
    /**
     * Set once in the constructor; a null list yields zero cells through getItemCount.
     */
    private List<FilesBean>imageFiles;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createImageViewHolder(parent, viewType);
    }
    public ImageGridAdapter(List<FilesBean> imageFiles) {
      this.imageFiles = imageFiles;
      notifyDataSetChanged();
    }


    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType){
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.z_image, parent, false);
      return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // The cell and its preview both use the base URL plus the file's visit path. The cell loads
      // a 0.2-scale thumbnail, showing the placeholder while loading and the error icon on
      // failure.
      if (holder instanceof ImageViewHolder){
        //设置图片路径
        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(ServerConfig2.baseUrl+imageFiles.get(position).getVisitPath())
                .placeholder(R.drawable.placeholder).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error);
        requestBuilder.into(((ImageViewHolder) holder).imageView);
        ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The preview opens the file's own visit path, as the grid cell loads it.
            PreViewActivity.start(context,ServerConfig2.baseUrl+imageFiles.get(position).getVisitPath());
          }
        });
      }

    }


    @Override
    public int getItemCount() {
      if (imageFiles!=null) {
        return imageFiles.size();
      }
      return 0;
    }
    public class ImageViewHolder extends RecyclerView.ViewHolder{
      private ImageView imageView;
      public ImageViewHolder(View itemView) {
        super(itemView);
        imageView=(ImageView) itemView.findViewById(R.id.img);
      }
    }
  }
  /**
   * Each holder owns its nested ListView, the attachment footer, a SimpleAdapter and the three
   * parallel lists that the adapter reads.
   */
  private class DetailViewHolder extends RecyclerView.ViewHolder{
    private TextView titleView;
    private ListView listView;
    private FileListView voiceList;
    private ImageView videoView;
    private RecyclerView imageRecycler;
    private TextView attrText;
    private ImageView playView;
    public DetailViewHolder(View itemView) {
      super(itemView);
      titleView=(TextView) itemView.findViewById(R.id.title);
      listView=(ListView) itemView.findViewById(R.id.little_listView);
      // Inflated without a parent and added as a ListView footer, so the attachments scroll below
      // the sub-items.
      View footerView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.z_image_video1, null, false);
      voiceList =(FileListView) footerView.findViewById(R.id.voice);
      // Lets the voice list resolve relative visit paths against the base URL.
      voiceList.setFileServer(ServerConfig2.baseUrl);
      videoView = (ImageView) footerView.findViewById(R.id.video);
      imageRecycler=(RecyclerView) footerView.findViewById(R.id.attr);
      //默认的一进入需要隐藏
      attrText=(TextView) footerView.findViewById(R.id.attr_text);
      playView=(ImageView) footerView.findViewById(R.id.iv_play_video);
      // Everything in the footer starts hidden until bindItem decides what the row has.
      attrText.setVisibility(View.GONE);
      imageRecycler.setVisibility(View.GONE);
      videoView.setVisibility(View.GONE);
      voiceList.setVisibility(View.GONE);
      playView.setVisibility(View.GONE);

      // Added before setAdapter, as older platform versions do not allow a footer to be added
      // after the adapter is set.
      listView.addFooterView(footerView);

      // itemMaps is declared further down, but field initializers run before the constructor body,
      // so it is non-null here. Keys map to views: title→content, remark→save,
      // imagePath→imagePath, image→status.
      adapter = new MyAdapter(itemView.getContext(), itemMaps, R.layout.activity_list_index, new String[]{"title", "remark", "imagePath", "image"}, new int[]{R.id.content, R.id.save, R.id.imagePath, R.id.status});
      //给这个adapter设置ViewBinder这样就可以对TextView，ListView,ImageView等组件进行设置了
      adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
        @Override
        public boolean setViewValue(View view, Object data,String textRepresentation) {
          // For the status icon, "add" makes it INVISIBLE (keeping its space) and anything else
          // shows the detail icon. Returning true stops SimpleAdapter from binding the string
          // itself. Other views return false and get default text binding, which fills the
          // imagePath TextView that the click handler reads back.
          if(view.getId()==R.id.status&&(data instanceof String)){
            if(data.toString().equals("add")){
              view.setVisibility(View.INVISIBLE);
              ((ImageView)view).setImageResource(R.mipmap.add);
            }else{
              view.setVisibility(View.VISIBLE);
              ((ImageView)view).setImageResource(R.mipmap.detail);
            }

            return true;
          }
          return false;
        }
      });
      listView.setAdapter(adapter);
    }
    private class MyAdapter extends SimpleAdapter{

      public MyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
      }

      @Override
      public View getView(final int position, View convertView, final ViewGroup parent) {
        Logger.log("------------------------>status1");
        View view = super.getView(position, convertView, parent);
        ImageView imageView = (ImageView) view.findViewById(R.id.status);
        final TextView imagePathView= (TextView) view.findViewById(R.id.imagePath);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        // A recycled convertView still holds the previous row's buttons, so the group is emptied
        // before rebuilding.
        group.removeAllViews();
        List<String> radioLabels = optionLists.get(position);
        String selectedValue = selectedValues.get(position);
        // Null or empty options leave the group empty.
        if(radioLabels!=null&&radioLabels.size()>0){
          for (int i = 0; i < radioLabels.size(); i++) {
            RadioButton radioButton = createRadioButton(radioLabels.get(i));
            // Not clickable, so the buttons only display the stored choice and the user cannot
            // change it.
            radioButton.setClickable(false);
            radioButton.setTag(radioLabels.get(i));
            group.addView(radioButton);
            // E.g. labels [yes, no] with selected value "no" leave only the second button checked.
            if(TextUtils.equals(selectedValue,radioLabels.get(i))){
              radioButton.setChecked(true);
            }else{
              radioButton.setChecked(false);
            }
          }
        }
        final TextView saveView= (TextView) view.findViewById(R.id.save);


        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Logger.log("------------------------>status2");
            //判断有无回复内容
            final String replyText = saveView.getText().toString();

            final String imagePath = imagePathView.getText().toString();

            // Both empty means nothing to show, so the tap only logs; this is the same case in
            // which the icon was made invisible.
            if (TextUtils.isEmpty(replyText)&&TextUtils.isEmpty(imagePath)) {
              Logger.log("------------------------>status3");
            } else {
              // Acts as a toggle: a tap while the popup shows closes it and drops the reference.
              if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
              } else {
                //初始化popWindow的操作
                View contentView = LayoutInflater.from(context).inflate(R.layout.z_pop_text_pic, null);
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Three quarters of the screen width, e.g. 1080 - 1080/4 = 810 px, and focusable
                // so it takes key input.
                popupWindow = new PopupWindow(contentView, width - (width / 4), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The window is dimmed to half alpha while the popup shows; the dismiss listener
                // below restores it.
                WindowUtils.setWindowAlpha(getActivity().getWindow(), 0.5f);
                ((TextView) contentView.findViewById(R.id.text)).setText(StringUtils.formatText(replyText));
                final ImageView image = (ImageView) contentView.findViewById(R.id.iv);

                // The image is loaded and made tappable only when the row has a path; otherwise
                // the ImageView stays empty.
                if (!TextUtils.isEmpty(imagePath)) {
                  Glide.with(context).load(ServerConfig2.baseUrl+imagePath).placeholder(R.drawable.placeholder).sizeMultiplier(0.2f).centerCrop().error(R.mipmap.error).into(image);
                  image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      PreViewActivity.start(context,ServerConfig2.baseUrl+imagePath);
                    }
                  });
                }


                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public void onDismiss() {
                    // Restores full alpha however the popup is closed, whether by the toggle or by
                    // the system.
                    WindowUtils.setWindowAlpha(getActivity().getWindow(), 1f);
                  }
                });

                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
              }

            }
          }
        });

        return view;
      }

    }
    /**
     * Filled by bindItem and shared by reference with the SimpleAdapter built in the constructor;
     * all three lists are indexed by sub-item position.
     */
    private List<Map<String, String>> itemMaps = new ArrayList<>();
    private List<List<String>>optionLists=new ArrayList<>();
    private List<String>selectedValues=new ArrayList<>();
    /**
     * Cover downloaded for the current row's video, or null until it arrives or when the row has
     * no thumbnail.
     */
    private File coverFile;
    private SimpleAdapter adapter;

  }
}
