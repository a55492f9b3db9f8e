/*
 * Runs the calling side of a one-to-one live video call. It asks an HTTP endpoint for a room
 * number, creates a live room as its master, sends a call invite to targetId, then rings and waits
 * up to 20 seconds for the peer. Room and message events arrive through the listener interfaces
 * this activity implements. They hide the calling overlay, swap video views or close the screen. A
 * chat mode shrinks the video area to a quarter of the screen and shows room text in a list whose
 * avatars are fetched on demand and cached. roomId, targetId, the ring SoundPool and the timeout
 * timer are shared by these callbacks and by onDestroy, which notifies the peer on exit.
 */
package com.solrozo.video.model;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.ImageLoader;
import com.calrorio.adapter.ItemAdapter;
import com.calrorio.adapter.ViewHolder;
import com.calrorio.base.BaseActivity;
import com.calrorio.util.ScreenUtils;
import com.calrorio.logger.Logger;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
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
import com.zhy.http.okhttp.callback.GenericsCallback;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间主界面页面
 */

public class LiveHostActivity extends BaseActivity
        implements View.OnClickListener, ILiveMemStatusLisenter, ILiveLoginManager.TILVBStatusListener, ILiveRoomOption.onRoomDisconnectListener, ILVLiveConfig.ILVLiveMsgListener {
    /**
     * Log tag used only for the verbose trace when switching cameras.
     */
    private final String logTag = "DemoHost";
    /**
     * Id of the user being called, read from the "targetId" extra. It is matched against room
     * member updates and the origin of incoming messages, and it is sent with every quit
     * notification.
     */
    private String targetId = "";

    private AVRootView avRootView;
    /**
     * cameraOn and micOn follow the controller toggles and choose each button's icon. They start
     * true.
     */
    private boolean cameraOn = true;
    private boolean micOn = true;
    private boolean recing = false;
    private TextView callNameView;
    /**
     * Overlay shown while the call is ringing. hideCallingView hides it once the peer joins the
     * room or answers.
     */
    private ViewGroup callingLayout;
    private ListView messageListView;
    private TextView commitButton;
    private EditText commentInput;

    private ItemAdapter messageAdapter;

    private ImageView peerAvatar;

    /**
     * True while the video area is shrunk for chatting. It decides the relayout margins, whether
     * the video root reacts to clicks, and whether dispatchTouchEvent intercepts taps.
     */
    private boolean chatMode = false;

    /**
     * Room number from the server. It stays empty until requestRoomId succeeds, yet it is still
     * sent with quit notifications.
     */
    private String roomId = "";

    /**
     * The 20-second answer timeout. It is created only after the invite has been sent
     * successfully.
     */
    private CountDownTimer timeoutTimer;

    /**
     * Plays the looping ring tone. It is built in loadRingSound and released by hideCallingView or
     * onDestroy.
     */
    public SoundPool ringPlayer = null;

    /**
     * Backing list for the chat adapter. Local sends and received group chat messages are appended
     * in arrival order.
     */
    private List<LiveChartMessage> messages = new ArrayList<>();

    /**
     * Cache from user id to avatar path, relative to LiveConfig.configHost, filled by
     * fetchUserAvatar for chat rows.
     */
    private HashMap<String, String> avatarUrls = new HashMap<>();

    /**
     * The keep-screen-on flag is set before super.onCreate and setContentView. The order of work
     * then matters: read the target, hand the video root to the live manager, and register
     * listeners. Only after that does the asynchronous room request start, which later creates the
     * room and sends the invite. The peer's avatar is fetched in parallel with the room request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_host);
        // 初始化参数
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
        }
        avRootView = (AVRootView) findViewById(R.id.arv_root);

        // 设置小窗口的位置
        avRootView.setGravity(2);
        // This registration happens before requestRoomId starts, so it is in place by the time
        // createRoom runs.
        ILVLiveManager.getInstance().setAvVideoView(avRootView);

        // 注册监听
        CallManager.getInstance().addListener(this);
        ListenerRegistry2.getInstance().addListener(this);
        // Whenever the root view creates its sub video views, camera 0 is switched on.
        avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                ILiveRoomManager.getInstance().enableCamera(0, true);
            }
        });
        // This call is asynchronous. A failed request shows a toast and finishes the activity.
        requestRoomId();

        initHead();

        initView();

        fetchUserAvatar(targetId, true);

    }

    @Override
    protected void initHead() {
        // The title comes from the "targetName" extra passed by start.
        getCenterTextView().setText(getIntent().getStringExtra("targetName"));
    }

    @Override
    protected void initView() {
        callingLayout = (ViewGroup) findViewById(R.id.layout_calling);
        callNameView = (TextView) findViewById(R.id.tv_call_name);
        callNameView.setText(getIntent().getStringExtra("targetName"));
        peerAvatar = (ImageView) findViewById(R.id.iv_call_image);

        messageListView = (ListView) findViewById(R.id.msgListview);

        findViewById(R.id.iv_to_chat).setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_comment);

        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);


        // Renders one row per LiveChartMessage. Own messages use the right-hand views and others
        // use the left. A time header appears only when the minute changes from the previous row.
        messageAdapter = new ItemAdapter<LiveChartMessage>(this, messages, R.layout.item_live_comment) {


            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // Every data change scrolls to the last row, so new messages stay in view.
                messageListView.setSelection(getCount() - 1);
            }

            @Override
            public void convert(ViewHolder holder, LiveChartMessage item, int position) {
                ImageView left_avatar = (ImageView) holder.findView(R.id.iv_left);
                BubbleTextView left_txt = (BubbleTextView) holder.findView(R.id.tv_left);
                BubbleTextView right_txt = (BubbleTextView) holder.findView(R.id.tv_right);
                ImageView right_avatar = (ImageView) holder.findView(R.id.iv_right);
                TextView leftName = (TextView) holder.findView(R.id.tv_left_name);
                TextView rightName = (TextView) holder.findView(R.id.tv_right_name);
                if (item.isSelf()) {
                    right_txt.setVisibility(View.VISIBLE);
                    right_avatar.setVisibility(View.VISIBLE);
                    rightName.setVisibility(View.VISIBLE);
                    left_avatar.setVisibility(View.GONE);
                    left_txt.setVisibility(View.GONE);
                    leftName.setVisibility(View.GONE);

                    rightName.setText(item.getName());
                    right_txt.setText(item.getText());
                    // A cached avatar path is loaded directly, but the load is skipped while
                    // finishing. Without a cached path, the row shows a placeholder and fetches
                    // the path. When the fetch completes, it calls notifyDataSetChanged, which
                    // rebinds the row with the real image.
                    if (avatarUrls.get(item.getUserid()) != null) {
                        if (!isFinishing()) {
                            ImageLoader.with(LiveHostActivity.this).load(LiveConfig.configHost + avatarUrls.get(item.getUserid())).centerCrop().placeholder(R.drawable.iv_chat_more).into(right_avatar);
                        }
                    } else {
                        ImageLoader.with(LiveHostActivity.this).load(Integer.valueOf(R.drawable.iv_chat_more)).into(right_avatar);
                        fetchUserAvatar(item.getUserid(), false);
                    }

                } else {
                    right_txt.setVisibility(View.GONE);
                    right_avatar.setVisibility(View.GONE);
                    rightName.setVisibility(View.GONE);
                    left_avatar.setVisibility(View.VISIBLE);
                    left_txt.setVisibility(View.VISIBLE);
                    leftName.setVisibility(View.VISIBLE);
                    leftName.setText(item.getName());
                    left_txt.setText(item.getText());
                    if (avatarUrls.get(item.getUserid()) != null) {
                        if (!isFinishing()) {
                            ImageLoader.with(LiveHostActivity.this).load(LiveConfig.configHost + avatarUrls.get(item.getUserid())).placeholder(R.drawable.iv_chat_more).into(left_avatar);
                        }
                    } else {
                        ImageLoader.with(LiveHostActivity.this).load(Integer.valueOf(R.drawable.iv_chat_more)).into(left_avatar);
                        fetchUserAvatar(item.getUserid(), false);
                    }
                }
                TextView timeTv = (TextView) holder.findView(R.id.tv_time);
                // Times are compared in whole minutes by integer division of milliseconds. For
                // example, 60,000 and 119,999 both give minute 1, so the second row hides its
                // header. A row at 120,000 gives minute 2 and shows "HH:mm".
                if (position == 0) {
                    timeTv.setText(formatTime(item.getTime()));
                    timeTv.setVisibility(View.VISIBLE);
                } else {
                    LiveChartMessage pre = getItem(position - 1);
                    if ((pre.getTime() / 1000 / 60) == (item.getTime() / 1000 / 60)) {
                        timeTv.setVisibility(View.GONE);
                    } else {
                        timeTv.setText(formatTime(item.getTime()));
                        timeTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Rows are display-only and cannot be clicked or selected.
            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }
        };

        messageListView.setAdapter(messageAdapter);
    }

    /**
     * Formats epoch milliseconds as 24-hour hour and minute in the device's default zone and
     * locale. A new formatter is created on each call.
     */
    public static String formatTime(long time) {

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * Sends a GET to LiveConfig.appHost plus RoomIdUrls.roomIdPath. Only a JSON body with
     * "success" equal to 1 stores "data" as roomId and goes on to createRoom. An empty body, any
     * other success value or a JSON error falls through to the failure toast and finish, and
     * network errors finish as well.
     */
    private void requestRoomId() {
        OkHttpUtils
                .get()
                .url(LiveConfig.appHost + RoomIdUrls.roomIdPath)
                .build()
                .execute(new GenericsCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LiveHostActivity.this, "获取房间号失败", Toast.LENGTH_SHORT).show();
                        Logger.d("onError" + e.getMessage());
                        finish();
                    }

                    public void handleResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                                int success = object.getInt("success");
                                if (success == 1) {
                                    roomId = object.getString("data");
                                    createRoom();
                                    // Returning here skips the failure toast and finish below.
                                    return;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Toast.makeText(LiveHostActivity.this, "获取房间号失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the live manager so room media follows the activity lifecycle.
        ILVLiveManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILVLiveManager.getInstance().onResume();
    }

    /**
     * Stops the timeout and the ring, then sends a quit notification to the target even if roomId
     * is still empty. Next it turns off any active camera and unregisters both listeners. The live
     * manager is torn down last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (ringPlayer != null) {
            ringPlayer.release();
        }
        // 退出直播间
        MessageSender.sendQuitRoomNotify(targetId, roomId);

        // Throughout this class, -1 from getActiveCameraId is treated as no active camera.
        if (-1 != ILiveRoomManager.getInstance().getActiveCameraId()) {
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
        }
        CallManager.getInstance().removeListener(this);
        ListenerRegistry2.getInstance().removeListener(this);
        ILVLiveManager.getInstance().onDestory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_camera) {
            // Flips the flag and applies it to the current camera, and the icon shows the new
            // state.
            cameraOn = !cameraOn;
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), cameraOn);
            ((ImageView) findViewById(R.id.iv_camera)).setImageResource(cameraOn ? R.drawable.ic_camera_on : R.drawable.ic_camera_off);

        } else if (id == R.id.iv_switch) {
            Log.v(logTag, "switch->cur: " + ILiveRoomManager.getInstance().getActiveCameraId() + "/" + ILiveRoomManager.getInstance().getCurCameraId());

            // Alternates between camera ids 0 and 1 with 1 minus the active id, so 0 becomes 1 and
            // 1 becomes 0. When no camera is active, it selects 0.
            if (-1 != ILiveRoomManager.getInstance().getActiveCameraId()) {
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());

            } else {
                ILiveRoomManager.getInstance().switchCamera(0);
            }
        } else if (id == R.id.iv_mic) {
            micOn = !micOn;
            ILiveRoomManager.getInstance().enableMic(micOn);
            ((ImageView) findViewById(R.id.iv_mic)).setImageResource(micOn ? R.drawable.ic_mic_on : R.drawable.ic_mic_off);
        } else if (id == R.id.iv_cancel_call) {
            finish();
        } else if (id == R.id.iv_to_chat) {
            Log.d("videolayout", "iv_to_chat");
            // In chat mode the root gets the full screen size back, while entering chat mode
            // shrinks it to a quarter of the width and height. relayoutVideoViews runs before
            // chatMode is flipped, so it reads the margins of the mode being left. While shrunk,
            // the root itself listens for clicks, which leads to the arv_root branch.
            if (chatMode) {
                avRootView.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
                avRootView.getLayoutParams().height = ScreenUtils.getScreenHeight(this);
                avRootView.setLayoutParams(avRootView.getLayoutParams());
                relayoutVideoViews();

                chatMode = false;
                findViewById(R.id.iv_to_chat).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_controller).setVisibility(View.VISIBLE);
                avRootView.setOnClickListener(null);
            } else {
                avRootView.getLayoutParams().width = ScreenUtils.getScreenWidth(this) / 4;
                avRootView.getLayoutParams().height = ScreenUtils.getScreenHeight(this) / 4;
                avRootView.setLayoutParams(avRootView.getLayoutParams());
                relayoutVideoViews();
                chatMode = true;
                findViewById(R.id.iv_to_chat).setVisibility(View.GONE);
                findViewById(R.id.ll_controller).setVisibility(View.GONE);
                avRootView.setOnClickListener(this);
            }
        } else if (id == R.id.arv_root) {
            // Tapping the shrunk video root acts like the chat button and restores full screen.
            findViewById(R.id.iv_to_chat).performClick();
        } else if (id == R.id.btn_commit) {
            // Input is checked before anything is stored or sent. Empty text is rejected, and so
            // is text longer than 30 characters, for example a 31-character string.
            String message = commentInput.getText().toString();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (message.length() > 30) {
                Toast.makeText(this, "内容不能超过30字", Toast.LENGTH_SHORT).show();
                return;
            }
            // 写到本地
            final LiveChartMessage chatMessage = new LiveChartMessage("chat", message, LiveConfig.getAccountName(), LiveConfig.getAccountId(), true);
            chatMessage.setTime(System.currentTimeMillis());
            messages.add(chatMessage);
            messageAdapter.setData(messages);
            commentInput.setText("");
            // 发送IM消息
            MessageSender.sendChatMessage(message, roomId, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });

        }
    }


    /**
     * Reads AVRootView's private mVideoArr through reflection and positions each video view. View
     * 0 fills the root. The rest stack down the right edge, each a quarter of the root's width and
     * height. For example, a 1080x1920 root with margin 20 and divide 12 puts view 1 at left 790,
     * top 20, size 270x480, and view 2 at top 512.
     */
    public void relayoutVideoViews() {

        // 通过反射读取 AVRootView 内部的视频窗口数组
        Class clazz = avRootView.getClass();
        try {


            // This depends on the field name. If the field is missing or inaccessible, the
            // exception is printed and no view moves.
            Field field = clazz.getDeclaredField("mVideoArr");
            field.setAccessible(true);
            AVVideoView[] videoViews = (AVVideoView[]) field.get(avRootView);

            int margin = (chatMode ? 50 : 20);
            int divide_margin = (chatMode ? 30 : 12);
            if (videoViews != null && videoViews.length > 0) {


                int last_height = 0;
                for (int index = 0; index < videoViews.length; index++) {
                    if (index == 0) {
                        videoViews[index].setPosLeft(0);
                        videoViews[index].setPosTop(0);
                        videoViews[index].setPosWidth(avRootView.getLayoutParams().width);
                        videoViews[index].setPosHeight(avRootView.getLayoutParams().height);
                        Log.d("videolayout", "(arvRoot.getWidth()" + avRootView.getLayoutParams().width);
                        Log.d("videolayout", "(arvRoot.height()" + avRootView.getLayoutParams().height);
                    } else {
                        videoViews[index].setPosLeft(avRootView.getLayoutParams().width - avRootView.getLayoutParams().width / 4 - margin);
                        videoViews[index].setPosTop(margin + last_height);
                        // last_height grows only after the current top is set, so each later view
                        // sits one quarter-height plus divide_margin lower.
                        last_height = last_height + avRootView.getLayoutParams().height / 4 + divide_margin;
                        videoViews[index].setPosWidth(avRootView.getLayoutParams().width / 4);
                        videoViews[index].setPosHeight(avRootView.getLayoutParams().height / 4);
                    }

                    // The new positions take effect only through this call.
                    videoViews[index].autoLayout();

                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the account is logged in elsewhere. It logs out locally, tells the peer it left
     * the room and closes this screen. It then starts the login screen through an implicit action
     * with new-task and clear-top flags plus an "exit" extra. The toast uses the application
     * context because this activity is finishing.
     */
    @Override
    public void onForceOffline(int error, String message) {
        Toast.makeText(VideoApplication.appContext, "您的账号已经其他地方登录，请重新登录", Toast.LENGTH_LONG).show();
        Logger.d("onForceOffline");
        LiveConfig.logout();
        MessageSender.sendQuitRoomNotify(targetId, roomId);
        finish();
        Intent intent = new Intent();
        intent.setAction("com.elrerel.grid.ACCOUNT_LOGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("exit", "");
        startActivity(intent);
    }

    /**
     * A roomId that parses to -1 stops here, with no message and without finishing the activity.
     */
    private void createRoom() {
        int intRoomId = IntParseUtil.parseIntOrDefault(roomId, -1);
        if (-1 == intRoomId) {
            return;
        }

        // The room is created for the user's own id, with auto camera only if a camera is already
        // active, and with control role "LiveMaster". This activity is registered as the
        // member-status and disconnect listener, which feeds onEndpointsUpdateInfo and
        // onRoomDisconnect.
        ILVLiveRoomOption roomOption = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .autoCamera(-1 != ILiveRoomManager.getInstance().getActiveCameraId())
                .videoMode(0)
                .controlRole("LiveMaster")
                .setRoomMemberStatusLisenter(this)
                .roomDisconnectListener(this)
                .autoFocus(true);

        ILVLiveManager.getInstance().createRoom(intRoomId, roomOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Ringing and the invite start only after the room exists.
                startCall();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(LiveHostActivity.this, "创建房间失败", Toast.LENGTH_LONG).show();
                finish();
                module.equals("IMSDK");
                Logger.d("create failed:------" + module + "------" + errCode + "------" + errMsg);

            }
        });
    }

    /**
     * Builds a SoundPool for up to two music streams, using the builder on Lollipop and later and
     * the older constructor before it. It then loads the ring resource and returns its sound id.
     * Loading is asynchronous, so callers must wait for load completion before playing.
     */
    private int loadRingSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //最多同时播放的音频数量
            builder.setMaxStreams(2);
            //AudioAttributes封装音频的各种属性
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            ringPlayer = builder.build();
        } else {

            //SoundPool构造参数分别为  音频数量，流的类型，和品质
            ringPlayer = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }
        //返回id 播放的时候用
        return ringPlayer.load(getApplicationContext(), R.raw.phone_ring, 1);
    }

    private void startCall() {
        // The room-creation callback can arrive after the screen has closed, so nothing starts
        // then.
        if (isFinishing()) {
            return;
        }
        final int soundId = loadRingSound();
        ringPlayer.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A loop value of -1 repeats the ring at full volume until the pool is released.
                ringPlayer.play(soundId, 1, 1, 1, -1, 1);
            }
        });
        Logger.d("发送消息 targetId " + targetId);
        // The invite can fail in two ways. A nonzero return code fails synchronously, and onError
        // fails asynchronously; both finish the activity. Success starts the 20-second timeout and
        // records the connection.
        int code = MessageSender.sendCallInvite(targetId, roomId, "phone", new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.d("发送消息成功");
                startTimeout();
                MessageSender.recordImConnect(LiveConfig.getAccountId(), targetId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.d("发送消息失败");
                Toast.makeText(LiveHostActivity.this, "发送请求失败 errCode " + errCode + " errMsg " + errMsg, Toast.LENGTH_LONG).show();
                finish();
            }
        });
        if (code != 0) {
            Toast.makeText(LiveHostActivity.this, "发送请求失败 errorCode " + code, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Static entry point. It returns false without launching when the SDK reports app id 0. The
     * activity is started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * required.
     */
    public static boolean start(String targetId, String targetName) {

        if (ILiveSDK.getInstance().getAppId() == 0) {
            return false;
        }
        Intent intent = new Intent(VideoApplication.appContext, LiveHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetName", targetName);
        VideoApplication.appContext.startActivity(intent);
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
        for (String peer : updateList) {
            if (targetId.equals(peer)) {
                // 对方进入房间，隐藏呼叫界面
                hideCallingView();
            }
        }
        return false;
    }

    /**
     * Counts down 20,000 ms with ticks every 1000 ms, which are ignored. At the end it sends a
     * quit notification and closes the screen unless it is already finishing.
     */
    public void startTimeout() {
        // 20s无反应算超时
        timeoutTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 退出直播间
                MessageSender.sendQuitRoomNotify(targetId, roomId);
                if (!isFinishing()) {
                    finish();
                }
            }
        }.start();
    }

    /**
     * Can run more than once, on the peer's join event and again on its "res" reply. Releasing the
     * ring player is what stops the ringing.
     */
    public void hideCallingView() {
        callingLayout.setVisibility(View.GONE);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (ringPlayer != null) {
            ringPlayer.release();
        }
    }


    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        Logger.d("errCode " + errMsg);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatMode) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (ev.getX() > ScreenUtils.getScreenWidth(this) / 4 && ev.getY() < ScreenUtils.getScreenHeight(this) / 3) {
                    findViewById(R.id.iv_to_chat).performClick();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNewTextMsg(ILVText text, final String SenderId, TIMUserProfile userProfile) {
        Logger.d("onNetTextMsg " + text.getText() + "-------SenderId------" + SenderId);
        // 直播间的普通文本消息
        if (text.getType() == ILVText.ILVTextType.eGroupMsg) {
            try {
                LiveChartMessage message = LiveChartMessage.getInstacne(text.getText());
                if (message.getType().equals("chat")) {
                    message.setTime(System.currentTimeMillis());
                    messages.add(message);
                    messageAdapter.notifyDataSetChanged();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // C2C 消息
        try {
            LiveMessage message = LiveMessage.getInstacne(text.getText());
            if (!message.isSomeRoomAndUser(roomId, targetId)) {
                return;
            }
            if (TextUtils.equals(message.getType(), "quitRoom")) {
                Toast.makeText(this, "对方已退出房间", Toast.LENGTH_SHORT).show();
                finish();
            } else if (TextUtils.equals(message.getType(), "exitLive")) {
                Toast.makeText(this, "对方已退出房间", Toast.LENGTH_SHORT).show();
                finish();
            } else if (TextUtils.equals(message.getType(), "res")) {
                hideCallingView();
                if (TextUtils.equals("0", message.getSta())) {
                    Toast.makeText(this, "对方拒绝了您的请求", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    avRootView.swapVideoView(0, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewOtherMsg(TIMMessage timMessage) {

    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {

    }


    /**
     * POSTs {"userIds": userId} as JSON to webIm/getUserInfo and reads the first LivePeopleInfo's
     * avatar path. With updatePeerView true, it loads the path into the calling screen's peer
     * avatar. Otherwise it caches the path for the chat list and refreshes the rows.
     */
    public void fetchUserAvatar(final String userId, final boolean updatePeerView) {
        final JSONObject params = new JSONObject();
        try {
            params.put("userIds", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(LiveConfig.appHost + "webIm/getUserInfo")
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ResponseCallBack(new Class[]{List.class, LivePeopleInfo.class}) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((Response<List<LivePeopleInfo>>) response, id);
                    }

                    public void handleResponse(Response<List<LivePeopleInfo>> response, int id) {
                        List<LivePeopleInfo> infos = response.getData();
                        // The reply can arrive after the screen has closed, so nothing is updated
                        // then, and an empty or null list also leaves everything unchanged.
                        if (isFinishing()) {
                            return;
                        }
                        if (infos == null || infos.size() <= 0) {
                            return;
                        }
                        if (updatePeerView) {
                            ImageLoader.with(LiveHostActivity.this).load(LiveConfig.configHost + infos.get(0).getPerUrl()).centerCrop().placeholder(R.drawable.moren).into(peerAvatar);
                        } else {
                            avatarUrls.put(userId, infos.get(0).getPerUrl());
                            messageAdapter.notifyDataSetChanged();
                        }


                    }


                });
    }
}
