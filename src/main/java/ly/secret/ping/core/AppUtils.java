/*
 * Static helpers used across the app: density and screen size lookups, animation end hooks, a
 * shared Gson, random strings, view and share intents, soft keyboard control, and identity values
 * sent with requests. getDeviceId and getStoredEmail both read default shared preferences first
 * and only compute and save a value when none is stored, so later calls return the saved value.
 * Most methods need a Context and go through platform services.
 */
package ly.secret.ping.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import ly.secret.ping.R;
import ly.secret.ping.net.PingApi;

public class AppUtils {

    public static final SecureRandom secureRandom = new SecureRandom();
    public static final Random random = new Random();

    /**
     * 72 characters in all: the digits appear twice, so each digit is drawn with probability 2/72
     * and each letter with 1/72.
     */
    private static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static Gson gson;

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px; at density 2.0, 10 dp gives 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Replaces any listener already set on the animator and returns the same animator so calls can
     * be chained; context must be an Activity because the action is posted to its UI thread.
     */
    public static ViewPropertyAnimator setAnimationEndAction(ViewPropertyAnimator animator, Runnable action, Context context) {
        animator.setListener(new AnimationEndRunner(context, action));
        return animator;
    }

    /**
     * Built on the first call and reused afterwards, so every caller shares one default Gson.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }

        return gson;
    }

    /**
     * Returns null when len is below 1; otherwise each character is drawn independently from
     * ALPHABET with the secure generator.
     */
    public static String randomString(int len) {
        if (len < 1) {
            return null;
        }

        char[] buf = new char[len];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = ALPHABET[secureRandom.nextInt(ALPHABET.length)];
        }

        return new String(buf);
    }

    /**
     * Concatenates the trigger texts in list order and returns the decimal String.hashCode of the
     * result, so reordering the triggers changes the value; a null text throws
     * NullPointerException.
     */
    public static String hashTriggerTexts(List<PingApi.Trigger> input) {
        StringBuilder builder = new StringBuilder();
        for (PingApi.Trigger trigger : input) {
            builder.append(trigger.text.toString());
        }
        return String.valueOf(builder.toString().hashCode());
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(launchIntent);
        }
    }

    public static void shareText(Context context, String text, String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.share_title));

        // A missing url falls back to a fixed home page address before text and url fill the
        // share_action string.
        if (url == null) {
            url = "http://www.app-home.example";
        }

        sendIntent.putExtra(Intent.EXTRA_TEXT,
                context.getResources().getString(R.string.share_action, text, url));
        sendIntent.setType("text/plain");

        Intent finalIntent = Intent.createChooser(sendIntent,
                context.getResources().getString(R.string.share_share));
        context.startActivity(finalIntent);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager
                = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(
                view.getWindowToken(),
                0
        );
    }

    public static void showKeyboard(View view) {
        InputMethodManager manager
                = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(
                view,
                InputMethodManager.SHOW_IMPLICIT
        );
    }

    public static int nextRandomInt() {
        return random.nextInt();
    }

    /**
     * Gets the current offset of the default timezone from UTC.
     *
     * @return The offset in milliseconds, as a string
     */
    public static String getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The offset at the current instant, so daylight saving is included: a zone at UTC+2 in
        // summer yields "7200000".
        return tz.getOffset(System.currentTimeMillis()) + "";
    }

    @SuppressLint("CommitPrefEdits")
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("pref_device_id", null);
        // A saved id is returned straight away; only when none is stored is one derived from
        // ANDROID_ID and saved.
        if (TextUtils.isEmpty(id)) {
            String androidId = ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // Hashes ':' plus ANDROID_ID with MD5 and hex-encodes the 16-byte digest into 32
                // lowercase characters.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(androidId.getBytes());
                byte[] bytes = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xFF treats the byte as unsigned and the loop pads to two
                    // digits: byte -1 becomes "ff" and byte 5 becomes "05".
                    String str = Integer.toHexString(b & 0xFF);
                    while (str.length() < 2) {
                        str = "0" + str;
                    }
                    sb.append(str);
                }
                id = sb.toString();
                prefs.edit().putString("pref_device_id", id).commit();
            } catch (NoSuchAlgorithmException e) {
                Logger.error("Secret", "Unable to find MD5 algorithm", e);
            }
        }

        return id;
    }

    public static Set<String> getAccountEmails(Context context) {
        Set<String> emails = new HashSet<String>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    public static String getStoredEmail(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String email = prefs.getString("pref_stored_email", null);
        // Only when no email is saved does it fall back to device accounts whose names match the
        // email pattern; the chosen one is saved with apply, which writes asynchronously.
        if (TextUtils.isEmpty(email)) {
            Set<String> emails = getAccountEmails(context);
            if (emails.isEmpty()) {
                email = null;
            } else {
                // Takes the first element in HashSet iteration order, which the code does not
                // control when several accounts match.
                email = emails.iterator().next();
                if (!TextUtils.isEmpty(email)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_stored_email", email).apply();
                }
            }
        }
        return email;
    }

    public static Uri getAlertSoundUri(Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);
    }
}
