/*
 * Starts itself when constructed; task ID 1 runs the frame's submitRequest on this thread, and
 * other IDs do nothing.
 */
package com.evveza.tools;

class SubmissionThread extends Thread {

  RegisterMe currentFrame;
  int taskID;

  private boolean running = true;

  public SubmissionThread(RegisterMe mf, int tID) {
    currentFrame = mf; taskID = tID;
    start();
  }

  public void run() {
    if(taskID == 1){
      currentFrame.submitRequest();
    }
  }
}
