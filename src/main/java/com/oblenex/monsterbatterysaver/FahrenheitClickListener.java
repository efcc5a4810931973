package com.oblenex.monsterbatterysaver;

import android.view.View;

/**
 * Selects Fahrenheit on the SwitchMode screen. Nothing is kept until Save.
 */
final class FahrenheitClickListener
  implements View.OnClickListener
{

  FahrenheitClickListener(SwitchMode paramSwitchMode)
  {
    this.mode = paramSwitchMode;
  }

  public final void onClick(View paramView)
  {
    this.mode.fahrenheitSelected = true;
    this.mode.fahrenheitImage.setImageResource(R.drawable.selectoption);
    this.mode.celsiusImage.setImageResource(R.drawable.selectoption_gry);
  }

  final SwitchMode mode;
}
