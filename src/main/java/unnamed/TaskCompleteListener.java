/*
 * Receives the result of an asynchronous push-token task. When the task succeeded, the token is
 * published in two places at once: the static Constants.TOKEN, for code that is running now, and a
 * shared preference that is read at later starts. The preference is written through the Firebase
 * application context, because the listener holds no context of its own.
 */
package unnamed;

import android.util.Log;

import com.elsano.sonicolor.Constants;
import com.elsano.sonicolor.PrefsUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/**
 * Kind 6 completes the push-token request: the token is kept in Constants.TOKEN and prefs token_new.
 */
public final class TaskCompleteListener implements OnCompleteListener<String> {
    public final int kind;

    public TaskCompleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // A failed task is only logged, and the token already held in both places stays as it was.
        if (!task.isSuccessful()) {
            Log.i(Constants.LOG, "Fetching the push token failed", task.getException());
            return;
        }
        String token = task.getResult();
        Constants.TOKEN = token;
        PrefsUtils.saveVariableIntoPrefs(FirebaseApp.getInstance().getApplicationContext(), "token_new", token);
    }
}
