/*
 * Keeps the main activity only to build an explicit intent from its appContext and start the next
 * screen with it.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the help screen (ObleNexHelp) from the main screen.
 */
final class HelpClickListener
  implements View.OnClickListener
{

  HelpClickListener(MonsterBatterySaver paramMonsterBatterySaver)
  {
    this.activity = paramMonsterBatterySaver;
  }

  public final void onClick(View paramView)
  {
    // An explicit intent names ObleNexHelp directly, so no intent filter is needed.
    Intent intent = new Intent(this.activity.appContext, ObleNexHelp.class);
    this.activity.startActivity(intent);
  }

  final MonsterBatterySaver activity;
}
