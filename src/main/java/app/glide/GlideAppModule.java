package app.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import c.c.a.g_2;

public final class GlideAppModule extends c.c.a.l.a_2 {

  /**
   * Empty body, so the builder and options passed in are left as they are.
   */
  @Override
  public void b(@NonNull Context context, @NonNull c.c.a.d_2 builder, @NonNull g_2 options) {
  }
}
