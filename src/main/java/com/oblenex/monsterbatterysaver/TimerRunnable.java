package com.oblenex.monsterbatterysaver;

final class TimerRunnable
  implements Runnable
{

  TimerRunnable(ObleNexTimerAlarmReceiver paramObleNexTimerAlarmReceiver)
  {
    this.receiver = paramObleNexTimerAlarmReceiver;
  }

  public final void run()
  {
    int i;
    // busy keeps a second run from starting while one is still waiting. Every path below
    // clears it before rescheduling.
    if(!MonsterBatterySaver.busy)
      MonsterBatterySaver.busy = true;
    else
      return;
    if(MonsterBatterySaver.pauseTimer)
    {
      MonsterBatterySaver.busy = false;
      this.receiver.createTimerAlarm(this.receiver.periodMs);
    } else
    if(MonsterBatterySaver.holdTimer)
    {
      MonsterBatterySaver.busy = false;
      this.receiver.createTimerAlarm(this.receiver.periodMs);
    } else
    if(this.receiver.batteryController.isCharging())
    {
      MonsterBatterySaver.busy = false;
      this.receiver.createTimerAlarm(this.receiver.periodMs);
    } else
    if(this.receiver.batteryController.isScreenOn())
    {
      MonsterBatterySaver.busy = false;
      this.receiver.createTimerAlarm(this.receiver.periodMs);
    } else
    {
      // Holds for syncUpTime/1000 whole seconds: 30000 ms gives 30 one-second sleeps, and
      // anything under 1000 ms gives no wait. timerClosed is checked each second, so closing ends
      // the wait within about a second.
      this.receiver.batteryController.beginHold();
      try
      {
        i = 1;
        do
        {
          if(i > MonsterBatterySaver.syncUpTime / 1000)
            break;
          if(this.receiver.timerClosed)
          {
            MonsterBatterySaver.busy = false;
            break;
          }
          Thread.sleep(1000L);
          i++;
        } while(true);
      }
      catch(InterruptedException exception) { }
      // An interrupt only ends the wait early; the follow-up steps still run.
      ObleNexTimerAlarmReceiver.clearTimerClosed(this.receiver);
      // While holdTimer is set, the hold is left in place.
      if(!MonsterBatterySaver.holdTimer)
        this.receiver.batteryController.endHold();
      MonsterBatterySaver.busy = false;
      this.receiver.createTimerAlarm(this.receiver.periodMs);
    }
  }

  final ObleNexTimerAlarmReceiver receiver;
}
