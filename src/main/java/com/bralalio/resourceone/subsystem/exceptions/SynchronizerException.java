/*
 * Checked exception for synchronization failures; the Throwable constructor keeps only the cause's
 * message, so getCause returns null.
 */
package com.bralalio.resourceone.subsystem.exceptions;

/**
 * @description 系统异常
 *
 */
public class SynchronizerException extends Exception {
  public SynchronizerException() {
  }
    public SynchronizerException(String message) {
      super(message);
    }
    public SynchronizerException(Throwable cause){
      super(cause.getMessage());
  }
}
