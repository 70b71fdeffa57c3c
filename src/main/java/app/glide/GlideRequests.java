/*
 * Supplies Glide request managers whose builders are GlideRequest and whose stored options are
 * GlideOptions. as creates a GlideRequest from the inherited glide and context. The other builder
 * methods call the superclass and cast its result to GlideRequest, which holds only if the
 * superclass builds through as. setRequestOptions converts any plain RequestOptions to
 * GlideOptions before storing it. The aliases loadFile, loadResource and loadString call specific
 * superclass overloads.
 */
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

import com.bumptech.glide.request.RequestOptions;

import com.tortemex.tinypng.Utitltes.other.GlideRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;
import java.net.URL;

public class GlideRequests extends com.bumptech.glide.RequestManager {

  @Override
  @NonNull
  public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
    // Returns the superclass result cast to GlideRequests; the declared type stays RequestManager.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder as(@NonNull Class resourceClass) {
    // This is the only builder constructed here. glide and context are fields inherited from
    // RequestManager, and resourceClass becomes the builder's target type, for example
    // Bitmap.class for a bitmap builder.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestBuilder asBitmap() {
    // The cast succeeds only if super.asBitmap builds through as above; otherwise a
    // ClassCastException is thrown.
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
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // Each load overload returns GlideRequest<Drawable> through a raw cast, so the Drawable type
    // argument is not checked at runtime.
    return (GlideRequest) super.load(bitmap);
  }

  @Override
  @NonNull
  public RequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest) super.load(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest) super.load(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest) super.load(file);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest) super.load(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest) super.load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable String path) {
    return (GlideRequest) super.load(path);
  }

  @Override
  @Deprecated
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest) super.load(url);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
    return (GlideRequest) super.load(bytes);
  }

  /**
   * Arguments pass straight to RequestManager; this class stores nothing of its own.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Each named alias picks a single overload, so loadFile(null) compiles where load(null) would be
   * ambiguous between the nullable overloads.
   */
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadFile(@Nullable File file) {
    return (GlideRequest) super.load(file);
  }

  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (GlideRequest) super.load(resourceId);
  }

  @CheckResult
  @NonNull
  public GlideRequest<Drawable> loadString(@Nullable String path) {
    return (GlideRequest) super.load(path);
  }

  // Plain options are wrapped so the stored options are always GlideOptions.
  @Override
  public void setRequestOptions(@NonNull RequestOptions toSet) {
    // A null toSet fails instanceof and takes the wrapping branch.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // toSet is merged into a new GlideOptions via apply, so toSet itself isn't the stored object.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
