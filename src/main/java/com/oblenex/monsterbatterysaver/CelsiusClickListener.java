package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Selects Celsius on the SwitchMode screen. Nothing is kept until Save.
 */
final class CelsiusClickListener
  implements View.OnClickListener
{

  CelsiusClickListener(SwitchMode paramSwitchMode)
  {
    this.mode = paramSwitchMode;
  }

  public final void onClick(View paramView)
  {
    this.mode.fahrenheitSelected = false;
    this.mode.celsiusImage.setImageResource(R.drawable.selectoption);
    this.mode.fahrenheitImage.setImageResource(R.drawable.selectoption_gry);
  }

  final SwitchMode mode;
}
