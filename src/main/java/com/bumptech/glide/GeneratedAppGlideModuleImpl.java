package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import java.util.Collections;
import java.util.Set;
import no.fenrivex.android.sdk.FinnGlideExtension;
import no.fenrivex.android.sdk.ImageLoaderGlideExtension;

/**
 * What Glide's annotation processor generates from the app's @GlideModule classes (the build runs no annotation
 * processor): Glide looks this class up by name and runs the library modules, then the app's module, so that a
 * UrlResolver can be loaded.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final FinnGlideExtension appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new FinnGlideExtension();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    new ImageLoaderGlideExtension().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }
}
