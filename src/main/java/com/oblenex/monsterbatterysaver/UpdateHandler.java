package com.oblenex.monsterbatterysaver;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread each time DisplayUpdateThread wakes, and counts the shown remaining time
 * down.
 */
final class UpdateHandler extends Handler
{

  UpdateHandler(MonsterBatterySaver paramMonsterBatterySaver)
  {
  }

  public final void handleMessage(Message paramMessage)
  {
    MonsterBatterySaver.updateTimeRemaining();
  }
}
