package com.evveza.tools;

/**
 * <p>This is a helper thread</p>
 * <p>Taskid tasks </p>
 * <p>1  - Contact database and retrieve table information</p>
 * <p>2  - Refresh the table list</p>
 * <p>3  - Generate code</p>
 */
class SubThread extends Thread {

  MainFrame currentFrame;
  int taskID;

  private boolean running = true;

  /**
   * Starts itself on construction. Each task reports its own ID through threadStatus once it
   * finishes.
   */
  public SubThread(MainFrame mf, int tID) {
    currentFrame = mf; taskID = tID;
    start();
  }

  public void run() {
    if(taskID == 1){
      currentFrame.establishConnection();
      currentFrame.threadStatus(1);
    }
    if(taskID == 2){
      currentFrame.refreshTableList();
      currentFrame.threadStatus(2);
    }
    if(taskID == 3){
      currentFrame.generateCodeInAnotherThread();
      currentFrame.threadStatus(3);
    }
  }
}
