/*
 * Declares a chart contract with a name, a description and an execute method that returns an
 * Intent.
 */
package com.unicom.boss.common.charCreator;

import android.content.Context;
import android.content.Intent;

public interface IDemoChart {
  String NAME = "name";
  String DESC = "desc";

  String getName();

  String getDesc();

  Intent execute(Context context);

}
