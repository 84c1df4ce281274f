package com.lannedex.habor.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lannedex.habor.global.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * The example: plays a page of steps against habor's plug-ins and prints, one line each, every
 * callback value, component event and global event as it arrives. Left out of the plain test run:
 * mvn -q test -Dtest=ExampleHost -Dsteps=example/steps.json [-Dhabor.api=http://127.0.0.1:8090]
 * A step is {"plugin", "method", "args": [...]}, {"plugin", "prop", "value"} or {"wait": ms}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        if (System.getProperty("habor.api") != null) {
            AppSettings.api = System.getProperty("habor.api");
        }
        UniHost host = UniHost.onNewActivity((label, value) -> System.out.println(label + " " + JSON.toJSONString(value, SerializerFeature.WriteMapNullValue)));
        JSONArray steps = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("steps")))));
        for (Object item : steps) {
            JSONObject step = (JSONObject) item;
            System.out.println("> " + step);
            if (step.containsKey("wait")) {
                host.idle(step.getLongValue("wait"));
            } else if (step.containsKey("prop")) {
                host.prop(step.getString("plugin"), step.getString("prop"), step.get("value"));
            } else {
                JSONArray args = step.getJSONArray("args");
                host.call(step.getString("plugin"), step.getString("method"), args == null ? Collections.emptyList() : args);
            }
        }
        host.destroy();
    }
}
