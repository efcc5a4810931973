/*
 * Keeps the main activity only to build an explicit intent from its appContext and start the next
 * screen with it.
 */
package com.oblenex.monsterbatterysaver;

import android.content.Intent;
import android.view.View;

/**
 * Opens the policy screen (ObleNexPolicyHelp) from the main screen.
 */
final class PolicyClickListener
  implements View.OnClickListener
{

  PolicyClickListener(MonsterBatterySaver paramMonsterBatterySaver)
  {
    this.activity = paramMonsterBatterySaver;
  }

  public final void onClick(View paramView)
  {
    // An explicit intent names ObleNexPolicyHelp directly, so no intent filter is needed.
    Intent intent = new Intent(this.activity.appContext, ObleNexPolicyHelp.class);
    this.activity.startActivity(intent);
  }

  final MonsterBatterySaver activity;
}
