/*
 * Wraps one HiveMQ MQTT 3 async client and exposes it to uni-app JavaScript. initClient must run
 * first: it builds the client from host and port, optionally with a clientId. Its listeners fire
 * the mqtt_connect and mqtt_disconnect global events. If a username and password are also given,
 * it starts connecting. publish, subscribe and unsubscribe do nothing unless the client reports
 * itself connected, and they tell the caller nothing when they skip. The connected field is set by
 * connect's completion, the disconnect listener and onActivityDestroy; initClient reads that
 * field, while reconnect and connected query the client state directly.
 */
package com.lannedex.habor.mqtt;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedListener;
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedContext;
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedListener;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 注意，方法的第一参数如果为JSONObject，需要前端调用的时候传json类型参数，非json格式会出现解析报错
 * js端调用参数这两种：
 * js类型：
 * 		String arg1 = "hello";
 * 		Number arg2 = 123;
 * 		Object arg3 = {foo:'bar'};
 * 		Array arg4 = ["123"];
 * 原生类型：
 * 		String arg1 = "hello";
 * 		int arg2 = 123;
 * 		Map<String, Object> arg3 = new HashMap<>();
 * 		Array arg4 = new Array();
 */
public class MqttClientModule extends UniModule {
    //打印消息标题
    String TAG = "habor:MQTT";

    //MQTT Client
    private Mqtt3AsyncClient client;

    //Connected Status
    private Boolean connected = false;

    /**
     * When the host activity is destroyed, the client is disconnected but not cleared. A later
     * initClient therefore reuses this same client instead of building a new one.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (client != null){
            client.disconnect();
            connected = false;
        }
    }

    /**
     * 初始化MQTT Client，只有 host， port 2个关键参数，先初始化client，再连接
     */
    @UniJSMethod(uiThread = true)
    public void initClient(JSONObject params, UniJSCallback callback){
        Log.d(TAG, "initClient--" + params);
        // The result starts as an error and only becomes false once the client is built and any
        // connect has been started. It never reflects whether the asynchronous connect actually
        // succeeds.
        Map<String, Object> data = new HashMap<String, Object>();
        //返回结果，Error : 初始化是否正常
        data.put("error", true);

        /**
         * 只需要传递 host，port 2个参数，其它参数可选，连接时可单独传递对应用户名密码，也可不传
         */
        if (params != null && params.containsKey("host") && params.containsKey("port")) {
            try {
                //初始化 Client
                String id = UUID.randomUUID().toString();
                // The client is built only once. Later calls reuse it and ignore any new host,
                // port or clientId.
                if (client == null) {
                    // A missing or empty clientId falls back to the random UUID.
                    if (params.containsKey("clientId") && !TextUtils.isEmpty(params.getString("clientId"))){
                        id = params.getString("clientId");
                    }
                    client = MqttClient.builder()
                            .useMqttVersion3()
                            .identifier(id)
                            .serverHost(params.getString("host"))
                            .serverPort(params.getInteger("port"))
                            // Client监听连接事件，函数需要实现 onConnected
                            .addConnectedListener(
                                    new MqttClientConnectedListener() {
                                        @Override
                                        public void onConnected(final MqttClientConnectedContext context) {
                                            // This listener only fires the event. The connected
                                            // field is set by connect's own completion handler
                                            // instead.
                                            Log.d(TAG, "onConnected");
                                            // Fires the global event mqtt_connect with an empty
                                            // payload.
                                            mUniSDKInstance.fireGlobalEventCallback(MQTT.PREFIX + MQTT.CONNECT, new HashMap<>());
                                        }
                                    }
                            )
                            .addDisconnectedListener(
                                    new MqttClientDisconnectedListener() {
                                        @Override
                                        public void onDisconnected(MqttClientDisconnectedContext context) {
                                            Log.d(TAG, "onDisconnected");
                                            // Resets the flag on every disconnect, whether it was
                                            // requested or caused by a failure.
                                            connected = false;
                                            mUniSDKInstance.fireGlobalEventCallback(MQTT.PREFIX + MQTT.DISCONNECT, new HashMap<>());
                                        }
                                    }
                            )
                            .buildAsync();
                }
                //初始化完成后连接，包含参数有用户名或密码，进行重新连接
                if (params.containsKey("username") && params.containsKey("password")) {
                    // Checks the tracked field rather than client.getState(), so the result
                    // depends on connect and the disconnect listener having updated it.
                    if (connected) {
                        //如果已经连接，则需要先断开连接再重新连接
                        client.disconnect()
                                .whenComplete((result,  error) -> {
                                    connect(params.getString("username"), params.getString("password"));
                                });
                    } else {
                        connect(params.getString("username"), params.getString("password"));
                    }
                }
                // Reached before the asynchronous connect finishes. Any exception thrown while
                // building or starting the connect lands in the catch and leaves error true.
                data.put("error", false);
            }catch (Exception e){
                data.put("error", true);
            }
        }
        // The callback is optional for this method.
        if (callback != null){
            callback.invoke(data);
        }
    }

