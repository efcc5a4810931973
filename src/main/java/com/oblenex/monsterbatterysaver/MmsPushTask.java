package com.oblenex.monsterbatterysaver;

/**
 * Turns mobile data on so an MMS can download, checks the mobile connection up to retryLimit
 * times shortDelay seconds apart (retryCount counts the checks), keeps data on pollDelay ms for
 * the download, then turns it off again.
 */
final class MmsPushTask
  implements Runnable
{

  MmsPushTask(MMSReceiver paramMMSReceiver)
  {
    this.receiver = paramMMSReceiver;
  }

  public final void run()
  {
    this.receiver.setMobileDataEnabled(true);
    try
    {
      for (this.receiver.retryCount = 0; this.receiver.retryCount < MonsterBatterySaver.retryLimit; )
      {
        Thread.sleep(MonsterBatterySaver.shortDelay * 1000L);
        this.receiver.retryCount++;
        if (this.receiver.isNetworkConnected())
          break;
      }
      Thread.sleep(MonsterBatterySaver.pollDelay);
    }
    catch (InterruptedException exception) { }
    this.receiver.setMobileDataEnabled(false);
  }

  final MMSReceiver receiver;
}
