/*
 * Lets Html-rendered text show remote pictures without blocking the UI thread. Each getDrawable
 * call returns its own empty-bounded URLDrawable placeholder and starts a task that downloads and
 * decodes the image off the main thread. When the task ends on the main thread, it sizes the
 * placeholder, points it at the decoded drawable and makes the container lay out and redraw. On
 * any failure the placeholder stays empty. container and context are shared by every task the
 * parser starts.
 */
package com.quaviro.mydairy.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html.ImageGetter that hands back an empty drawable at once, loads the picture at the source URL
 * in the background, then puts it in that drawable and redraws the container.
 */
public class URLImageParser implements Html.ImageGetter {

    private static final String TAG = URLImageParser.class.getName();
    View container;
    Context context;

    public URLImageParser(View container, Context context) {
        this.container = container;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        // The task holds the same placeholder that is returned here, so the later result can go
        // into a span the text already uses.
        new ImageGetterAsyncTask(urlDrawable).execute(source);
        return urlDrawable;
    }

    class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        ImageGetterAsyncTask(URLDrawable urlDrawable) {
            this.urlDrawable = urlDrawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            try {
                InputStream is = new URL(params[0]).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // decodeStream yields null for data it cannot decode, and a null result makes
                // onPostExecute skip the update.
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                Log.i(TAG, "image not loaded: " + params[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }
            // Bounds come from the drawable's intrinsic size, so a 200 by 100 bitmap at baseline
            // density gives (0, 0, 200, 100). The placeholder copies these bounds because the text
            // measures the placeholder, not the result.
            result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            urlDrawable.setBounds(result.getBounds());
            urlDrawable.drawable = result;
            // Setting the text again lays it out with the picture's real size.
            if (container instanceof TextView) {
                TextView textView = (TextView) container;
                textView.setText(textView.getText());
            }
            container.invalidate();
        }
    }

    static class URLDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
