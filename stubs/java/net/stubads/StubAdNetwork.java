package net.stubads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the third-party ad network (an ad service that is not rebuilt here). A load fills
 * the placement unless its id is empty; a show opens the ad, rewards a rewarded one and closes a
 * full-screen one; banners and natives are a plain solid view. Callbacks arrive on the main looper.
 */
public class StubAdNetwork {

    public interface Callback {
        void onLoaded();

        void onFailed(String error);

        void onOpened();

        void onRewarded(String type, int amount);

        void onClosed();

        void onClicked();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(final String placementId, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    callback.onFailed("no fill: empty placement id");
                } else {
                    callback.onLoaded();
                }
            }
        });
    }

    public static void show(final boolean rewarded, final boolean fullScreen, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onOpened();
                if (rewarded) {
                    callback.onRewarded("reward", 1);
                }
                if (fullScreen) {
                    callback.onClosed();
                }
            }
        });
    }

    public static View createView(Context context, boolean banner, final Callback callback) {
        View view = new View(context);
        view.setBackgroundColor(banner ? Color.rgb(30, 110, 200) : Color.rgb(40, 160, 80));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClicked();
            }
        });
        return view;
    }
}
