// Stand-in for the content SDK (cn.jiguang.junion): image loading: local addresses directly, http(s) on a worker thread.
package cn.jiguang.junion.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setTag(url);
        if (!url.startsWith("http")) {
            view.setImageURI(Uri.parse(url));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /** The view's own shape (a circle in the layouts) clips the image. */
    public static void loadCircle(ImageView view, String url) {
        if (view != null) {
            view.setClipToOutline(true);
        }
        load(view, url);
    }
}
