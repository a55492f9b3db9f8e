/*
 * Runs a guest's side of a live video room. It joins the room with options that depend on the
 * role, draws the video streams into an AVRootView, and shows a group chat list under them. Text
 * messages from the live SDK drive most state changes: chat messages are added to the list, and
 * control messages for this room and user toggle mic or camera, move the guest on or off video,
 * swap the main view, or close the screen. cameraOn, micOn, smallVideoMode and mainUserId are
 * shared by click handlers, SDK callbacks and layout code. Remote commands go through
 * performClick, so the flags and icons change together.
 */
package com.solrozo.video.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.core.impl.ILVBRoom;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;
import com.solrozo.R;
import com.solrozo.video.VideoApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播房间嘉宾界面，包含视频画面、控制按钮以及聊天列表
 */

public class LiveGuestActivity extends BaseActivity implements View.OnClickListener, ILiveMemStatusLisenter, ILiveLoginManager.TILVBStatusListener, ILiveRoomOption.onExceptionListener, ILVLiveConfig.ILVLiveMsgListener {

  private final int mNumView = 0;
  /**
   * Log tag used only by the camera switch branch of onClick.
   */
  private final String TAG = "DemoLiveGuest";

  private AVRootView avRootView;
  /**
   * Local record of camera and mic state. joinRoom sets both by role, onClick flips them, and
   * setMicEnabled/setCameraEnabled compare against them to decide whether a click is needed.
   */
  private boolean cameraOn = true;
  private boolean micOn = true;
  private boolean flag = false;

  private TextView commitButton;

  private String roomId = "";
  private String userId = "";
  private String role = "";
  /**
   * Empty until switchMainVideo first runs. While it is empty, userId stands for the user in the
   * main view, both here and in onEndpointsUpdateInfo.
   */
  private String mainUserId = "";
  /**
   * Set once the room has been left through the quitRoom reply or onDestroy. onDestroy then skips
   * exitRoom, and a later quitRoom message is ignored.
   */
  private boolean exited = false;

