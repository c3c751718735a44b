package com.pribetro.phonelive.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pribetro.phonelive.AppContext;

public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void displayAvatar(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads url into target (into imageView when target is null): width and height above 0 fix the
     * size, circle crops it round, placeholder and error show while loading and on failure.
     */
    public static void display(String url, ImageView imageView, int width, int height, boolean circle,
                               Drawable placeholder, Drawable error, SimpleTarget<Drawable> target) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (circle) {
            options = options.circleCrop();
        }
        RequestBuilder<Drawable> builder = Glide.with(AppContext.sInstance).load(url).apply(options);
        if (target != null) {
            builder.into(target);
        } else {
            builder.into(imageView);
        }
    }
}
