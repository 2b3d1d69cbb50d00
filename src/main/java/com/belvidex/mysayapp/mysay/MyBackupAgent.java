/*
 * Backs up and restores the user_preferences shared preferences file through Android's backup
 * service, under the helper key prefs.
 */
package com.belvidex.mysayapp.mysay;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class MyBackupAgent extends BackupAgentHelper {

  public static final String PREFS = "user_preferences";
  @Override
  public void onCreate() {
    SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS);
    addHelper("prefs", helper);
  }
}
