/*
 * Test support for Robolectric tests that use a local HTTPS backend process. start launches that
 * process once per JVM and waits for it to report ready. otp reads the codes it logs. post sends
 * form fixtures straight to its scripts. await drives the main looper until network replies have
 * been delivered. The other helpers set up prefs, permissions, a camera app and picker results,
 * and then launch or inspect activities, so that a test can drive screens end to end.
 */
package com.welsaza.operator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the backend stand-in (stubs/backend) once for the test JVM, reads the OTPs it
 * prints, posts fixtures to it, and waits for the app's network replies on the main looper.
 */
public final class Backend {
    /**
     * The process's standard output; start watches it for "READY", and otp reads "OTP <phone>
     * <code>" lines from it.
     */
    private static final File OUT = new File("target/backend.out");

    private Backend() {
    }

    /**
     * The method is synchronized, so tests that start at the same moment cannot launch two
     * processes.
     */
    public static synchronized void start() throws Exception {
        // If anything already accepts connections on local port 443, the backend is taken to be
        // running and no second process is started.
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return;
        } catch (IOException notRunning) {
            // started below
        }
        // The argument passed to the script is a PKCS#12 keystore path, and its stderr goes to
        // target/backend.err, which is named in the failure message.
        Process process = new ProcessBuilder("python3", "stubs/backend/backend.py", "target/stub-backend.p12")
                .redirectOutput(OUT).redirectError(new File("target/backend.err")).start();
        // The hook stops the process when the JVM exits, because nothing else shuts it down.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 60_000;
        // This polls the whole output file every 100 ms; it fails after 60 s or as soon as the
        // process dies before printing READY.
        while (!new String(Files.readAllBytes(OUT.toPath())).contains("READY")) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("backend stand-in did not start, see target/backend.err");
            }
            Thread.sleep(100);
        }
    }

    /** The last OTP that the stand-in sent to this phone. */
    public static String otp(String phone) throws IOException {
        String code = null;
        // Every line is scanned and later matches overwrite earlier ones, so the newest code wins;
        // null means no code was logged for that phone.
        for (String line : Files.readAllLines(OUT.toPath())) {
            String[] parts = line.split(" ");
            if (parts.length == 3 && parts[0].equals("OTP") && parts[1].equals(phone)) {
                code = parts[2];
            }
        }
        return code;
    }

    /** A code that is not the last OTP the stand-in sent to this phone. */
    public static String wrongOtp(String phone) throws IOException {
        // Example: if the last code was "000000", this returns "111111"; otherwise it returns
        // "000000". Either way the result differs from the current code.
        return "000000".equals(otp(phone)) ? "111111" : "000000";
    }

    /** Posts form fields (name, value, name, value...) to a script and returns result[0]. */
    public static JSONObject post(String script, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException;
        // only the values are URL-encoded, and the names are sent as given.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example/admin/restapi/driver/" + script).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The whole reply is read as one token and only result[0] is returned; a non-200 reply
            // throws from getInputStream.
            return new JSONObject(in.next()).getJSONArray("result").getJSONObject(0);
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling the main looper runs the callbacks that network threads have posted to it,
            // such as Volley responses, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The wait lasts 20 s in total, with a 20 ms sleep between rounds so that
                // background threads can make progress.
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent awaitStarted(Activity activity) {
        // Peek first, so the intent is taken from the queue only after it has appeared.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as the given role, in English, by writing the preferences that the logins write. */
    public static void loggedIn(String loginType, String... keyValues) {
        // commit writes synchronously, so the screen that is launched next reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("lan", android.content.Context.MODE_PRIVATE)
                .edit().putString("lan", "e").commit();
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("olxclone", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("loggedin", true).putString("login_type", loginType);
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    /** Taps the home screen's entry with this text and returns the screen it opens. */
    public static <T extends Activity> T openFromHome(String entry) throws ClassNotFoundException {
        // Setting up the home screen runs it up to the resumed state; it reads the prefs written
        // by loggedIn.
        Activity home = Robolectric.setupActivity(com.welsaza.operator.activities.others.MainActivity.class);
        android.view.ViewGroup entries = home.findViewById(com.welsaza.operator.R.id.lin_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every child of lin_entries is cast to Button, and the match is on exact text.
            android.widget.Button button = (android.widget.Button) entries.getChildAt(i);
            if (button.getText().toString().equals(entry)) {
                button.performClick();
                // Clicking only records the started intent; launch then creates the target
                // activity itself.
                return launch(shadowOf(home).getNextStartedActivity());
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Waits until the list shows rows, and returns the text of the views in its first row. */
    public static String firstRow(androidx.recyclerview.widget.RecyclerView list) {
        // This waits for laid-out child views rather than adapter items, so it returns only after
        // the rows have been drawn.
        await(() -> list.getChildCount() > 0);
        return texts(list.getChildAt(0));
    }

    /** The texts of a view and its children, one after another. */
    public static String texts(android.view.View view) {
        // A TextView, a Button included, ends the recursion with its text and a space; groups are
        // walked depth-first. Example: a row holding TextViews "A" and "B" gives "A B ".
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * The device has a camera app (the run supplies its picture). FileProvider keeps the storage
     * folder it first read in a static cache, while every Robolectric test has its own folder, so
     * the cache is emptied too.
     */
    public static void cameraApp() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        // The DEFAULT category is needed because implicit intents passed to startActivity match
        // only filters that declare it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /**
     * What a picker stand-in answers when the user picks this file: the image picker's list
     * ("ResultPickImage") or the file picker's ("ResultPickFILE").
     */
    public static Intent picked(File file, boolean image) {
        java.util.ArrayList<android.os.Parcelable> list = new java.util.ArrayList<>();
        // Picking an image gives an ImageFile, and any other file gives a NormalFile; both wrap
        // the file's path.
        list.add(image ? new com.vincent.filepicker.filter.entity.ImageFile(file.getPath())
                : new com.vincent.filepicker.filter.entity.NormalFile(file.getPath()));
        return new Intent().putParcelableArrayListExtra(image ? "ResultPickImage" : "ResultPickFILE", list);
    }

    /** Forgets the screens started so far (the camera among them), so that the next one is new. */
    public static void forgetStarted(Activity activity) {
        // Each pass removes one intent from the for-result queue and one from the plain started
        // queue, until the for-result queue is empty.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Creates, starts and shows the activity that the intent names, as the system would, with the
     * permissions it asks for already granted by the user.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // Permissions are granted at the application level before the activity is created, so
        // permission checks in onCreate already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intent must name an explicit component; the class is loaded by that name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, as the system would for a new
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
