/*
 * Guards a permit count with the object's monitor, so acquire and release from different threads
 * see the same count.
 */
package com.ZalleLio.BI;

import com.ZalleLio.util.KautLogger;

/**
 * Counting semaphore; acquire blocks while no permits are left.
 */ 

class Semaphore
{
   private int count;
   KautLogger logger = new KautLogger(this);
   public Semaphore(int n)
   {
      count = n;
   }

   public synchronized void acquire()
   {
     logger.info("****** Trying to aquire lock by thread "+this);
     // Loops instead of checking once, since a woken thread may find the permit already taken.
     while(count == 0)
     {
        try
        {
           wait();
        }
        catch(InterruptedException e)
        {
           // Restores the interrupt flag before failing.
           Thread.currentThread().interrupt();
           throw new IllegalStateException("Interrupted while waiting for a permit", e);
        }
     }
     logger.info("##### Lock aquired by thread "+this);
     count--;
   }

   public synchronized void release()
   {
	  count++;
      logger.info("|||||| Lock released by thread "+this);
      notify();
   }

}
