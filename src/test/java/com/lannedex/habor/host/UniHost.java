package com.lannedex.habor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

/**
 * Does the uni-app runtime's part for habor's plug-ins under Robolectric: it reads the registration
 * from the app's assets, creates each module and component by class name, calls @UniJSMethod
 * methods and @UniComponentProp setters by name with JSON values, and hands every callback value,
 * component event and global event to its listener, also keeping them for await().
 */
public class UniHost {
    private final UniSDKInstance instance;
    private final Map<String, Object> plugins = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> heard = new ArrayList<>();
    private final BiConsumer<String, Object> listener;
    /** Methods not marked uiThread run here, one after another, as on the runtime's JS thread. */
    private final ExecutorService jsThread = Executors.newSingleThreadExecutor();

    public UniHost(Activity activity, BiConsumer<String, Object> listener) throws Exception {
        this.listener = listener;
        instance = new UniSDKInstance(activity);
        instance.setGlobalEventListener((name, params) -> hear("global " + name, params));
        instance.setEventListener((type, params) -> hear("event " + type, params));
        JSONObject registration;
        try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
            registration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object group : registration.getJSONArray("nativePlugins")) {
            for (Object item : ((JSONObject) group).getJSONArray("plugins")) {
                JSONObject plugin = (JSONObject) item;
                Class<?> type = Class.forName(plugin.getString("class"));
                Object created;
                if ("component".equals(plugin.getString("type"))) {
                    UniVContainer<?> component = (UniVContainer<?>) type
                            .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                            .newInstance(instance, null, new AbsComponentData());
                    activity.addContentView(component.getHostView(), new ViewGroup.LayoutParams(640, 360));
                    created = component;
                } else {
                    created = type.getConstructor().newInstance();
                    type.getField("mUniSDKInstance").set(created, instance);
                }
                plugins.put(plugin.getString("name"), created);
            }
        }
    }

    /** A host on a new Activity. */
    public static UniHost onNewActivity(BiConsumer<String, Object> listener) throws Exception {
        return new UniHost(Robolectric.buildActivity(Activity.class).setup().get(), listener);
    }

    private void hear(String label, Object value) {
        synchronized (heard) {
            heard.add(new SimpleEntry<>(label, value));
        }
        listener.accept(label, value);
    }

    public Object plugin(String name) {
        return plugins.get(name);
    }

    /**
     * Calls the plug-in's @UniJSMethod of that name with the values converted to its parameter
     * types; a UniJSCallback parameter gets a callback heard as "callback METHOD". Returns when the
     * method has returned, running the main looper meanwhile.
     */
    public void call(String plugin, String method, List<?> args) throws Exception {
        Future<?> done = start(plugin, method, args);
        while (!done.isDone()) {
            idle(10);
        }
        done.get();
    }

    /** As call, but returns at once while a method not marked uiThread still runs. */
    public Future<?> start(String plugin, String method, List<?> args) throws Exception {
        Object target = plugins.get(plugin);
        for (Method m : target.getClass().getMethods()) {
            UniJSMethod mark = m.getAnnotation(UniJSMethod.class);
            if (mark != null && m.getName().equals(method)) {
                Object[] values = new Object[m.getParameterCount()];
                JSONArray given = new JSONArray(new ArrayList<>(args));
                for (int i = 0; i < values.length; i++) {
                    values[i] = m.getParameterTypes()[i] == UniJSCallback.class ? callback(method)
                            : given.getObject(i, m.getGenericParameterTypes()[i]);
                }
                if (mark.uiThread()) {
                    m.invoke(target, values);
                    return CompletableFuture.completedFuture(null);
                }
                return jsThread.submit(() -> m.invoke(target, values));
            }
        }
        throw new NoSuchMethodException(plugin + "." + method);
    }

    /** Sets the component's prop through its @UniComponentProp setter. */
    public void prop(String plugin, String name, Object value) throws Exception {
        Object target = plugins.get(plugin);
        for (Method m : target.getClass().getMethods()) {
            UniComponentProp mark = m.getAnnotation(UniComponentProp.class);
            if (mark != null && mark.name().equals(name)) {
                Object converted = new JSONArray(Collections.singletonList(value)).getObject(0, m.getGenericParameterTypes()[0]);
                m.invoke(target, converted);
                return;
            }
        }
        throw new NoSuchMethodException(plugin + " prop " + name);
    }

    private UniJSCallback callback(String method) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                hear("callback " + method, data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                hear("callback " + method, data);
            }
        };
    }

    /** Runs the main looper for about this many milliseconds. */
    public void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Takes the first value heard under this label, waiting up to timeout ms; null when none came. */
    public Object await(String label, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            synchronized (heard) {
                for (Iterator<Map.Entry<String, Object>> it = heard.iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    if (entry.getKey().equals(label)) {
                        it.remove();
                        return entry.getValue();
                    }
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            idle(10);
        }
    }

    /** The labels heard and not yet taken, in order. */
    public List<String> labels() {
        List<String> labels = new ArrayList<>();
        synchronized (heard) {
            heard.forEach(entry -> labels.add(entry.getKey()));
        }
        return labels;
    }

    /** Ends the page: onActivityDestroy on every plug-in. */
    public void destroy() throws Exception {
        for (Object plugin : plugins.values()) {
            plugin.getClass().getMethod("onActivityDestroy").invoke(plugin);
        }
        jsThread.shutdown();
    }
}
