// Stand-in for ARouter (com.alibaba.android.arouter), written from the app's callers.
// The real router finds its routes in generated classes it scans dex files for; here the routes are
// read from the @Route annotations of the app's own classes on the class path.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter::";
    /** Class-path folders of the app's packages, the only places routes are looked for. */
    private static final String[] APP_PACKAGES = {"com/calrovel", "com/quararen", "com/galmeto", "com/fenrinor", "com/meldenix"};
    private static final byte[] ROUTE_DESCRIPTOR =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.US_ASCII);
    private static final ARouter instance = new ARouter();

    private static boolean showLog;
    private Application application;
    private Map<String, Class<?>> routes;
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    /**
     * This works before init, unlike ARouter, whose getInstance throws until init has run. Here
     * init only keeps the application, and the routes are read the first time they are needed.
     */
    public static ARouter getInstance() {
        return instance;
    }

    public static synchronized void init(Application application) {
        instance.application = application;
    }

    /** Routes are read from the class path in each run, so there is no stored table for debug mode to bypass. */
    public static void openDebug() {
    }

    /** Warns of paths with no route and of extras of the wrong type, as debug builds do. */
    public static void openLog() {
        showLog = true;
    }

    public Postcard build(String path) {
        // The path is taken as it is. The real build throws for an empty path, and for one that
        // does not start with '/', since it cannot take a group from it.
        return new Postcard(path, null);
    }

    /** The uri's path names the route; its query parameters become string extras. */
    public Postcard build(Uri uri) {
        Postcard postcard = new Postcard(uri.getPath(), uri);
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        return postcard;
    }

    /** The single instance of the routed service implementing the given type, or null if none does. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> cls : routes().values()) {
            if (service.isAssignableFrom(cls) && IProvider.class.isAssignableFrom(cls)) {
                return (T) provider(cls);
            }
        }
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode) {
        Class<?> target = routes().get(postcard.getPath());
        // A path with no route only logs a warning here, and only after openLog. The real router
        // in debug mode also shows a toast, and it passes the lost postcard to a DegradeService or
        // to the callback's onLost.
        if (target == null) {
            if (showLog) Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        // No interceptors run here. The real router sends each postcard that is not on the green
        // channel through the registered IInterceptor chain before it starts anything.
        Context from = context != null ? context : context();
        if (Activity.class.isAssignableFrom(target)) {
            Intent intent = new Intent(from, target);
            intent.putExtras(postcard.getExtras());
            if (postcard.getFlags() != 0) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (requestCode >= 0 && from instanceof Activity) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                from.startActivity(intent);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        Object page = newInstance(target);
        // Only androidx fragments get the extras as arguments here. The real router also sets them
        // on an android.app.Fragment.
        if (page instanceof Fragment) {
            ((Fragment) page).setArguments(postcard.getExtras());
        }
        return page;
    }

    /**
     * Uses the target's "$$ARouter$$Autowired" class where there is one; otherwise fills each
     * @Autowired field from the activity's intent extras or the fragment's arguments. A key that is
     * absent or holds null leaves the field as it is.
     */
    public void inject(Object target) {
        Class<?> syringe;
        try {
            syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true,
                    target.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            syringe = null;
        }
        if (syringe != null) {
            ((ISyringe) newInstance(syringe)).inject(target);
            return;
        }
        // With no generated class, ARouter's own inject leaves the fields untouched. This stub
        // instead fills them by reflection from the extras.
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        if (extras == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                String key = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value = fieldValue(extras.get(key), field.getType());
                if (value == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + field, e);
                }
            }
        }
    }

    /** The extra as the field's type: as it is when it fits, parsed when a uri gave it as text. */
    private static Object fieldValue(Object value, Class<?> type) {
        if (value == null || box(type).isInstance(value)) {
            return value;
        }
        if (!(value instanceof String)) {
            return null;
        }
        String text = (String) value;
        try {
            if (type == int.class || type == Integer.class) return Integer.valueOf(text);
            if (type == long.class || type == Long.class) return Long.valueOf(text);
            if (type == float.class || type == Float.class) return Float.valueOf(text);
            if (type == double.class || type == Double.class) return Double.valueOf(text);
            if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        } catch (NumberFormatException e) {
            if (showLog) Log.w(TAG, "Extra '" + text + "' is no " + type.getSimpleName());
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private synchronized IProvider provider(Class<?> cls) {
        IProvider provider = providers.get(cls);
        if (provider == null) {
            provider = (IProvider) newInstance(cls);
            provider.init(context());
            providers.put(cls, provider);
        }
        return provider;
    }

    private Context context() {
        return application != null ? application : ActivityThread.currentApplication();
    }

    private static Object newInstance(Class<?> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }

    /** Path to class of every @Route class in the app's packages, read once. */
    private synchronized Map<String, Class<?>> routes() {
        if (routes != null) {
            return routes;
        }
        Map<String, Class<?>> found = new HashMap<>();
        ClassLoader loader = ARouter.class.getClassLoader();
        try {
            for (String pkg : APP_PACKAGES) {
                Enumeration<URL> urls = loader.getResources(pkg);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if ("file".equals(url.getProtocol())) {
                        scanFolder(new File(url.toURI()), pkg, loader, found);
                    } else if ("jar".equals(url.getProtocol())) {
                        JarURLConnection connection = (JarURLConnection) url.openConnection();
                        connection.setUseCaches(false);
                        try (JarFile jar = connection.getJarFile()) {
                            Enumeration<JarEntry> entries = jar.entries();
                            while (entries.hasMoreElements()) {
                                JarEntry entry = entries.nextElement();
                                if (entry.getName().startsWith(pkg + "/") && entry.getName().endsWith(".class")) {
                                    try (InputStream in = jar.getInputStream(entry)) {
                                        consider(entry.getName(), in, loader, found);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the routes from the class path", e);
        }
        routes = found;
        return routes;
    }

    private static void scanFolder(File folder, String relative, ClassLoader loader, Map<String, Class<?>> found)
            throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = relative + "/" + file.getName();
            if (file.isDirectory()) {
                scanFolder(file, name, loader, found);
            } else if (name.endsWith(".class")) {
                try (InputStream in = new FileInputStream(file)) {
                    consider(name, in, loader, found);
                }
            }
        }
    }

    /** Loads the class only when its file mentions @Route, then files it under the annotation's path. */
    private static void consider(String fileName, InputStream in, ClassLoader loader, Map<String, Class<?>> found)
            throws IOException {
        if (!contains(readAll(in), ROUTE_DESCRIPTOR)) {
            return;
        }
        String className = fileName.substring(0, fileName.length() - ".class".length()).replace('/', '.');
        Class<?> cls;
        try {
            cls = Class.forName(className, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            if (showLog) Log.w(TAG, "Cannot load " + className, e);
            return;
        }
        Route route = cls.getAnnotation(Route.class);
        if (route == null) {
            return;
        }
        // Where an activity and a fragment share a path, the activity keeps it.
        Class<?> known = found.get(route.path());
        if (known == null || !Activity.class.isAssignableFrom(known)) {
            found.put(route.path(), cls);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
