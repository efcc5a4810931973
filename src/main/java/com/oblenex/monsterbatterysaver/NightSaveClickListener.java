package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Saves the night window from the two pickers, which also arms or closes the night alarm, then
 * closes NightActivity.
 */
final class NightSaveClickListener
  implements View.OnClickListener
{

  NightSaveClickListener(NightActivity paramNightActivity)
  {
    this.night = paramNightActivity;
  }

  public final void onClick(View paramView)
  {
    this.night.saveSchedule(this.night.appContext);
    this.night.finish();
  }

  final NightActivity night;
}
