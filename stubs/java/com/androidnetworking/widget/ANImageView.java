// Stand-in for the networking library's image view, written for this project; holds only the
// members the app and its layouts use.
package com.androidnetworking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import queue.RequestQueue;

/** An ImageView that shows an image loaded from a URL. */
public class ANImageView extends ImageView {

    /** The URL last asked for; an image that arrives for an older URL is dropped. */
    private volatile String url;

    public ANImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image off the main thread and shows it; a failed load leaves the view as is. */
    public void setImageUrl(String url) {
        this.url = url;
        RequestQueue.NETWORK.execute(() -> {
            Bitmap bitmap;
            try {
                HttpURLConnection connection = RequestQueue.open(url);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return;
            }
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(this.url)) {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
