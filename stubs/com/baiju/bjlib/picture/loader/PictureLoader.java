// Stand-in for the maker's base library (com.baiju.bjlib): resource image loading handed on to Glide.
package com.baiju.bjlib.picture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

public class PictureLoader {
    private final Context context;
    private int resId;
    private Transformation<Bitmap> transformation;

    private PictureLoader(Context context) {
        this.context = context;
    }

    public static PictureLoader with(Context context) {
        return new PictureLoader(context);
    }

    public PictureLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public PictureLoader transform(Transformation<Bitmap> t) {
        this.transformation = t;
        return this;
    }

    public void into(ImageView iv) {
        RequestBuilder<Drawable> request = Glide.with(context).load(resId);
        if (transformation != null) request = request.transform(transformation);
        request.into(iv);
    }
}