  /**
   * True while the video area is shrunk to a quarter of the screen so the chat can be used. It
   * picks the padding in layoutVideoViews and turns on the tap-to-restore check in
   * dispatchTouchEvent.
   */
  private boolean smallVideoMode = false;
  private EditText commentEdit;
  private ListView msgListView;
  private ItemAdapter messageAdapter;
  /**
   * Backing list for the chat adapter. Local sends and received chat messages are both appended,
   * so insertion order is display order.
   */
  private List<LiveChartMessage> messages = new ArrayList<>();
  /**
   * Avatar path per user id, filled by fetchUserInfo and prefixed with LiveConfig.configHost when
   * loaded. A missing key makes the row binder start a fetch.
   */
  private HashMap<String, String> imagesCache = new HashMap<>();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set on the window before the layout is inflated, so the display stays on for the whole call.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_live_guest);

    Intent intent = getIntent();
    if (intent != null) {
      roomId = intent.getStringExtra("roomId");
      userId = intent.getStringExtra("userId");
      role = intent.getStringExtra("role");
    }
    avRootView = (AVRootView) findViewById(R.id.arv_root);
    avRootView.setGravity(2);
    // Registers the root view with the live manager before joinRoom, so remote streams have a view
    // to render into.
    ILVLiveManager.getInstance().setAvVideoView(avRootView);
    //监听事件
    CallManager.getInstance().addListener(this);
    // Both listener registrations are removed again in onDestroy.
    ListenerRegistry2.getInstance().addListener(this);

    //渲染默认显示的画面
    avRootView.bindIdAndView(1, 1, LiveConfig.getAccountId());

    //指定的房间ID进行视频通话
    joinRoom();
    initHead();
    initView();
  }

  @Override
  protected void initHead() {
    getCenterTextView().setText("视频通讯");
  }

  @Override
  protected void initView() {
    msgListView = (ListView) findViewById(R.id.msgListview);
    findViewById(R.id.iv_to_chat).setOnClickListener(this);
    commentEdit = (EditText) findViewById(R.id.et_comment);
    commitButton = (TextView) findViewById(R.id.btn_commit);
    commitButton.setOnClickListener(this);
    messageAdapter = new ItemAdapter<LiveChartMessage>(this, messages,
            R.layout.item_live_comment) {

      @Override
      public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Scrolls to the last row on every refresh: a local send, a received message or an avatar
        // fetch that finished. This keeps the newest message in view.
        msgListView.setSelection(this.getCount() - 1);
      }

      @Override
      public void convert(ViewHolder helper, LiveChartMessage item, int position) {

        Log.d("videodebug", "bindData");
        ImageView leftImage = helper.findView(R.id.iv_left);
        BubbleTextView leftMessage = helper.findView(R.id.tv_left);
        BubbleTextView rightMessage = helper.findView(R.id.tv_right);
        ImageView rightImage = helper.findView(R.id.iv_right);
        TextView leftText = helper.findView(R.id.tv_left_name);
        TextView rightText = helper.findView(R.id.tv_right_name);
        if (item.isSelf()) {
          rightMessage.setVisibility(View.VISIBLE);
          rightImage.setVisibility(View.VISIBLE);
          rightText.setVisibility(View.VISIBLE);
          leftImage.setVisibility(View.GONE);
          leftMessage.setVisibility(View.GONE);
          leftText.setVisibility(View.GONE);
          rightText.setText(item.getName());
          rightMessage.setText(item.getText());
          if (imagesCache.get(item.getUserid()) != null) {
            // Skips loading once the activity is finishing, since Glide is bound to this activity.
            if (!isFinishing()) {
              Glide.with(LiveGuestActivity.this).load(LiveConfig.configHost + imagesCache.get(item.getUserid())).centerCrop().placeholder(R.drawable.iv_chat_more).into(rightImage);
            }
          } else {
            // With no cached avatar a placeholder is shown and a lookup starts. Its response
            // refreshes the list, and the next bind takes the cached branch.
            Glide.with(LiveGuestActivity.this).load(Integer.valueOf(R.drawable.iv_chat_more)).into(rightImage);
            fetchUserInfo(item.getUserid());
          }
        } else {
          rightMessage.setVisibility(View.GONE);
          rightImage.setVisibility(View.GONE);
          rightText.setVisibility(View.GONE);
          leftImage.setVisibility(View.VISIBLE);
          leftMessage.setVisibility(View.VISIBLE);
          leftText.setVisibility(View.VISIBLE);
          leftText.setText(item.getName());
          leftMessage.setText(item.getText());
          Log.d("videodebug", "this is liveguest listview userid is " + item.getUserid() + " imagesCache.get(liveMessage.getUserid() is " + imagesCache.get(item.getUserid()));
          if (imagesCache.get(item.getUserid()) != null) {
            if (!isFinishing()) {
              Glide.with(LiveGuestActivity.this).load(LiveConfig.configHost + imagesCache.get(item.getUserid())).centerCrop().placeholder(R.drawable.iv_chat_more).into(leftImage);
            }
          } else {
            Glide.with(LiveGuestActivity.this).load(Integer.valueOf(R.drawable.iv_chat_more)).into(leftImage);
            fetchUserInfo(item.getUserid());
          }

        }
        TextView tvTime = helper.findView(R.id.tv_time);
        // The time header shows on the first row, and on later rows only when the minute bucket
        // (time / 60000) differs from the previous row. For example, 10:15:59.000 and 10:16:00.000
        // are 1 ms apart but fall in different buckets, so a header shows. 10:15:01 and 10:15:58
        // share one.
        if (position == 0) {
          tvTime.setText(formatTime(item.getTime()));
          tvTime.setVisibility(View.VISIBLE);
        } else {
          LiveChartMessage lastMessage = getItem(position - 1);
          if (item.getTime() / 1000 / 60 == lastMessage.getTime() / 1000 / 60) {
            tvTime.setVisibility(View.GONE);
          } else {
            tvTime.setText(formatTime(item.getTime()));
            tvTime.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public boolean areAllItemsEnabled() {
        return false;
      }

      @Override
      public boolean isEnabled(int position) {
        return false;
      }
    };
    msgListView.setAdapter(messageAdapter);

  }

  /**
   * Builds a new formatter on each call, using the default time zone, and prints hours and minutes
   * only, so messages from different days look alike.
   */
  public static String formatTime(long time) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    return dateFormat.format(new Date(time));
  }

  /**
   * Reads AVRootView's private mVideoArr by reflection and repositions each view. If the field is
   * absent, only a stack trace is printed and the layout stays as it was. Index 0 fills the root.
   * Every later view is a quarter-size tile stacked down the right edge, inset by padding and
   * separated by spacing.
   */
  public void layoutVideoViews() {
    Class mClass = avRootView.getClass();
    try {
      Field f = mClass.getDeclaredField("mVideoArr");
      f.setAccessible(true);
      AVVideoView[] views = (AVVideoView[]) f.get(avRootView);
      int padding = 50;
      int spacing = 30;
      // Small mode keeps the defaults 50/30, and full mode uses 20/12.
      if (!smallVideoMode) {
        padding = 20;
        spacing = 12;
      }
      if (views != null && views.length > 0) {
        int offset = 0;
        for (int i = 0; i < views.length; i++) {
          if (i == 0) {
            views[i].setPosLeft(0);
            views[i].setPosTop(0);
            // Layout params are read, not getWidth, because this runs right after setLayoutParams
            // and before a layout pass. Only the params hold the new size.
            views[i].setPosWidth(avRootView.getLayoutParams().width);
            views[i].setPosHeight(avRootView.getLayoutParams().height);
            Log.d("videodebug", "(arvRoot.getWidth()" + avRootView.getLayoutParams().width);
            Log.d("videodebug", "(arvRoot.height()" + avRootView.getLayoutParams().height);
          } else {
            // Example: root 1080x1920 with padding 20 and spacing 12. Tile 1 gets left
            // 1080-270-20=790, top 20, size 270x480, and offset becomes 492. Tile 2 gets top 512.
            views[i].setPosLeft(avRootView.getLayoutParams().width - avRootView.getLayoutParams().width / 4 - padding);
            views[i].setPosTop(padding + offset);
            offset += avRootView.getLayoutParams().height / 4 + spacing;
            views[i].setPosWidth(avRootView.getLayoutParams().width / 4);
            views[i].setPosHeight(avRootView.getLayoutParams().height / 4);
          }
          views[i].autoLayout();
        }

      }
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    ILVLiveManager.getInstance().onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ILVLiveManager.getInstance().onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // exitRoom is skipped when the quitRoom reply has already marked the room as left.
    if (!exited) {
      exitRoom();
      exited = true;
    }
    //取消监听事件
    CallManager.getInstance().removeListener(this);
    ListenerRegistry2.getInstance().removeListener(this);
    ILVLiveManager.getInstance().onDestory();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_camera) {//摄像头
      // The flag is flipped first. The SDK call and icon then both use the new value, so the three
      // stay in step.
      cameraOn = !cameraOn;
      Log.d("videodebug", "enable isCameraOn " + cameraOn);
      ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), cameraOn);
      ((ImageView) findViewById(R.id.iv_camera)).setImageResource(cameraOn ? R.drawable.ic_camera_on : R.drawable.ic_camera_off);

    } else if (id == R.id.iv_switch) {
      Log.v(TAG, "switch->cur: "+ILiveRoomManager.getInstance().getActiveCameraId() + "/" + ILiveRoomManager.getInstance().getCurCameraId());
      // A known active camera id is toggled by 1 - id (0 becomes 1, 1 becomes 0). -1 means no
      // camera is active.
      if (-1 != ILiveRoomManager.getInstance().getActiveCameraId()){
        ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
      }else{
        //默认前置
        ILiveRoomManager.getInstance().switchCamera(0);
      }
    } else if (id == R.id.iv_mic) {//麦克风
      micOn = !micOn;
      Log.d("videodebug", "enable mic " + micOn);
      ILiveRoomManager.getInstance().enableMic(micOn);
      ((ImageView) findViewById(R.id.iv_mic)).setImageResource(micOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);


    } else if (id == R.id.iv_cancel_call) {//结束通话
      finish();
    } else if (id == R.id.iv_to_chat) {//全屏切换
      Log.d("videodebug", "iv_to_chat");
      // smallVideoMode is flipped only after layoutVideoViews, so the padding chosen there follows
      // the mode being left.
      if (smallVideoMode) {
        avRootView.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        avRootView.getLayoutParams().height = ScreenUtils.getScreenHeight(this);
        avRootView.setLayoutParams(avRootView.getLayoutParams());
        layoutVideoViews();
        smallVideoMode = false;
        findViewById(R.id.iv_to_chat).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_controller).setVisibility(View.VISIBLE);
        // The root's click listener exists only in small mode. Tapping the thumbnail then reaches
        // the arv_root branch, which toggles back.
        avRootView.setOnClickListener(null);
      } else {
        avRootView.getLayoutParams().width = ScreenUtils.getScreenWidth(this) / 4;
        avRootView.getLayoutParams().height = ScreenUtils.getScreenHeight(this) / 4;
        avRootView.setLayoutParams(avRootView.getLayoutParams());
        layoutVideoViews();
        smallVideoMode = true;
        findViewById(R.id.iv_to_chat).setVisibility(View.GONE);
        findViewById(R.id.ll_controller).setVisibility(View.GONE);
        avRootView.setOnClickListener(this);
      }
    } else if (id == R.id.arv_root) {
      findViewById(R.id.iv_to_chat).performClick();
    } else if (id == R.id.btn_commit) {
      String comment = commentEdit.getText().toString();
      // Empty or over-30-character input is rejected, and the text box keeps its content.
      if (TextUtils.isEmpty(comment)) {
        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        return;
      }
      if (comment.length() > 30) {
        Toast.makeText(this, "内容不能超过30字", Toast.LENGTH_SHORT).show();
        return;
      }
      // The message is echoed locally before sending. Both send callbacks are empty, so a failed
      // send stays in the list.
      LiveChartMessage message = new LiveChartMessage("chat", comment, LiveConfig.getAccountName(), LiveConfig.getAccountId(), true);
      message.setTime(System.currentTimeMillis());
      messages.add(message);
      messageAdapter.setData(messages);
      commentEdit.setText("");
      MessageSender.sendChatMessage(comment, roomId, new ILiveCallBack() {
        @Override
        public void onSuccess(Object data) {

        }

        @Override
        public void onError(String module, int errCode, String errMsg) {

        }
      });
    }
  }

  @Override
  public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
    Log.d("live", "onNextTextMsg " + text.getText() + "-------SenderId------" + SenderId);
    if (text.getType() == ILVText.ILVTextType.eGroupMsg) {
      try {
        LiveChartMessage liveChartMessage = LiveChartMessage.getInstacne(text.getText());
        if (liveChartMessage.getType().equals("chat")) {
          liveChartMessage.setTime(System.currentTimeMillis());
          messages.add(liveChartMessage);
          messageAdapter.notifyDataSetChanged();
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    try {
      LiveMessage liveMessage = LiveMessage.getInstacne(text.getText());
      // From here on, any exception from parsing or handling is printed and the message is
      // dropped.
      if (liveMessage.isSomeRoomAndUser(roomId, userId)) {

        if (TextUtils.equals("stopInteract", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            stepDownFromMic();
          }
        } else if (TextUtils.equals("invite", liveMessage.getType())) {
          Log.d("live", "upToVideoMember " + text.getText() + "-------SenderId------" + SenderId);
          if (!LiveGuestActivity.this.isFinishing()) {
            requestUpToVideo();
          }
        } else if (TextUtils.equals("exitLive", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            Toast.makeText(this, "直播已被关闭", Toast.LENGTH_SHORT).show();
            finish();
          }
        } else if (TextUtils.equals(liveMessage.getType(), "quitRoom")) {
          // A second quitRoom after leaving is ignored.
          if (exited) {
            return;
          }

          Toast.makeText(this, "直播已被关闭", Toast.LENGTH_SHORT).show();
          // Replies to the sender and finishes only once that reply succeeds. On error the
          // activity stays open.
          MessageSender.sendQuitRoom(SenderId, roomId, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                      Logger.d("发送消息成功 ");
                      if (!LiveGuestActivity.this.isFinishing()){
                        // Set before finish so onDestroy does not send exitRoom as well.
                        exited = true;
                        LiveGuestActivity.this.finish();
                      }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                      Logger.d("发送消息失败 " + module + "------" + errCode + "------" + errMsg);
                    }


                  }
          );


        } else if (TextUtils.equals("openMic", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            Toast.makeText(this, "您已打开麦克风", Toast.LENGTH_SHORT).show();
            // setMicEnabled clicks only when the state differs, so a repeated command does not
            // invert the mic.
            setMicEnabled(true);
          }
        } else if (TextUtils.equals("closeMic", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            Toast.makeText(this, "您已被禁用麦克风", Toast.LENGTH_SHORT).show();
            setMicEnabled(false);
          }
        } else if (TextUtils.equals("openCamera", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            Toast.makeText(this, "您已打开摄像头", Toast.LENGTH_SHORT).show();
            setCameraEnabled(true);
          }
        } else if (TextUtils.equals("closeCamera", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            Toast.makeText(this, "您已被禁用摄像头", Toast.LENGTH_SHORT).show();
            setCameraEnabled(false);
          }
        } else if (TextUtils.equals("mainrender", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            switchMainVideo(liveMessage.getUserid());
          }


        }
      } else if (liveMessage.isSomeRoom(roomId)) {
        if (TextUtils.equals("mainrender", liveMessage.getType())) {
          if (!LiveGuestActivity.this.isFinishing()) {
            switchMainVideo(liveMessage.getUserid());
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onNewCustomMsg(ILVCustomCmd cmd, String SenderId, TIMUserProfile userProfile) {

  }

  @Override
  public void onNewOtherMsg(TIMMessage message) {
    // Drops group messages whose peer is another room. Conversations without a peer, and non-group
    // conversations, go on to the element scan.
    if (message.getConversation() != null &&
            message.getConversation().getPeer() != null &&
            message.getConversation().getType() == TIMConversationType.Group &&
            !roomId.equals(message.getConversation().getPeer())) {
      return;
    }
    for (int i = 0; i < message.getElementCount(); i++) {
      if (message.getElement(i) != null) {

        TIMElem elem = message.getElement(i);
        if (elem.getType() == TIMElemType.GroupSystem) {
          // A group-deletion system element closes the screen the same way as an exitLive command.
          if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
            if (!LiveGuestActivity.this.isFinishing()) {
              Toast.makeText(this, "直播已被关闭", Toast.LENGTH_SHORT).show();
              finish();
            }
          }
        }
      }
    }
  }

  @Override
  public void onForceOffline(int i, String s) {
    // Uses the application context because the activity finishes right after.
    Toast.makeText(VideoApplication.context, "您的账号已经其他地方登录，请重新登录", Toast.LENGTH_LONG).show();
    LiveConfig.logout();
    finish();
    // Starts the login screen by intent action, with NEW_TASK|CLEAR_TOP and an "exit" extra, once
    // the account has been logged out.
    Intent intent = new Intent();
    intent.setAction("com.elrerel.grid.ACCOUNT_LOGIN");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("exit", "");
    startActivity(intent);
  }

  private void joinRoom() {
    // A roomId that is not a number gives -1. The screen then stays open without joining and
    // without showing controls.
    int roomIntId = IntParseUtil.parseIntOrDefault(roomId, -1);
    if (-1 == roomIntId) {
      Toast.makeText(this, "房间号为空", Toast.LENGTH_SHORT).show();
      return;
    }

    ILVLiveRoomOption hostOption = null;
    // The "Guest" role joins with camera and mic off and sets both flags false. Any other role
    // joins as "LiveGuest" with the SDK's defaults and sets them true.
    if (TextUtils.equals("Guest", role)) {
      hostOption = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
              .controlRole("Guest")
              .videoMode(0)
              .setRoomMemberStatusLisenter(this)
              .autoCamera(false)
              .exceptionListener(this)
              .autoMic(false);
      cameraOn = false;
      micOn = false;
    } else {
      hostOption = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
              .controlRole("LiveGuest")
              .videoMode(0)
              .exceptionListener
                      (this)
              .setRoomMemberStatusLisenter(this);
      cameraOn = true;
      micOn = true;
    }
    //加入房间
    ILVLiveManager.getInstance().joinRoom(roomIntId, hostOption, new ILiveCallBack() {
      @Override
      public void onSuccess(Object data) {
        // On success, accepts to userId and reveals the controller bar. On failure, finishes.
        MessageSender.sendAcceptMsg(userId, roomId);
        showControls();
      }

      @Override
      public void onError(String module, int code, String desc) {
        Logger.d("create failed:" + module + "|" + code + "|" + desc, new Object[0]);
        Toast.makeText(LiveGuestActivity.this, "房间已不存在", Toast.LENGTH_SHORT).show();
        LiveGuestActivity.this.finish();
      }
    });
  }

  private void stepDownFromMic() {
    Logger.d("开始下麦");
    // Drops to the "Guest" role. On success it closes the own video view, notifies with
    // sendStopInteractStart and clears both flags. On failure it reports sendStopInteractStop.
    ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack() {
      @Override
      public void onSuccess(Object data) {
        if (!LiveGuestActivity.this.isFinishing()) {
          avRootView.closeUserView(ILiveLoginManager.getInstance().getMyUserId(), 1, true);
          Toast.makeText(LiveGuestActivity.this, "您已下麦", Toast.LENGTH_SHORT).show();
          MessageSender.sendStopInteractStart(userId, roomId);
          cameraOn = false;
          micOn = false;
        }
      }

      @Override
      public void onError(String module, int code, String desc) {
        Logger.d("下麦失败," + desc);
        MessageSender.sendStopInteractStop(userId, roomId);

      }
    });
  }

  private void requestUpToVideo() {
    Log.d("live", "upToVideoMember ");
    // Moves to the "LiveGuest" role. Success reports sendInteractStart and sets both flags true,
    // and failure reports sendInteractStop.
    ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack() {
      @Override
      public void onSuccess(Object data) {
        Log.d("live", "upToVideoMember  onSuccess");
        if (!LiveGuestActivity.this.isFinishing()) {
          Toast.makeText(LiveGuestActivity.this, "您已上麦", Toast.LENGTH_SHORT).show();
          MessageSender.sendInteractStart(userId, roomId);
          micOn = true;
          cameraOn = true;
        }

      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        Log.d("live", "upToVideoMember  onError");
        MessageSender.sendInteractStop(userId, roomId);
        Logger.d("上麦失败," + errMsg);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // super finishes the activity, and the leave message is sent afterwards.
    super.onBackPressed();
    exitRoom();

  }

  public void exitRoom() {
    // A "LiveGuest" sends a quit-room notice, and every other role sends exit-live.
    if (TextUtils.equals(role, "LiveGuest")) {
      MessageSender.sendQuitRoomNotify(userId, roomId);
    } else {
      MessageSender.sendExitLive(userId, roomId);
    }
  }


  private void showControls() {
    findViewById(R.id.ll_controller).setVisibility(View.VISIBLE);
  }

  public static boolean start(String roomId, String userId, String role) {
    // Refuses to launch, returning false, when the SDK reports app id 0. NEW_TASK is required
    // because the intent starts from the application context.
    if (ILiveSDK.getInstance().getAppId() == 0) {
      return false;
    }
    Intent intent = new Intent(VideoApplication.context, LiveGuestActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("roomId", roomId);
    intent.putExtra("userId", userId);
    intent.putExtra("role", role);
    VideoApplication.context.startActivity(intent);
    return true;
  }

  @Override
  public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
    if (isFinishing()) {
      return false;
    }
    if (updateList == null) {
      return false;
    }
    if (eventid == 2) {
      for (String id :
              updateList) {
        if (TextUtils.equals(id, userId)) {
          finish();
          return true;
        }
      }
    }
    List<String> upList = new ArrayList<>();
    boolean needRefresh = false;
    for (int i = 0; i < updateList.length; i++) {
      String id = updateList[i];
      String showUserId = TextUtils.isEmpty(mainUserId) ? userId : mainUserId;
      if (id.equals(LiveConfig.getAccountId()) || id.equals(showUserId)) {
        upList.add(id);
        continue;
      }
      needRefresh = true;
    }
    if (needRefresh) {
      if (upList.size() > 0) {

        ((ILVBRoom) ILiveRoomManager.getInstance()).onEndPointEvent(eventid, upList.toArray(new String[upList.size()]));
      }
      return true;
    }
    return false;
  }

  @Override
  public void onException(int serverType, int errCode, String reason) {
    // Only logged. The room stays joined.
    Log.d("live", "onException exceptionId " + serverType + " errCode " + errCode + " errMsg " + reason);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // In small mode, a touch release right of the left quarter and inside the top third restores
    // full screen and hides the keyboard, consuming the event. On a 1080x1920 screen that means
    // x>270 and y<640.
    if (smallVideoMode && ev.getAction() == MotionEvent.ACTION_UP && ev.getX() > ScreenUtils.getScreenWidth(this) / 4 &&
            ev.getY() < ScreenUtils.getScreenHeight(this) / 3) {
      findViewById(R.id.iv_to_chat).performClick();
      //隐藏软键盘
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }


  /**
   * The parameter shadows the userId field, so the cache is keyed by the requested id.
   */
  public void fetchUserInfo(final String userId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("userIds", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Posts {"userIds": id} as JSON and reads the first returned entry's getPerUrl.
    OkHttpUtils.postString()
            .url(LiveConfig.appHost + "webIm/getUserInfo")
            .content(jsonObject.toString())
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(new ResponseCallBack<List<LivePeopleInfo>>(List.class, LivePeopleInfo.class) {
              @Override
              public void onResponse(Response<List<LivePeopleInfo>> response, int id) {
                List<LivePeopleInfo> infos = response.getData();
                if (isFinishing() || infos == null || infos.size() <= 0) {
                  return;
                }
                // Caches even an empty path. A non-null entry then stops later binds from fetching
                // again, and the list is refreshed only for a non-empty path.
                imagesCache.put(userId, infos.get(0).getPerUrl());
                if (!TextUtils.isEmpty(infos.get(0).getPerUrl())) {
                  messageAdapter.notifyDataSetChanged();
                }

              }
            });
  }

  public void setMicEnabled(boolean flag) {
    if (flag != micOn) {
      // Goes through the button so the SDK call, flag and icon change together.
      findViewById(R.id.iv_mic).performClick();
    }
  }

  public void setCameraEnabled(boolean flag) {
    if (flag != cameraOn) {
      findViewById(R.id.iv_camera).performClick();
    }
  }

  public void switchMainVideo(String id) {
    Log.d("videodebug", "arvRoot.getViewByIndex(0).getIdentifier()" + avRootView.getViewByIndex(0).getIdentifier());
    // Returns early when view index 0 already shows this id. This check runs before the own
    // account is mapped.
    if (TextUtils.equals(avRootView.getViewByIndex(0).getIdentifier(), id)) {
      return;
    }
    Log.d("videodebug", "switchMainVideo id is " + id);
    // The own account is never put in the main view. It is mapped to userId instead.
    if (id.equals(LiveConfig.getAccountId())) {
      id = userId;
    }
    String oldid = TextUtils.isEmpty(mainUserId) ? userId : mainUserId;
    ((ILVBRoom) ILiveRoomManager.getInstance()).onEndPointEvent(4, new String[]{oldid});
    Log.d("videodebug", "mainUserId id is " + id);
    mainUserId = id;
    avRootView.bindIdAndView(0, 1, this.mainUserId);
    ((ILVBRoom) ILiveRoomManager.getInstance()).onEndPointEvent(3, new String[]{mainUserId});

  }

}
