/*
 * Base binding for a loader view that pairs a Lottie animation with a message text. It holds the
 * LoaderType, whose setter a subclass supplies, and passes a local field count of 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.renbevia.hcl.commissioning.loader.LoaderType;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class LoaderBinding extends ViewDataBinding {

  public LoaderType mLoaderType;

  public final LottieAnimationView loader;

  public final BioluxTextView message;

  public LoaderBinding(Object bindingComponent2, View root2, LottieAnimationView loader, BioluxTextView message)
  {
    super(bindingComponent2, root2, 0);
    this.loader = loader;
    this.message = message;
  }

  public abstract void setLoaderType(LoaderType loaderType2);
}
