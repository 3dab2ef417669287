/*
 * Carries one integer status, fixed at construction and read back only through getStatus.
 */
package com.renlavia.nurse.renlavia.event;

public class FragmentStatusEvent {
	private static final String TAG = "CoummentOverEvent";
	  private int status = 0;
	  public int getStatus() {
		return status;
	  }
	  public FragmentStatusEvent(int _status)
	  {
		  status = _status;
	  }
}
