package com.oblenex.monsterbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the service's "MonsterBatterySaver" broadcast and shows the new values.
 */
final class StatusUpdateReceiver extends BroadcastReceiver
{

  StatusUpdateReceiver(MonsterBatterySaver paramMonsterBatterySaver)
  {
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    MonsterBatterySaver.updateDisplay();
  }
}
