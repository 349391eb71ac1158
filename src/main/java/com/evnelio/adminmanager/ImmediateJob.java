/*
 * Another Job subtype with no members of its own beyond Job.
 */
package com.evnelio.adminmanager;

public class ImmediateJob extends Job{
}
