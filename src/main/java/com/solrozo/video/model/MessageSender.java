/*
 * Builds call-signalling payloads as LiveMessage JSON, stamped with the current account id and
 * name, and sends them as online one-to-one texts through ILVLiveManager; one method sends room
 * chat to the current group instead. Each sender returns without sending when
 * LiveConfig.getAccountId() is empty. The "type" and "sta" fields carry the meaning a receiving
 * CallManager reads: "res" answers an invite, "call" starts one, and "interact", "stopInteract",
 * "quitRoom" and "exitLive" mark room events. A successful accept also reports the connection to a
 * backend through updateImRecord, one of two JSON POST helpers built on OkHttpUtils.
 */
package com.solrozo.video.model;

import android.text.TextUtils;
import android.util.Log;

import com.calrorio.logger.Logger;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Response;
import com.zhy.http.okhttp.callback.ResponseCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

    /**
     * Answers an invite with type "res" and sta "1" for the given room; the send result is only
     * logged.
     */
    public static void sendAcceptMsg(final String toId, final String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("res");
        msg.setSta("1");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());

        // The JSON is computed once and captured so both callbacks log the exact payload that was
        // sent.
        final String json = msg.getJson();
        final ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, toId, json);
        Log.d("sendText", "发送消息 " + json);
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log( "发送消息成功 " + json);
                // Records the peer as userId and this account as connectUserId.
                updateImRecord(toId, LiveConfig.getAccountId());
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log( "发送消息失败 " + json + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Same payload as an accept but with sta "0"; a successful send only logs and records nothing.
     */
    public static void sendRejectMsg(final String toId, final String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("res");
        msg.setSta("0");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());

        final String json = msg.getJson();
        final ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, toId, json);
        Log.d("sendText", "发送消息 " + json);
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log("发送消息成功 " + json);
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log( "发送消息失败 " + json + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Returns the value from sendOnlineText, or 8021 without sending when no account is set; the
     * caller's callback receives the outcome.
     */
    public static int sendCallInvite(String userId, String roomId, String linked, ILiveCallBack callBack) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return 8021;
        LiveMessage msg = new LiveMessage();
        // A receiving CallManager treats type "call" with an integer room id as an incoming call;
        // linked "phone" opens it as "LiveGuest".
        msg.setType("call");
        msg.setRoomid(roomId);
        msg.setLinked(linked);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        int i = ILVLiveManager.getInstance().sendOnlineText(ilvText, callBack);
        return i;
    }

    /**
     * Sends a "call" with a message id and no room id; a receiving CallManager routes any text
     * with a non-empty message id to its MessageFilter instead of the incoming-call path.
     */
    public static int sendInviteBeCalled(String userId,String messageId, String linked, ILiveCallBack callBack){
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return 8021;
        LiveMessage msg = new LiveMessage();
        msg.setType("call");
        msg.setMessageId(messageId);
        msg.setLinked(linked);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());

        Logger.log("sendInviteBeCalledRoom  " + msg.getJson());
        int i = ILVLiveManager.getInstance().sendOnlineText(ilvText, callBack);
        return i;
    }


    /**
     * Sends "interact" with sta "1"; the caller gets no result, as success and failure are only
     * logged.
     */
    public static void sendInteractStart(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return ;
        final LiveMessage msg = new LiveMessage();
        msg.setType("interact");
        msg.setSta("1");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log( "发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log("发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });

    }

    /**
     * Counterpart of sendInteractStart with sta "0"; the outcome is only logged.
     */
    public static void sendInteractStop(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return ;
        final LiveMessage msg = new LiveMessage();
        msg.setType("interact");
        msg.setSta("0");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log( "发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log("发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Sends "exitLive" with no sta field; the outcome is only logged.
     */
    public static void sendExitLive(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return ;
        final LiveMessage msg = new LiveMessage();
        msg.setType("exitLive");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log( "发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log( "发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Sends "stopInteract" with sta "1"; the outcome is only logged.
     */
    public static void sendStopInteractStart(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("stopInteract");
        msg.setSta("1");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log( "发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log( "发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Sends "stopInteract" with sta "0"; the outcome is only logged.
     */
    public static void sendStopInteractStop(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("stopInteract");
        msg.setSta("0");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log("发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log("发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });


    }

    /**
     * Sends "quitRoom" with sta "1" and hands the result to the caller's callback; when no account
     * is set, that callback is never invoked.
     */
    public static void sendQuitRoom(String userId, String roomId, ILiveCallBack callBack) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("quitRoom");
        msg.setSta("1");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, callBack);

    }

    /**
     * Same payload as sendQuitRoom, but success and failure are only logged.
     */
    public static void sendQuitRoomNotify(String userId, String roomId) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        final LiveMessage msg = new LiveMessage();
        msg.setType("quitRoom");
        msg.setSta("1");
        msg.setRoomid(roomId);
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        ILVText ilvText = new ILVText(ILVText.ILVTextType.eC2CMsg, userId, msg.getJson());
        ILVLiveManager.getInstance().sendOnlineText(ilvText, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.log("发送消息成功 " + msg.getJson());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.log("发送消息失败 " + msg.getJson() + " erroeMsg " + errMsg);
            }
        });

    }

    /**
     * Uses LiveChartMessage with type "chat" and the text; it goes out through sendText as a group
     * message.
     */
    public static void sendChatMessage(String text, String roomId, ILiveCallBack callBack) {
        if (TextUtils.isEmpty(LiveConfig.getAccountId())) return;
        LiveChartMessage msg = new LiveChartMessage();
        msg.setType("chat");
        msg.setName(LiveConfig.getAccountName());
        msg.setUserid(LiveConfig.getAccountId());
        msg.setRoomid(roomId);
        msg.setText(text);
        //发送到当前房间的群组
        ILVText textMsg = new ILVText(ILVText.ILVTextType.eGroupMsg, ILiveRoomManager.getInstance().getIMGroupId(), msg.getJson());
        ILVLiveManager.getInstance().sendText(textMsg, callBack);
    }

    /**
     * 创建IM连接记录
     * @param userId
     * @param connectuserId
     */
    public static void recordImConnect(String userId,String connectuserId){
        // If a put throws, the exception is printed and the request is still sent with the fields
        // added so far.
        JSONObject jsonParm = new JSONObject();
        try {
            jsonParm.put("userId", userId);
            jsonParm.put("connectUserId", connectuserId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON body asynchronously to LiveConfig.hostNoCommon plus the create-record
        // path; results arrive in the callback below.
        OkHttpUtils.postString()
                .url(LiveConfig.hostNoCommon+"va-bridge/imQX/appCreateImRecord")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonParm.toString())
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {

                    @Override
                    public void onResponse(Response<Object> o, int i) {
                        handleResponse((Response<Object>)o,i);//处理结果
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network failures are passed to the base callback's handling and are not
                        // reported to the caller.
                        super.onError(call, e, i);
                    }

                    public void handleResponse(Response<Object> response, int id) {
                        TextUtils.equals(response.getSuccess(),"1");
                    }
                });


    }

    /**
     * 更新IM连接记录
     * @param userId
     * @param connectuserId
     */
    public static void updateImRecord(String userId,String connectuserId){
        // Same body as recordImConnect sent to the update path; sendAcceptMsg calls this after a
        // successful accept.
        JSONObject jsonParm = new JSONObject();
        try {
            jsonParm.put("userId", userId);
            jsonParm.put("connectUserId", connectuserId);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(LiveConfig.hostNoCommon+"va-bridge/imQX/updateImRecord")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonParm.toString())
                .build()
                .execute(new ResponseCallBack<Object>(Object.class) {

                    @Override
                    public void onResponse(Response<Object> o, int i) {
                        handleResponse((Response<Object>)o,i);//处理结果
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // As with recordImConnect, failures stay inside the base callback.
                        super.onError(call, e, i);
                    }

                    public void handleResponse(Response<Object> response, int id) {
                        TextUtils.equals(response.getSuccess(),"1");
                    }
                });

    }






}
