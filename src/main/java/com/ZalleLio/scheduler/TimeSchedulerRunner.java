/*
 * Starts a new TimeSchedulerN task on its own thread every sleeptime millis, 300000 by default,
 * without waiting for it, until stopRun clears cont or the thread is interrupted.
 */
package com.ZalleLio.scheduler;

public class TimeSchedulerRunner extends Thread{
	long sleeptime = 300000;
	volatile boolean cont = true;
	
	
	public TimeSchedulerRunner() {
		
	}
	
	public TimeSchedulerRunner(long sleeptime) {
		this.sleeptime = sleeptime;
	}
	public void run(){
		int counter = 0;
		while(cont) {
			try {
				counter++;
				System.out.println("Running Scheduler  "+counter);
				Thread continousThread = new Thread(new TimeSchedulerN());
				continousThread.start();
				sleep(sleeptime);
			}catch(InterruptedException ie){
				Thread.currentThread().interrupt();
				break;
			}catch(Exception exp){
				System.out.println(exp.getMessage());
			}

		}
	}
	
	public void stopRun() {
		cont = false;
	}
}
