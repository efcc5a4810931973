package com.oblenex.monsterbatterysaver;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Keeps the selected unit: sets useFahrenheit, saves it as Fahrenheit in the file named after
 * the package, and closes SwitchMode.
 */
final class TempSaveClickListener
  implements View.OnClickListener
{

  TempSaveClickListener(SwitchMode paramSwitchMode)
  {
    this.mode = paramSwitchMode;
  }

  public final void onClick(View paramView)
  {
    MonsterBatterySaver.useFahrenheit = this.mode.fahrenheitSelected;
    SharedPreferences.Editor editor = this.mode.getSharedPreferences(this.mode.getApplicationContext().getApplicationInfo().packageName, Context.MODE_PRIVATE).edit();
    editor.putBoolean("Fahrenheit", MonsterBatterySaver.useFahrenheit);
    editor.commit();
    this.mode.finish();
  }

  final SwitchMode mode;
}
