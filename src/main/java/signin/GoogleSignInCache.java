/*
 * Reads the default signed-in account from a private SharedPreferences store through one shared,
 * lazily created instance. getDefaultAccount makes two reads through getFromStore, which holds the
 * instance lock mLk. The first read gets the default account id, and the second gets the JSON
 * stored under that id, which is then parsed.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class GoogleSignInCache {
    public static final Lock sLk = new ReentrantLock();
    @GuardedBy("sLk")
    public static GoogleSignInCache instance;
    @GuardedBy("mLk")
    public final SharedPreferences mPrefs;
    public final Lock mLk = new ReentrantLock();

    /**
     * A null context throws before any locking. Holding sLk across both the check and the
     * assignment stops concurrent callers from creating two instances.
     */
    public static GoogleSignInCache getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        sLk.lock();
        try {
            if (instance == null) {
                // Built from the application context, which lives as long as the process, rather
                // than from the caller's context.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            sLk.unlock();
        }
    }

    public GoogleSignInAccount getDefaultAccount() {
        String accountId = getFromStore("defaultGoogleSignInAccount");
        GoogleSignInAccount googleSignInAccount = null;
        if (!TextUtils.isEmpty(accountId)) {
            // For an id of "123" the key read is "googleSignInAccount:123". A missing entry
            // returns null.
            String accountJson = getFromStore("googleSignInAccount" + ":" + accountId);
            if (accountJson != null) {
                try {
                    googleSignInAccount = GoogleSignInAccount.l(accountJson);
                } catch (JSONException e2) {
                    return null;
                }
            }
            return googleSignInAccount;
        }
        return null;
    }

    public GoogleSignInCache(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.mPrefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String getFromStore(String str) {
        this.mLk.lock();
        try {
            return this.mPrefs.getString(str, null);
        } finally {
            this.mLk.unlock();
        }
    }
}
