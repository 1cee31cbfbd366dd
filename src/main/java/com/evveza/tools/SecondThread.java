package com.evveza.tools;

import com.evveza.util.TGlob;

/**
 * <p>This is a helper thread</p>
 * <p>Taskid tasks </p>
 * <p>1  - Contact database and retrieve table information</p>
 * <p>2  - Shows the timer window</p>
 * <p>-2 - Hides the timer window</p>
 */
class SecondThread extends Thread {

  DBAFrame currentFrame;
  int taskID;
  // Helper objects
  Object param1, param2;

  private boolean running = true;

  public SecondThread(DBAFrame mf, int tID) {
    this(mf, tID, null, null);
  }

  /**
   * The thread starts itself once the fields are set, so constructing it runs the task.
   */
  public SecondThread(DBAFrame mf, int tID, Object param1, Object param2){
    currentFrame = mf; taskID = tID;
    this.param1 = param1;
    this.param2 = param2;
    start();
  }

  /**
   * Only task 1 reports back through threadStatus. Task 3 and unknown IDs do nothing.
   */
  public void run() {
    if(taskID == 1){
      currentFrame.establishConnection();
      currentFrame.threadStatus(1);
    }

    else if(taskID == 2){
      TGlob.hourGlass(currentFrame, true);
    }
    else if(taskID == 3){
      // task 3 does nothing
    }
    else if(taskID == -2){
      TGlob.hourGlass(currentFrame, false);
    }
  }
}