    /**
     * 消息发送
     * topic => String, payload => Object Message
     */
    @UniJSMethod(uiThread = false)
    public void publish(JSONObject params){
        Log.d(TAG, "publish--" + params);
        // Messages sent while disconnected, or without topic and payload, are silently dropped.
        // QoS 1 means the broker may deliver a message more than once.
        if (params != null && client != null && client.getState().isConnected() && params.containsKey("topic") && params.containsKey("payload")) {
            client.publishWith()
                    .topic(params.getString("topic"))
                    .payload(params.getString("payload").getBytes())
                    .qos(MqttQos.AT_LEAST_ONCE)
                    .send()
                    .whenComplete((mqtt3Publish,  error) -> {
                        if (error != null){
                            Log.e(TAG, error.getMessage());
                        }else{
                            Log.d(TAG, "MQTT Publish " + params.getString("topic") + " Success");
                        }
                    });
        }
    }

    /**
     * 消息订阅
     */
    @UniJSMethod(uiThread = false)
    public void subscribe(JSONObject params, UniJSCallback callback){
        Log.d(TAG, "subscribe--" + params);
        // When this check fails, the callback is never invoked, so the caller gets no response.
        if (client != null && client.getState().isConnected() && params.containsKey("topic")) {
            client.subscribeWith()
                    .topicFilter(params.getString("topic"))
                    .callback(publish -> {
                        JSONObject object = new JSONObject();
                        object.put("topic", publish.getTopic().toString());
                        // Payload bytes are decoded with the platform default charset, mirroring
                        // how publish encodes them.
                        object.put("message", new String(publish.getPayloadAsBytes()));
                        callback.invokeAndKeepAlive(object);
                    })
                    .send()
                    .whenComplete((mqtt3SubAck,  error) -> {
                        // Only the subscribe acknowledgement is logged here. Messages keep
                        // arriving through the callback above.
                        if (error != null){
                            Log.e(TAG, error.getMessage());
                        }else{
                            Log.d(TAG, "MQTT Subscribe " + params.getString("topic") + " Success");
                        }
                    });
        }
    }

    /**
     * 取消订阅
     */
    @UniJSMethod(uiThread = false)
    public void unsubscribe(JSONObject params){
        Log.d(TAG, "unsubscribe--" + params);
        // Removes the broker subscription for this filter, which stops further invocations of the
        // callback registered in subscribe.
        if (client != null && client.getState().isConnected() && params.containsKey("topic")) {
            client.unsubscribeWith()
                    .topicFilter(params.getString("topic"))
                    .send()
                    .whenComplete((mqtt3UnSubAck,  error) -> {
                        if (error != null){
                            Log.e(TAG, error.getMessage());
                        }else{
                            Log.d(TAG, "MQTT Un Subscribe " + params.getString("topic") + " Success");
                        }
                    });
        }
    }

    /**
     * 关闭连接
     */
    @UniJSMethod(uiThread = false)
    public void disconnect(){
        // The connected field is not cleared here. That happens when the disconnect listener
        // fires.
        Log.d(TAG, "disconnect--");
        if (client != null){
            client.disconnect();
        }
    }

    //重新连接
    @UniJSMethod(uiThread = false)
    public void reconnect(JSONObject params){
        Log.d(TAG, "reconnect--" + params);
        // A reconnect needs a client already built by initClient. Without username and password it
        // does nothing.
        if (client != null && params != null) {
            //如果包含用户名和密码
            if (params.containsKey("username") && params.containsKey("password")) {
                // Unlike initClient, this branch asks the client for its live state, so a stale
                // connected field does not matter here.
                if (client.getState().isConnected()) {
                    //如果已经连接，则需要先断开连接再重新连接
                    client.disconnect()
                            .whenComplete((result,  error) -> {
                                connect(params.getString("username"), params.getString("password"));
                            });
                } else {
                    connect(params.getString("username"), params.getString("password"));
                }
            }
        }
    }

    /**
     * 是否已经连接
     */
    @UniJSMethod(uiThread = false)
    public void connected(UniJSCallback callback){
        // Reports the client's live state, which can briefly differ from the connected field.
        Log.d(TAG, "connected--");
        JSONObject object = new JSONObject();
        if (client != null){
            object.put("connected", client.getState().isConnected());
        }else{
            object.put("connected", false);
        }
        // Here the callback is required and is invoked exactly once.
        callback.invoke(object);
    }

    //连接MQTT服务器，异步
    private void connect(String username, String password){
        // Callers must ensure the client is non-null; initClient and reconnect both do. The
        // password is converted to bytes with the platform default charset.
        client.connectWith()
                .simpleAuth()
                .username(username)
                .password(password.getBytes())
                .applySimpleAuth()
                .send()
                .whenComplete((connAck,  error) -> {
                    // The outcome only updates the field and the log. JavaScript learns of success
                    // through the mqtt_connect event from the connected listener.
                    if (error != null){
                        connected = false;
                        Log.e(TAG, error.getMessage());
                    }else{
                        connected = true;
                        Log.d(TAG, "Connecte Success");
                    }
                });
    }
}
