package com.oblenex.monsterbatterysaver;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Links the main screen to ObleNexService: the binder hands over the service, which the screen
 * then shows.
 */
final class BatteryServiceConnection
  implements ServiceConnection
{

  BatteryServiceConnection(MonsterBatterySaver paramMonsterBatterySaver)
  {
    this.activity = paramMonsterBatterySaver;
  }

  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    MonsterBatterySaver.service = ((ServiceBinder)paramIBinder).getService();
    this.activity.connected = true;
    MonsterBatterySaver.updateDisplay();
  }

  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    MonsterBatterySaver.service = null;
    this.activity.connected = false;
  }

  final MonsterBatterySaver activity;
}
