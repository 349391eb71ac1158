/*
 * Job subtype that adds no fields or behaviour beyond Job.
 */
package com.evnelio.adminmanager;

public class BackgroundJob extends Job{
}
