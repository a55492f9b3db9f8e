/*
 * Shared base of the player pages: onCreate inflates demo_player, takes title and button text from
 * subclass hooks, and lists items(); a tap on an item or a subclass result leads to play(url).
 * play drops the previous engine, parses the URL, gets an engine from NetSDKEngineFactory and
 * registers this activity as its listener. Data and message callbacks update a byte counter and
 * the status text, which is always changed on the UI thread through runOnUiThread. onDestroy
 * detaches the listener.
 */
package com.mobile.testDemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrerel.grid.R;
import com.mobile.netSDK.DataAndMessageCallback;
import com.mobile.netSDK.NetSDKEngine;
import com.mobile.netSDK.NetSDKEngineFactory;
import com.mobile.util.CLog;

import java.util.List;

/**
 * 三个播放演示页的共同部分：列出设置里的摄像头（CameraSettings），点一项或用按钮取得播放地址后交给
 * NetSDKEngine，把引擎的消息和收到的数据量显示出来。
 */
public abstract class PlayerDemoActivity extends Activity implements DataAndMessageCallback {
    protected TextView statusView;
    protected NetSDKEngine engine;
    /**
     * Last parsed address; null until the first non-empty play and not cleared by stop.
     */
    protected Uri playingUri;
    /**
     * Running total of bytes since the last play reset it to 0.
     */
    private long receivedBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_player);
        ((TextView) findViewById(R.id.demo_title)).setText(title());
        statusView = (TextView) findViewById(R.id.demo_status);
        Button pick = (Button) findViewById(R.id.demo_pick);
        pick.setText(pickText());
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPick();
            }
        });
        // Captured once, so clicks index the same list the adapter shows.
        final List<String> items = items();
        ListView list = (ListView) findViewById(R.id.demo_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // urlFor may return null; play handles it.
                play(urlFor(items.get(position)));
            }
        });
        statusView.setText("未播放");
    }

    protected abstract String title();

    protected abstract String pickText();

    /** 列表里的项；默认是设置里的摄像头。 */
    protected List<String> items() {
        return CameraSettings.cameras(this);
    }

    /** 列表项对应的播放地址。 */
    protected abstract String urlFor(String item);

    protected abstract void onPick();

    public Uri getPlayingUri() {
        return playingUri;
    }

    public String getStatus() {
        return statusView.getText().toString();
    }

    /** 停掉正在播的，按地址建引擎并接收它的数据和消息；空地址只提示。 */
    protected void play(String url) {
        // The old engine is detached first so its callbacks no longer change the counter or status
        // meant for the new address.
        stop();
        if (url == null || url.length() == 0) {
            statusView.setText("没有可播放的地址");
            return;
        }
        // If the factory returns null, no listener is set and the status keeps the connecting
        // text.
        playingUri = Uri.parse(url);
        receivedBytes = 0;
        engine = NetSDKEngineFactory.createNetSDKEngine(playingUri);
        statusView.setText("正在连接 " + url);
        if (engine != null) {
            engine.setDataAndMessageListener(this);
        }
    }

    /**
     * Only detaches the listener and drops the reference; no other engine method is called.
     */
    protected void stop() {
        if (engine != null) {
            engine.setDataAndMessageListener(null);
            engine = null;
        }
    }

    @Override
    public void onDataCallback(int type, byte[] data, int length) {
        // The text is built here on the callback's thread, so the UI shows the total at this call;
        // e.g. three 1024-byte chunks show 3072 bytes.
        receivedBytes += length;
        final String text = "已接收 " + receivedBytes + " 字节";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    @Override
    public void onMessageCallback(final int msgID, int param, byte[] info) {
        // Info bytes are decoded with the platform default charset; null info gives an empty
        // detail.
        final String detail = info == null ? "" : new String(info);
        CLog.i(getClass().getSimpleName(), "message " + msgID + " " + detail);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // MSG_CONNECT_FAILED gets a connection-failed line; every other id shows its
                // number and detail.
                statusView.setText(msgID == NetSDKEngine.MSG_CONNECT_FAILED ? "连接失败：" + detail : "消息 " + msgID + "：" + detail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}
