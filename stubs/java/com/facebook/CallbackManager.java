// Stand-in for Facebook's CallbackManager: routes the login screen's activity result to the
// handler LoginManager registered for its request code.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private int requestCode;
    private ResultHandler handler;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        this.requestCode = requestCode;
        this.handler = handler;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler == null || requestCode != this.requestCode) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }
}
