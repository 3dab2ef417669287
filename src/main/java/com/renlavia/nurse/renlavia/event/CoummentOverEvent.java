/*
 * Carries one message string, fixed at construction and read back only through getMsg.
 */
package com.renlavia.nurse.renlavia.event;

public class CoummentOverEvent {
	private static final String TAG = "CoummentOverEvent";
		private String mMsg = null;
		
		public CoummentOverEvent(String msg)
		{
			mMsg = msg;
		}

		public String getMsg() 
		{
			return mMsg;
		}
		
}
