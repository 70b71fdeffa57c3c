package app.glide;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import c.c.a.j.g.a.g_2;
import c.c.a.n.d_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideOptions extends d_2 implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public d_2 B(@NonNull Option option, @NonNull Object value) {
    // Each override casts the superclass result back to GlideOptions so chains keep this type; the
    // cast throws ClassCastException if that result is any other d_2 subclass.
    return (GlideOptions) super.B(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 E(boolean enabled) {
    return (GlideOptions) super.E(enabled);
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 H(@NonNull Transformation transformation) {
    return (GlideOptions) I(transformation, true);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions s() {
    // s and u pass different DownsampleStrategy constants, and a new transformation object is
    // created on every call.
    return (GlideOptions) v(DownsampleStrategy.b, new c.c.a.j.g.a.a_2());
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions u() {
    d_2 options = v(DownsampleStrategy.a, new g_2());
    // The flag is set on the object v returned, which is the one handed back, so u differs from s
    // by this extra flag.
    options.z = true;
    return (GlideOptions) options;
  }

  @Override
  @CheckResult
  public Object clone() {
    // Copying goes through e_4 rather than Object.clone, so the result is whatever e_4 produces,
    // cast to GlideOptions.
    return (GlideOptions) super.e_4();
  }

  @Override
  @NonNull
  public d_2 d() {
    return (GlideOptions) super.d();
  }

  @Override
  @CheckResult
  public d_2 e_4() {
    return (GlideOptions) super.e_4();
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 f(@NonNull Class resourceClass) {
    return (GlideOptions) super.f(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 g(@NonNull c.c.a.j.e.d_2 setting) {
    return (GlideOptions) super.g(setting);
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 j(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.j(strategy);
  }

  @Override
  @NonNull
  public d_2 q() {
    // Unlike the other setters, q sets u on this instance and returns it without calling super, so
    // no new object is made.
    u = true;
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 w(int width, int height) {
    return (GlideOptions) super.w(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public d_2 z(@NonNull Priority priority) {
    return (GlideOptions) super.z(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions b(@NonNull d_2 options) {
    // GlideRequests.setRequestOptions calls this on a fresh GlideOptions to turn any d_2 into this
    // type.
    return (GlideOptions) super.b(options);
  }

  /**
   * The with* and ofClass aliases forward to the same super methods but declare GlideOptions as
   * the return type, so no cast is needed at the call site.
   */
  @CheckResult
  @NonNull
  public final GlideOptions ofClass(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.f(resourceClass);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withSetting(@NonNull c.c.a.j.e.d_2 setting) {
    return (GlideOptions) super.g(setting);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions i() {
    return (GlideOptions) super.i();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withDownsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.j(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions k(@DrawableRes int resId) {
    return (GlideOptions) super.k(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions l(@Nullable Drawable drawable) {
    return (GlideOptions) super.l(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions m(@DrawableRes int resId) {
    return (GlideOptions) super.m(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions n(@Nullable Drawable drawable) {
    return (GlideOptions) super.n(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions r(boolean enabled) {
    return (GlideOptions) super.r(enabled);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions t() {
    return (GlideOptions) super.t();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withSize(int width, int height) {
    return (GlideOptions) super.w(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions x(@DrawableRes int resId) {
    return (GlideOptions) super.x(resId);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions y(@Nullable Drawable drawable) {
    return (GlideOptions) super.y(drawable);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withPriority(@NonNull Priority priority) {
    return (GlideOptions) super.z(priority);
  }

  @CheckResult
  @NonNull
  public final <T> GlideOptions withOption(@NonNull Option<T> option, @NonNull T value) {
    return (GlideOptions) super.B(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions C(@NonNull c.c.a.j.b_2 entry) {
    return (GlideOptions) super.C(entry);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions D(@FloatRange(from = 0.0, to = 1.0) float value) {
    // FloatRange is checked only by lint; nothing here rejects a value outside 0.0 to 1.0.
    return (GlideOptions) super.D(value);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withFlag(boolean enabled) {
    return (GlideOptions) super.E(enabled);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions G(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.G(theme);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions L(boolean enabled) {
    return (GlideOptions) super.L(enabled);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions M(boolean enabled) {
    return (GlideOptions) super.M(enabled);
  }
}
