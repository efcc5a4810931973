/*
 * Click handler that starts the SwitchMode activity from the BatteryConfig screen it was built
 * with.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

final class OpenModeListener
  implements View.OnClickListener
{

  OpenModeListener(BatteryConfig paramBatteryConfig)
  {
    this.config = paramBatteryConfig;
  }

  public final void onClick(View paramView)
  {
    Intent intent = new Intent(this.config.appContext, SwitchMode.class);
    this.config.startActivity(intent);
  }

  final BatteryConfig config;
}
