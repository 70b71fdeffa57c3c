package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import c.c.a.n.d_2;

import com.tortemex.tinypng.Utitltes.other.GlideRequest;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.net.URL;

/**
 * Every builder and manager handed out is cast to GlideRequest or GlideRequests so callers get the
 * app's typed subclasses.
 */
public class GlideRequests extends com.bumptech.glide.RequestManager {

  @Override
  @NonNull
  public RequestManager applyDefaultRequestOptions(@NonNull d_2 options) {
    // The cast holds only while super returns a GlideRequests, such as this instance.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder as(@NonNull Class resourceClass) {
    // The only place a GlideRequest is constructed; the casts in the other as and load methods
    // hold only for builders created here.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder asBitmap() {
    return (GlideRequest) super.asBitmap();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder asDrawable() {
    return (GlideRequest) super.asDrawable();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder asFile() {
    return (GlideRequest) super.asFile();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder asGif() {
    return (GlideRequest) super.asGif();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder download(@Nullable Object model) {
    return (GlideRequest) super.download(model);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder downloadOnly() {
    return (GlideRequest) super.downloadOnly();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_2(@Nullable Bitmap bitmap) {
    return (GlideRequest) super.load_2(bitmap);
  }

  @Override
  @NonNull
  public RequestManager setDefaultRequestOptions(@NonNull d_2 options) {
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_3(@Nullable Drawable drawable) {
    return (GlideRequest) super.load_3(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_4(@Nullable Uri uri) {
    return (GlideRequest) super.load_4(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_5(@Nullable File file) {
    return (GlideRequest) super.load_5(file);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_6(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest) super.load_6(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_7(@Nullable Object model) {
    return (GlideRequest) super.load_7(model);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_8(@Nullable String path) {
    return (GlideRequest) super.load_8(path);
  }

  @Override
  @Deprecated
  @CheckResult
  public RequestBuilder load_9(@Nullable URL url) {
    return (GlideRequest) super.load_9(url);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder load_10(@Nullable byte[] bytes) {
    return (GlideRequest) super.load_10(bytes);
  }

  /**
   * Each load overload forwards to its numbered variant: Bitmap load_2, Drawable load_3, Uri
   * load_4, File load_5, Integer load_6, Object load_7, String load_8, URL load_9, byte[] load_10.
   */
  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable Bitmap bitmap) {
    return (GlideRequest) super.load_2(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable Drawable drawable) {
    return (GlideRequest) super.load_3(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable Uri uri) {
    return (GlideRequest) super.load_4(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable File file) {
    return (GlideRequest) super.load_5(file);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest) super.load_6(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable Object model) {
    return (GlideRequest) super.load_7(model);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable String path) {
    return (GlideRequest) super.load_8(path);
  }

  @Override
  @Deprecated
  @CheckResult
  public Object load(@Nullable URL url) {
    return (GlideRequest) super.load_9(url);
  }

  @Override
  @CheckResult
  @NonNull
  public Object load(@Nullable byte[] bytes) {
    return (GlideRequest) super.load_10(bytes);
  }

  /**
   * All four arguments go to RequestManager unchanged.
   */
  public GlideRequests(@NonNull c.c.a.d_2 glide, @NonNull c.c.a.k.h_2 lifecycle, @NonNull c.c.a.k.m treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * These typed helpers cast without a runtime check of the element type, since generics are
   * erased; the builder's actual type comes from super.
   */
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadFile(@Nullable File file) {
    return (GlideRequest) super.load_5(file);
  }

  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest) super.load_6(resourceId);
  }

  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadString(@Nullable String path) {
    return (GlideRequest) super.load_8(path);
  }

  // Plain options are wrapped so the stored options are always GlideOptions.
  @Override
  public void setRequestOptions(@NonNull c.c.a.n.d_2 toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // toSet is merged into a new GlideOptions via b, so toSet itself is not the stored object.
      super.setRequestOptions(new GlideOptions().b(toSet));
    }
  }
}
