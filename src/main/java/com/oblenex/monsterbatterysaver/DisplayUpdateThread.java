package com.oblenex.monsterbatterysaver;

/**
 * While the main screen is shown, wakes every refreshInterval seconds and asks the activity's
 * handler to count the remaining time down.
 */
final class DisplayUpdateThread extends Thread
{

  DisplayUpdateThread(MonsterBatterySaver paramMonsterBatterySaver)
  {
    this.activity = paramMonsterBatterySaver;
  }

  public final void run()
  {
    while (MonsterBatterySaver.screenVisible)
    {
      try
      {
        Thread.sleep(MonsterBatterySaver.refreshInterval * 1000L);
      }
      catch (InterruptedException e)
      {
        return;
      }
      if (MonsterBatterySaver.screenVisible)
        this.activity.handler.sendEmptyMessage(0);
    }
  }

  final MonsterBatterySaver activity;
}
