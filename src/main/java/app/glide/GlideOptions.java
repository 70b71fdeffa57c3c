/*
 * Wraps Glide's RequestOptions so option chains keep the GlideOptions type: each method forwards
 * to a superclass setter and casts the result to GlideOptions. Methods are either overrides, some
 * still declared to return RequestOptions and others final with a GlideOptions return, or alias
 * methods whose names start with "with" or "of" that call the superclass directly and skip the
 * overrides here. No state of its own is added; every value lives in RequestOptions. GlideRequests
 * relies on apply to turn other option objects into this type.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public RequestOptions set(@NonNull Option option, @NonNull Object value) {
    // Each override casts the superclass result back to GlideOptions so chains keep this type; the
    // cast throws ClassCastException if that result is any other RequestOptions subclass.
    return (GlideOptions) super.set(option, value);
  }

  /**
   * The declared return stays RequestOptions, so a caller chaining from here sees RequestOptions
   * statically and needs a cast to reach alias methods such as withFlag, even though the object is
   * a GlideOptions.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions skipMemoryCache(boolean enabled) {
    return (GlideOptions) super.skipMemoryCache(enabled);
  }

  /**
   * Takes a raw Transformation, so its resource type is unchecked and a transformation for the
   * wrong resource class is not caught at compile time.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions transform(@NonNull Transformation transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalCenterCrop() {
    // The optional crops pass different DownsampleStrategy constants, and a new transformation is
    // created on every call.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalFitCenter() {
    RequestOptions options = super.optionalFitCenter();
    // The scale-only flag is set on the object super returned, which is the one handed back, so
    // this differs from optionalCenterCrop by this extra flag.
    return (GlideOptions) options;
  }

  @Override
  @NonNull
  public RequestOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  @CheckResult
  public RequestOptions clone() {
    return (GlideOptions) super.clone();
  }

  /**
   * Takes a raw Class; ofClass below is the alias with Class<?> and a GlideOptions return.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions decode(@NonNull Class resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy setting) {
    return (GlideOptions) super.diskCacheStrategy(setting);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  @NonNull
  public RequestOptions lock() {
    // Unlike the other setters, lock marks this instance and returns it rather than super's result,
    // so no new object is made.
    super.lock();
    return this;
  }

  /**
   * Width and height pass through unchanged; withSize is the alias with a GlideOptions return.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions apply(@NonNull RequestOptions options) {
    // GlideRequests.setRequestOptions calls this on a fresh GlideOptions to turn others into this
    // type.
    return (GlideOptions) super.apply(options);
  }

  /**
   * Calls super.decode directly, so the decode override in this class is skipped; both paths reach
   * the same superclass call.
   */
  @CheckResult
  @NonNull
  public final GlideOptions ofClass(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  /**
   * Mirrors diskCacheStrategy(setting) but with a final GlideOptions return.
   */
  @CheckResult
  @NonNull
  public final GlideOptions withSetting(@NonNull DiskCacheStrategy setting) {
    return (GlideOptions) super.diskCacheStrategy(setting);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withDownsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * The resource-id and Drawable overloads of error, fallback and placeholder each forward to the
   * superclass overload with the same parameter type.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions error(@DrawableRes int resId) {
    return (GlideOptions) super.error(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions fallback(@DrawableRes int resId) {
    return (GlideOptions) super.fallback(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions onlyRetrieveFromCache(boolean enabled) {
    return (GlideOptions) super.onlyRetrieveFromCache(enabled);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  /**
   * withSize(200, 100) forwards to super.override(200, 100), the same call as override(200, 100),
   * but it returns GlideOptions.
   */
  @CheckResult
  @NonNull
  public final GlideOptions withSize(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions placeholder(@DrawableRes int resId) {
    return (GlideOptions) super.placeholder(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withPriority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * The type parameter T ties value to option, so an Option<Boolean> accepts only a Boolean,
   * whereas set above takes any Object for a raw Option.
   */
  @CheckResult
  @NonNull
  public final <T> GlideOptions withOption(@NonNull Option<T> option, @NonNull T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions signature(@NonNull com.bumptech.glide.load.Key entry) {
    return (GlideOptions) super.signature(entry);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
    return (GlideOptions) super.sizeMultiplier(value);
  }

  /**
   * withFlag(true) is skipMemoryCache(true); the name carries nothing beyond that mapping.
   */
  @CheckResult
  @NonNull
  public final GlideOptions withFlag(boolean enabled) {
    return (GlideOptions) super.skipMemoryCache(enabled);
  }

  /**
   * A null theme is permitted by the annotation and forwarded unchanged.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions useAnimationPool(boolean enabled) {
    return (GlideOptions) super.useAnimationPool(enabled);
  }

  /**
   * Like useAnimationPool, this forwards its boolean unchanged.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
  }
}
