package com.oblenex.monsterbatterysaver;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that closes the activity it was built with.
 */
final class FinishOnClickListener
  implements View.OnClickListener
{

  FinishOnClickListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }

  final Activity activity;
}
