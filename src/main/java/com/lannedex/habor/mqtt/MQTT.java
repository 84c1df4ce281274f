/*
 * Event-name constants; the prefix joined to an event gives names like mqtt_connect.
 */
package com.lannedex.habor.mqtt;

//全局参数
public interface MQTT {
    //客户端在Module中声明周期改变通知前端的前缀，
    String PREFIX = "mqtt_";
    // 连接、断开事件名
    String CONNECT = "connect";
    String DISCONNECT = "disconnect";
}
