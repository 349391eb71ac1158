/*
 * Simulated progress counter. startTask resets percentage to 0 and marks the task running, and
 * each later getPercentage call advances it by increment, so reading the value is what moves it.
 * The status flag is separate and never changed by the task.
 */
package com.evnelio.adminmanager;

import javax.servlet.ServletContext;

public class ProgressBarBean{

	private int percentage = 0;
	private int increment = 10;
	private boolean running = false;
	private boolean status = false;

	public ProgressBarBean(){
	}

	public void setStatus( boolean st ){
		status = st;
	}
	public boolean getStatus(){
		return status;
	}

	public int getPercentage(){
		// If the task is running, then update the percentage.
		if( running ) {
            // Example with increment 10: after startTask, calls return 10, 20, ..., 100. The
            // eleventh call sees 100, stops running and returns 100, as do all later calls.
            if (percentage >= 100) {
                percentage = 100;
                running = false;
            } else {
                percentage += increment;
            }
		}
		return percentage;
	}

	public void startTask(ServletContext context){
		percentage = 0;
		running = true;
	}
}
