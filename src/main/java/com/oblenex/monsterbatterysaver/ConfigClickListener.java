/*
 * Keeps the main activity only to build an explicit intent from its appContext and start the next
 * screen with it.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the battery settings screen (BatteryConfig) from the main screen.
 */
final class ConfigClickListener
  implements View.OnClickListener
{

  ConfigClickListener(MonsterBatterySaver paramMonsterBatterySaver)
  {
    this.activity = paramMonsterBatterySaver;
  }

  public final void onClick(View paramView)
  {
    // An explicit intent names BatteryConfig directly, so no intent filter is needed.
    Intent intent = new Intent(this.activity.appContext, BatteryConfig.class);
    this.activity.startActivity(intent);
  }

  final MonsterBatterySaver activity;
}
